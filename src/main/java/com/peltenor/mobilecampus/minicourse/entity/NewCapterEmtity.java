/*
 * Serializable chapter record carrying id, name, order, video time, size, download count and URL
 * as strings, an int index, and three boolean flags, of which only isClick is set explicitly to
 * false.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

/**
 * @description 课程章节
 * 
 */
public class NewCapterEmtity implements Serializable {

	public String CapterID;
	
	public String CapterName;
	
	public String OrderNo;
	
	public String VideoTotalTime;
	
	public String VideoDownloadCount;
	
	public String IsHasVideo;
	
	public String LevelNo;
	
	public int CapterIndex;
	
	public String ConvertUrl;
	
	public String VideoSize;
	
	public boolean IsRead;
	
	public boolean isClick=false;
	
	public boolean IsMiniCourseBookmark;
	
}
