/*
 * Maps a response envelope made of a status, a remark and a list of records. Each record carries a
 * creation date, a user name, content, a group ID and a Datas object whose FilePathJson list
 * describes attached files. The three nested types are static, so each can be created on its own
 * without an outer instance. Getters hand back the stored list references, so changes a caller
 * makes to a returned list show in this object.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * @Title:PrerviewsInfo
 */
public class PrerviewsInfo {

    private String RecordStatus;
    private String RecordRemark;
    private List<RecordDetailBean> RecordDetail;

    public String getRecordStatus() {
        return RecordStatus;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the assignment would
     * only rewrite the parameter.
     */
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
     * One record; every field is a String except Datas.
     */
    public static class RecordDetailBean {

        private String CreateDate;
        private String UserName;
        private String Content;
        private DatasBean Datas;
        private String GroupId;

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public DatasBean getDatas() {
            return Datas;
        }

        public void setDatas(DatasBean Datas) {
            this.Datas = Datas;
        }

        public String getGroupId() {
            return GroupId;
        }

        /**
         * Here the parameter is lowercase, so the bare field name already refers to the field.
         */
        public void setGroupId(String groupId) {
            GroupId = groupId;
        }

        /**
         * Wrapper that holds only the file list; callers must check both Datas and its list for
         * null before iterating.
         */
        public static class DatasBean {
            private List<FilePathJsonBean> FilePathJson;

            public List<FilePathJsonBean> getFilePathJson() {
                return FilePathJson;
            }

            public void setFilePathJson(List<FilePathJsonBean> FilePathJson) {
                this.FilePathJson = FilePathJson;
            }

            public static class FilePathJsonBean {

                /**
                 * Numeric fields are primitive int, so an unset FileID or FileSize reads as 0
                 * rather than null.
                 */
                private int FileID;
                private String FileName;
                /**
                 * As an int, FileSize holds at most 2147483647; a larger size cannot be stored.
                 */
                private int FileSize;
                private String DocType;
                private String FilePath;

                public int getFileID() {
                    return FileID;
                }

                public void setFileID(int FileID) {
                    this.FileID = FileID;
                }

                public String getFileName() {
                    return FileName;
                }

                public void setFileName(String FileName) {
                    this.FileName = FileName;
                }

                public int getFileSize() {
                    return FileSize;
                }

                public void setFileSize(int FileSize) {
                    this.FileSize = FileSize;
                }

                public String getDocType() {
                    return DocType;
                }

                public void setDocType(String DocType) {
                    this.DocType = DocType;
                }

                public String getFilePath() {
                    return FilePath;
                }

                public void setFilePath(String FilePath) {
                    this.FilePath = FilePath;
                }
            }
        }
    }
}
