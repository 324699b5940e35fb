/*
 * Plain settings object for a top navigation bar, covering a title, a left button, a right button,
 * a right text button and a right view, each with its own visibility flag, label or click
 * listener. All state sits in private fields behind getter and setter pairs. Nothing here touches
 * a view; it only stores values that other code sets and later reads back through the getters to
 * build the bar.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import android.view.View;

import java.io.Serializable;

/**
 * @description 顶部导航条的信息类
 * 
 */
public class TopBarInfo implements Serializable{

	/** 标题 */
	private String txtStr;

	/** 右边文字是否可见 */
	private boolean rightTxtVisible;

	/** 左按钮是否可见 */
	private boolean leftBtnIsVisible;

	/** 右按钮是否可见 */
	private boolean rightBtnIsVisible;

	/** 右视图是否可见 */
	private boolean rightViewIsVisible;

	/** 左按钮的内容 */
	private String leftBtnStr;
	
	/** 右按钮的内容 */
	private String rightBtnStr;

	/** 右侧文字按钮内容 */
	private String rightTxtStr;

	/** 右侧ImageView */
	private int rightImageview;

	/** 左按钮点击事件 */
	private View.OnClickListener leftBtnListener;
	
	/** 右按钮点击事件 */
	private View.OnClickListener rigthtBtnListener;

	/** 右侧文字按钮点击事件 */
	private View.OnClickListener rightTxtListener;
	
	/**
	 * Leaves every flag false, every string and listener null, and rightImageview 0 until the
	 * setters fill them in.
	 */
	public TopBarInfo() {
		
	}

	/**
	 * Visibility getters use the get prefix instead of is and return each stored boolean exactly
	 * as it was set.
	 */
	public boolean getLeftBtnIsVisible() {
		return leftBtnIsVisible;
	}

	public void setLeftBtnIsVisible(boolean leftBtnIsVisible) {
		this.leftBtnIsVisible = leftBtnIsVisible;
	}
	
	public boolean getRightBtnIsVisible() {
		return rightBtnIsVisible;
	}

	public void setRightBtnIsVisible(boolean rightBtnIsVisible) {
		this.rightBtnIsVisible = rightBtnIsVisible;
	}

	/**
	 * The right view has its own flag, separate from rightBtnIsVisible and rightTxtVisible, so
	 * each right-side element can be shown or hidden on its own.
	 */
	public boolean getRightViewIsVisible() {
		return rightViewIsVisible;
	}

	public void setRightViewIsVisible(boolean rightViewIsVisible) {
		this.rightViewIsVisible = rightViewIsVisible;
	}
	
	public String getLeftBtnStr() {
		return leftBtnStr;
	}

	public void setLeftBtnStr(String leftBtnStr) {
		this.leftBtnStr = leftBtnStr;
	}
	
	public String getRightBtnStr() {
		return rightBtnStr;
	}

	public void setRightBtnStr(String rightBtnStr) {
		this.rightBtnStr = rightBtnStr;
	}
	
	/**
	 * Listeners are stored and returned as given, with no null check, so an unset listener comes
	 * back null.
	 */
	public View.OnClickListener getLeftBtnListener() {
		return leftBtnListener;
	}

	public void setLeftBtnListener(View.OnClickListener leftBtnListener) {
		this.leftBtnListener = leftBtnListener;
	}
	
	public View.OnClickListener getRigthtBtnListener() {
		return rigthtBtnListener;
	}

	public void setRigthtBtnListener(View.OnClickListener rigthtBtnListener) {
		this.rigthtBtnListener = rigthtBtnListener;
}

	public String getTxtStr() {
		return txtStr;
	}

	public void setTxtStr(String txtStr) {
		this.txtStr = txtStr;
	}

	/**
	 * rightImageview is held as a plain int and stays 0 until the setter is called.
	 */
	public int getRightImageview() {
		return rightImageview;
	}

	public void setRightImageview(int rightImageview) {
		this.rightImageview = rightImageview;
	}

	/**
	 * Right-side text visibility and text are tracked apart from the right button's label and
	 * flag.
	 */
	public boolean getRightTxtVisible() {
		return rightTxtVisible;
	}

	public void setRightTxtVisible(boolean rigntTxtVisible) {
		this.rightTxtVisible = rigntTxtVisible;
	}

	public String getRightTxtStr() {
		return rightTxtStr;
	}

	public void setRightTxtStr(String rightTxtStr) {
		this.rightTxtStr = rightTxtStr;
	}

	public View.OnClickListener getRightTxtListener() {
		return rightTxtListener;
	}

	public void setRightTxtListener(View.OnClickListener rightTxtListener) {
		this.rightTxtListener = rightTxtListener;
	}
}//end class
