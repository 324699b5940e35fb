/*
 * An EvalPaper extended with a student ID and a class code; toString prints only these two fields,
 * not the inherited state.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class StudentEvalPaper extends EvalPaper implements Serializable {

    private static final long serialVersionUID = -1750690433744847257L;

    public String SmstClassCode;
    public String StudentID;

    public StudentEvalPaper() {
    }

    @Override
    public String toString() {
        return "StudentEvalPaper [SmstClassCode=" + SmstClassCode + ", StudentID=" + StudentID + "]";
    }
}
