/*
 * Models a response with a String status, a remark and a list of RecordDetailBean rows, each a
 * flat set of seven String fields exposed through plain getters and setters. Since all are
 * Strings, BedNum and the name fields keep whatever text they are given, with no numeric parsing
 * or validation.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class MyDorInfo {

    private String RecordStatus;
    private String RecordRemark;
    /**
     * Null until setRecordDetail runs; the setter keeps the caller's list rather than a copy.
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
     * Static nested class, so rows can be created without an enclosing MyDorInfo; unlike
     * MyClassInfo it does not implement Serializable.
     */
    public static class RecordDetailBean {

        private String UserID;
        private String UserName;
        private String Sex;
        /**
         * Kept as a String, so sorting rows by it compares text, where "10" comes before "2".
         */
        private String BedNum;
        private String RoomName;
        private String FloorName;
        private String BanName;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getBedNum() {
            return BedNum;
        }

        public void setBedNum(String BedNum) {
            this.BedNum = BedNum;
        }

        public String getRoomName() {
            return RoomName;
        }

        public void setRoomName(String RoomName) {
            this.RoomName = RoomName;
        }

        public String getFloorName() {
            return FloorName;
        }

        public void setFloorName(String FloorName) {
            this.FloorName = FloorName;
        }

        public String getBanName() {
            return BanName;
        }

        public void setBanName(String BanName) {
            this.BanName = BanName;
        }
    }
}
