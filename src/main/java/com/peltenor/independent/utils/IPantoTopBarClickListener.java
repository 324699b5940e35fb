package com.peltenor.independent.utils;

import android.view.View;

/**
 * 顶部栏(TopBarView)左右按钮的点击回调。
 * <p>
 * TopBarView calls these methods when its left or right button is clicked; the implementation
 * does its work inside the method. The returned listener is not used.
 */
public interface IPantoTopBarClickListener {

	/** 左按钮被点击 */
	View.OnClickListener setOnLeftClickListener();

	/** 右按钮被点击 */
	View.OnClickListener setOnRightClickListener();
}
