/*
 * Holds one term's transcript: credit and score totals, ranking and comment text, plus lists of
 * award credits and course scores.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Scores/achievement slip Entity
 * 
 */
public class ReturnTranscriptEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String TermName;
	public int TotalCredit;
	public int GraduationCredit;
	public int TotalMakeupCredit;
	public int TotalRepeatCredit;
	public int TotalScore;
	public String ScoreTotalRanking;
	public String HeadmasterComment;

	/**
	 * Both lists may be null when unset; nothing here checks that they match TotalCredit.
	 */
	public List<ReturnTranscriptCreditEntity> AwardCredits;
	public List<ReturnTranscriptSubjectEntity> CourseScore;
}
