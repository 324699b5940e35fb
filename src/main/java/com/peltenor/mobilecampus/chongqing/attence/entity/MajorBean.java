/*
 * Holds one major's code and name, and the faculty code it shares with a DeptBean.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

import java.io.Serializable;

/**
 * Specialtys属性 专业信息
 */
public class MajorBean implements Serializable {

	private static final long serialVersionUID = 25574905059554468L;

    /**
     * 专业代码
     */
    public String zydm;
    /**
     * 专业名称
     */
    public String zymc;
    /**
     * 院系代码
     */
    public String yxdm;
}
