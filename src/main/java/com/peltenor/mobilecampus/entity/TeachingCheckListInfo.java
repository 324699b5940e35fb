/*
 * Holds one record of a class visit as plain public fields with matching getters and setters, so
 * callers may read or write either way and both act on the same state. It is serializable, carries
 * attached file entries in FilePathJson, and toString prints every field on one line for logging.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

public class TeachingCheckListInfo implements Serializable {
	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	public  String ClassID ;
	public  String ClassName ;
	public  String Content ;
	public  String LookDate ;
	/**
	 * Boxed Integer, so it is null until set; unboxing it into an int while null throws
	 * NullPointerException.
	 */
	public  Integer LookID ;//听课ID;
	public  String LookPersonNames ;
	public  String LookPersonUserIDs ;
	public  String LookTime ;
	public  String TermID ;
	/**
	 * Serializing this object also serializes this list and each FilePathJsonInfo in it, which
	 * must then be serializable at runtime; a null list is simply written as null.
	 */
	public List<FilePathJsonInfo> FilePathJson;
	
	
	
	public String getClassID() {
		return ClassID;
	}



	public void setClassID(String classID) {
		ClassID = classID;
	}



	public String getClassName() {
		return ClassName;
	}



	public void setClassName(String className) {
		ClassName = className;
	}



	public String getContent() {
		return Content;
	}



	public void setContent(String content) {
		Content = content;
	}



	public String getLookDate() {
		return LookDate;
	}



	public void setLookDate(String lookDate) {
		LookDate = lookDate;
	}



	public Integer getLookID() {
		return LookID;
	}



	public void setLookID(Integer lookID) {
		LookID = lookID;
	}



	public String getLookPersonNames() {
		return LookPersonNames;
	}



	public void setLookPersonNames(String lookPersonNames) {
		LookPersonNames = lookPersonNames;
	}



	public String getLookPersonUserIDs() {
		return LookPersonUserIDs;
	}



	public void setLookPersonUserIDs(String lookPersonUserIDs) {
		LookPersonUserIDs = lookPersonUserIDs;
	}



	public String getLookTime() {
		return LookTime;
	}



	public void setLookTime(String lookTime) {
		LookTime = lookTime;
	}



	public String getTermID() {
		return TermID;
	}



	public void setTermID(String termID) {
		TermID = termID;
	}



	public List<FilePathJsonInfo> getFilePathJson() {
		return FilePathJson;
	}



	public void setFilePathJson(List<FilePathJsonInfo> filePathJson) {
		FilePathJson = filePathJson;
	}



	@Override
	public String toString() {
		return "TeachingCheckListInfo [ClassID=" + ClassID + ", ClassName="
				+ ClassName + ", Content=" + Content + ", LookDate=" + LookDate
				+ ", LookID=" + LookID + ", LookPersonNames=" + LookPersonNames
				+ ", LookPersonUserIDs=" + LookPersonUserIDs + ", LookTime="
				+ LookTime + ", TermID=" + TermID + ", FilePathJson="
				+ FilePathJson + "]";
	}
}
