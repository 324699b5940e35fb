package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 会议室安排
 *
 */
public class ReturnMeetingRoomAllEntity implements Serializable {
    /**
     * 时间
     */
    public String Time;

    /**
     * 会议室状态
     */
    public int Status;
}
