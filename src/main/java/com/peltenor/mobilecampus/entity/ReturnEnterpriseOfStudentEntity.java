/*
 * Serializable record of a student's int ID and name; StuID here is an int, not a String as in
 * ReturnBackSchoolCheckEntity.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 查询学生企业
 *
 */
public class ReturnEnterpriseOfStudentEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 学生编号
     */
    public int StuID;
    /**
     * 学生名称
     */
    public String StuName;
}
