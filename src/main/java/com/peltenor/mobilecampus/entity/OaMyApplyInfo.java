/*
 * Builds one application record from a JSON object: the constructor copies nine string fields and
 * the getters expose them. Because it is Serializable, the record can be placed in an Intent or
 * Bundle.
 */
package com.peltenor.mobilecampus.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 我的申请（OAService/GetMyApplyList 的一条）
 */
public class OaMyApplyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Title;
	private String FlowName;
	private String CreateUserName;
	private String CreateTime;
	private String AlterTime;
	private String TaskName;
	private String Status;
	private String CompleteTime;
	private String TaskUrl;

	/**
	 * 缺少的字段为""
	 */
	public OaMyApplyInfo(JSONObject json) {
		// optString turns non-string values such as numbers into text and returns the fallback for
		// a missing key. On Android's org.json, an explicit JSON null comes back as the text
		// "null", not as "".
		Title = json.optString("Title", "");
		FlowName = json.optString("FlowName", "");
		CreateUserName = json.optString("CreateUserName", "");
		CreateTime = json.optString("CreateTime", "");
		AlterTime = json.optString("AlterTime", "");
		TaskName = json.optString("TaskName", "");
		Status = json.optString("Status", "");
		CompleteTime = json.optString("CompleteTime", "");
		TaskUrl = json.optString("TaskUrl", "");
	}

	public String getTitle() {
		return Title;
	}

	public String getFlowName() {
		return FlowName;
	}

	public String getCreateUserName() {
		return CreateUserName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getAlterTime() {
		return AlterTime;
	}

	public String getTaskName() {
		return TaskName;
	}

	public String getStatus() {
		return Status;
	}

	public String getCompleteTime() {
		return CompleteTime;
	}

	public String getTaskUrl() {
		return TaskUrl;
	}
}
