/*
 * Serializable list entry holding a RecordID, a Name, a Status and a NewsType. All four are set
 * together by the only constructor and can be changed later through setters.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 微课程列表信息实体类
 *
 */
public class InformationItemInfo implements Serializable{
	
	@Override
	public String toString() {
		return "InformationItemInfo [RecordID=" + RecordID + ", Name=" + Name + ", Status=" + Status + ", NewsType=" + NewsType + "]";
	}

	private static final long serialVersionUID = 1L;
	private String RecordID;
	private String Name;
	/**
	 * Status and NewsType are boxed Integers, so they may be null, and unboxing a null into an int
	 * throws NullPointerException.
	 */
	private Integer Status;
	private Integer NewsType;
	
	public InformationItemInfo(String recordID ,String name,Integer status,Integer newsType){
		RecordID = recordID;
		Name = name;
		Status = status;
		NewsType = newsType;
	}

	public String getRecordID() {
		return RecordID;
	}

	public void setRecordID(String recordID) {
		RecordID = recordID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Integer getStatus() {
		return Status;
	}

	public void setStatus(Integer status) {
		Status = status;
	}

	public Integer getNewsType() {
		return NewsType;
	}

	public void setNewsType(Integer newsType) {
		NewsType = newsType;
	}

	/**
	 * Static accessor for the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
