/*
 * Serializable question with content, difficulty, type name, id, score and detail strings, plus
 * the list of AnswerEntity options that belong to it.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionEntity implements Serializable{
	
	public String TaskContent;//  问题
	public String DifficultyName;//  难度
	public String TaskTypeName;//  题型名称
	public String TaskID;//  问题ID
	public String Score;//  分数
	public String TaskDetail;
	public List<AnswerEntity> TaskAnswer;//  问题的答案
	
}
