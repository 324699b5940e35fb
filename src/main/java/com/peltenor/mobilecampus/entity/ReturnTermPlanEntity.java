/*
 * Groups a term's teaching plan: a list of plan items, a list of activities, and class, other and
 * title text.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 本学期教学计划 Entity
 * 
 */
public class ReturnTermPlanEntity implements Serializable {

	/**
	 * Either list may be null when unset; nothing here creates an empty one.
	 */
	public List<ReturnPlanEntity> PlanList;
	public List<ReturnActiveEntity> ActiveList;
	public String ClassContent;
	public String OtherContent;
	public String Title;
}
