/*
 * Keeps the content views a page registers and switches them all between GONE and VISIBLE
 * together, to hide them while the page loads.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 微课播放界面各页的基类：登记页面的内容视图，加载期间隐藏（GONE），加载完成后显示。
 */
public class BaseFragment extends Fragment {

	private View[] mContentViews = new View[0];

	/**
	 * 登记内容视图（之后由hideContentView/showContentView统一隐藏、显示）
	 */
	protected void setSubContentView(View... views) {
		// Null means no views. The array itself is kept, and null entries in it are skipped when
		// the views are shown or hidden.
		mContentViews = views == null ? new View[0] : views;
	}

	/** 隐藏内容视图 */
	protected void hideContentView() {
		setContentVisibility(View.GONE);
	}

	/** 显示内容视图 */
	protected void showContentView() {
		setContentVisibility(View.VISIBLE);
	}

	private void setContentVisibility(int visibility) {
		for (View view : mContentViews) {
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}
}
