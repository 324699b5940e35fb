/*
 * Holds a notice-detail reply: an overall record status and remark, plus a list of notices. Each
 * notice carries an id, group id, announcer, creation date, title, content and a list of ranges,
 * and each range pairs an int type with a foreign id string. All dates and ids except NoticeID are
 * kept as plain strings with no parsing. Field names keep the capitalized key spelling, which a
 * name-based mapper such as Gson needs to match keys exactly.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class AnnounceDetailInfo {
    /**
     * Kept as a string, so any status codes are compared as text rather than numbers.
     */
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

    public static class RecordDetailBean {
        /**
         * A primitive int, so a missing value reads as 0 and cannot be told apart from a real id
         * of 0.
         */
        private int NoticeID;
        private String GroupId;
        private String Announcer;
        /**
         * Stored as received; no date parsing or format check happens here.
         */
        private String CreateDate;
        private String NoticeContent;
        private String NoticeTitle;
        private List<RangesBean> Ranges;


        public String getAnnouncer() {
            return Announcer;
        }

        public void setAnnouncer(String Announcer) {
            this.Announcer = Announcer;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getNoticeContent() {
            return NoticeContent;
        }

        public void setNoticeContent(String NoticeContent) {
            this.NoticeContent = NoticeContent;
        }

        public String getNoticeTitle() {
            return NoticeTitle;
        }

        public void setNoticeTitle(String NoticeTitle) {
            this.NoticeTitle = NoticeTitle;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String GroupId) {
            this.GroupId = GroupId;
        }

        public int getNoticeID() {
            return NoticeID;
        }

        public void setNoticeID(int NoticeID) {
            this.NoticeID = NoticeID;
        }

        public List<RangesBean> getRanges() {
            return Ranges;
        }

        public void setRanges(List<RangesBean> Ranges) {
            this.Ranges = Ranges;
        }

        public static class RangesBean {
            /**
             * Primitive int; an absent value stays 0.
             */
            private int Type;
            private String ForeignID;

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getForeignID() {
                return ForeignID;
            }

            public void setForeignID(String ForeignID) {
                this.ForeignID = ForeignID;
            }
        }
    }
}
