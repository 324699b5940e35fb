/*
 * Groups a class name with its student list; there is no constructor or setter here, so the
 * getters return whatever was filled in.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * 一个班级和它的学生：StudentExpandableAdapter 的一组，班级名作组标题，学生作子项
 */
public class CombinationClassContainStudent {

	private String ClassName;

	/** 班级的学生，可为null（该组没有子项） */
	private List<CombinationStudent> Students;

	public String getClassName() {
		return ClassName;
	}

	public List<CombinationStudent> getStudents() {
		// Returns the stored list itself rather than a copy.
		return Students;
	}
}
