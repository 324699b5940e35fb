/*
 * Carries the same status, remark and detail-list shape as the other record holders, but each
 * RecordDetailBean row here is six strings: StudentName, CourseName, Lesson, TeachingDate,
 * StatusName and AttitudeName. Every accessor stores or returns its field unchanged, so nothing
 * parses the date or lesson text and nothing checks for null.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class KaoQinInfo {
    private String RecordStatus;
    private String RecordRemark;
    /**
     * Null until set; getRecordDetail returns this same reference, so edits made through it change
     * the object.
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
         * All six row fields are String and start null, so a row built without every setter call
         * still holds null text that a display must handle.
         */
        private String StudentName;

        private String CourseName;
        private String Lesson;
        /**
         * Kept as raw text, so any date parsing or ordering has to happen in the caller.
         */
        private String TeachingDate;
        private String StatusName;
        private String AttitudeName;

        public String getStudentName() {
            return StudentName;
        }

        public void setStudentName(String StudentName) {
            this.StudentName = StudentName;
        }



        public String getCourseName() {
            return CourseName;
        }

        public void setCourseName(String CourseName) {
            this.CourseName = CourseName;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String StatusName) {
            this.StatusName = StatusName;
        }

        public String getAttitudeName() {
            return AttitudeName;
        }

        public void setAttitudeName(String AttitudeName) {
            this.AttitudeName = AttitudeName;
        }

        public String getLesson() {
            return Lesson;
        }

        public void setLesson(String Lesson) {
            this.Lesson = Lesson;
        }

        public String getTeachingDate() {
            return TeachingDate;
        }

        public void setTeachingDate(String TeachingDate) {
            this.TeachingDate = TeachingDate;
        }
    }
}
