/*
 * Holds one student's name, readable only through its getter.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 班级下的一名学生（CombinationClassContainStudent.Students 的一项）
 */
public class CombinationStudent {

	private String StudentName;

	public String getStudentName() {
		return StudentName;
	}
}
