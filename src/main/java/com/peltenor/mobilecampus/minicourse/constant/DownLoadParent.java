/*
 * Plain holder grouping a course string with its DownLoad list; setters store values unchecked.
 */
package com.peltenor.mobilecampus.minicourse.constant;

import java.util.List;

public class DownLoadParent {

    //课程
    private String course;
    //DownLoad列表
    private List<DownLoad> downLoads;


    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    /**
     * Returns the stored list itself, or null until setDownLoads runs.
     */
    public List<DownLoad> getDownLoads() {
        return downLoads;
    }

    public void setDownLoads(List<DownLoad> downLoads) {
        this.downLoads = downLoads;
    }
}
