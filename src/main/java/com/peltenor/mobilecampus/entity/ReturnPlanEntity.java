/*
 * Holds one plan item's content text and int status.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Plan item entity
 * 
 */
public class ReturnPlanEntity implements Serializable {
	public String Content;
	public int Status;
}
