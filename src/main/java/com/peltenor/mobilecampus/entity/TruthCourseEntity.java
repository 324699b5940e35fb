/*
 * Groups one timetable slot's data as public fields without accessors: the day's lesson list, week
 * and lesson numbers, class IDs, names and student counts both as lists and as joined strings, and
 * the year, month and day.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the runtime computes one from the class
 * shape and any field change breaks reading older serialized forms; lessonList and the lists must
 * also be serializable at runtime.
 */
public class TruthCourseEntity implements Serializable {
    public ReturnDayCourseEntity lessonList;
    public int week;//周
    public int lesson;//第几节课;
    public int lessonCount;
    public String WeekID;
    public String TermID;

    public List<String> classIDs;//班级ID合集
    public List<String> classNames;//班级Name合集
    public List<Integer> studentCounts;//学生人数
    /**
     * Printed with Arrays.toString in toString because an array's own toString shows only its type
     * and identity hash.
     */
    public int[] lessonDetail;

    public String classIdStr;
    public String lessonIdStr;
    public String classNameStr;//班级字符串，逗号隔开；

    public int year;
    public int month;
    public int day;
    public String strWeek;//星期几
    public boolean isSelect;
    public String WeekCount;//起始周

    @Override
    public String toString() {
        return "TruthCourseEntity [lessonList=" + lessonList + ", week="
                + week + ", lesson=" + lesson + ", lessonCount="
                + lessonCount + ", WeekID=" + WeekID + ", TermID=" + TermID
                + ", classIDs=" + classIDs + ", classNames=" + classNames
                + ", studentCounts=" + studentCounts + ", lessonDetail="
                + Arrays.toString(lessonDetail) + ", classIdStr=" + classIdStr
                + ", lessonIdStr=" + lessonIdStr + ", classNameStr="
                + classNameStr + ", year=" + year + ", month=" + month
                + ", day=" + day + ", strWeek=" + strWeek + ", isSelect="
                + isSelect + ", WeekCount=" + WeekCount + "]";
    }


}
