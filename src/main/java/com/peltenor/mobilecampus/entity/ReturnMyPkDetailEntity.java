/*
 * Holds one teaching pk between a sender and a receiver, with a status code and a Datas list of
 * per-course score rows.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Teaching pk details
 * 
 */
public class ReturnMyPkDetailEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public String SendName;
	public String ReceiveName;
	public int Status;

	public List<ReturnMyPkDetailItemEntity> Datas;
}
