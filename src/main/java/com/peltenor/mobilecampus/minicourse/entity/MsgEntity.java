/*
 * Serializable message record with title, detail, sender, creation date, course and category
 * names, an int exchange id and a read flag.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class MsgEntity implements Serializable{
	
	public String Title;
	
	public String Detail;
	
	public String CreateDate;
	
	public String FromUser;

	public int ExchangeID;
	
	public String CourseName;
	
	public String TeachCategName;
	
	public boolean IsRead;
}
