/*
 * Serializable record of one assignment: IDs, score, remaining days, completion state, title,
 * publisher, classes, start date, content and attached file entries. Score is a float, so
 * fractional marks are kept.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Title:ReturnLectureEntity
 *
 */
public class ReturnLectureEntity implements Serializable {


    /**
     * A fixed version ID keeps serialized forms compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 作业ID
     */
    public int RecordID;

    /**
     * 分数
     */
    public float Score;

    /**
     * 剩余天数
     */
    public int Days;

    /**
     * 完成状态
     */
    public int Type;

    /**
     * 作业标题
     */
    public String Title;

    /**
     * 发布人
     */
    public String UserName;

    /**
     * 任务班群
     */
    public String ClassNames;

    /**
     * 任务ID
     */
    public String LessonID;

    /**
     * 发布时间
     */
    public String StartDate;
    /**
     * 作业内容
     */
    public String Content;

    /**
     * 附件信息
     */
    public ArrayList<FilePathJsonInfo> FilePathJson;

    /**
     * Prints every field except Content; FilePathJson prints through the list's toString, which
     * calls each element's toString.
     */
    @Override
    public String toString() {
        return "ReturnLectureEntity [RecordID=" + RecordID + ", Score=" + Score
                + ", Days=" + Days + ", Type=" + Type + ", Title=" + Title
                + ", UserName=" + UserName + ", ClassNames=" + ClassNames
                + ", LessonID=" + LessonID + ", StartDate=" + StartDate
                + ", FilePathJson=" + FilePathJson + "]";
    }

}
