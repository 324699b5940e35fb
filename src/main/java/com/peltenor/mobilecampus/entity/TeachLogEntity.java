package com.peltenor.mobilecampus.entity;

public class TeachLogEntity {

    /**
     * Lesson is boxed and may be null, while both scores default to 0.
     */
    public Integer Lesson;           //第几节课
    public String Remark;            //评语
    public int TaskScore;            //任务分
    public int AttitudeScore;        //态度分
    public boolean IsLock;           //是否锁定
    public boolean isSelect = false; //是否选中
    public boolean isSearch = false; //是否查询出的数据
}
