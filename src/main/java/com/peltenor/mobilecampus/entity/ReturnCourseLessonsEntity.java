/*
 * Serializable record of one lesson slot with course identity and attendance counts; the lesson
 * number and counts are boxed Integers, so absent values stay null rather than 0.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 课表的实体
 */
public class ReturnCourseLessonsEntity implements Serializable {

    /**
     * A fixed version ID keeps serialized forms stable across recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 课次(如1~2)
     */
    public Integer Lesson;

    /**
     * 课程ID
     */
    public String CourseID;

    /**
     * 课程名称
     */
    public String CourseName;

    /**
     * 请假人数
     */
    public Integer LeaveCount;

    /**
     * 班级人数
     */
    public Integer ClassNum;

    /**
     * 未签到人数
     */
    public Integer OvertimeCount;

}
