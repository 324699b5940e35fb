/*
 * Holds one student's row in a class attendance detail list, filled by fastjson from the server
 * reply, and reports the student's sex.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

/**
 * 描述:班级明细Bean
 */
public class AttenceStudentBean {
	
    private String StuID;
    private String StuName;
    /**
     * Kept apart from StuID above; AttenceResultBean copies this field, not StuID, when it builds
     * a submit row.
     */
    private String studentID;
    private String detailID;
    /**
     * Holds an AttenceItem code from 1 to 7; a value missing from the reply stays 0, which matches
     * no item.
     */
    private int zxState;//考勤项
    private String MainID;
    private String XB;
	private String ClassID;
    
    
	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getStuID() {
		return StuID;
	}

	public void setStuID(String stuID) {
		StuID = stuID;
	}

	public String getStuName() {
		return StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public String getDetailID() {
		return detailID;
	}

	public void setDetailID(String detailID) {
		this.detailID = detailID;
	}

	public int getZxState() {
		return zxState;
	}

	public void setZxState(int zxState) {
		this.zxState = zxState;
	}

	public String getMainID() {
		return MainID;
	}

	public void setMainID(String mainID) {
		MainID = mainID;
	}

	public String getXB() {
		return XB;
	}

	public void setXB(String xB) {
		XB = xB;
	}
	
	/**
	 * True only when XB is exactly 男; a null XB gives false because the constant is the receiver.
	 */
	public boolean isMan() {
		return "男".equals(XB);
	}
}
