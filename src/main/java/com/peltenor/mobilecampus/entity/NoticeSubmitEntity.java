/*
 * Plain public record that gathers a notice's ID, author, title, announcer, body, group and
 * receiver ranges for submission.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class NoticeSubmitEntity {
    public int NoticeID;
    public String CreateUser;
    public String NoticeTitle;
    public String Announcer;
    public String NoticeContent;
    public String GroupId;
    public List<NoticeRangeInfo> Ranges;
}
