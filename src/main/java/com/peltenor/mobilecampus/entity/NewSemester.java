/*
 * Models a response with a String status, a remark and a list of RecordDetailBean entries, each
 * holding counters and labels behind getters and setters with no logic. The numeric fields are int
 * and read as 0 when unset, the text fields are String and read as null, and Teacher and TeacherID
 * are Object, so they hold whatever value is stored.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class NewSemester {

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
         * CurrentWeek and WeekDay are Strings while WeekID and WeekCount are int, so comparing the
         * current week with WeekCount needs parsing, for example
         * Integer.parseInt(getCurrentWeek()), which throws NumberFormatException on non-numeric
         * text.
         */
        private String CurrentWeek;
        private String WeekDay;
        private int LessonCount;
        private String TermID;
        private int WeekID;
        /**
         * Stored as given; nothing checks WeekID or CurrentWeek against it.
         */
        private int WeekCount;
        /**
         * A String set from outside; this class never reads the clock, so the value is only as
         * fresh as the last setDateTimeNow call.
         */
        private String DateTimeNow;
        /**
         * LessonDaysInWeek, MaxLesson, LessonCount and Days are independent ints; none is computed
         * from another.
         */
        private int LessonDaysInWeek;
        private int MaxLesson;
        private int Days;
        private String Title;
        /**
         * Declared as Object, so the result of getTeacher needs a cast or instanceof check before
         * it is used as a String.
         */
        private Object Teacher;
        /**
         * Same Object typing as Teacher; the setter accepts any object.
         */
        private Object TeacherID;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCurrentWeek() {
            return CurrentWeek;
        }

        public void setCurrentWeek(String CurrentWeek) {
            this.CurrentWeek = CurrentWeek;
        }

        public String getWeekDay() {
            return WeekDay;
        }

        public void setWeekDay(String WeekDay) {
            this.WeekDay = WeekDay;
        }

        public int getLessonCount() {
            return LessonCount;
        }

        public void setLessonCount(int LessonCount) {
            this.LessonCount = LessonCount;
        }

        public String getTermID() {
            return TermID;
        }

        public void setTermID(String TermID) {
            this.TermID = TermID;
        }

        public int getWeekID() {
            return WeekID;
        }

        public void setWeekID(int WeekID) {
            this.WeekID = WeekID;
        }

        public int getWeekCount() {
            return WeekCount;
        }

        public void setWeekCount(int WeekCount) {
            this.WeekCount = WeekCount;
        }

        public String getDateTimeNow() {
            return DateTimeNow;
        }

        public void setDateTimeNow(String DateTimeNow) {
            this.DateTimeNow = DateTimeNow;
        }

        public int getLessonDaysInWeek() {
            return LessonDaysInWeek;
        }

        public void setLessonDaysInWeek(int LessonDaysInWeek) {
            this.LessonDaysInWeek = LessonDaysInWeek;
        }

        public int getMaxLesson() {
            return MaxLesson;
        }

        public void setMaxLesson(int MaxLesson) {
            this.MaxLesson = MaxLesson;
        }

        public Object getTeacher() {
            return Teacher;
        }

        public void setTeacher(Object Teacher) {
            this.Teacher = Teacher;
        }

        public int getDays() {
            return Days;
        }

        public void setDays(int Days) {
            this.Days = Days;
        }

        public Object getTeacherID() {
            return TeacherID;
        }

        public void setTeacherID(Object TeacherID) {
            this.TeacherID = TeacherID;
        }
    }
}
