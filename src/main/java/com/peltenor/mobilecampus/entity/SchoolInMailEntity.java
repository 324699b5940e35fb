/*
 * Holds one internal mail message: sender and receiver identities, content, send date, a state
 * code and a list of attachments, all reached through getters and setters. Either build it empty
 * and fill it with setters, or pass all nine values at once to the full constructor. Every value
 * is a String except the Integer state and the attachment list.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.List;

public class SchoolInMailEntity<T> implements Serializable {
    private static final long serialVersionUID = -2634826057514909234L;
    String content;
    String rcvUserName;
    String rcvsavenames;
    String rcvuserId;
    String senderId;
    String senderUserName;
    String sendDate;
    /**
     * Boxed, so it is null until set, and toString then prints "null".
     */
    Integer state;
    /**
     * Stored by reference: the constructor and setAttach keep the caller's list, so later changes
     * to that list show through getAttach.
     */
    List<AttactDetailEntity> Attach;

    public SchoolInMailEntity() {

    }

    /**
     * Parameters come in a different order from the fields: content, sender name, receiver name,
     * date, state, save names, receiver id, sender id, attachments. Several adjacent Strings mean
     * a swapped argument still compiles.
     */
    public SchoolInMailEntity(String content, String senderUserName, String rcvUserName, String sendDate, Integer state, String rcvsavenames, String rcvuserId, String senderId, List<AttactDetailEntity> attach) {
        this.content = content;
        this.senderUserName = senderUserName;
        this.rcvUserName = rcvUserName;
        this.sendDate = sendDate;
        this.state = state;
        this.rcvsavenames = rcvsavenames;
        this.rcvuserId = rcvuserId;
        this.senderId = senderId;
        Attach = attach;
    }

    public String getRcvuserId() {
        return this.rcvuserId;
    }

    public void setRcvuserId(String rcvuserId) {
        this.rcvuserId = rcvuserId;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getRcvsavenames() {
        return this.rcvsavenames;
    }

    public void setRcvsavenames(String rcvsavenames) {
        this.rcvsavenames = rcvsavenames;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderUserName() {
        return this.senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getRcvUserName() {
        return this.rcvUserName;
    }

    public void setRcvUserName(String rcvUserName) {
        this.rcvUserName = rcvUserName;
    }

    public String getSendDate() {
        return this.sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public Integer getState() {
        return this.state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public List<AttactDetailEntity> getAttach() {
        return this.Attach;
    }

    public void setAttach(List<AttactDetailEntity> attach) {
        this.Attach = attach;
    }

    public String toString() {
        return "SchoolInMailEntity [content=" + this.content + ", senderUserName=" + this.senderUserName + ", rcvUserName=" + this.rcvUserName + ", sendDate=" + this.sendDate + ", state=" + this.state + ", rcvsavenames=" + this.rcvsavenames + ", rcvuserId=" + this.rcvuserId + ", senderId=" + this.senderId + ", Attach=" + this.Attach + "]";
    }
}
