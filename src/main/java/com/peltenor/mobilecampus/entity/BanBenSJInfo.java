/*
 * Matches a version-check reply: a record status, a remark and a list of release records. Each
 * record holds a belonging string, a description, a force flag, a path, a version code and a
 * version name. The sample in the field comments shows the JSON shape, with keys spelled like the
 * fields. All values sit in private fields reached only through getters and setters.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class BanBenSJInfo {

    /**
     * RecordDetail : [{"Belong":"","Description":"Test","IsForce":true,"VersionCode":"100","VersionName":"2.2.2"}]
     * RecordRemark : null
     * RecordStatus : 1
     */

    private String RecordStatus;
    private String RecordRemark;
    /**
     * Null until set; the getter returns the stored list itself rather than a copy.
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
     * Static nested class, so records can be created without an outer BanBenSJInfo.
     */
    public static class RecordDetailBean {
        /**
         * Belong :
         * Description : Test
         * IsForce : true
         * VersionCode : 100
         * VersionName : 2.2.2
         */

        private String Belong;
        private String Description;
        /**
         * The boolean primitive defaults to false; its getter is isIsForce because the bean
         * is-prefix is added to the field name.
         */
        private boolean IsForce;
        /**
         * Path does not appear in the sample record above and stays null unless set.
         */
        private String Path;
        /**
         * Held as text such as "100"; comparing two codes as strings would put "99" after "100",
         * so numeric order needs parsing first.
         */
        private String VersionCode;
        private String VersionName;

        public String getBelong() {
            return Belong;
        }

        public void setBelong(String Belong) {
            this.Belong = Belong;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public boolean isIsForce() {
            return IsForce;
        }

        public void setIsForce(boolean IsForce) {
            this.IsForce = IsForce;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String Path) {
            this.Path = Path;
        }

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String VersionCode) {
            this.VersionCode = VersionCode;
        }

        public String getVersionName() {
            return VersionName;
        }

        public void setVersionName(String VersionName) {
            this.VersionName = VersionName;
        }
    }
}
