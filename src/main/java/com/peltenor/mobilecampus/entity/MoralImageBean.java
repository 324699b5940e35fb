/*
 * A Serializable holder of one image address for a moral-education record, read only through its
 * getter.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 德育记录的一张图片（QueryMoralRecord 返回的 Datas 项）
 */
public class MoralImageBean implements Serializable {
	private static final long serialVersionUID = 3120954387720164411L;
	// 图片地址
	private String FilePath;

	public String getFilePath() {
		return FilePath;
	}
}
