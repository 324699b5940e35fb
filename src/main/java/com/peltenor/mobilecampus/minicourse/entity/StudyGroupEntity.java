/*
 * Serializable group record with id, creator, majorCount, topicCount, name and image URL, all as
 * strings.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

/**
 * 我的学讲组实体类
 *
 */
public class StudyGroupEntity implements Serializable{

	public String ID;
	
	public String creator;
	
	public String majorCount;
	
	public String topicCount;
	
	public String name;
	
	public String imgUrl;
	
}
