/*
 * Models a record result as three nested levels: a status and remark string beside a list of
 * detail entries, each holding a total count and its own list of data rows. Every level is a plain
 * bean with getters and setters. No field is initialised, so each list is null until set.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class SeeClassInfo {

    private List<RecordDetailBean> RecordDetail;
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

    public List<RecordDetailBean> getRecordDetail() {
        return RecordDetail;
    }

    /**
     * Keeps the caller's list reference as it is.
     */
    public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    public static class RecordDetailBean {

        /**
         * Stored apart from Datas; nothing here keeps it equal to the list's size.
         */
        private int TotalCount;
        private List<DatasBean> Datas;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public List<DatasBean> getDatas() {
            return Datas;
        }

        public void setDatas(List<DatasBean> Datas) {
            this.Datas = Datas;
        }

        /**
         * One data row: an int ID that defaults to 0, plus string type, creation time and xm.
         */
        public static class DatasBean {

            private int ID;
            private String RecordType;
            private String CreateTime;
            private String xm;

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

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }
        }
    }
}
