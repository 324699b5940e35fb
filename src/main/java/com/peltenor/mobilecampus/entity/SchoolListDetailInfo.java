package com.peltenor.mobilecampus.entity;

/**
 * 学校新闻、通知公告的详情（NewsService/GetXFZNewsDetail 的 RecordDetail 项）
 */
public class SchoolListDetailInfo {
	/** 正文 HTML */
	public String Content;
}
