/*
 * Maps a response envelope made of a status, a remark and a list of entries, each entry being just
 * a name and a remark. It has the same envelope shape as PrerviewsInfo, with a simpler static
 * nested entry type.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class RestTimeInfo {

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

    /**
     * Returns the stored list itself, or null when no list was set, so callers should check before
     * iterating.
     */
    public List<RecordDetailBean> getRecordDetail() {
        return RecordDetail;
    }

    public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    public static class RecordDetailBean {

        private String Name;
        private String Remark;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }
}
