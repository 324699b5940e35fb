/*
 * Serializable record of a posted item with title, detail, author, photo, creation and reply dates
 * and reply text, where ids, types and sizes are ints.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class AskEntity implements Serializable{
	
	public String CreateDate;
	
	public String Detail;
	
	public int ExchangeID;
	
	public String Photo;
	
	public String ReplyDate;
	
	public String ReplyDetail;
	
	public int ReplyType;
	
	public int DetailSize;
	
	public String Title;
	
	public int Type;
	
	public String UserID;
	
	public String UserName;
	
	/**
	 * The only field given a starting value; each new instance begins with it false.
	 */
	public boolean isOpen=false;
}
