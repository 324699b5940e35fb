package com.peltenor.mobilecampus.business;

import com.peltenor.mobilecampus.entity.ImageItem;

import java.util.List;

/**
 * 负责大文件上传下载提取接口
 */
public interface IFileLoader {

	/**
	 * 上传监听
	 */
	public interface OnUploadListener {

		/**
		 * 上传失败
		 * 
		 * @param errCode
		 *            错误码
		 * @param errMsg
		 *            错误文字描述
		 */
		void onFail(int errCode, String errMsg);

		/**
		 * 上传成功(当前文件上传完成)
		 */
		void onComplete();
	}

	/**
	 * 批量上传监听
	 */
	public interface OnUploadFilesListener {
		/**
		 * 上传结果(完成或失败或异常)
		 * 
		 * @param isSuccess
		 *            true=成功
		 * @param msg
		 *            完成(成功/失败)信息
		 */
		void onResult(boolean isSuccess, String msg);
	}

	/**
	 * 下载监听
	 */
	public interface OnDownloadListener {

		/**
		 * 下载失败
		 * 
		 * @param errCode
		 *            错误码
		 * @param errMsg
		 *            错误文字描述
		 */
		void onFail(int errCode, String errMsg);

		/**
		 * 下载成功(当前文件下载完成)
		 */
		void onComplete(String filePath);

		/**
		 * 下载进度
		 * 
		 * @param current
		 * @param unit
		 */
		void onProcess(int current, int unit);

	}

	/**
	 * 上传文件
	 * 
	 * @param filePath
	 *            上传文件路径
	 * @param position
	 *            文件开始读取位置（用于断点续传）
	 * @param groupId
	 *            分组ID（每组文件应该分配一个组ID）
	 * @param requestBean
	 *            上传请求对象
	 * @param listener
	 *            监听
	 */
	void uploadFile(String filePath, int position, String groupId,
			UploadRequestBean requestBean, OnUploadListener listener);

	/**
	 * 批量上传文件
	 * 
	 * @param list
	 *            上传文件列表
	 * @param groupID
	 *            分组ID（每组文件应该分配一个组ID）
	 * @param listener
	 *            监听
	 */
	void uploadFiles(final List<ImageItem> list,final String groupID, final OnUploadFilesListener listener);
}
