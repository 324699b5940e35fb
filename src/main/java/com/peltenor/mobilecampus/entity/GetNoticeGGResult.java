/*
 * Serializable holder for a list of Article records, readable through the public field or its
 * getter. toString prints the list's own text, or null when the list is unset.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

public class GetNoticeGGResult<T> implements Serializable {
	private static final long serialVersionUID = 8708656645571038831L;
	public List<Article> GetNoticeGGResult;

	/**
	 * 获取通知公告列表
	 */
	public List<Article> getGetNoticeGGResult() {
		return GetNoticeGGResult;
	}

	/**
	 * array赋值
	 * 
	 * @param getNoticeGGResult
	 */
	public void setGetNoticeGGResult(List<Article> getNoticeGGResult) {
		GetNoticeGGResult = getNoticeGGResult;
	}

	@Override
	public String toString() {
		return "GetNoticeGGResult [GetNoticeGGResult=" + GetNoticeGGResult + "]";
	}

}
