/*
 * Serializable record of update details: local and server version codes and names, a force flag, a
 * URL, a description, and a list of per-user-type conditions that each hold package entries.
 */
package com.peltenor.mobilecampus.notice.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateInfo implements Serializable{

	/**
	 * A fixed serialVersionUID keeps the serialized form readable after the class changes.
	 */
	private static final long serialVersionUID = 5872395487568968823L;
	public boolean isForce;
	public int versionCode;
	public double versionName;
	public int serverVersionCode;
	public double serverVersionName;
	public String url;
	public String description;
	public String belong;
	public ArrayList<UserCondiction> condictions;
	
	/**
	 * Non-static inner classes, so each instance keeps a reference to its enclosing UpdateInfo and
	 * is serialized together with it.
	 */
	public class UserCondiction implements Serializable{
		public int userType;
		public int status;
		public ArrayList<Condiction> condiction;
	}
	
	public class Condiction implements Serializable{
		public String packagename;
		public String packagetips;
		public String url;
	}
	
}
