package com.peltenor.mobilecampus.business;

import java.io.Serializable;

/**
 * 文件上传请求Bean
 */
public class UploadRequestBean implements Serializable {

	/**
	 * 文件上传Bos的文件路径
	 */
	public String FilePath;

	/**
	 * 上传文件组的ID
	 */
	public String GroupId;

	/**
	 * 文件扩展名
	 */
	public String FileExtension;

	/**
	 * 原始文件名称
	 */
	public String OriginalFileName;

	/**
	 * 文件总长度
	 */
	public long ContentLength;

	/**
	 * Api自动生成的物理文件名称
	 */
	public String PhysicsFilePath;

	/**
	 * 上传文件名称
	 */
	public String FileName;

	/**
	 * 开始上传的位置
	 */
	public int Position;

	/**
	 * 当前块的长度
	 */
	public long Length;

	/**
	 * 文件内容
	 */
	public String bytes;

}
