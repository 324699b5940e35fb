/*
 * Holds one notice in five public String fields, read and written directly without accessors.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 公告bean
 */
public class NoticeInfo implements Serializable {
	public  String NoticeID;
	public String NoticeTitle;
	public String Announcer;
	public String CreateDate;
	public String NoticeContent;

}
