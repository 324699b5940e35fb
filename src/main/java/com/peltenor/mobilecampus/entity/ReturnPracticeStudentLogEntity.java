/*
 * Holds one student practice log row: an int record id, plus student id, date and detail as
 * strings.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Student practice log Entity
 * 
 */
public class ReturnPracticeStudentLogEntity implements Serializable {
	public int RecordID;
	public String StuID;
	public String RecordDate;
	public String RecordDetail;
}
