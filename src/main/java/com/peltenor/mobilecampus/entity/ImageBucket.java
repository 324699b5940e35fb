/*
 * Groups images under a name; count is stored separately, not derived from imageList.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * 图片桶
 */
public class ImageBucket {
	/**图片数量*/
  public int count = 0;
  public String bucketName;
  public boolean selected = false;
  /**图片Item数组*/
  public List<ImageItem> imageList;
}
