/*
 * An entry for a selectable record: a name, its parent ID and its own record ID, all set by the
 * constructor yet public and reassignable.
 */
package com.peltenor.mobilecampus.entity;

public class SelectRecordInfo {
    public String Name;
    public String ParentID;
    public String RecordID;

    public SelectRecordInfo(String name, String parentID, String recordID) {
        this.Name = name;
        this.ParentID = parentID;
        this.RecordID = recordID;
    }

    public String toString() {
        return "SelectRecordInfo [Name=" + this.Name + ", ParentID=" + this.ParentID + ", RecordID=" + this.RecordID + "]";
    }
}
