/*
 * Models a response envelope with status text, a remark and a list of detail records, where each
 * detail record can itself hold a list of the same record type in Datas.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class TiaoDKInfo {

    private String RecordStatus;
    private String RecordRemark;
    /**
     * Null until set, so code iterating it must check for null first.
     */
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
     * Static nested class, so instances need no enclosing TiaoDKInfo and can be created on their
     * own.
     */
    public static class RecordDetailBean {

        /**
         * Primitive int defaults to 0 when never assigned, so 0 cannot be told apart from a
         * missing ID.
         */
        private int ID;
        private String RecordType;
        private String BeginDate;
        private String Title;
        /**
         * GetDeanTDKList answers one RecordDetail whose Datas holds the page's records.
         */
        private List<RecordDetailBean> Datas;

        /**
         * Returns the inner list as stored, which may be null; each element exposes the same
         * getters as its parent.
         */
        public List<RecordDetailBean> getDatas() {
            return Datas;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getRecordType() {
            return RecordType;
        }

        public void setRecordType(String RecordType) {
            this.RecordType = RecordType;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public void setBeginDate(String BeginDate) {
            this.BeginDate = BeginDate;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
