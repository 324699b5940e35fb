/*
 * Holds one teaching experience author's id, name and photo URL, plus an int count of their posts.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Teaching experience : author title Entity
 * 
 */
public class ReturnTeachExperienceTitleEntity implements Serializable {
	public String UserID;
	public String UserName;
	public String PhotoUrl;
	public int NewsCount;
}
