/*
 * Holds one OA process entry: ids, title, link, creator, department, task, flow and executor
 * details as strings, plus an Integer Type.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * OA process Entity
 */
public class ReturnOAProcessInformation implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = -977614531659226339L;
	public String ID;
	public String Title;
	public String Link;
	public String CreateUserName;
	public String DepartmentName;
	public String CreateTime;
	public String TaskName;
	public String TaskPage;
	public String CreateUser;
	public String FlowName;
	public String ExecutorName;
	public String ExecutorUserID;
	public String BookmarkName;// Execution procedures
	/**
	 * Type is boxed, so it is null when unset.
	 */
	public Integer Type;// Process status


}
