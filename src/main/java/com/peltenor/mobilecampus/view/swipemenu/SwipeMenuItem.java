/*
 * Holds one menu button's background and icon resource ids and its width in pixels; the list view
 * treats a zero id as none and a width of zero or less as wrap-content.
 */
package com.peltenor.mobilecampus.view.swipemenu;

import android.content.Context;

/**
 * 滑动菜单的一项：背景、图标和宽度（像素）。宽度不大于 0 时按图标的大小加边距。
 */
public class SwipeMenuItem {

	private int background;
	private int icon;
	private int width;

	/**
	 * The context is not kept.
	 */
	public SwipeMenuItem(Context context) {
	}

	/**
	 * @param resId 颜色或图片资源
	 */
	public void setBackground(int resId) {
		this.background = resId;
	}

	/**
	 * @param resId 图片资源
	 */
	public void setIcon(int resId) {
		this.icon = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	int getBackground() {
		return background;
	}

	int getIcon() {
		return icon;
	}

	int getWidth() {
		return width;
	}
}
