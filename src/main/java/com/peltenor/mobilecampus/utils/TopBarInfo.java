package com.peltenor.mobilecampus.utils;

import android.view.View;

/**
 * 顶部栏的信息, 由 TopBarUtil.setTopBarInfo 显示到顶部栏上。
 * <p>
 * Type 0 shows txtStr as a single title. Type 1 shows topStr over bottomStr and makes the middle
 * clickable. The left button shows only with a listener; the right button shows with a picture
 * or a listener.
 */
public class TopBarInfo {

	/** 标题(类型0) */
	private String txtStr;

	/** 类型: 0 单行标题, 1 上下两行标题 */
	private Integer type;

	/** 上行标题(类型1) */
	private String topStr;

	/** 下行标题(类型1) */
	private String bottomStr;

	/** 左按钮点击事件 */
	private View.OnClickListener leftBtnListener;

	/** 右按钮点击事件 */
	private View.OnClickListener rightClickListener;

	/** 中间标题点击事件(类型1) */
	private View.OnClickListener middleClickListener;

	/** 右按钮图片, 0 表示没有 */
	private int rightPicId;

	public String getTxtStr() {
		return txtStr;
	}

	public void setTxtStr(String txtStr) {
		this.txtStr = txtStr;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTopStr() {
		return topStr;
	}

	public void setTopStr(String topStr) {
		this.topStr = topStr;
	}

	public String getBottomStr() {
		return bottomStr;
	}

	public void setBottomStr(String bottomStr) {
		this.bottomStr = bottomStr;
	}

	public View.OnClickListener getLeftBtnListener() {
		return leftBtnListener;
	}

	public void setLeftBtnListener(View.OnClickListener leftBtnListener) {
		this.leftBtnListener = leftBtnListener;
	}

	public View.OnClickListener getRightClickListener() {
		return rightClickListener;
	}

	public void setRightClickListener(View.OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	public View.OnClickListener getMiddleClickListener() {
		return middleClickListener;
	}

	public void setMiddleClickListener(View.OnClickListener middleClickListener) {
		this.middleClickListener = middleClickListener;
	}

	public int getRightPicId() {
		return rightPicId;
	}

	public void setRightPicId(int rightPicId) {
		this.rightPicId = rightPicId;
	}
}
