package com.peltenor.mobilecampus.notice.utils;

/**
 * ip和端口的本地设置
 * */
public class AppNet {

	//netName:用于显示在首页登录界面下，标识为那个客户端,客户端的行业
	public String ip;
	/**
	 * The port is kept as a String, like ip, and every field starts null.
	 */
	public String port;
	//客户端名字 ，行业
	public String netName ;
}
