/*
 * Serializable user record with an id, user and login names, an int login status, a status name,
 * an activity total and a photo.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
	public String UserID;
	public String UserName;
	public String LoginName;
	public int LoginStatus;
	public String statusName;
	public String TotalActive;
	public String Photo;

	/**
	 * Prints every field, with statusName placed last rather than in declaration order.
	 */
	@Override
	public String toString() {
		return "UserEntity [UserID=" + UserID + ", UserName=" + UserName + ", LoginName=" + LoginName + ", LoginStatus="
				+ LoginStatus + ", TotalActive=" + TotalActive + ", Photo=" + Photo + ", statusName=" + statusName
				+ "]";
	}

}
