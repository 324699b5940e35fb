/*
 * Serializable record of one range entry with an ID, a name and a selection flag.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Class Title: 通知消息范围，接口返回的data
 */
public class NoticeRangeItem implements Serializable {
    public String ObjectID;
    public String ObjectName;
    public boolean isSelected;

    private static final long serialVersionUID = -7138653162752880665L;

}
