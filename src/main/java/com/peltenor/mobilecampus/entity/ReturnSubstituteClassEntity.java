/*
 * Describes one class substitution as two mirrored halves: From fields give the original lesson,
 * class, date, course and teacher, and To fields give the replacement, each with an int lesson
 * count.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Substitute Class entity
 * 
 */
public class ReturnSubstituteClassEntity implements Serializable {

	/**
	 * Status and Type are ints, so both default to 0 when unset.
	 */
	public int Status;
	public int Type;
	public String FromLesson;
	public String FromClassID;
	public String FromClassName;
	public String FromDate;
	public String FromCourseName;
	public String FromCourseID;
	public String FromTeacherID;
	public String FromTeacherName;
	public int FromLessonCount;
	/**
	 * Each To field pairs with the From field of the same suffix; nothing here checks that the two
	 * halves agree.
	 */
	public String ToLesson;
	public String ToClassID;
	public String ToClassName;
	public String ToDate;
	public String ToCourseName;
	public String ToCourseID;
	public String ToTeacherID;
	public String ToTeacherName;
	public int ToLessonCount;
}
