package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * A monthly salary details of personal entities
 * 
 */
public class ReturnPayrollEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String ItemName;
	/**
	 * A float keeps about seven significant digits, so large amounts lose cents.
	 */
	public float ItemValue;
}
