/*
 * Holds a response made of a status string, a remark string and a list of RecordDetailBean rows,
 * each row being a flat set of user, shift, date, location and time-slot values. Data goes in only
 * through setters and comes out through getters; no method computes, validates or converts
 * anything, so every value reads back exactly as last stored. Each row repeats one nine-field
 * shape for four slots (MorningGo, MorningOff, AfternoonGo, AfternoonOff) and adds day-level
 * flags, two status ints and a _totals count. The only order rule is to set a value before reading
 * it, since unset references read null and unset primitives read 0 or false.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

/**
 * There is no declared constructor, so Java supplies a no-argument one and all three fields start
 * null; getRecordDetail therefore needs a null check before iterating.
 */
public class DaKaYueXxInfo {

    /**
     * RecordStatus and RecordRemark are kept as raw strings; nothing here parses or limits them,
     * so empty strings and null are both stored unchanged.
     */
    private String RecordStatus;
    private String RecordRemark;
    /**
     * Detail rows, held as whatever List instance setRecordDetail was given; row order and
     * duplicates are exactly as that list has them.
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

    /**
     * Returns the stored list itself and not a copy made here, so adding or removing rows through
     * the result changes this object's contents too.
     */
    public List<RecordDetailBean> getRecordDetail() {
        return RecordDetail;
    }

    /**
     * Keeps the caller's reference with no copy or null check: passing null clears the rows, and
     * later edits to the passed list show through getRecordDetail.
     */
    public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    /**
     * Declared static, so a row can be created as new DaKaYueXxInfo.RecordDetailBean() without an
     * enclosing DaKaYueXxInfo instance; like the outer class it has only the default no-argument
     * constructor.
     */
    public static class RecordDetailBean {

