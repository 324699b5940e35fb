package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Per-course scores of a teaching pk
 * 
 */
public class ReturnMyPkDetailItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String CourseName;
	/**
	 * Scores are ints, so a missing score reads as 0, not null.
	 */
	public int SendScore;
	public int ReceiveScore;
}
