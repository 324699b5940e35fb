/*
 * Serializable list entry for an information item, which can be built in three ways. Built from a
 * JSON object, it also flags whether the item's start date is today. The other two constructors
 * take plain arguments and each fill a different subset of fields. Fields a constructor does not
 * touch stay null, or false for isNew, and toString prints every field except attachList.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationItemListInfo implements Serializable{

	private static final long serialVersionUID = -8848854844238764921L;
	private String RecordID;
	private String Title;
	private String date;
	private String Content;
	private String Source;
	private Integer Type;
	private String person;
	private String deparment;
	private boolean isNew;
	private List<InformationAttachInfo> attachList;
	
	
	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public List<InformationAttachInfo> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<InformationAttachInfo> attachList) {
		this.attachList = attachList;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getDeparment() {
		return deparment;
	}

	public void setDeparment(String deparment) {
		this.deparment = deparment;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * Needs the keys RecordID, Name and StartDate, or getString throws JSONException. A date part
	 * that does not match yyyy-MM-dd throws ParseException.
	 */
	public InformationItemListInfo(JSONObject jsonObject) throws JSONException, ParseException{
			RecordID = jsonObject.getString("RecordID");
			Title = jsonObject.getString("Name");
			// Keeps only the text before the first space, so a value in yyyy-MM-dd HH:mm:ss form
			// is cut to its yyyy-MM-dd part.
			date = jsonObject.getString("StartDate").split(" ")[0];
			//判断是否为当天数据
			DateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );
			Date tempDate = df.parse(date);
			// Formatting now and parsing it back drops the time of day, so both dates sit at
			// midnight in the default time zone and equal times mean the same calendar day.
			Date currentDate = df.parse(df.format(new Date()));
			if(tempDate.getTime() == currentDate.getTime()){
				isNew = true;
			}
			else{
				isNew=false;
			}
	}
	
	
	/**
	 * Sets only Title, Content, isNew and date; RecordID, Source and Type stay null.
	 */
	public InformationItemListInfo(String title,String date,String content,boolean isNew,String url){
		Title = title;
		Content = content;
		this.isNew = isNew;
		this.date = date;
	}
	
	
	/**
	 * Sets RecordID, Title, Source, Content and Type; date stays null and isNew stays false.
	 */
	public InformationItemListInfo(String recordID,String title, Integer totalCount,String source,
			String url,String content,Integer type){
		this.RecordID = recordID;
		this.Title = title;
		this.Source= source;
		this.Content = content;
		this.Type = type;
	}

	public String getRecordID() {
		return RecordID;
	}
	public void setRecordID(String recordID) {
		RecordID = recordID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public Integer getType() {
		return Type;
	}
	public void setType(Integer type) {
		Type = type;
	}

	@Override
	public String toString() {
		return "InformationItemListInfo [RecordID=" + RecordID + ", Title=" + Title + ", date=" + date + ", Content="
				+ Content + ", Source=" + Source + ", Type=" + Type + ", person=" + person + ", deparment=" + deparment
				+ ", isNew=" + isNew + "]";
	}
	
}
