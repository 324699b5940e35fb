/*
 * Holds one comment on a teaching experience post: reply text, the commenting user's id and name,
 * date, reply id and a photo string.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Teaching experience : comment Entity
 * 
 */
public class ReturnTeachExperienceCommentsEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String ReplyDetail;
	public String UserID;
	public String UserName;
	public String ReplyDate;
	public String ReplyID;
	public String photo;
}
