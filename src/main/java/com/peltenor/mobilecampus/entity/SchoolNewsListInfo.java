/*
 * A news-list item with public ID, name, remark and start date strings, all null until assigned;
 * toString prints all four.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class SchoolNewsListInfo implements Serializable {
    private static final long serialVersionUID = 1;
    public String Name;
    public String RecordID;
    public String Remark;
    public String StartDate;

    public String toString() {
        return "SchoolNewsListInfo [RecordID=" + this.RecordID + ", Name=" + this.Name + ", Remark=" + this.Remark + ", StartDate=" + this.StartDate + "]";
    }
}
