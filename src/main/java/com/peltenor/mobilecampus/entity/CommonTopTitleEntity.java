/*
 * Holds the content of one title bar: the constructor takes all five values at once, there are no
 * setters, and the getters hand them back unchanged.
 */
package com.peltenor.mobilecampus.entity;

import android.view.View;

/**
 * CommonTopTitleUtil 的标题栏内容：左、右按钮的图片和点击事件，中间的标题文字。
 * 图片资源ID为0表示不显示那一边的图片，点击事件为null表示不设置。
 */
public class CommonTopTitleEntity {

	private int leftID;
	private View.OnClickListener leftClickListener;
	private int rightID;
	private View.OnClickListener rightClickListener;
	private String middleString;

	/**
	 * The arguments go left image, left listener, right image, right listener, then the title;
	 * both sides have the same types, so swapping left and right still compiles.
	 */
	public CommonTopTitleEntity(int leftID, View.OnClickListener leftClickListener, int rightID,
			View.OnClickListener rightClickListener, String middleString) {
		this.leftID = leftID;
		this.leftClickListener = leftClickListener;
		this.rightID = rightID;
		this.rightClickListener = rightClickListener;
		this.middleString = middleString;
	}

	public int getLeftID() {
		return leftID;
	}

	public View.OnClickListener getLeftClickListener() {
		return leftClickListener;
	}

	public int getRightID() {
		return rightID;
	}

	public View.OnClickListener getRightClickListener() {
		return rightClickListener;
	}

	public String getMiddleString() {
		return middleString;
	}
}
