/*
 * Serializable record of one answer option: its content, the question it belongs to, that
 * question's correct-answer id, its own id and how often it was chosen, all kept as strings.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class AnswerEntity implements Serializable{
	
	public String AnswerContent;//  答案
	
	public String IsResult;
	
	public String taskID;//  问题ID
	
	public String TaskAnswerID;//  问题的正确答案ID
	
	public String toAnswerID;//  该条答案ID
	
	public String totals;//  该条答案被选中的总数
	
	public String OrderNo;
}
