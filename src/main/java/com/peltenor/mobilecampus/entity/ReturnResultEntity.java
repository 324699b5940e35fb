/*
 * Wraps a request result as a status string, a remark and a list of detail rows of type T, and
 * offers two checks on them.
 */
package com.peltenor.mobilecampus.entity;

import com.peltenor.mobilecampus.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Result wrapper returned by requests
 * 
 */
public class ReturnResultEntity<T> implements Serializable {

	public String RecordStatus;
	public boolean isSuccess() {
		// The literal is on the left, so a null RecordStatus gives false, and so does any other
		// text such as "0" or " 1".
		return "1".equals(RecordStatus);
	}
	
	public String RecordRemark;
	public List<T> RecordDetail;
	
	public boolean isNotNull() {
		// Leaves the emptiness test on RecordDetail to CommonUtil.isNotEmpty.
		return CommonUtil.isNotEmpty(RecordDetail);
	}

	@Override
	public String toString() {
		return "ReturnResultEntity [RecordStatus=" + RecordStatus
				+ ", RecordRemark=" + RecordRemark + ", RecordDetail="
				+ RecordDetail + "]";
	}

	
}
