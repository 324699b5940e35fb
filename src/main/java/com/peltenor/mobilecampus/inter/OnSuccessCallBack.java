package com.peltenor.mobilecampus.inter;

/**
 * 校历翻月的回调: 月历换了一个月显示后调用 onSuccess, 调用者据此清掉上个月选中的日期和列表.
 */
public interface OnSuccessCallBack {

	/**
	 * @param isToNow 是“回到今天”换的月份(true), 还是上一月/下一月(false)
	 */
	void onSuccess(boolean isToNow);

}
