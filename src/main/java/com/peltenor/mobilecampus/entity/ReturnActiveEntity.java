package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 查询活动实体
 *
 */
public class ReturnActiveEntity implements Serializable {

    /**
     * 活动标题
     */
    public String Title;

    /**
     * 活动内容
     */
    public String Content;

    /**
     * 活动状态
     */
    public int Status;
}
