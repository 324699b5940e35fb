package com.peltenor.mobilecampus.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 懒加载的Fragment基类。
 * <p>
 * requestDatas() runs through onVisible() when the fragment becomes visible to the user (a
 * ViewPager page being selected), and once in onCreate when the fragment is created while
 * visible, so getActivity() is never null there. A page made visible before it is attached
 * waits for onCreate. Subclasses that need their views guard requestDatas themselves and call it
 * again once the views are ready.
 */
public abstract class BaseFragment extends Fragment {

	/** 是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isVisible = getUserVisibleHint();
		if (isVisible) {
			onVisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (!isAdded()) {
			return;
		}
		if (isVisibleToUser) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	/** 变为可见: 加载数据 */
	protected void onVisible() {
		requestDatas();
	}

	/** 变为不可见 */
	protected void onInvisible() {
	}

	/** 加载数据 */
	protected abstract void requestDatas();
}
