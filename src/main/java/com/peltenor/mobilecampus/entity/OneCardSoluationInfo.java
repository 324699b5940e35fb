/*
 * Holds one card attendance or spending record as six strings, all set through the constructor and
 * read through getters.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 一卡通考勤、消费记录（OneCardService/GetOneCardListInfo 的 Datas 项）
 */
public class OneCardSoluationInfo {

	private String ID;
	private String Place;		//考勤位置或消费地点
	private String UserID;
	private String UserName;
	private String Amount;		//消费金额
	private String CreateDate;	//时间，“/Date(毫秒+时区)/”

	/**
	 * The parameters follow field order: ID, place, user ID, user name, amount, date. Since all
	 * six are strings, passing them in the wrong order compiles without warning.
	 */
	public OneCardSoluationInfo(String ID, String place, String userID, String userName,
			String amount, String createDate) {
		this.ID = ID;
		this.Place = place;
		this.UserID = userID;
		this.UserName = userName;
		this.Amount = amount;
		this.CreateDate = createDate;
	}

	public String getID() {
		return ID;
	}

	public String getPlace() {
		return Place;
	}

	public String getUserID() {
		return UserID;
	}

	public String getUserName() {
		return UserName;
	}

	public String getAmount() {
		return Amount;
	}

	public String getCreateDate() {
		return CreateDate;
	}
}
