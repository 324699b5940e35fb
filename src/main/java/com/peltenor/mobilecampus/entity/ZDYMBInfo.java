/*
 * Holds a response with a status string, a remark string and a list of entries. Each entry pairs a
 * state name and an int state value with a color string, and every field is read and written
 * through plain getters and setters with no checks.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class ZDYMBInfo {

    private String RecordStatus;
    private String RecordRemark;

    /**
     * Null until set, and the getter returns the stored list itself rather than a copy.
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
     * Static, so entries can be built without an outer ZDYMBInfo instance.
     */
    public static class RecordDetailBean {
        private String StateName;
        /**
         * Being an int, StateVal reads 0 until it is set.
         */
        private int StateVal;
        private String Color;

        public String getStateName() {
            return StateName;
        }

        public void setStateName(String StateName) {
            this.StateName = StateName;
        }

        public int getStateVal() {
            return StateVal;
        }

        public void setStateVal(int StateVal) {
            this.StateVal = StateVal;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
        }
    }
}
