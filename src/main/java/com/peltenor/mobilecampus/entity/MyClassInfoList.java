/*
 * Pairs a class ID, set once by the constructor, with a replaceable list of students that starts
 * out empty.
 */
package com.peltenor.mobilecampus.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的班级：一个班级已加载的学生列表
 */
public class MyClassInfoList {
	// 班级编号
	private String classId;
	/**
	 * Starts as an empty list, so getClassInfoList returns null only after setClassInfoList(null).
	 */
	private List<MyClassInfo> classInfoList = new ArrayList<MyClassInfo>();

	public MyClassInfoList(String classId) {
		this.classId = classId;
	}

	public List<MyClassInfo> getClassInfoList() {
		return classInfoList;
	}

	public void setClassInfoList(List<MyClassInfo> classInfoList) {
		this.classInfoList = classInfoList;
	}
}
