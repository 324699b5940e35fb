/*
 * Holds one practice attendance row; it is not Serializable, unlike most entities here.
 */
package com.peltenor.mobilecampus.entity;

/**
 * Practice attendance Entity
 * 
 */
public class ReturnPracticeAttendanceEntity {
	/**
	 * ID is a boxed Integer, so it is null when unset.
	 */
	public Integer ID;
	public String StuID;
	public String StudentName;
	public String AttendanceDate;
	public String AttendanceType;
}
