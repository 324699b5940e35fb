/*
 * Models a paged list response: an envelope with a total count, status text, a remark and detail
 * records, each carrying an ID, title, content, creation date, record ID, read flag and its own
 * _totals count.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class TuiSongInfo {

    /**
     * A primitive int, so it reads 0 when never set; it is stored separately from each record's
     * _totals and nothing here keeps the two in step.
     */
    private int Total;
    private String RecordStatus;
    private String RecordRemark;
    private List<RecordDetailBean> RecordDetail;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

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

    public static class RecordDetailBean {

        private int ID;
        private String Title;
        private String Content;
        private String CreateDate;
        private String RecordID;
        private boolean IsRead;
        /**
         * The name starts with an underscore, so under JavaBeans naming the accessor pair
         * get_totals and set_totals maps to a property called _totals.
         */
        private int _totals;

        public int get_totals() {
            return _totals;
        }

        public void set_totals(int _totals) {
            this._totals = _totals;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String RecordID) {
            this.RecordID = RecordID;
        }

        /**
         * A boolean getter named isIsRead, which bean introspection reads as a property named
         * IsRead; renaming the getter or the setter changes that property name.
         */
        public boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean IsRead) {
            this.IsRead = IsRead;
        }
    }
}
