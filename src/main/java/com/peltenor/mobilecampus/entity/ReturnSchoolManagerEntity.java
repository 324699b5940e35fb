package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * School management to enter the properties
 * 
 */
public class ReturnSchoolManagerEntity implements Serializable {
	public String ItemName;
	/**
	 * Image IDs are ints, so an unset one reads as 0.
	 */
	public int BgImageID;
	public int IconImageID;
}
