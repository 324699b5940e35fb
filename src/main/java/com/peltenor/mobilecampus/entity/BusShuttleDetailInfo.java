/*
 * Shuttle-line record whose six fields are set in the constructor and afterwards only read through
 * getters.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 校车信息实体类--线路
 */
public class BusShuttleDetailInfo {

	private String recordId;	//线路ID
	private String title;		//线路名称，“起点——终点”
	private String remark;		//说明
	private String startDate;	//首班车时间
	private String endDate;		//末班车时间
	/**
	 * Boxed, so it may be null; unboxing a null value throws NullPointerException.
	 */
	private Integer status;		//1 已定制  0 未定制

	public BusShuttleDetailInfo(String recordId, String title, String remark, String startDate,
			String endDate, Integer status) {
		this.recordId = recordId;
		this.title = title;
		this.remark = remark;
		this.startDate = startDate;
		this.endDate = endDate;
		this.status = status;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public Integer getStatus() {
		return status;
	}
}
