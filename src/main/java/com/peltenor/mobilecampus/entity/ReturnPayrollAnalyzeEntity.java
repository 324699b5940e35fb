/*
 * Holds one payroll analysis item: year-month, employee id, item name and a float value.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Payroll analysis item
 * 
 */
public class ReturnPayrollAnalyzeEntity implements Serializable {
	public String YearMonth;
	public String EmployeeID;
	public String ItemName;
	public float ItemValue;
}