        /**
         * Primitive id: a row whose ID was never set reads 0, which cannot be told apart from a
         * real 0.
         */
        private int ID;
        private String UserDepatment;
        private String UserName;
        /**
         * Typed as Object, so it holds whatever value was assigned, of any class or null; readers
         * must test the runtime type before casting or get a ClassCastException.
         */
        private Object YearAndMonth;
        private String UserID;
        private String ShiftCode;
        private String ModifyDate;
        /**
         * Row-level coordinates are Object like YearAndMonth, while Radius below is an int that
         * reads 0 when unset.
         */
        private Object Longitude;
        private Object Latitude;
        private int Radius;
        private String ShiftName;
        /**
         * Three apply flags grouped up front; AfternoonGoApply sits here instead of in the
         * afternoon-go block further down, while the two off-slot apply flags sit inside their own
         * blocks. All read false until set.
         */
        private boolean MorningGoApply;
        private boolean AfternoonGoApply;
        private boolean DayApply;
        /**
         * AttendanceDate and AttendanceDateStr are separate strings; no setter copies or formats
         * one into the other, so both must be set if both are read.
         */
        private String AttendanceDate;
        /**
         * Start of the morning-go block. Each of the four slot blocks has Apply, Describe,
         * Deadline, WorkAddress, WorkLatitude, WorkLongitude and Status fields, plus WorkTime and
         * WorkTimeStr further down; only the declaration order of Describe and Deadline differs
         * between blocks.
         */
        private String MorningGoDescribe;
        private String MorningGoDeadline;
        private Object MorningGoWorkAddress;
        private Object MorningGoWorkLatitude;
        private Object MorningGoWorkLongitude;
        /**
         * Slot status is a boolean, unlike the row's int Status and ComputedStatus.
         */
        private boolean MorningGoStatus;
        /**
         * Morning-off block, same shape as morning-go, with its Apply flag kept inside the block.
         */
        private boolean MorningOffApply;
        private String MorningOffDeadline;
        private String MorningOffDescribe;
        private Object MorningOffWorkAddress;
        private Object MorningOffWorkLatitude;
        private Object MorningOffWorkLongitude;
        private boolean MorningOffStatus;
        /**
         * Afternoon-go block; its Apply flag is declared earlier next to MorningGoApply.
         */
        private String AfternoonGoDeadline;
        private String AfternoonGoDescribe;
        private Object AfternoonGoWorkAddress;
        private Object AfternoonGoWorkLatitude;
        private Object AfternoonGoWorkLongitude;
        private boolean AfternoonGoStatus;
        /**
         * Afternoon-off block, the last of the four slot blocks.
         */
        private boolean AfternoonOffApply;
        private String AfternoonOffDeadline;
        private String AfternoonOffDescribe;
        private Object AfternoonOffWorkAddress;
        private Object AfternoonOffWorkLatitude;
        private Object AfternoonOffWorkLongitude;
        private boolean AfternoonOffStatus;
        /**
         * Leave flags exist per half-day only, two in total, and not one per slot block.
         */
        private boolean MorningAskForLeave;
        private boolean AfternoonAskForLeave;
        private String StatusNote;
        /**
         * Status and ComputedStatus further down are independent ints; setComputedStatus stores
         * its argument unchanged, so keeping the two consistent is up to whoever fills the row.
         */
        private int Status;
        /**
         * Boolean whose name already begins with Is, which is why its accessor pair is isIsPass
         * and setIsPass.
         */
        private boolean IsPass;
        private int AttendanceType;
        /**
         * ModifyUser is Object while ModifyDate is a String.
         */
        private Object ModifyUser;
        /**
         * Four slot time strings; the matching Str fields below are stored separately and never
         * derived from these, so setting MorningGoWorkTime alone leaves MorningGoWorkTimeStr null.
         */
        private String MorningGoWorkTime;
        private String MorningOffWorkTime;
        private String AfternoonGoWorkTime;
        private String AfternoonOffWorkTime;
        private String AttendanceDateStr;
        private int ComputedStatus;
        private String MorningGoWorkTimeStr;
        private String MorningOffWorkTimeStr;
        private String AfternoonGoWorkTimeStr;
        private String AfternoonOffWorkTimeStr;
        /**
         * Underscore-prefixed int count that reads 0 when unset; its accessors keep the underscore
         * as get_totals and set_totals.
         */
        private int _totals;

        /**
         * Accessors from here on are one-line reads and writes with no validation, trimming,
         * defaulting or copying, so any value passed in, including null for reference types, is
         * returned as is.
         */
        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getUserDepatment() {
            return UserDepatment;
        }

