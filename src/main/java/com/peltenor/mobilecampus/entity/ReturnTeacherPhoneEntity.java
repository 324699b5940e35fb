/*
 * Holds one phone entry of a user, with the value, name, type and creator; ID and _totals are
 * boxed Integers that may be null.
 */
package com.peltenor.mobilecampus.entity;

/**
 * Phone entity
 * 
 */
public class ReturnTeacherPhoneEntity {
	public String PhoneValue;
	public Integer ID;
	public String PhoneName;
	public String CreationDate;
	public String CreatorUserID;
	public String UserID;
	public String PhoneType;
	public Integer _totals;

}
