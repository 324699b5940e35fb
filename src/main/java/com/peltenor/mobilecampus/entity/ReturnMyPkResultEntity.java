/*
 * Holds win, loss, draw, waiting and reject totals for teaching pk, along with a Datas list of
 * individual pk records.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * teaching pk properties
 * 
 */
public class ReturnMyPkResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public int Win;
	public int Loss;
	public int Draw;
	public int Waiting;
	public int Reject;

	/**
	 * Nothing here checks that the list size matches the five totals above.
	 */
	public List<ReturnMyPkResultItemEntity> Datas;
}
