/*
 * Wraps a list of term records, each giving a term's name, ID, start and end dates as strings,
 * plus a numeric school year, index and current flag.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class TranXQInfo {

    /**
     * The wrapper's only field; it is null until set, so callers must null-check before iterating.
     */
    private List<RecordDetailBean> RecordDetail;

    public List<RecordDetailBean> getRecordDetail() {
        return RecordDetail;
    }

    public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    /**
     * Static nested class, so term records can be created without any enclosing TranXQInfo
     * instance.
     */
    public static class RecordDetailBean {

        private String TermName;
        private String TermID;
        private String StartDate;
        private String EndDate;
        /**
         * SchoolYear, TermIndex and IsCurrent are primitive ints, so each reads 0 when never set
         * and 0 cannot be distinguished from an absent value.
         */
        private int SchoolYear;
        private int TermIndex;
        /**
         * Stored as an int rather than a boolean; this class attaches no meaning to its values, so
         * callers decide how to interpret each number.
         */
        private int IsCurrent;

        public String getTermName() {
            return TermName;
        }

        public void setTermName(String TermName) {
            this.TermName = TermName;
        }

        public String getTermID() {
            return TermID;
        }

        public void setTermID(String TermID) {
            this.TermID = TermID;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public int getSchoolYear() {
            return SchoolYear;
        }

        public void setSchoolYear(int SchoolYear) {
            this.SchoolYear = SchoolYear;
        }

        public int getTermIndex() {
            return TermIndex;
        }

        public void setTermIndex(int TermIndex) {
            this.TermIndex = TermIndex;
        }

        public int getIsCurrent() {
            return IsCurrent;
        }

        public void setIsCurrent(int IsCurrent) {
            this.IsCurrent = IsCurrent;
        }
    }
}
