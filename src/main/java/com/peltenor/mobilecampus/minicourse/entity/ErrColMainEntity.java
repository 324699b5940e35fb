/*
 * Serializable record of a course id and name with its ranking and total error count, all as
 * strings.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class ErrColMainEntity implements Serializable{

public String CourseID;
	
	public String CourseName;
	
	public String Ranking;
	
	public String TotalError;
}
