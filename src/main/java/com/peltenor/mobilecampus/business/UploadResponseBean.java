/*
 * Serializable holder for an upload reply: a status code, a remark and a list of per-file results,
 * read and written through plain getters and setters.
 */
package com.peltenor.mobilecampus.business;

import java.io.Serializable;
import java.util.List;

/**
 * 文件响应操作实体列表
 */
public class UploadResponseBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -7967113620024161978L;
	
	/** 成功状态 */
	public static final int STATUS_SUCCESS = 1;
	
	private int RecordStatus;
	private String RecordRemark;
	/**
	 * Holds one UploadResultBean per entry; each entry carries its own UploadStatus and Position.
	 */
	private List<UploadResultBean> RecordDetail;

	public int getRecordStatus() {
		return RecordStatus;
	}

	public void setRecordStatus(int recordStatus) {
		this.RecordStatus = recordStatus;
	}

	public String getRecordRemark() {
		return RecordRemark;
	}

	public void setRecordRemark(String recordRemark) {
		this.RecordRemark = recordRemark;
	}

	public List<UploadResultBean> getRecordDetail() {
		return RecordDetail;
	}

	public void setRecordDetail(List<UploadResultBean> recordDetail) {
		this.RecordDetail = recordDetail;
	}

}
