package com.peltenor.mobilecampus.inter;

/**
 * 对话框提交成功的回调: 批量操作对话框在服务器保存成功后调用 onSuccess, 调用者据此刷新列表.
 */
public interface OnDialogSuccessCallBack {

	/**
	 * 对话框中的操作已成功完成
	 */
	void onSuccess();

}
