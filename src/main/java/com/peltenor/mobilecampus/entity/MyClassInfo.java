/*
 * Holds one person's details as Strings, built either from a JSON object or from explicit values,
 * with getters, setters and a toString that prints every field. The JSON path fills seven fields
 * and leaves studentStatusChangeInfo null, while the full constructor also takes that list.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * my班级bean
 */
public class MyClassInfo implements Serializable {
	private static final long serialVersionUID = 1185415399366092531L;
	private String studentId;//学号（老师为教师id）
	private String name;//姓名
	private String gender;//性别
	private String mobile;//手机号
	private String parentName;//家长姓名
	private String parentMobile;//家长手机
	private String isBoarder;//是否寄宿  
	private List<StudentStatusChangeInfo> studentStatusChangeInfo;
	


	 /**
	  * Reads seven keys with getString, which throws JSONException when a key is absent, so one
	  * missing key fails the whole construction; the Remark key is stored in isBoarder, and
	  * studentStatusChangeInfo stays null until setStudentStatusChangeInfo is called.
	  */
	 public MyClassInfo(JSONObject jsonObject) throws JSONException {
	        this.studentId = jsonObject.getString("UserID");
	        this.name = jsonObject.getString("UserName");
	        this.gender = jsonObject.getString("XB");
	        this.mobile = jsonObject.getString("Phone");
	        this.parentName =jsonObject.getString("GuardianName");
	        this.parentMobile = jsonObject.getString("GuardianPhone");
	        this.isBoarder = jsonObject.getString("Remark");

	}
	 
	/**
	 * Assigns each argument as given with no null checks, and keeps the passed list itself rather
	 * than a copy.
	 */
	public MyClassInfo(String studentId, String name, String gender, String mobile, String parentName,
			String parentMobile, String isBoarder,List<StudentStatusChangeInfo> studentStatusChangeInfo) {
		super();
		this.studentId = studentId;
		this.name = name;
		this.gender = gender;
		this.mobile = mobile;
		this.parentMobile = parentMobile;
		this.isBoarder = isBoarder;
		this.parentName = parentName;
		this.studentStatusChangeInfo =studentStatusChangeInfo;
	}
	
	/**
	 * Returns null for objects built from JSON unless the setter has been called.
	 */
	public List<StudentStatusChangeInfo> getStudentStatusChangeInfo() {
		return studentStatusChangeInfo;
	}

	public void setStudentStatusChangeInfo(List<StudentStatusChangeInfo> studentStatusChangeInfo) {
		this.studentStatusChangeInfo = studentStatusChangeInfo;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getParentMobile() {
		return parentMobile;
	}
	public void setParentMobile(String parentMobile) {
		this.parentMobile = parentMobile;
	}
	public String getIsBoarder() {
		return isBoarder;
	}
	public void setIsBoarder(String isBoarder) {
		this.isBoarder = isBoarder;
	}
	/**
	 * Concatenates every field, so null ones print as the text null and the list prints through
	 * its own toString.
	 */
	@Override
	public String toString() {
		return "MyClassInfo [studentId=" + studentId + ", name=" + name + ", gender=" + gender + ", mobile=" + mobile
				+ ", parentName=" + parentName + ", parentMobile=" + parentMobile + ", isBoarder=" + isBoarder + ", studentStatusChangeInfo="
				+ studentStatusChangeInfo + "]";
	}
}
