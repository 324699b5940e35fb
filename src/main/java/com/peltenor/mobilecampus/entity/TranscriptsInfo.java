/*
 * Models a transcript response: an envelope with status text, a remark and a list of per-record
 * summaries, each holding credit totals, a total score, a ranking, a comment, a term name,
 * per-course score entries and award credits. The three levels nest as static classes, from the
 * envelope to RecordDetailBean to CourseScoreBean, and each only stores the values set on it;
 * nothing here computes totals or checks that they agree with the course entries.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class TranscriptsInfo {

    private String RecordStatus;
    private String RecordRemark;
    /**
     * Null until set, so callers iterating the summaries need a null check.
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
         * Credit and score totals are ints, so they read 0 when never set and cannot hold
         * fractional values.
         */
        private int GraduationCredit;
        private int TotalCredit;
        private int TotalMakeupCredit;
        /**
         * Typed as Object, so it accepts any value; callers must check its runtime type before
         * casting, or a wrong cast throws ClassCastException.
         */
        private Object ScoreTotalRanking;
        private int TotalRepeatCredit;
        /**
         * Comment text is kept exactly as given; no length or null handling is applied.
         */
        private String HeadmasterComment;
        private String TermName;
        private int TotalScore;
        /**
         * CourseScore and AwardCredits are null until set, and their getters return the stored
         * lists themselves, so changes through them reach this object.
         */
        private List<CourseScoreBean> CourseScore;
        /**
         * Wildcard list, so elements come out only as Object and nothing other than null can be
         * added through this reference.
         */
        private List<?> AwardCredits;

        public int getTotalScore() {
            return TotalScore;
        }

        public void setTotalScore(int TotalScore) {
            this.TotalScore = TotalScore;
        }

        public int getTotalCredit() {
            return TotalCredit;
        }

        public void setTotalCredit(int TotalCredit) {
            this.TotalCredit = TotalCredit;
        }

        public int getTotalMakeupCredit() {
            return TotalMakeupCredit;
        }

        public void setTotalMakeupCredit(int TotalMakeupCredit) {
            this.TotalMakeupCredit = TotalMakeupCredit;
        }

        public int getGraduationCredit() {
            return GraduationCredit;
        }

        public void setGraduationCredit(int GraduationCredit) {
            this.GraduationCredit = GraduationCredit;
        }

        public int getTotalRepeatCredit() {
            return TotalRepeatCredit;
        }

        public void setTotalRepeatCredit(int TotalRepeatCredit) {
            this.TotalRepeatCredit = TotalRepeatCredit;
        }

        public Object getScoreTotalRanking() {
            return ScoreTotalRanking;
        }

        public void setScoreTotalRanking(Object ScoreTotalRanking) {
            this.ScoreTotalRanking = ScoreTotalRanking;
        }

        public String getHeadmasterComment() {
            return HeadmasterComment;
        }

        public void setHeadmasterComment(String HeadmasterComment) {
            this.HeadmasterComment = HeadmasterComment;
        }

        public String getTermName() {
            return TermName;
        }

        public void setTermName(String TermName) {
            this.TermName = TermName;
        }

        public List<CourseScoreBean> getCourseScore() {
            return CourseScore;
        }

        public void setCourseScore(List<CourseScoreBean> CourseScore) {
            this.CourseScore = CourseScore;
        }

        public List<?> getAwardCredits() {
            return AwardCredits;
        }

        public void setAwardCredits(List<?> AwardCredits) {
            this.AwardCredits = AwardCredits;
        }

        /**
         * Static, so a course entry can be built without any enclosing summary object.
         */
        public static class CourseScoreBean {

            private String CourseName;
            /**
             * The four result fields are strings while Credit, ScoreArticle and ClassRanking are
             * ints; nothing converts between them, so parsing a result as a number is left to the
             * caller and can throw NumberFormatException on non-numeric text.
             */
            private String QMSResult;
            private String QZResult;
            private int Credit;
            private int ScoreArticle;
            private String PSResult;
            /**
             * A primitive int, so an unset ranking reads as 0.
             */
            private int ClassRanking;
            private String ZPResult;

            public String getCourseName() {
                return CourseName;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public String getQZResult() {
                return QZResult;
            }

            public void setQZResult(String QZResult) {
                this.QZResult = QZResult;
            }

            public String getQMSResult() {
                return QMSResult;
            }

            public void setQMSResult(String QMSResult) {
                this.QMSResult = QMSResult;
            }

            public String getPSResult() {
                return PSResult;
            }

            public void setPSResult(String PSResult) {
                this.PSResult = PSResult;
            }

            public int getCredit() {
                return Credit;
            }

            public void setCredit(int Credit) {
                this.Credit = Credit;
            }

            public int getScoreArticle() {
                return ScoreArticle;
            }

            public void setScoreArticle(int ScoreArticle) {
                this.ScoreArticle = ScoreArticle;
            }

            public int getClassRanking() {
                return ClassRanking;
            }

            public void setClassRanking(int ClassRanking) {
                this.ClassRanking = ClassRanking;
            }

            public String getZPResult() {
                return ZPResult;
            }

            public void setZPResult(String ZPResult) {
                this.ZPResult = ZPResult;
            }
        }
    }
}
