package com.peltenor.mobilecampus.minicourse.entity;

/**
 * @description 标签
 * 
 */
public class TabIndicator {

	public String Title;
	
	/**
	 * The tab constants start at 1, so a default Type of 0 matches no tab.
	 */
	public int Type;
	
	/** 标签：课程介绍*/
	public static final int TAB_INTRODUCE = 1;
	
	/** 标签：老师有话说*/
	public static final int TAB_LEAVE_MESSAGE = 2;
	
	/** 标签：练习*/		
	public static final int TAB_PRACTICE = 3;
	
	/** 标签：相关课程*/		
	public static final int TAB_RELATED = 4;
	
}//end class
