/*
 * Serializable record of one child node in a chapter, keeping order, name and video URL, time,
 * size and download count as strings, plus two boolean flags.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class ChapterChildEntity implements Serializable{
	
	public String id;
	
	public String orderNo;
	
	public String name;
	
	public String videoUrl;
	
	public String videoTime;
	
	public String videoSize;
	
	public String videoDownloadCount;
	
	public String levelNo;
	
	public String IsRead;
	
	public boolean IsMiniCourseBookmark;
	
	public boolean isReading;
}
