/*
 * Holds a student's class, teacher, address and contact details, plus a PhoneList that uses the
 * same phone entry type as the teacher details.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * Student details Entity
 * 
 */
public class ReturnStudentDetailEntity {
	public String ClassName;
	public String TeacherName;
    public String TeacherID;
    public String Address;
    public String Tel;
    public String Phone;
    public String Email;
    
    /**
     * May be null when the list is never set; nothing here creates an empty list.
     */
    public List<ReturnTeacherPhoneEntity> PhoneList;
}
