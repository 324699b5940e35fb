package com.peltenor.mobilecampus.minicourse.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mini-course screens' refresh/load-more list: the framework
 * {@link com.peltenor.mobilecampus.view.SingleLayoutListView} (same header row, same behaviour)
 * with the two footer calls these screens make. Its listener interfaces are the framework ones
 * under this class's name, which the screens import.
 */
public class SingleLayoutListView extends com.peltenor.mobilecampus.view.SingleLayoutListView {

	public interface OnRefreshListener
			extends com.peltenor.mobilecampus.view.SingleLayoutListView.OnRefreshListener {
	}

	public interface OnLoadMoreListener
			extends com.peltenor.mobilecampus.view.SingleLayoutListView.OnLoadMoreListener {
	}

	public SingleLayoutListView(Context context) {
		super(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Ends the running load and hides the footer. Reaching the end of the list still asks for
	 * the next page while load-more is on; the footer shows again only while that load runs.
	 */
	public void setFooterViewGone() {
		onLoadMoreComplete();
		setisRemoveView(true);
	}

	/**
	 * Shows (true) or hides (false) the footer row; with load-more off it reads "已全部加载".
	 */
	public void setmEndRootView(boolean show) {
		setisRemoveView(!show);
	}
}
