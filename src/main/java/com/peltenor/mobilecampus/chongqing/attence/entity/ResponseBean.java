/*
 * Wraps a server operation reply. isSuccess is true only when RecordStatus is 1, so the default 0
 * counts as failure.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

import java.io.Serializable;
import java.util.List;

public class ResponseBean implements Serializable {

	private static final long serialVersionUID = -1302934497105150838L;

	/**
	 * 返回状态: 1-成功
	 */
	public int RecordStatus;
	
	/**
	 * 操作返回结果说明
	 */
	public String RecordRemark;
	
	/**
	 * 操作明细
	 */
	public List<ResponseDetailBean> RecordDetail;
	
	public boolean isSuccess() {
		return RecordStatus == 1;
	}
}
