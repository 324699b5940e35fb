/*
 * Holds one card transaction entirely as strings with getters only, so status codes, direction and
 * amount stay text and any comparison is done on strings.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 一卡通的一笔交易（ExpenseCalendarOneCardAdapter 的一行）
 */
public class ExpenseCalendarOneCardInfo {

	private String RefNo;		//交易号码
	private String BillStatus;	//交易状态，"3"为失败
	private String BillName;	//交易名称
	private String TradeType;	//"1"为收入（+），其余为支出（-）
	private String Amount;		//金额
	private String BillType;	//交易类型
	private String DateTime;	//交易时间

	public String getRefNo() {
		return RefNo;
	}

	public String getBillStatus() {
		return BillStatus;
	}

	public String getBillName() {
		return BillName;
	}

	public String getTradeType() {
		return TradeType;
	}

	public String getAmount() {
		return Amount;
	}

	public String getBillType() {
		return BillType;
	}

	public String getDateTime() {
		return DateTime;
	}
}
