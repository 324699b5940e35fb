/*
 * Carries a status string, a remark string and a list of detail rows. Each RecordDetailBean row
 * holds an int ID, three strings, two more ints and an untyped Remark. Values move only through
 * the getter and setter pairs, which store and return them as given with no checks, copies or
 * derived values, so setters may be called in any order.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class KQJLInfo {
    private String RecordStatus;
    private String RecordRemark;
    /**
     * Stays null until setRecordDetail runs, so readers must null-check before iterating.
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

    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    public static class RecordDetailBean {
        private int ID;
        private String studentID;
        private String XM;
        private String SXH;
        /**
         * AttendanceStatus and WJQK start at 0, so an unset value reads the same as a stored 0.
         */
        private int AttendanceStatus;
        private int WJQK;
        /**
         * Typed Object, so any value or null can be stored, and readers must check its type before
         * casting.
         */
        private Object Remark;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getStudentID() {
            return studentID;
        }

        public void setStudentID(String studentID) {
            this.studentID = studentID;
        }

        public String getXM() {
            return XM;
        }

        public void setXM(String XM) {
            this.XM = XM;
        }

        public String getSXH() {
            return SXH;
        }

        public void setSXH(String SXH) {
            this.SXH = SXH;
        }

        public int getAttendanceStatus() {
            return AttendanceStatus;
        }

        public void setAttendanceStatus(int AttendanceStatus) {
            this.AttendanceStatus = AttendanceStatus;
        }

        public int getWJQK() {
            return WJQK;
        }

        public void setWJQK(int WJQK) {
            this.WJQK = WJQK;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }
    }
}
