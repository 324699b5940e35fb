/*
 * Holds a timetable: lesson limits and week data as fields, and one course list for each of seven
 * days.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Timetable Entity
 * 
 */
public class ReturnTimeTableEntity implements Serializable {

	/**
	 * MaxLesson and LessonDaysInWeek are ints and default to 0; the other counts and week values
	 * are strings.
	 */
	public int MaxLesson;
	public int LessonDaysInWeek;
	public String LessonCount;
	public String DateTimeNow;
	public String CurrentWeek;
	public String Title;
	public String WeekDay;
	public String TermID;
	public String WeekCount;
	public String WeekID;

	/**
	 * D1 to D7 are seven separate fields; nothing here links how many are filled to
	 * LessonDaysInWeek.
	 */
	public List<ReturnDayCourseEntity> D1;
	public List<ReturnDayCourseEntity> D2;
	public List<ReturnDayCourseEntity> D3;
	public List<ReturnDayCourseEntity> D4;
	public List<ReturnDayCourseEntity> D5;
	public List<ReturnDayCourseEntity> D6;
	public List<ReturnDayCourseEntity> D7;
}
