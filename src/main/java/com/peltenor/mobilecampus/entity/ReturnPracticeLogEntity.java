/*
 * Holds one practice work log row with a record id, a student id and name, detail text, and an int
 * photo value.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Practice work log details Entity
 * 
 */
public class ReturnPracticeLogEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int RecordID;
	public String StuID;
	public String RecordDetail;
	public String StudentName;
	public int photo;
}
