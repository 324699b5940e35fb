/*
 * Serializable description of one picked image: identifiers, thumbnail and source paths, a
 * selection flag, a size kept as text and an int file type. toString prints every field for
 * logging.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 图片
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String picName;
	/** 图片保存在本地内存的路径 */
	public String thumbnailPath;
	/** 原图片的存储路径 */
	public String sourcePath;
	/** 是否选中 */
	public boolean isSelected = false;
	/** 记录上传数据计数 */
	public String size;
	/** 文件类型 */
	public int fileType;

	@Override
	public String toString() {
		return "ImageItem [imageId=" + imageId + ", picName=" + picName
				+ ", thumbnailPath=" + thumbnailPath + ", sourcePath="
				+ sourcePath + ", isSelected=" + isSelected + ", size=" + size
				+ ", fileType=" + fileType + "]";
	}
}
