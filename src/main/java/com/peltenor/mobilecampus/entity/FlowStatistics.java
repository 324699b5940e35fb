/*
 * Serializable record of one person's contact and department details, held in thirteen public
 * fields and compared by value. equals and hashCode walk the same fields in the same order and
 * treat two nulls as matching, so objects that compare equal always produce the same hash. Because
 * the fields are public and mutable, changing one after the object is stored in a HashMap or
 * HashSet changes its hash.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 流程通用对象
 *
 */

public class FlowStatistics implements Serializable {

	public String Address;
	public String DepartmentID;
	public String DepartmentName;
	public String EMail;
	public String EmployeeID;
	public String EmployeeName;
	public int Gender;
	public String ImageUrl;
	public String JobTitle;
	public String Mobile;
	public String PinYin;
	public String Telephone;
	public String UserID;

	@Override
	public int hashCode() {
		// Each step multiplies the running total by 31 and adds the field's hash, using 0 for a
		// null field and the raw int for Gender. Int overflow simply wraps. Order matters:
		// swapping the values of two fields gives a different hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Address == null) ? 0 : Address.hashCode());
		result = prime * result
				+ ((DepartmentID == null) ? 0 : DepartmentID.hashCode());
		result = prime * result
				+ ((DepartmentName == null) ? 0 : DepartmentName.hashCode());
		result = prime * result + ((EMail == null) ? 0 : EMail.hashCode());
		result = prime * result
				+ ((EmployeeID == null) ? 0 : EmployeeID.hashCode());
		result = prime * result
				+ ((EmployeeName == null) ? 0 : EmployeeName.hashCode());
		result = prime * result + Gender;
		result = prime * result
				+ ((ImageUrl == null) ? 0 : ImageUrl.hashCode());
		result = prime * result
				+ ((JobTitle == null) ? 0 : JobTitle.hashCode());
		result = prime * result + ((Mobile == null) ? 0 : Mobile.hashCode());
		result = prime * result + ((PinYin == null) ? 0 : PinYin.hashCode());
		result = prime * result
				+ ((Telephone == null) ? 0 : Telephone.hashCode());
		result = prime * result + ((UserID == null) ? 0 : UserID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than a class comparison, so a subclass instance can equal a
		// FlowStatistics when all thirteen fields match.
		if (!(obj instanceof FlowStatistics))
			return false;
		FlowStatistics other = (FlowStatistics) obj;
		// Every field follows the same pattern: both null counts as a match, otherwise
		// String.equals decides, and the first mismatch returns false.
		if (Address == null) {
			if (other.Address != null)
				return false;
		} else if (!Address.equals(other.Address))
			return false;
		if (DepartmentID == null) {
			if (other.DepartmentID != null)
				return false;
		} else if (!DepartmentID.equals(other.DepartmentID))
			return false;
		if (DepartmentName == null) {
			if (other.DepartmentName != null)
				return false;
		} else if (!DepartmentName.equals(other.DepartmentName))
			return false;
		if (EMail == null) {
			if (other.EMail != null)
				return false;
		} else if (!EMail.equals(other.EMail))
			return false;
		if (EmployeeID == null) {
			if (other.EmployeeID != null)
				return false;
		} else if (!EmployeeID.equals(other.EmployeeID))
			return false;
		if (EmployeeName == null) {
			if (other.EmployeeName != null)
				return false;
		} else if (!EmployeeName.equals(other.EmployeeName))
			return false;
		// Gender is a primitive int, so it is compared with != and needs no null check.
		if (Gender != other.Gender)
			return false;
		if (ImageUrl == null) {
			if (other.ImageUrl != null)
				return false;
		} else if (!ImageUrl.equals(other.ImageUrl))
			return false;
		if (JobTitle == null) {
			if (other.JobTitle != null)
				return false;
		} else if (!JobTitle.equals(other.JobTitle))
			return false;
		if (Mobile == null) {
			if (other.Mobile != null)
				return false;
		} else if (!Mobile.equals(other.Mobile))
			return false;
		if (PinYin == null) {
			if (other.PinYin != null)
				return false;
		} else if (!PinYin.equals(other.PinYin))
			return false;
		if (Telephone == null) {
			if (other.Telephone != null)
				return false;
		} else if (!Telephone.equals(other.Telephone))
			return false;
		if (UserID == null) {
			if (other.UserID != null)
				return false;
		} else if (!UserID.equals(other.UserID))
			return false;
		return true;
	}

}
