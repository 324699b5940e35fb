package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * School calendar information Entity
 * 
 */
public class ReturnSchoolCalendarDayEntity implements Serializable {

	/**
	 * Compare Type against these. Using == on a null Type unboxes it and throws.
	 */
	public final static int TYPE_NORMAL = 1;
	public final static int TYPE_HOLIDAY = 2;
	public final static int TYPE_SCHOOL_ACTIVITIES = 3;
	
	public String  Date;
	/**
	 * 1 normal
	 * 2 School vacation time,
	 * 3 School activities
	 */
	public Integer Type;
}
