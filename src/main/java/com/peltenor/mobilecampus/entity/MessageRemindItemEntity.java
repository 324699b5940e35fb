/*
 * Holds one reminder entry: send date, detail text, target user ID and name. The constructor sets
 * all four, and they can be read through both the public fields and the getter and setter pairs.
 */
package com.peltenor.mobilecampus.entity;

public class MessageRemindItemEntity   {

    public MessageRemindItemEntity(String _SendDate,String _SendDetail,String _ToUserID,String _ToUserName) {
        SendDate=_SendDate;
        SendDetail=_SendDetail;
        ToUserID=_ToUserID;
        ToUserName=_ToUserName;
    }
    public String getSendDate() {
        return SendDate;
    }
    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }
    public String getSendDetail() {
        return SendDetail;
    }
    public void setSendDetail(String sendDetail) {
        SendDetail = sendDetail;
    }
    public String getToUserID() {
        return ToUserID;
    }
    public void setToUserID(String toUserID) {
        ToUserID = toUserID;
    }
    public String getToUserName() {
        return ToUserName;
    }
    public void setToUserName(String toUserName) {
        ToUserName = toUserName;
    }
    /**
     * These fields are public as well as wrapped by accessors, so a direct write and a setter call
     * change the same value.
     */
    public String SendDate;
    public String SendDetail;
    public String ToUserID;
    public String ToUserName;
    @Override
    public String toString() {
        // Concatenates the four fields. With SendDate "a", SendDetail "b", ToUserID "c" and
        // ToUserName null, it yields MessageRemindItemEntity [SendDate=a, SendDetail=b,
        // ToUserID=c, ToUserName=null].
        return "MessageRemindItemEntity [SendDate=" + SendDate
                + ", SendDetail=" + SendDetail + ", ToUserID=" + ToUserID
                + ", ToUserName=" + ToUserName + "]";
    }
}
