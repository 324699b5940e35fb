/*
 * Holds the title and start and end time of one meeting, all as public fields.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Meeting room attribute
 * 
 */
public class ReturnMeetingRoomDetailEntity implements Serializable {
	public String MeetingTitle;
	public int StartTime;
	public int EndTime;
}
