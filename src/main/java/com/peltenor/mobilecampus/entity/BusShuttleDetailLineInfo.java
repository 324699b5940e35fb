/*
 * One run of a shuttle line with its stops, set once in the constructor and read through getters.
 * Only the list, name, start time, departure and destination have getters, so recordId, rank and
 * remark are stored but cannot be read from outside.
 */
package com.peltenor.mobilecampus.entity;

import java.util.ArrayList;

/**
 * 校车信息实体类--班次（一条线路的一趟车及其途经站点）
 */
public class BusShuttleDetailLineInfo {

	private String recordId;		//班次ID
	private String name;			//班次名称
	private Integer rank;			//顺序
	private String remark;			//说明
	private String startDate;		//发车时间
	private String departure;		//发车站
	private String destination;		//终点站
	private ArrayList<BusShuttleDetailLineItemInfo> list;	//途经站点

	public BusShuttleDetailLineInfo(String recordId, String name, Integer rank, String remark,
			String startDate, String departure, String destination,
			ArrayList<BusShuttleDetailLineItemInfo> list) {
		this.recordId = recordId;
		this.name = name;
		this.rank = rank;
		this.remark = remark;
		this.startDate = startDate;
		this.departure = departure;
		this.destination = destination;
		this.list = list;
	}

	/**
	 * Returns the stored list itself, so a caller's changes alter this object's stops.
	 */
	public ArrayList<BusShuttleDetailLineItemInfo> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getDeparture() {
		return departure;
	}

	public String getDestination() {
		return destination;
	}
}
