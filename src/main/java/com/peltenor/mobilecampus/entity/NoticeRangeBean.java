/*
 * Holds one selectable receiver of a notice as a public, serializable record: an ID, a display
 * name and a checked flag.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * Description:类似NoticeRangeInfo,另外携带Name字段
 */
public class NoticeRangeBean implements Serializable {

    /**
     * 单位或学校编号或用户群组编号
     */
    public String RecordID;

    /**
     * 单位、学校姓名或名称或用户群组名称
     */
    public String Name;
    public boolean isChecked;

    private static final long serialVersionUID = -3709808700525486511L;

}
