/*
 * Holds one back-to-school record: an int id, a time string and a remark.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Student back-to-school record Entity
 * 
 */
public class ReturnPracticeStudentBackSchoolEntity implements Serializable {
	public int BackID;
	public String BackTime;
	public String BackRemark;
}
