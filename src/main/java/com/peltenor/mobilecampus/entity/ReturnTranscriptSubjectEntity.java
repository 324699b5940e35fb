/*
 * Holds one course's score row, with three result strings, and credit and ranking values as ints.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Class score data entity
 * 
 */
public class ReturnTranscriptSubjectEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String CourseName;
	public String QMSResult;
	public String QZResult;
	public String PSResult;
	public int Credit;
	public int ClassRanking;
	public int ScoreArticle;
	public int RankState;
}
