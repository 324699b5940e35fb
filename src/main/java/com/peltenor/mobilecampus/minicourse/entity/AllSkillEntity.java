/*
 * Serializable holder of an id, a name and an image URL, all kept as public strings.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

/**
 * 所有职业实体类
 * 
 */
public class AllSkillEntity implements Serializable {

	public String getAllSkill_id;
	
	public String getAllSkill_Name;
	
	public String getAllSkill_ImgUrl;
}
