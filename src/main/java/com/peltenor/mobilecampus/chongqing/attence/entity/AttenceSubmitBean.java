/*
 * Packs one class's attendance results, together with the filters that located them, into the
 * object sent by AttenceManager.submitAttenceResult.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

import java.util.List;

/**
 * 描述:用于将考勤结果提交给服务器的数据Bean 
 */
public class AttenceSubmitBean {
	
	/**
	 * ClassID, ProjectID, StartDate and Type share their names with the query keys AttenceManager
	 * sends, where ProjectID carries the major ID and Type the attendance type.
	 */
	private String ClassID;
	private String ProjectID;
    /**
     * Holds one AttenceResultBean per student and stays null until setDatas is called.
     */
    private List<AttenceResultBean> Datas;
	private String StartDate;
	private int Type;
	private String TermID;
	private String Remark;
	private String UserID;
	private int Status;
	
	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getProjectID() {
		return ProjectID;
	}
	
	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}
	
	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getTermID() {
		return TermID;
	}

	public void setTermID(String termID) {
		TermID = termID;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * Returns the list itself, so changes the caller makes show up in the submitted data.
	 */
	public List<AttenceResultBean> getDatas() {
		return Datas;
	}
	
	public void setDatas(List<AttenceResultBean> datas) {
		Datas = datas;
	}
	
}
