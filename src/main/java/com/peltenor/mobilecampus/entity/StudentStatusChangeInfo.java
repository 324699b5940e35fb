/*
 * Holds one student status change as six strings: approval and application times, term, remark,
 * initiator and change type. It is built either from a JSON object, reading six fixed keys, or
 * directly from the six values. After that it is read or changed through getters and setters, and
 * toString prints all six.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentStatusChangeInfo implements Serializable {

	private static final long serialVersionUID = -4972500853910161491L;
	/**
	 * 审批时间
	 */
	private String approveTime;
	/**
	 * 申请时间
	 */
	private String applyTime;
	/**
	 * 变动学年
	 */
	private String term;
	/**
	 * 简述
	 */
	private String explain;
	/**
	 * 发起人
	 */
	private String initiator;
	/**
	 * 异动类型
	 */
	private String type;
	
	
	/**
	 * 解析学生异动
	 * @param sscInfo
	 * StudentStatusChangeInfo
	 * @throws JSONException
	 */
	public StudentStatusChangeInfo(JSONObject sscInfo) throws JSONException{
		// JSONObject.getString throws JSONException when a key is absent, so one missing key
		// aborts construction and no instance is returned. The keys are case-sensitive.
		this.approveTime = sscInfo.getString("SpDateTime");
		this.applyTime = sscInfo.getString("ChangeApplyTime");
		this.term = sscInfo.getString("ChangeXq");
		this.explain = sscInfo.getString("ChangeRemark");
		this.initiator = sscInfo.getString("ChangeFqName");
		this.type = sscInfo.getString("ChangeType");
	}
	
	/**
	 * Arguments follow the field order and the JSON reads: approval time, apply time, term,
	 * remark, initiator, type. All are Strings, so a swap still compiles.
	 */
	public StudentStatusChangeInfo(String approveTime,String applyTime,String term,String explain,String initiator,String type){
		this.approveTime = approveTime;
		this.applyTime = applyTime;
		this.term = term;
		this.explain = explain;
		this.initiator = initiator;
		this.type = type;
	}
	
	public String getApproveTime() {
		return approveTime;
	}
	public void setApproveTime(String approveTime) {
		this.approveTime = approveTime;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getInitiator() {
		return initiator;
	}
	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "StudentStatusChangeInfo [approveTime=" + approveTime
				+ ", applyTime=" + applyTime + ", term=" + term + ", explain="
				+ explain + ", initiator=" + initiator + ", type=" + type + "]";
	}
	
	
}
