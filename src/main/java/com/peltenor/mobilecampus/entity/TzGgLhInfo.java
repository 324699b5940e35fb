/*
 * Holds a response-shaped record: a status string, a remark string and a list of message entries.
 * Each entry carries creation and update details, a read flag, a subject, content, a type, an int
 * status, a receiver id, a running total and a bj string. Every member is a plain getter or setter
 * over its field, with no checks or conversion. Field names keep their capitalized spelling, so
 * any mapping that matches fields or accessors by name relies on that exact spelling.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class TzGgLhInfo {

    private String RecordStatus;
    private String RecordRemark;

    /**
     * Stays null until setRecordDetail is called, and the getter hands back the stored list
     * itself, so changes made through it affect this object.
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
     * Declared static so entries can be created on their own, without an enclosing TzGgLhInfo
     * instance.
     */
    public static class RecordDetailBean {
        private String CreateDate;
        private String CreateDateStr;
        private String CreateUser;
        private String ID;
        /**
         * Reads false until set, and its getter is named isIsRead because the name is built from
         * the field name.
         */
        private boolean IsRead;
        private String MessageContent;
        private String MessageSubject;
        private String MessageType;
        private int Status;
        /**
         * UpdateDate and UpdateUser are typed as Object, so any value can be stored in them and
         * callers must check its type before using it.
         */
        private Object UpdateDate;
        private String UpdateDateStr;
        private Object UpdateUser;
        private int MessageReceiverID;
        /**
         * Starts at 0 and is reached only through get_totals and set_totals, which keep the
         * underscore in their names.
         */
        private int _totals;
        /**
         * Unlike the other fields, bj starts non-null with the fixed value "mei", so getBJ returns
         * that value until setBJ replaces it.
         */
        private String bj = "mei";

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getCreateDateStr() {
            return CreateDateStr;
        }

        public void setCreateDateStr(String CreateDateStr) {
            this.CreateDateStr = CreateDateStr;
        }

        public String getCreateUser() {
            return CreateUser;
        }

        public void setCreateUser(String CreateUser) {
            this.CreateUser = CreateUser;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public boolean isIsRead() {
            return IsRead;
        }

        public void setIsRead(boolean IsRead) {
            this.IsRead = IsRead;
        }

        public String getMessageContent() {
            return MessageContent;
        }

        public void setMessageContent(String MessageContent) {
            this.MessageContent = MessageContent;
        }

        public String getMessageSubject() {
            return MessageSubject;
        }

        public void setMessageSubject(String MessageSubject) {
            this.MessageSubject = MessageSubject;
        }

        public String getMessageType() {
            return MessageType;
        }

        public void setMessageType(String MessageType) {
            this.MessageType = MessageType;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public Object getUpdateDate() {
            return UpdateDate;
        }

        public void setUpdateDate(Object UpdateDate) {
            this.UpdateDate = UpdateDate;
        }

        public String getUpdateDateStr() {
            return UpdateDateStr;
        }

        public void setUpdateDateStr(String UpdateDateStr) {
            this.UpdateDateStr = UpdateDateStr;
        }

        public Object getUpdateUser() {
            return UpdateUser;
        }

        public void setUpdateUser(Object UpdateUser) {
            this.UpdateUser = UpdateUser;
        }

        public int getMessageReceiverID() {
            return MessageReceiverID;
        }

        public void setMessageReceiverID(int MessageReceiverID) {
            this.MessageReceiverID = MessageReceiverID;
        }

        public String getBJ() {
            return bj;
        }

        public void setBJ(String bj) {
            this.bj = bj;
        }

        public int get_totals() {
            return _totals;
        }

        public void set_totals(int _totals) {
            this._totals = _totals;
        }
    }
}
