/*
 * Holds one student's check-in status and remark, and it is the only entity here built through a
 * constructor that takes all three values.
 */
package com.peltenor.mobilecampus.entity;

/**
 * Student check-in Entity
 * 
 */
public class ReturnStudentCheckInEntity {
	public int studentID;
	public int status;
	public String remark;
	
	/**
	 * No no-arg constructor exists, so each instance must be created with all three values.
	 */
	public ReturnStudentCheckInEntity(int studentID, int status, String remark) {
		super();
		this.studentID = studentID;
		this.status = status;
		this.remark = remark;
	}
}
