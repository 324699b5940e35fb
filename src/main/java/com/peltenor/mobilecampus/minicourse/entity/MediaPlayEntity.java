/*
 * Groups the Android views of a media player's controls in one object so they can be passed around
 * together: the play/pause, sound, minimize and next buttons, the current and total time labels, a
 * message label, a progress bar, the top and bottom control bars, and a sound popup.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * @description 播放控件的实体类
 * 
 */
public class MediaPlayEntity implements Serializable {

	public ImageView imgView_start_pause;//  暂停播发按钮
	
	public ImageView imgView_soud;//  播放声音按钮
	
	public ImageView imgView_miniscreen;//  放缩按钮
	
	public ImageView imgView_next;
	
	public TextView txtView_currtime;//  当前播发时间
	
	public TextView txtView_totletime;//  总时间长度
	
	public TextView txtView_msg;
	
	public ProgressBar progressBar;//  进度条
	
	public RelativeLayout rlayout_control_top,rlayout_control_bottom;
	
	public PopupWindow sound_pop;
	
}//end class
