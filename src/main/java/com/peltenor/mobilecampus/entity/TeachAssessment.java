/*
 * Per-user totals for a term: two boxed Integer counts, TotalEva and TotalUnEva, which may be
 * null, beside a term ID, a user ID and a name. toString prints all five.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class TeachAssessment implements Serializable {

    private static final long serialVersionUID = -1424678903079197261L;

    public Integer TotalEva;
    public Integer TotalUnEva;
    public String TermID;
    public String UserID;
    public String UserName;

    public TeachAssessment() {
    }

    @Override
    public String toString() {
        return "TeachAssessment [TotalEva=" + TotalEva + ", TotalUnEva=" + TotalUnEva + ", TermID=" + TermID
                + ", UserID=" + UserID + ", UserName=" + UserName + "]";
    }
}
