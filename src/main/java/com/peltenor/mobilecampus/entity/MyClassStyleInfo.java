/*
 * Models a response with a String status, a remark and a list of RecordDetailBean entries, each of
 * which nests three more lists: FbtpurlBean file paths, PLBean entries and DZBean entries. All
 * four nested classes are static, so each can be instantiated on its own without an enclosing
 * object. Every field is reached through a getter and setter with no logic, and counts such as
 * Dzsl are stored as given rather than computed from the lengths of the nested lists.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class MyClassStyleInfo {

    /**
     * RecordStatus is a String here, not an int, so it cannot be compared against the int SUCCEESS
     * of MoralResoponseBean without parsing.
     */
    private String RecordStatus;
    private String RecordRemark;
    /**
     * Null until setRecordDetail runs, so code walking it must handle null as well as an empty
     * list.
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
     * One entry of the RecordDetail list; its int fields default to 0 when never set, so 0 cannot
     * be told apart from a missing value.
     */
    public static class RecordDetailBean {

        /**
         * The name Fcid also appears in PLBean and DZBean, so a child entry can be matched to a
         * record by comparing the two values; nothing here checks that they agree.
         */
        private int Fcid;
        private String Fbwznr;
        /**
         * Stored as given; it is not derived from DZ.size(), so the two can differ when only one
         * of them is updated.
         */
        private int Dzsl;
        private String CreateTime;
        private String CreateUserId;
        private String CreateUserName;
        /**
         * Plain int flag whose values are not interpreted in this class; defaults to 0.
         */
        private int Isdel;
        /**
         * The three lists are held by reference: setters keep the caller's list and getters return
         * it without copying.
         */
        private List<FbtpurlBean> Fbtpurl;
        private List<PLBean> PL;
        private List<DZBean> DZ;

        public int getFcid() {
            return Fcid;
        }

        public void setFcid(int Fcid) {
            this.Fcid = Fcid;
        }

        public String getFbwznr() {
            return Fbwznr;
        }

        public void setFbwznr(String Fbwznr) {
            this.Fbwznr = Fbwznr;
        }

        public int getDzsl() {
            return Dzsl;
        }

        public void setDzsl(int Dzsl) {
            this.Dzsl = Dzsl;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getCreateUserId() {
            return CreateUserId;
        }

        public void setCreateUserId(String CreateUserId) {
            this.CreateUserId = CreateUserId;
        }

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String CreateUserName) {
            this.CreateUserName = CreateUserName;
        }

        public int getIsdel() {
            return Isdel;
        }

        public void setIsdel(int Isdel) {
            this.Isdel = Isdel;
        }

        public List<FbtpurlBean> getFbtpurl() {
            return Fbtpurl;
        }

        public void setFbtpurl(List<FbtpurlBean> Fbtpurl) {
            this.Fbtpurl = Fbtpurl;
        }

        public List<PLBean> getPL() {
            return PL;
        }

        public void setPL(List<PLBean> PL) {
            this.PL = PL;
        }

        public List<DZBean> getDZ() {
            return DZ;
        }

        public void setDZ(List<DZBean> DZ) {
            this.DZ = DZ;
        }

        /**
         * Wraps a single FilePath String, so the Fbtpurl list holds one object per path rather
         * than bare Strings.
         */
        public static class FbtpurlBean {

            private String FilePath;

            public String getFilePath() {
                return FilePath;
            }

            public void setFilePath(String FilePath) {
                this.FilePath = FilePath;
            }
        }

        /**
         * Entry of the PL list; Talkid and Talk_id are two separate int fields, each set only by
         * its own setter.
         */
        public static class PLBean {

            private int Talkid;
            private int Fcid;
            private String TalkUserID;
            private String TalkUserName;
            private String TalkSay;
            private String JieshouUserID;
            private String CreateTime;
            private int TalkType;
            private int Talk_index;
            private int Talk_id;
            /**
             * Its accessors are named get_totals and set_totals, keeping the underscore of the
             * field name.
             */
            private int _totals;
            /**
             * Paired with JieshouUserID, but the two are set independently.
             */
            private String JieshouUserName;

            public String getJieshouUserName() {
                return JieshouUserName;
            }

            /**
             * The parameter is lower-cased yet still assigns the capitalized field, since Java
             * names are case-sensitive and no local shadows it.
             */
            public void setJieshouUserName(String jieshouUserName) {
                JieshouUserName = jieshouUserName;
            }

            public int get_totals() {
                return _totals;
            }

            public void set_totals(int _totals) {
                this._totals = _totals;
            }

            public int getTalkid() {
                return Talkid;
            }

            public void setTalkid(int Talkid) {
                this.Talkid = Talkid;
            }

            public int getFcid() {
                return Fcid;
            }

            public void setFcid(int Fcid) {
                this.Fcid = Fcid;
            }

            public String getTalkUserID() {
                return TalkUserID;
            }

            public void setTalkUserID(String TalkUserID) {
                this.TalkUserID = TalkUserID;
            }

            public String getTalkUserName() {
                return TalkUserName;
            }

            public void setTalkUserName(String TalkUserName) {
                this.TalkUserName = TalkUserName;
            }

            public String getTalkSay() {
                return TalkSay;
            }

            public void setTalkSay(String TalkSay) {
                this.TalkSay = TalkSay;
            }

            public String getJieshouUserID() {
                return JieshouUserID;
            }

            public void setJieshouUserID(String JieshouUserID) {
                this.JieshouUserID = JieshouUserID;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getTalkType() {
                return TalkType;
            }

            public void setTalkType(int TalkType) {
                this.TalkType = TalkType;
            }

            public int getTalk_index() {
                return Talk_index;
            }

            public void setTalk_index(int Talk_index) {
                this.Talk_index = Talk_index;
            }

            public int getTalk_id() {
                return Talk_id;
            }

            public void setTalk_id(int Talk_id) {
                this.Talk_id = Talk_id;
            }
        }

        /**
         * Entry of the DZ list, linked to a record by Fcid and carrying its own _totals count,
         * which is not checked against the parent's Dzsl.
         */
        public static class DZBean {

            private int DZID;
            private int Fcid;
            private String DZuserid;
            private String DZtime;
            private int _totals;
            private String DZuserName;

            public int get_totals() {
                return _totals;
            }

            public void set_totals(int _totals) {
                this._totals = _totals;
            }

            public int getDZID() {
                return DZID;
            }

            public void setDZID(int DZID) {
                this.DZID = DZID;
            }

            public int getFcid() {
                return Fcid;
            }

            public void setFcid(int Fcid) {
                this.Fcid = Fcid;
            }

            public String getDZuserid() {
                return DZuserid;
            }

            public void setDZuserid(String DZuserid) {
                this.DZuserid = DZuserid;
            }

            public String getDZtime() {
                return DZtime;
            }

            public void setDZtime(String DZtime) {
                this.DZtime = DZtime;
            }

            public String getDZuserName() {
                return DZuserName;
            }

            public void setDZuserName(String DZuserName) {
                this.DZuserName = DZuserName;
            }
        }
    }
}
