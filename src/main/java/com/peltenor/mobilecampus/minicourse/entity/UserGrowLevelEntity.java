/*
 * Serializable tally of a type code and five int counts, one for each collar color: red, green,
 * blue, white and golden.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

/**
 * 用户成长等级实体类
 * 
 */
public class UserGrowLevelEntity implements Serializable{

	public int type;
	
	public int RedCollarCount;
	
	public int GreenCollarCount;
	
	public int BlueCollarCount;
	
	public int WhiteCollarCount;
	
	public int GoldenCollarCount;
}
