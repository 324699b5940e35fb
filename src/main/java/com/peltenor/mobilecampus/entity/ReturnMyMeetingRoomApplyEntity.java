/*
 * Holds one meeting room application: date, time and theme as strings, plus an int state.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Meeting room application
 * 
 */
public class ReturnMyMeetingRoomApplyEntity implements Serializable {
	public String Date;
	public String Time;
	public String Theme;
	public int state;
}
