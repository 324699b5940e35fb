/*
 * Holds one meeting room's status code, name and people count; the people count is a String.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Meeting properties
 * 
 */
public class ReturnMeetingRoomTitleEntity implements Serializable {
	public int Status;
	public String MeetingRoomName;
	public String PeopleCount;
}
