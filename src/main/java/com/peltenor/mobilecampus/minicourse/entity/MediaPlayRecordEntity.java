/*
 * Serializable playback state for one media path, with progress, offset and duration as ints plus
 * first-play and prepared flags.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

/**
 * @description 播放记录的实体类
 * 
 */
public class MediaPlayRecordEntity implements Serializable {

	public boolean isFirst;//  播发页面暂停使用
	
	public boolean isPrepared;
	
	public String playPath;//  当前播发路径
	
	public int progress;//  当前播发进度
	
	public int offsetTime;
	
	public int duration;//  总时间长度
	
	
	public MediaPlayRecordEntity(){}
	
	/**
	 * Starts a record for a new path with isFirst true and isPrepared false, while progress,
	 * offsetTime and duration stay at their default 0.
	 */
	public MediaPlayRecordEntity(String playPath){
		this.playPath = playPath;
		this.isFirst = true;
		this.isPrepared = false;
	}
	
}//end class
