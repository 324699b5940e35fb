/*
 * A Serializable holder of one image address; the field is public and also has a getter.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 附件图片（评课、巡堂记录的FilePathJson数组中的一项）：FilePath为图片地址。
 * 随记录放进Bundle传给详情页，所以可序列化。
 */
public class FilePathJsonInfo implements Serializable {

	/**
	 * A fixed value keeps older serialized forms readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 图片地址 */
	public String FilePath;

	public String getFilePath() {
		return FilePath;
	}

	@Override
	public String toString() {
		return "FilePathJsonInfo [FilePath=" + FilePath + "]";
	}
}
