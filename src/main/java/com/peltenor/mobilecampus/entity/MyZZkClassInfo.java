/*
 * Models a response with a String status, a remark and a list of RecordDetailBean entries, each
 * holding just the two Strings Bjdm and Bjmc with plain accessors; nothing links the two or checks
 * either for null.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class MyZZkClassInfo {

    private String RecordStatus;
    private String RecordRemark;
    private List<RecordDetailBean> RecordDetail;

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

    public List<RecordDetailBean> getRecordDetail() {
        return RecordDetail;
    }

    public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    /**
     * Static nested class, so entries exist without an enclosing object; both fields stay null
     * until their setters run.
     */
    public static class RecordDetailBean {

        private String Bjdm;
        private String Bjmc;

        public String getBjdm() {
            return Bjdm;
        }

        public void setBjdm(String Bjdm) {
            this.Bjdm = Bjdm;
        }

        public String getBjmc() {
            return Bjmc;
        }

        public void setBjmc(String Bjmc) {
            this.Bjmc = Bjmc;
        }
    }
}
