/*
 * Serializable record of one activity with its day, name and type, all as strings.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

/**
 * 活动详情实体类
 * 
 */
public class GrowthTreeRecord implements Serializable{

	public String ActiveDay;
	
	public String RecordName;
	
	public String RecordType;
}
