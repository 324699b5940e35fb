/*
 * Holds one teaching experience post: type, title, content and date as strings, plus int support
 * and comment counts.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Teaching experience : about details
 * 
 */
public class ReturnTeachExperienceDetailEntity implements Serializable {

	public String Type;
	public String Title;
	public String Content;
	public String Date;
	public int Supports;
	public int Comments;
}
