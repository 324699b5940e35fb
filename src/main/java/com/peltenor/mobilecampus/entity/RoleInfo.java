/*
 * Holds one notice role's int id and name.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Role Info
 *
 */
public class RoleInfo implements Serializable {

	public int NoticeRoleID;
	public String NoticeRoleName;
}
