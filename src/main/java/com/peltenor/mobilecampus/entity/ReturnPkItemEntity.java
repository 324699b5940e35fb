/*
 * Holds one pk guessing entry: a user's id and name and an int guess status.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Pk guessing item
 * 
 */
public class ReturnPkItemEntity implements Serializable {

	public String UserID;
	public String UserName;
	public int GuessStatus;
}
