/*
 * Has the same envelope as TdkGrDetailInfo, a status, a remark and one RecordDetailBean, but this
 * bean carries a different set of nine strings. These include effective and expiration dates and
 * before and after HTML. All values are plain strings with getters and setters and start as null.
 */
package com.peltenor.mobilecampus.entity;

public class TdkJwcDetailInfo {

    /**
     * One bean, not a list, so it must be null-checked before its fields are read.
     */
    private RecordDetailBean RecordDetail;
    private String RecordRemark;
    private String RecordStatus;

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

    public RecordDetailBean getRecordDetail() {
        return RecordDetail;
    }

    public void setRecordDetail(RecordDetailBean RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    public static class RecordDetailBean {

        private String CreateTime;
        private String DeanTDKRecordType;
        private String XQMC;
        /**
         * Dates are kept as raw strings; nothing here parses them or checks that the effective
         * date comes before the expiration date.
         */
        private String EffectiveDate;
        private String ExpirationDate;
        private String TDKLB;
        /**
         * The two HTML fields differ in capitalization, BeforeHtml and afterHtml, yet their
         * accessors are getBeforeHtml and getAfterHtml. Both hold markup as plain text that is
         * never rendered or checked here.
         */
        private String BeforeHtml;
        private String afterHtml;
        private String xm;

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getDeanTDKRecordType() {
            return DeanTDKRecordType;
        }

        public void setDeanTDKRecordType(String DeanTDKRecordType) {
            this.DeanTDKRecordType = DeanTDKRecordType;
        }

        public String getXQMC() {
            return XQMC;
        }

        public void setXQMC(String XQMC) {
            this.XQMC = XQMC;
        }

        public String getEffectiveDate() {
            return EffectiveDate;
        }

        public void setEffectiveDate(String EffectiveDate) {
            this.EffectiveDate = EffectiveDate;
        }

        public String getExpirationDate() {
            return ExpirationDate;
        }

        public void setExpirationDate(String ExpirationDate) {
            this.ExpirationDate = ExpirationDate;
        }

        public String getTDKLB() {
            return TDKLB;
        }

        public void setTDKLB(String TDKLB) {
            this.TDKLB = TDKLB;
        }

        public String getBeforeHtml() {
            return BeforeHtml;
        }

        public void setBeforeHtml(String BeforeHtml) {
            this.BeforeHtml = BeforeHtml;
        }

        public String getAfterHtml() {
            return afterHtml;
        }

        public void setAfterHtml(String afterHtml) {
            this.afterHtml = afterHtml;
        }
    }
}
