/*
 * Shows and hides the soft keyboard. It works either for a whole activity window through its soft
 * input mode, or for one EditText through the InputMethodManager.
 */
package com.peltenor.mobilecampus.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开、关闭软键盘
 */
public class KeyBoardUtils {

	/**
	 * 页面显示时弹出软键盘（给获得焦点的输入框），在onCreate中调用；保留窗口原来的adjust设置
	 */
	public static void openKeybord(Activity activity) {
		int mode = activity.getWindow().getAttributes().softInputMode;
		// Only the state bits are replaced. Clearing SOFT_INPUT_MASK_STATE and OR-ing
		// ALWAYS_VISIBLE keeps the adjust bits (resize or pan) that the window already had.
		mode = (mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE)
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		activity.getWindow().setSoftInputMode(mode);
	}

	/**
	 * 让输入框获得焦点并弹出软键盘（等输入框所在窗口显示后再弹）
	 */
	public static void openKeybord(final EditText editText, final Context context) {
		// Posting to the view's queue moves the focus request and the keyboard request past the
		// current pass, once the input box's window can take them.
		editText.post(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	/**
	 * 收起输入框弹出的软键盘
	 */
	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The window token ties the hide request to the window that holds this EditText.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
