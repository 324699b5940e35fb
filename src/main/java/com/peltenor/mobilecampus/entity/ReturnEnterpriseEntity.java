/*
 * Serializable public record of one enterprise: numeric ID, name and address.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 查询企业
 *
 */
public class ReturnEnterpriseEntity implements Serializable {
    /**
     * A fixed version ID keeps serialized instances readable across recompiles.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 企业编号
     */
    public int EnterpriseID;
    /**
     * 企业名称
     */
    public String EnterpriseName;
    /**
     * 企业地址
     */
    public String EnterpriseAddress;
}
