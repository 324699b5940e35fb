/*
 * Serializable value object for one exam entry with four package-access String fields, set by the
 * constructor and changeable through setters.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class ExamEntity implements Serializable {
    private static final long serialVersionUID = 1159843264209811903L;
    String ExamType;
    String Invigilate;
    String ExamLocations;
    String ExamSubject;

    /**
     * Parameters come as type, locations, invigilate, subject, an order that differs from the
     * field declarations, so new ExamEntity("A", "B", "C", "D") stores B in ExamLocations and C in
     * Invigilate.
     */
    public ExamEntity(String ExamType, String ExamLocations, String Invigilate, String ExamSubject) {
        this.ExamType = ExamType;
        this.Invigilate = Invigilate;
        this.ExamLocations = ExamLocations;
        this.ExamSubject = ExamSubject;
    }

    public String getExamSubject() {
        return ExamSubject;
    }

    public void setExamSubject(String examSubject) {
        ExamSubject = examSubject;
    }

    public String getExamType() {
        return ExamType;
    }

    public void setExamType(String examType) {
        ExamType = examType;
    }

    public String getInvigilate() {
        return Invigilate;
    }

    public void setInvigilate(String invigilate) {
        Invigilate = invigilate;
    }

    public String getExamLocations() {
        return ExamLocations;
    }

    public void setExamLocations(String examLocations) {
        ExamLocations = examLocations;
    }

    @Override
    public String toString() {
        // Prints subject first, then type, invigilate and locations, an order of its own; null
        // fields print as null.
        return "ExamEntity [ExamSubject=" + ExamSubject + ", ExamType=" + ExamType + ", Invigilate=" + Invigilate
                + ", ExamLocations=" + ExamLocations + "]";
    }
}
