package com.peltenor.mobilecampus.business;

import java.io.Serializable;

/**
 * 文件上传结果单条实体
 */
public class UploadResultBean implements Serializable {

	/**
	 * 文件上传文件服务器的路径
	 */
	public String FilePath;

	/**
	 * 文件组的ID
	 */
	public String GroupId;

	/**
	 * 上传状态：1:文件继续上传，2:上传完成，其他:上传失败
	 */
	public int UploadStatus;

	/**
	 * 上传状态描述
	 */
	public String UploadMessage;

	/**
	 * 文件开始位置
	 */
	public int Position;

	/**
	 * api生成的文件名称
	 */
	public String FileName;
	
	/**
	 * 物理文件名称 
	 */
	public String NewPhysicsFilePath;
	
	/**
	 * 临时物理地址
	 */
	public String PhysicsFilePath;

}
