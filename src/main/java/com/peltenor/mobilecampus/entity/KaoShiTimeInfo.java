/*
 * Holds a status string, a remark string and a list of exam rows; each RecordDetailBean row has an
 * int ExamInfoId, six strings and the boolean CurrentPK. Accessors store and return fields
 * unchanged, so the object is filled by setters in any order and read back as given.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class KaoShiTimeInfo {
    private String RecordStatus;
    private String RecordRemark;
    /**
     * Null until setRecordDetail runs; the getter and setter share the list reference with the
     * caller rather than copying it.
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

    public static class RecordDetailBean {
        /**
         * Starts at 0, which cannot be told apart from a stored ID of 0.
         */
        private int ExamInfoId;
        private String Xqmc;
        private String Xqdm;
        private String Kslx;
        private String Ksmc;
        /**
         * Defaults to false; its getter uses the is-prefix form isCurrentPK, as usual for a
         * boolean property.
         */
        private boolean CurrentPK;
        /**
         * Kssj and Jssj are plain strings, and the setters accept any pair without checking format
         * or order.
         */
        private String Kssj;
        private String Jssj;

        public int getExamInfoId() {
            return ExamInfoId;
        }

        public void setExamInfoId(int ExamInfoId) {
            this.ExamInfoId = ExamInfoId;
        }

        public String getXqmc() {
            return Xqmc;
        }

        public void setXqmc(String Xqmc) {
            this.Xqmc = Xqmc;
        }

        public String getXqdm() {
            return Xqdm;
        }

        public void setXqdm(String Xqdm) {
            this.Xqdm = Xqdm;
        }

        public String getKslx() {
            return Kslx;
        }

        public void setKslx(String Kslx) {
            this.Kslx = Kslx;
        }

        public String getKsmc() {
            return Ksmc;
        }

        public void setKsmc(String Ksmc) {
            this.Ksmc = Ksmc;
        }

        public boolean isCurrentPK() {
            return CurrentPK;
        }

        public void setCurrentPK(boolean CurrentPK) {
            this.CurrentPK = CurrentPK;
        }

        public String getKssj() {
            return Kssj;
        }

        public void setKssj(String Kssj) {
            this.Kssj = Kssj;
        }

        public String getJssj() {
            return Jssj;
        }

        public void setJssj(String Jssj) {
            this.Jssj = Jssj;
        }
    }
}
