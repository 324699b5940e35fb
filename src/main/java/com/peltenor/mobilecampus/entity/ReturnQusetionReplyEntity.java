/*
 * Holds one reply to a question, with the reply text, the teacher's id and name, and the reply
 * date, all as strings.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Question reply entity
 * 
 */
public class ReturnQusetionReplyEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ReplyDetail;
	public String TeacherID;
	public String TeacherName;
	public String ReplyDate;
}
