/*
 * EvalPaperInfo extended with a class code and a student ID, both supplied through the single
 * constructor after the parent's no-argument constructor runs.
 */
package com.peltenor.mobilecampus.entity;

public class StudentEvalPaperInfo extends EvalPaperInfo {

    public String SmstClassCode;
    public String StudentID;

    public StudentEvalPaperInfo(String SmstClassCode, String StudentID) {
        this.SmstClassCode = SmstClassCode;
        this.StudentID = StudentID;
    }

}
