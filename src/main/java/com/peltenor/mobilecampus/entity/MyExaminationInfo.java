/*
 * Models a response with a String status, a remark and a list of RecordDetailBean entries, each
 * holding String and int fields behind getters and setters. Two getters, getLdmc and getJslc,
 * return Object while their fields and setters use String, so callers receive a String typed as
 * Object and must cast it.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class MyExaminationInfo {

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

        private String Kcmc;
        /**
         * Ksrs and Kssc are int, so an unset value reads as 0 rather than null.
         */
        private int Ksrs;
        /**
         * Kssj and Jssj are plain Strings; no format or ordering between them is checked.
         */
        private String Kssj;
        private String Jssj;
        private String Jslc;
        private int Kssc;
        private String Jsmc;
        private String Ccmc;
        private String Ldmc;
        /**
         * The only field with a lower-case name; its accessors are getExamType and setExamType.
         */
        private String examType;

        public String getExamType() {
            return examType;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }

        public String getCcmc() {
            return Ccmc;
        }

        public void setCcmc(String Ccmc) {
            this.Ccmc = Ccmc;
        }

        public String getKssj() {
            return Kssj;
        }

        public void setKssj(String Kssj) {
            this.Kssj = Kssj;
        }

        public String getJssj() {
            return Jssj;
        }

        public void setJssj(String Jssj) {
            this.Jssj = Jssj;
        }

        public String getJsmc() {
            return Jsmc;
        }

        public void setJsmc(String Jsmc) {
            this.Jsmc = Jsmc;
        }

        /**
         * Return type is Object, so String s = getLdmc() does not compile without a cast such as
         * (String) getLdmc().
         */
        public Object getLdmc() {
            return Ldmc;
        }

        public void setLdmc(String Ldmc) {
            this.Ldmc = Ldmc;
        }

        /**
         * Same Object return as getLdmc; the value is the String passed to setJslc, or null if it
         * was never set.
         */
        public Object getJslc() {
            return Jslc;
        }

        public void setJslc(String Jslc) {
            this.Jslc = Jslc;
        }

        public int getKssc() {
            return Kssc;
        }

        public void setKssc(int Kssc) {
            this.Kssc = Kssc;
        }

        public String getKcmc() {
            return Kcmc;
        }

        public void setKcmc(String Kcmc) {
            this.Kcmc = Kcmc;
        }

        public int getKsrs() {
            return Ksrs;
        }

        public void setKsrs(int Ksrs) {
            this.Ksrs = Ksrs;
        }
    }
}
