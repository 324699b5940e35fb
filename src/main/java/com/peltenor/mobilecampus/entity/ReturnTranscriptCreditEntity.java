/*
 * Holds one credit item: a name and an int credit.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Credit item Entity
 * 
 */
public class ReturnTranscriptCreditEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Name;
	public int Credit;
}
