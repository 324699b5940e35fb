/*
 * Holds one teaching pk record: its id, sender and receiver names, invite time and an int status,
 * with every value except the status stored as a string.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Other List teaching the pk
 * 
 */
public class ReturnMyPkResultItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String RecordID;
	public String SendName;
	public String ReceiveName;
	public String InviteTime;
	public int Status;
}
