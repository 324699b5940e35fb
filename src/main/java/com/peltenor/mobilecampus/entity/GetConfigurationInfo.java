/*
 * Carries two address strings as public fields, with no logic or validation.
 */
package com.peltenor.mobilecampus.entity;

public class GetConfigurationInfo {
	// OA申请中心地址
	public String OAApplyCenterAddress;
	// 微课程服务器地址
	public String MicroCourseSerciceHostAddress;
}
