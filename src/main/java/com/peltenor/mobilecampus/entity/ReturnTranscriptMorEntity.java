/*
 * Holds one integrated score row: a name, an int score and an int class rank.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Integrated scores of data entities
 * 
 */
public class ReturnTranscriptMorEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String MorName;
	public int MorScore;
	public int ClassRank;
}
