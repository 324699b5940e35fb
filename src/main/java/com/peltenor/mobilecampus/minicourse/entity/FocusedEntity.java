/*
 * Serializable result holding a count and a success flag, both kept as strings.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class FocusedEntity implements Serializable{
	
	public String FensCount;
	
	public String IsSuccess;

}
