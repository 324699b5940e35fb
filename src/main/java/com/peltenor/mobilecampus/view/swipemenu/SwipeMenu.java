/*
 * Holds the ordered menu items that a SwipeMenuCreator adds for one row; the list view reads them
 * back in that order and builds one button per item.
 */
package com.peltenor.mobilecampus.view.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的滑动菜单：SwipeMenuCreator 往里添加菜单项，左滑该行时按添加顺序显示在行的右侧。
 */
public class SwipeMenu {

	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	/**
	 * Returns the live list itself rather than a copy, so later additions are visible through it.
	 */
	List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

	Context getContext() {
		return context;
	}
}
