package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

/**
 * @description 留言对象
 * 
 */
public class LeaveMsgEntity implements Serializable {
	
	public String createDate;// 留言时间
	
	/**
	 * zp holds the user's avatar, as its comment says.
	 */
	public String zp;// 用户头像
	
	public String userName;// 留言用户名字
	
	public String detail;// 留言详情
}
