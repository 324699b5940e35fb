/*
 * Slowly scrolls a ListView back and forth each time a java.util.Timer runs this task. run posts a
 * message to the Handler, which moves the list on the thread that created this task; that thread
 * needs a Looper. The scroll listener sets flag at the bottom and clears it at the top, which
 * picks the direction.
 */
package com.peltenor.mobilecampus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
	private ListView listView;
	private boolean flag = false;

	@SuppressLint("NewApi")
	public TimeTaskScroll(Context context, ListView listView) {
		this.listView = listView;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& flag == false) {// 滑到底部了
					flag = true;
				} else if (firstVisibleItem == 0 && flag) {
					flag = false;
				}
			}
		});

	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		
			if (flag == false) {
				// This moves one pixel down while flag is false and one pixel up after the bottom
				// is reached.
				listView.smoothScrollBy(1, 0);
			} else {
				listView.smoothScrollBy(-1, 0);
			}
		}
	};

}
