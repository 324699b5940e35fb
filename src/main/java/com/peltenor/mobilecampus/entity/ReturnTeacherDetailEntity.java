/*
 * Holds a teacher's post, class, department and contact details, plus an extra PhoneList of
 * individual phone entries.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * Teachers Contact Details Entity
 * 
 */
public class ReturnTeacherDetailEntity {
	public String TeacherName;
	public String TeacherId;
	public String Department;
	public String ClassName;
	public String JobTitle;
	public String Specialty;
	public String Post;
	public String Grade;
	
	public String Tel;
	public String Phone;
	public String Address;
	public String Email;

	/**
	 * PhonePrivacy is a boxed Integer, so it is null when unset, and auto-unboxing it then throws
	 * NullPointerException.
	 */
	public Integer PhonePrivacy;
	
	public List<ReturnTeacherPhoneEntity> PhoneList;
}
