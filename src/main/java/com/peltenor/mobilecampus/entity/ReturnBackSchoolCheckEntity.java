/*
 * Serializable public record of one student's return-to-school check-in: ID, student, remark,
 * time, status and map ID.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 签到信息
 *
 */
public class ReturnBackSchoolCheckEntity implements Serializable {

    /**
     * A fixed version ID keeps earlier serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 编号
     */
    public int BackID;
    /**
     * 学号编号
     */
    public String StuID;
    /**
     * 学号姓名
     */
    public String StuName;
    /**
     * 备注
     */
    public String BackRemark;
    /**
     * 签到时间
     */
    public String BackTime;
    /**
     * 状态
     */
    public int BackStatus;
    /**
     * Map编号
     */
    public String MapID;
}
