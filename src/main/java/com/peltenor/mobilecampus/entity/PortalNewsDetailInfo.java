/*
 * Holds the details of one news or announcement item as nine String fields. The fields are filled
 * through a single all-argument constructor and read or changed through getters and setters.
 * Because a constructor is declared, Java supplies no no-argument one, so each instance must be
 * built with all nine values, and null is accepted for any of them.
 */
package com.peltenor.mobilecampus.entity;

/**
 * 新闻公告详情
 *
 */
public class PortalNewsDetailInfo {
	/**
	 * 新闻编号
	 */
	private String ID;
	/**
	 * 新闻标题
	 */
	private String Name;
	/**
	 * 新闻概要
	 */
	private String LockingContent;
	/**
	 * 焦点图片
	 */
	private String FocusPicturePath;
	/**
	 * 发布时间
	 */
	private String CreatedWhen;
	/**
	 * 新闻内容
	 */
	private String Content;
	/**
	 * 详细Url
	 */
	private String DetailUrl;
	/**
	 * 重要性
	 */
	private String Important;
	/**
	 * 附件路径
	 */
	private String AttachFileUrl;

	/**
	 * Arguments must be passed in field order (ID, name, summary, focus picture, time, content,
	 * detail URL, importance, attachment URL); since all are Strings, a swapped pair compiles
	 * without error.
	 */
	public PortalNewsDetailInfo(String iD, String name, String lockingContent,
			String focusPicturePath, String createdWhen, String content,
			String detailUrl, String important, String attachFileUrl) {
		super();
		// Parameter names differ from the fields in case (iD against ID), so a plain assignment
		// writes the field without needing this.
		ID = iD;
		Name = name;
		LockingContent = lockingContent;
		FocusPicturePath = focusPicturePath;
		CreatedWhen = createdWhen;
		Content = content;
		DetailUrl = detailUrl;
		Important = important;
		AttachFileUrl = attachFileUrl;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getLockingContent() {
		return LockingContent;
	}
	public void setLockingContent(String lockingContent) {
		LockingContent = lockingContent;
	}
	public String getFocusPicturePath() {
		return FocusPicturePath;
	}
	public void setFocusPicturePath(String focusPicturePath) {
		FocusPicturePath = focusPicturePath;
	}
	public String getCreatedWhen() {
		return CreatedWhen;
	}
	public void setCreatedWhen(String createdWhen) {
		CreatedWhen = createdWhen;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getDetailUrl() {
		return DetailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		DetailUrl = detailUrl;
	}
	public String getImportant() {
		return Important;
	}
	public void setImportant(String important) {
		Important = important;
	}
	public String getAttachFileUrl() {
		return AttachFileUrl;
	}
	public void setAttachFileUrl(String attachFileUrl) {
		AttachFileUrl = attachFileUrl;
	}
	/**
	 * Includes the full Content body, so the output can be long for large articles.
	 */
	@Override
	public String toString() {
		return "PortalNewsDetailInfo [ID=" + ID + ", Name=" + Name
				+ ", LockingContent=" + LockingContent + ", FocusPicturePath="
				+ FocusPicturePath + ", CreatedWhen=" + CreatedWhen
				+ ", Content=" + Content + ", DetailUrl=" + DetailUrl
				+ ", Important=" + Important + ", AttachFileUrl="
				+ AttachFileUrl + "]";
	}
	

}
