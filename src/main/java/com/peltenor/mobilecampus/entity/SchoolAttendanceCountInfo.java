/*
 * Pairs a record ID with a display name; the constructor takes the ID first, and toString prints
 * both.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class SchoolAttendanceCountInfo implements Serializable {
    private static final long serialVersionUID = 1;
    public String Name;
    public String RecordID;

    public SchoolAttendanceCountInfo(String recordID, String name) {
        this.RecordID = recordID;
        this.Name = name;
    }

    public String toString() {
        return "SchoolAttendanceCountInfo [RecordID=" + this.RecordID + ", Name=" + this.Name + "]";
    }
}
