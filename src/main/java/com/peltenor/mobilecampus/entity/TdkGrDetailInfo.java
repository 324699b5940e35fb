/*
 * Wraps one detail record in the same status-and-remark envelope used by SeeClassInfo, but with a
 * single RecordDetailBean instead of a list. The nested bean holds nine strings, each with its
 * getter and setter. Nothing is initialised, so every value, the bean included, is null until set.
 */
package com.peltenor.mobilecampus.entity;

public class TdkGrDetailInfo {

    /**
     * A single object, not a list, so it must be null-checked before its fields are read.
     */
    private RecordDetailBean RecordDetail;
    private String RecordRemark;
    private String RecordStatus;

    public String getRecordStatus() {
        return RecordStatus;
    }

    public void setRecordStatus(String RecordStatus) {
        this.RecordStatus = RecordStatus;
    }

    public String getRecordRemark() {
        return RecordRemark;
    }

    public void setRecordRemark(String RecordRemark) {
        this.RecordRemark = RecordRemark;
    }

    public RecordDetailBean getRecordDetail() {
        return RecordDetail;
    }

    public void setRecordDetail(RecordDetailBean RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    /**
     * Accessor names copy the field spelling: upper-case abbreviations keep their case, as in
     * getTDKLB and getXQMC, while camelCase fields give getOriDescribe and getXm.
     */
    public static class RecordDetailBean {

        /**
         * Kept as free text; nothing here limits it to known values.
         */
        private String TDKLB;
        private String TDKYY;
        private String XQMC;
        private String CreateTime;
        private String Remark;
        private String oriDescribe;
        private String transferDescribe;
        private String TDKLX;
        private String xm;

        public String getTDKLX() {
            return TDKLX;
        }

        public void setTDKLX(String TDKLX) {
            this.TDKLX = TDKLX;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getTDKLB() {
            return TDKLB;
        }

        public void setTDKLB(String TDKLB) {
            this.TDKLB = TDKLB;
        }

        public String getTDKYY() {
            return TDKYY;
        }

        public void setTDKYY(String TDKYY) {
            this.TDKYY = TDKYY;
        }

        public String getXQMC() {
            return XQMC;
        }

        public void setXQMC(String XQMC) {
            this.XQMC = XQMC;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getOriDescribe() {
            return oriDescribe;
        }

        public void setOriDescribe(String oriDescribe) {
            this.oriDescribe = oriDescribe;
        }

        public String getTransferDescribe() {
            return transferDescribe;
        }

        public void setTransferDescribe(String transferDescribe) {
            this.transferDescribe = transferDescribe;
        }
    }
}
