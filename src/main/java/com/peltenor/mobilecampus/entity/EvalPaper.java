/*
 * Serializable base record of six public String fields naming a paper, its teacher and its course;
 * EvalPaperInfo extends it, so changing these fields changes the serialized form of both.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 试卷信息
 */
public class EvalPaper implements Serializable {
    private static final long serialVersionUID = -5060970794455252663L;
    /**
     * 试卷代码
     */
    public String PaperCode;
    /**
     * 试卷名称
     */
    public String PaperName;
    /**
     * 老师姓名
     */
    public String EvalTeaName;
    /**
     * 老师职工号
     */
    public String EvalTeaZGH;
    /**
     * 课程名称
     */
    public String EvalCourseName;
    /**
     * 课程代码
     */
    public String EvalCourseCode;
}
