package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 考试信息
 *
 */
public class ReturnExamEntity implements Serializable {
    /**
     * 考试类型
     */
    public String ExamType;
    /**
     * 考试形式
     */
    public String ExamForm;
    /**
     * 考试地点
     */
    public String ExamLocations;
    /**
     * 考试方式
     */
    public String ExamStyle;

}