        public void setUserDepatment(String UserDepatment) {
            this.UserDepatment = UserDepatment;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        /**
         * Returns the raw Object; since the setter checks no type, its runtime class depends
         * entirely on what was last passed to setYearAndMonth.
         */
        public Object getYearAndMonth() {
            return YearAndMonth;
        }

        public void setYearAndMonth(Object YearAndMonth) {
            this.YearAndMonth = YearAndMonth;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getShiftCode() {
            return ShiftCode;
        }

        public void setShiftCode(String ShiftCode) {
            this.ShiftCode = ShiftCode;
        }

        public String getModifyDate() {
            return ModifyDate;
        }

        public void setModifyDate(String ModifyDate) {
            this.ModifyDate = ModifyDate;
        }

        public Object getLongitude() {
            return Longitude;
        }

        public void setLongitude(Object Longitude) {
            this.Longitude = Longitude;
        }

        public Object getLatitude() {
            return Latitude;
        }

        public void setLatitude(Object Latitude) {
            this.Latitude = Latitude;
        }

        public int getRadius() {
            return Radius;
        }

        public void setRadius(int Radius) {
            this.Radius = Radius;
        }

        public String getShiftName() {
            return ShiftName;
        }

        public void setShiftName(String ShiftName) {
            this.ShiftName = ShiftName;
        }

        /**
         * Boolean getters use the is prefix, the JavaBeans convention for boolean properties, and
         * return false for a row where the flag was never set.
         */
        public boolean isMorningGoApply() {
            return MorningGoApply;
        }

        public void setMorningGoApply(boolean MorningGoApply) {
            this.MorningGoApply = MorningGoApply;
        }

        public boolean isAfternoonGoApply() {
            return AfternoonGoApply;
        }

        public void setAfternoonGoApply(boolean AfternoonGoApply) {
            this.AfternoonGoApply = AfternoonGoApply;
        }

        public boolean isDayApply() {
            return DayApply;
        }

        public void setDayApply(boolean DayApply) {
            this.DayApply = DayApply;
        }

        public String getAttendanceDate() {
            return AttendanceDate;
        }

        public void setAttendanceDate(String AttendanceDate) {
            this.AttendanceDate = AttendanceDate;
        }

        public String getMorningGoDescribe() {
            return MorningGoDescribe;
        }

        public void setMorningGoDescribe(String MorningGoDescribe) {
            this.MorningGoDescribe = MorningGoDescribe;
        }

        public String getMorningGoDeadline() {
            return MorningGoDeadline;
        }

        public void setMorningGoDeadline(String MorningGoDeadline) {
            this.MorningGoDeadline = MorningGoDeadline;
        }

        public Object getMorningGoWorkAddress() {
            return MorningGoWorkAddress;
        }

        public void setMorningGoWorkAddress(Object MorningGoWorkAddress) {
            this.MorningGoWorkAddress = MorningGoWorkAddress;
        }

        public Object getMorningGoWorkLatitude() {
            return MorningGoWorkLatitude;
        }

        public void setMorningGoWorkLatitude(Object MorningGoWorkLatitude) {
            this.MorningGoWorkLatitude = MorningGoWorkLatitude;
        }

        public Object getMorningGoWorkLongitude() {
            return MorningGoWorkLongitude;
        }

        public void setMorningGoWorkLongitude(Object MorningGoWorkLongitude) {
            this.MorningGoWorkLongitude = MorningGoWorkLongitude;
        }

        public boolean isMorningGoStatus() {
            return MorningGoStatus;
        }

        public void setMorningGoStatus(boolean MorningGoStatus) {
            this.MorningGoStatus = MorningGoStatus;
        }

        public boolean isMorningOffApply() {
            return MorningOffApply;
        }

        public void setMorningOffApply(boolean MorningOffApply) {
            this.MorningOffApply = MorningOffApply;
        }

        public String getMorningOffDeadline() {
            return MorningOffDeadline;
        }

        public void setMorningOffDeadline(String MorningOffDeadline) {
            this.MorningOffDeadline = MorningOffDeadline;
        }

        public String getMorningOffDescribe() {
            return MorningOffDescribe;
        }

        public void setMorningOffDescribe(String MorningOffDescribe) {
            this.MorningOffDescribe = MorningOffDescribe;
        }

        public Object getMorningOffWorkAddress() {
            return MorningOffWorkAddress;
        }

        public void setMorningOffWorkAddress(Object MorningOffWorkAddress) {
            this.MorningOffWorkAddress = MorningOffWorkAddress;
        }

        public Object getMorningOffWorkLatitude() {
            return MorningOffWorkLatitude;
        }

        public void setMorningOffWorkLatitude(Object MorningOffWorkLatitude) {
            this.MorningOffWorkLatitude = MorningOffWorkLatitude;
        }

        public Object getMorningOffWorkLongitude() {
            return MorningOffWorkLongitude;
        }

        public void setMorningOffWorkLongitude(Object MorningOffWorkLongitude) {
            this.MorningOffWorkLongitude = MorningOffWorkLongitude;
        }

        public boolean isMorningOffStatus() {
            return MorningOffStatus;
        }

        public void setMorningOffStatus(boolean MorningOffStatus) {
            this.MorningOffStatus = MorningOffStatus;
        }

        public String getAfternoonGoDeadline() {
            return AfternoonGoDeadline;
        }

        public void setAfternoonGoDeadline(String AfternoonGoDeadline) {
            this.AfternoonGoDeadline = AfternoonGoDeadline;
        }

        public String getAfternoonGoDescribe() {
            return AfternoonGoDescribe;
        }

        public void setAfternoonGoDescribe(String AfternoonGoDescribe) {
            this.AfternoonGoDescribe = AfternoonGoDescribe;
        }

        public Object getAfternoonGoWorkAddress() {
            return AfternoonGoWorkAddress;
        }

        public void setAfternoonGoWorkAddress(Object AfternoonGoWorkAddress) {
            this.AfternoonGoWorkAddress = AfternoonGoWorkAddress;
        }

        public Object getAfternoonGoWorkLatitude() {
            return AfternoonGoWorkLatitude;
        }

        public void setAfternoonGoWorkLatitude(Object AfternoonGoWorkLatitude) {
            this.AfternoonGoWorkLatitude = AfternoonGoWorkLatitude;
        }

        public Object getAfternoonGoWorkLongitude() {
            return AfternoonGoWorkLongitude;
        }

        public void setAfternoonGoWorkLongitude(Object AfternoonGoWorkLongitude) {
            this.AfternoonGoWorkLongitude = AfternoonGoWorkLongitude;
        }

        public boolean isAfternoonGoStatus() {
            return AfternoonGoStatus;
        }

        public void setAfternoonGoStatus(boolean AfternoonGoStatus) {
            this.AfternoonGoStatus = AfternoonGoStatus;
        }

        public boolean isAfternoonOffApply() {
            return AfternoonOffApply;
        }

        public void setAfternoonOffApply(boolean AfternoonOffApply) {
            this.AfternoonOffApply = AfternoonOffApply;
        }

        public String getAfternoonOffDeadline() {
            return AfternoonOffDeadline;
        }

        public void setAfternoonOffDeadline(String AfternoonOffDeadline) {
            this.AfternoonOffDeadline = AfternoonOffDeadline;
        }

        public String getAfternoonOffDescribe() {
            return AfternoonOffDescribe;
        }

        public void setAfternoonOffDescribe(String AfternoonOffDescribe) {
            this.AfternoonOffDescribe = AfternoonOffDescribe;
        }

        public Object getAfternoonOffWorkAddress() {
            return AfternoonOffWorkAddress;
        }

        public void setAfternoonOffWorkAddress(Object AfternoonOffWorkAddress) {
            this.AfternoonOffWorkAddress = AfternoonOffWorkAddress;
        }

        public Object getAfternoonOffWorkLatitude() {
            return AfternoonOffWorkLatitude;
        }

        public void setAfternoonOffWorkLatitude(Object AfternoonOffWorkLatitude) {
            this.AfternoonOffWorkLatitude = AfternoonOffWorkLatitude;
        }

        public Object getAfternoonOffWorkLongitude() {
            return AfternoonOffWorkLongitude;
        }

        public void setAfternoonOffWorkLongitude(Object AfternoonOffWorkLongitude) {
            this.AfternoonOffWorkLongitude = AfternoonOffWorkLongitude;
        }

        public boolean isAfternoonOffStatus() {
            return AfternoonOffStatus;
        }

        public void setAfternoonOffStatus(boolean AfternoonOffStatus) {
            this.AfternoonOffStatus = AfternoonOffStatus;
        }

        public boolean isMorningAskForLeave() {
            return MorningAskForLeave;
        }

        public void setMorningAskForLeave(boolean MorningAskForLeave) {
            this.MorningAskForLeave = MorningAskForLeave;
        }

        public boolean isAfternoonAskForLeave() {
            return AfternoonAskForLeave;
        }

        public void setAfternoonAskForLeave(boolean AfternoonAskForLeave) {
            this.AfternoonAskForLeave = AfternoonAskForLeave;
        }

        public String getStatusNote() {
            return StatusNote;
        }

        public void setStatusNote(String StatusNote) {
            this.StatusNote = StatusNote;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        /**
         * The doubled Is comes from putting is in front of the field name IsPass; JavaBeans
         * introspection takes the property name from this method, so renaming it changes the
         * property that bean-based tools see.
         */
        public boolean isIsPass() {
            return IsPass;
        }

        public void setIsPass(boolean IsPass) {
            this.IsPass = IsPass;
        }

        public int getAttendanceType() {
            return AttendanceType;
        }

        public void setAttendanceType(int AttendanceType) {
            this.AttendanceType = AttendanceType;
        }

        public Object getModifyUser() {
            return ModifyUser;
        }

        public void setModifyUser(Object ModifyUser) {
            this.ModifyUser = ModifyUser;
        }

        public String getMorningGoWorkTime() {
            return MorningGoWorkTime;
        }

        public void setMorningGoWorkTime(String MorningGoWorkTime) {
            this.MorningGoWorkTime = MorningGoWorkTime;
        }

        public String getMorningOffWorkTime() {
            return MorningOffWorkTime;
        }

        public void setMorningOffWorkTime(String MorningOffWorkTime) {
            this.MorningOffWorkTime = MorningOffWorkTime;
        }

        public String getAfternoonGoWorkTime() {
            return AfternoonGoWorkTime;
        }

        public void setAfternoonGoWorkTime(String AfternoonGoWorkTime) {
            this.AfternoonGoWorkTime = AfternoonGoWorkTime;
        }

        public String getAfternoonOffWorkTime() {
            return AfternoonOffWorkTime;
        }

        public void setAfternoonOffWorkTime(String AfternoonOffWorkTime) {
            this.AfternoonOffWorkTime = AfternoonOffWorkTime;
        }

        public String getAttendanceDateStr() {
            return AttendanceDateStr;
        }

        public void setAttendanceDateStr(String AttendanceDateStr) {
            this.AttendanceDateStr = AttendanceDateStr;
        }

        /**
         * No computation happens here; the result is whatever setComputedStatus last stored, or 0.
         */
        public int getComputedStatus() {
            return ComputedStatus;
        }

        public void setComputedStatus(int ComputedStatus) {
            this.ComputedStatus = ComputedStatus;
        }

        /**
         * Returns the separately stored text form; it is not built from getMorningGoWorkTime.
         */
        public String getMorningGoWorkTimeStr() {
            return MorningGoWorkTimeStr;
        }

        public void setMorningGoWorkTimeStr(String MorningGoWorkTimeStr) {
            this.MorningGoWorkTimeStr = MorningGoWorkTimeStr;
        }

        public String getMorningOffWorkTimeStr() {
            return MorningOffWorkTimeStr;
        }

        public void setMorningOffWorkTimeStr(String MorningOffWorkTimeStr) {
            this.MorningOffWorkTimeStr = MorningOffWorkTimeStr;
        }

        public String getAfternoonGoWorkTimeStr() {
            return AfternoonGoWorkTimeStr;
        }

        public void setAfternoonGoWorkTimeStr(String AfternoonGoWorkTimeStr) {
            this.AfternoonGoWorkTimeStr = AfternoonGoWorkTimeStr;
        }

        public String getAfternoonOffWorkTimeStr() {
            return AfternoonOffWorkTimeStr;
        }

        public void setAfternoonOffWorkTimeStr(String AfternoonOffWorkTimeStr) {
            this.AfternoonOffWorkTimeStr = AfternoonOffWorkTimeStr;
        }

        /**
         * Returns the stored _totals; nothing in this class counts rows or ties this number to the
         * size of the outer RecordDetail list.
         */
        public int get_totals() {
            return _totals;
        }

        public void set_totals(int _totals) {
            this._totals = _totals;
        }
    }
}
