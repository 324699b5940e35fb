/*
 * Serializable chapter with an id, a name, an Integer index and a list of ChapterChildEntity
 * nodes; helper methods read the list's size or one child by position, and clone gives a copy.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.List;

/**
 * @description 课程章节
 * 
 */
public class ChapterEntity implements Cloneable,Serializable {

	public String id;
	
	public String name;
	
	public Integer index;
	
	public List<ChapterChildEntity> childNodeList;//  子节点的列表
	
	/**
	 * 获取子节点的数目
	 */
	public int getChildSize() {
		// childNodeList must be set first, because calling size() on a null list throws
		// NullPointerException.
		return childNodeList.size();
	}

	/**
	 * @description 根据孩子的index获取子节点的内容
	 * @param index 下标
	 */
	public ChapterChildEntity getChildEntity(int index) {
		// index must lie from 0 to getChildSize() minus 1, otherwise List.get throws
		// IndexOutOfBoundsException.
		return this.childNodeList.get(index);
	}
	
	@Override
	public ChapterEntity clone() throws CloneNotSupportedException {   
		ChapterEntity node = null;
	    try {
		    // Object.clone makes a shallow copy, so the copy and the original share the same
		    // childNodeList.
		    node = (ChapterEntity) super.clone();
	    } catch (CloneNotSupportedException e) {   
		    Log.i("clone","Not support cloneable");
	    }   
	    return node; 
	}
}
