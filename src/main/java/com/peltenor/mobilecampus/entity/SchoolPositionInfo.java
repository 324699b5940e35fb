package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 校区信息 (BranchSchoolService/GetBranchSchoolListInfo 返回的 Datas 中的一项)。
 * 字段名与服务器返回的键相同, 由 Gson 直接填充; 作为 Fragment 参数传递, 所以可序列化。
 */
public class SchoolPositionInfo implements Serializable {

	private static final long serialVersionUID = 4216503587742610341L;
	/**
	 * 校区ID
	 */
	private String ID;
	/**
	 * 校区代码
	 */
	private String Xqdm;
	/**
	 * 校区名称
	 */
	private String Xqmc;
	/**
	 * 校区地址
	 */
	private String Xqdz;
	/**
	 * 经度 (十进制文本)
	 */
	private String Jd;
	/**
	 * 纬度 (十进制文本)
	 */
	private String Wd;

	public SchoolPositionInfo(String ID, String Xqdm, String Xqmc, String Xqdz,
			String Jd, String Wd) {
		this.ID = ID;
		this.Xqdm = Xqdm;
		this.Xqmc = Xqmc;
		this.Xqdz = Xqdz;
		this.Jd = Jd;
		this.Wd = Wd;
	}

	public String getID() {
		return ID;
	}

	public String getXqdm() {
		return Xqdm;
	}

	public String getXqmc() {
		return Xqmc;
	}

	public String getXqdz() {
		return Xqdz;
	}

	public String getJd() {
		return Jd;
	}

	public String getWd() {
		return Wd;
	}

}
