/*
 * Carries one student's attendance result for submission, built from a detail row fetched from the
 * server.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

/**
 * 描述:该Bean用于提交给server的考勤结果数据 
 */
public class AttenceResultBean {
	
    private String MainID;
    private String detailID;
    private String studentID;
    private int zxState;
    private int ZxJl;
    
    /**
     * Leaves every field null or 0 until it is set.
     */
    public AttenceResultBean() {}

	/**
	 * Copies the main, detail and student IDs and the state from the row. studentID is copied, not
	 * StuID, and ZxJl is not copied, so it stays 0 until set.
	 */
	public AttenceResultBean(AttenceStudentBean bean) {
		MainID = bean.getMainID();
		detailID = bean.getDetailID();
		studentID = bean.getStudentID();
		zxState = bean.getZxState();
	}

	public String getMainID() {
		return MainID;
	}

	public void setMainID(String mainID) {
		MainID = mainID;
	}

	public String getDetailID() {
		return detailID;
	}

	public void setDetailID(String detailID) {
		this.detailID = detailID;
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public int getZxState() {
		return zxState;
	}

	public void setZxState(int zxState) {
		this.zxState = zxState;
	}

	public int getZxJl() {
		return ZxJl;
	}

	public void setZxJl(int zxJl) {
		ZxJl = zxJl;
	}
    
    
}
