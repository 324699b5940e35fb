/*
 * A parent entry that groups SelectRecordInfo children: the same name, parent ID and record ID
 * fields plus a list of children. toString nests each child's own toString inside the Childs part.
 */
package com.peltenor.mobilecampus.entity;

import java.util.ArrayList;

public class SelectRecordParentInfo {
    public ArrayList<SelectRecordInfo> Childs;
    public String Name;
    public String ParentID;
    public String RecordID;

    public SelectRecordParentInfo(String name, String parentID, String recordID, ArrayList<SelectRecordInfo> childs) {
        this.Name = name;
        this.ParentID = parentID;
        this.RecordID = recordID;
        this.Childs = childs;
    }

    public String toString() {
        return "SelectRecordParentInfo [Name=" + this.Name + ", ParentID=" + this.ParentID + ", RecordID=" + this.RecordID + ", Childs=" + this.Childs + "]";
    }
}
