/*
 * Network helpers for the notice screens: a URL reachability probe, a no-network dialog that picks
 * where to go once dismissed, a parser for WCF date strings, and cancelling the notifications that
 * SetNoticeAlarmService posted, using its static manager and last notice ID.
 */
package com.peltenor.mobilecampus.notice.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
	/**
	 * 检查地址是否联通
	 * @param url
	 * @return
	 */
	public static boolean checkURL(final Context c, final Class c2, final String url,
			final boolean isShowDialog, final boolean isCloseThis) {
		System.out.println("NetWorkChecker checkURL url:" + url);
		HttpURLConnection conn = null;
		try {
			// Blocking GET, so it has to run off the Android main thread. It returns true only for
			// status 200, and false for any other status or any exception, including the 4-second
			// connect or read timeout.
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj
					.openConnection();
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");

			// 设置连接超时限制为4秒
			final int REQUEST_TIMEOUT = 4*1000;
			conn.setConnectTimeout(REQUEST_TIMEOUT);
			conn.setReadTimeout(REQUEST_TIMEOUT);
			conn.connect();

			int code = conn.getResponseCode();
			System.out.println(">>>>>>>>>>>>>>>>NetWorkChecker code: " + code);
			if (code == HttpURLConnection.HTTP_OK) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * 弹出对话框(提示网络)
	 */
	public static void showNetWorkErrorDialog(final Context c, final Class c2, final boolean isCloseThis) {
		final DefaultDialog mDialog = new DefaultDialog(c, c.getResources()
				.getString(R.string.no_network), R.layout.dialog_default, false);
		mDialog.show();
		mDialog.mButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No target class closes the activity and exits the process. A different class
				// opens that activity, finishing this one first if isCloseThis. If the target is
				// the current class, the dialog just closes. The first two branches need c to be
				// an Activity.
				if (c2 == null) {
					mDialog.dismiss();
					((Activity) c).finish();
					System.exit(0);
				} else if (c2 != c.getClass()) {
					mDialog.dismiss();
					if (isCloseThis) {
						((Activity) c).finish();
					}
					IntentUtils.gotoNextActivity(c, c2);
				} else {
					mDialog.dismiss();
				}
			}
		});
	}

	
public static String getDateString(String str){
	// For "/Date(1234567890123+0800)/", splitting on "+" keeps "/Date(1234567890123", splitting on
	// ")" leaves it unchanged, and dropping six characters gives "1234567890123"; "/Date(123)/"
	// gives "123".
	String[] dateStr = str.split("\\+");
	String[] dateStr2 = dateStr[0].split("\\)");
	return dateStr2[0].substring(6,dateStr2[0].length());
}

public static void removeTZGGNotification(int messageID){
	/**如果存在对应该消息ID的通知，则移除*/
	if (SetNoticeAlarmService.ApplyID == messageID) {
		SetNoticeAlarmService.ApplyID=0;
		SetNoticeAlarmService.mNM.cancel(messageID);
	}
}

public static void removeAllNotification(){
	if (SetNoticeAlarmService.mNM != null) {
		SetNoticeAlarmService.mNM.cancelAll();
	}
}
}
