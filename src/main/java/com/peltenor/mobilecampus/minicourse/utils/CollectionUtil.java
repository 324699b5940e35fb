/*
 * Null-safe emptiness test for collections: null and a collection with no elements both count as
 * empty.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtil {

	/**
	 * @return 集合为null或没有元素时返回true
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
