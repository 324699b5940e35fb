/*
 * Serializable result that holds a praise flag as a string.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class PraisedByUserIdEntity implements Serializable{

	public String isPraise;
}
