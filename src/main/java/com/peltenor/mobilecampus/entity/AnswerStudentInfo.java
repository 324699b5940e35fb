/*
 * Holds one roll-call session for a user, with title, start and end times and status, all as
 * public fields. Status and Type are boxed, so either may be null. ServerTime is declared after
 * toString but still appears in its output.
 */
package com.peltenor.mobilecampus.entity;

public class AnswerStudentInfo {

    public String RecordID;
    public String UserName;
    public String Title;
    public String StartDate;
    public String EndDate;
    public Integer Status; //状态(0表示未开始，1表示正在进行点名，2表示点名已结束)
    @Override
    public String toString() {
        return "AnswerStudentInfo [RecordID=" + RecordID + ", UserName="
                + UserName + ", Title=" + Title + ", StartDate=" + StartDate
                + ", EndDate=" + EndDate + ", Status=" + Status
                + ", ServerTime=" + ServerTime + ", Type=" + Type + "]";
    }
    public String ServerTime;
    public Integer Type;
}
