/*
 * Holds one faculty's code and name; two beans are equal when their codes match.
 */
package com.peltenor.mobilecampus.chongqing.attence.entity;

import java.io.Serializable;

/**
 * Facultys属性 部门信息
 */
public class DeptBean implements Serializable {

	private static final long serialVersionUID = -7504494032826931431L;

	public DeptBean() {
    	
    }
    
    public DeptBean(String yxdm, String yxmc) {
		this.yxdm = yxdm;
		this.yxmc = yxmc;
	}

	/**
     * 院系代码
     */
    public String yxdm;
    /**
     * 院系名字
     */
    public String yxmc;
    
    
    @Override
	public boolean equals(Object o) {
    	// A non-DeptBean argument makes the cast throw, and the catch leaves bean null, so equals
    	// returns false. A null argument casts to null and also gives false.
    	DeptBean bean = null;
    	try {
    		bean = (DeptBean) o;
    	} catch (Exception e) {
    		
    	}
		return bean != null && yxdm.equals(bean.yxdm);
	}

	@Override
   	public String toString() {
   		return "DeptBean [yxdm=" + yxdm + ", yxmc=" + yxmc + "]";
   	}
}
