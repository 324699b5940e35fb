/*
 * Converts a lock pattern into its string of dot numbers and stores or clears that string as the
 * current user's gesture password. Both go through SharedPrefrenceUtil's static methods, so the
 * singleton itself holds no state.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;

import com.peltenor.mobilecampus.view.LockPatternView;

import java.util.List;

/**
 * 手势密码工具：手势与数字串的换算、保存和清除。
 * 手势密码按当前用户保存在SharedPrefrenceUtil的手势密码中，格式为按连接顺序排列的圆点编号（1到9，
 * 第一行为1、2、3，第二行为4、5、6，第三行为7、8、9），与解锁界面逐点拼出的数字串一致。
 */
public class LockPatternUtils {

	private static LockPatternUtils instance;

	private LockPatternUtils() {
	}

	/**
	 * SharedPrefrenceUtil由BaseApplication初始化，这里不需要保存context
	 */
	public static synchronized LockPatternUtils getInstance(Context context) {
		if (instance == null) {
			instance = new LockPatternUtils();
		}
		return instance;
	}

	/**
	 * 把手势换算成圆点编号串，如第一行从左到右再到中心为"1235"
	 */
	public static String patternToString(List<LockPatternView.Cell> pattern) {
		// A null pattern gives "", so saving a null pattern has the same effect as clearLock.
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Dots are numbered row by row. For example, row 1, column 2 gives 1*3+2+1 = 6, and
			// row 0, column 0 gives 1.
			sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
		}
		return sb.toString();
	}

	/**
	 * 保存当前用户的手势密码
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		SharedPrefrenceUtil.saveGesturePassword(patternToString(pattern));
	}

	/**
	 * 清除当前用户的手势密码，之后打开受保护的应用会先进入设置手势密码界面
	 */
	public void clearLock() {
		// Clearing writes an empty string to the same key that saving uses, rather than removing
		// the key.
		SharedPrefrenceUtil.saveGesturePassword("");
	}
}
