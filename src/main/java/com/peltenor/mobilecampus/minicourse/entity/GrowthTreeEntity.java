/*
 * Serializable group of GrowthTreeRecord activity entries under one month string.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 成长树实体类
 * 
 */
public class GrowthTreeEntity implements Serializable{

	public String Month;
	
	public List<GrowthTreeRecord> ListActiveRecord;
}
