package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告/资讯的一个附件: 文件名和下载地址。
 * 随 InformationItemListInfo 一起放进 Intent, 所以可序列化。
 */
public class InformationAttachInfo implements Serializable {

	private static final long serialVersionUID = -3190575218816642617L;
	private String FileName;
	private String Url;

	/**
	 * 从详情返回的 Datas 中的一项解析; FileName 和 Url 两个键都必须存在, 否则抛出 JSONException。
	 */
	public InformationAttachInfo(JSONObject jsonObject) throws JSONException {
		FileName = jsonObject.getString("FileName");
		Url = jsonObject.getString("Url");
	}

	public String getFileName() {
		return FileName;
	}

	public String getUrl() {
		return Url;
	}

}
