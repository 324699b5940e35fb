/*
 * Serializable data holder for a schedule event, with public fields for its owner, dates, repeat
 * and reminder settings and text details, plus an enum naming the remote operations on events.
 * Equality is by value: equals and hashCode both cover all twenty fields, checked one by one. Two
 * Schedule objects built separately therefore compare equal and hash alike when every field
 * matches, so they work as keys in hash sets and maps.
 */
package com.peltenor.mobilecampus.notice.utils;

import java.io.Serializable;

public class Schedule implements Serializable{

	/**
	 * Apart from MatterService, each constant names an operation on events, ranging from single
	 * inserts and deletes to batch, paged, common and per-day queries.
	 */
	public static enum InterfaceName {
		MatterService,
		Insert,         //插入事件
		Update,         //更新事件
		InsertUpdateBatch,  //批量插入或更新事件
		Delete,   //删除事件
		GetByMatterID, //根据事件ID获取一个事件的信息
		DeleteByMatterID,  //根据事件ID删除一个事件的信息
		GetAll,    //获取用户的所有事件
		GetPage,  //获取用户的分页事件
		GetCommonAll, //获取所有的公共事件
		GetCommonPage,  //获取分页事件
		GetByUseAndDay,  //获取用户某天的事件
		UpdateStatus,  //更改事件的状态
		GetPageSimple  //获取用户的分页事件,只返回部分字段
	}
	
	 /**
	  * MatterID identifies an event; the GetByMatterID and DeleteByMatterID operations select by
	  * it.
	  */
	 public int MatterID ;
	 public String UserID ;
	 public String Type ;
	 public String CreateUser ;
	 public String CreateDate ;
	 public String UpdateUser ;
	 public String UpdateDate ;
	 public int Status ;
	 public String StartDate ;
	 public String EndDate ;
	 public int RepeatID ;
	 public int RepeatPeriod ;
	 public String RepeatToDate ;
	 public int RemindMinute ;
	 public int LevelID ;
	 public String Title ;
	 public String Address ;
	 public String Url ;
	 public String Info ;
	 /**
	  * _totals takes part in equals and hashCode like any other field, so the same event read
	  * alongside different totals compares unequal.
	  */
	 public int _totals ;
	 
	/**
	 * Leaves every String null and every int 0; equals and hashCode both accept null fields.
	 */
	public Schedule() {
		
	}

	@Override
	public int hashCode() {
		// Folds the fields in a fixed order, multiplying the running result by 31 before adding
		// each one. Null Strings add 0 and ints add their own value, and int overflow simply
		// wraps. With every field null or 0, each step only multiplies by 31, giving 31 to the
		// 20th power wrapped to an int.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Address == null) ? 0 : Address.hashCode());
		result = prime * result
				+ ((CreateDate == null) ? 0 : CreateDate.hashCode());
		result = prime * result
				+ ((CreateUser == null) ? 0 : CreateUser.hashCode());
		result = prime * result + ((EndDate == null) ? 0 : EndDate.hashCode());
		result = prime * result + ((Info == null) ? 0 : Info.hashCode());
		result = prime * result + LevelID;
		result = prime * result + MatterID;
		result = prime * result + RemindMinute;
		result = prime * result + RepeatID;
		result = prime * result + RepeatPeriod;
		result = prime * result
				+ ((RepeatToDate == null) ? 0 : RepeatToDate.hashCode());
		result = prime * result
				+ ((StartDate == null) ? 0 : StartDate.hashCode());
		result = prime * result + Status;
		result = prime * result + ((Title == null) ? 0 : Title.hashCode());
		result = prime * result + ((Type == null) ? 0 : Type.hashCode());
		result = prime * result
				+ ((UpdateDate == null) ? 0 : UpdateDate.hashCode());
		result = prime * result
				+ ((UpdateUser == null) ? 0 : UpdateUser.hashCode());
		result = prime * result + ((Url == null) ? 0 : Url.hashCode());
		result = prime * result + ((UserID == null) ? 0 : UserID.hashCode());
		result = prime * result + _totals;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than a class comparison, so a subclass instance with equal fields
		// is equal to a plain Schedule.
		if (!(obj instanceof Schedule))
			return false;
		Schedule other = (Schedule) obj;
		// A String pair matches when both are null or String.equals holds, and int pairs compare
		// with !=. The first mismatch returns false, so the order of checks affects only speed,
		// not the result.
		if (Address == null) {
			if (other.Address != null)
				return false;
		} else if (!Address.equals(other.Address))
			return false;
		if (CreateDate == null) {
			if (other.CreateDate != null)
				return false;
		} else if (!CreateDate.equals(other.CreateDate))
			return false;
		if (CreateUser == null) {
			if (other.CreateUser != null)
				return false;
		} else if (!CreateUser.equals(other.CreateUser))
			return false;
		if (EndDate == null) {
			if (other.EndDate != null)
				return false;
		} else if (!EndDate.equals(other.EndDate))
			return false;
		if (Info == null) {
			if (other.Info != null)
				return false;
		} else if (!Info.equals(other.Info))
			return false;
		if (LevelID != other.LevelID)
			return false;
		if (MatterID != other.MatterID)
			return false;
		if (RemindMinute != other.RemindMinute)
			return false;
		if (RepeatID != other.RepeatID)
			return false;
		if (RepeatPeriod != other.RepeatPeriod)
			return false;
		if (RepeatToDate == null) {
			if (other.RepeatToDate != null)
				return false;
		} else if (!RepeatToDate.equals(other.RepeatToDate))
			return false;
		if (StartDate == null) {
			if (other.StartDate != null)
				return false;
		} else if (!StartDate.equals(other.StartDate))
			return false;
		if (Status != other.Status)
			return false;
		if (Title == null) {
			if (other.Title != null)
				return false;
		} else if (!Title.equals(other.Title))
			return false;
		if (Type == null) {
			if (other.Type != null)
				return false;
		} else if (!Type.equals(other.Type))
			return false;
		if (UpdateDate == null) {
			if (other.UpdateDate != null)
				return false;
		} else if (!UpdateDate.equals(other.UpdateDate))
			return false;
		if (UpdateUser == null) {
			if (other.UpdateUser != null)
				return false;
		} else if (!UpdateUser.equals(other.UpdateUser))
			return false;
		if (Url == null) {
			if (other.Url != null)
				return false;
		} else if (!Url.equals(other.Url))
			return false;
		if (UserID == null) {
			if (other.UserID != null)
				return false;
		} else if (!UserID.equals(other.UserID))
			return false;
		if (_totals != other._totals)
			return false;
		return true;
	}

}
