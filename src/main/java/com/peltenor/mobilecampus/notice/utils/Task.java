/*
 * Serializable record of a task, holding names, identifiers, completion flags, dates and a creator
 * in public fields that callers read and write directly. It has no methods, so nothing keeps the
 * private fields and the public fields of similar names in step.
 */
package com.peltenor.mobilecampus.notice.utils;

import java.io.Serializable;
import java.util.Date;

public class Task implements Serializable{
	private String m_TaskName_;
	private String m_Flow_InstancesID_;
	private String m_FlowName_;
	private String m_UserNo_;
	private String m_TaskPage_;
	private boolean _IsCompleted_;
	private String m_BookmarkName_;
	private Date m_CreateTime_;
	private Date m_CompletedTime_;
	private String m_CreateUser;
	private String m_ActiveType;
	private String m_ShowTitle;
	public String TaskName_;
	public String Flow_InstancesID_;
	public String FlowName_;
	public String UserNo_;
	public String TaskPage_;
	public boolean IsCompleted_;
	public String BookmarkName_;
	public Date CreateTime_;
	public Date CompletedTime_;
	public String CreateUser;
	public String CreateUserName;
	/**是否启动*/
	public String ActiveType;
	public String ShowTitle;

	/**
	 * Defaults to 0 until a caller sets it.
	 */
	public int _totals;

	private boolean _wf_IsCompleted;
	public boolean wf_IsCompleted;

	private Date _wf_CompletedTime;
	public Date wf_CompletedTime;

	public String ExecutorName;

	private int g_total;

	/**
	 * Holds only constant names, with no fields or methods attached.
	 */
	public enum InterfaceName{
		GetWorksService,
		GetCommonAll,
		GetCommonPage,
		BatchDeleteByIDs
	};
	
}
