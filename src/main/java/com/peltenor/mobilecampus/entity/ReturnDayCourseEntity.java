/*
 * Holds one timetable entry for a day: lesson, course, teacher, class, room, a task title,
 * preparation text and counts of students, questions and assessments. All fields are public and
 * declared after the accessors. Each field has a getter and setter except Class, which is reached
 * only directly but is still printed by toString.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

public class ReturnDayCourseEntity implements Serializable {
	/**
	 * Lesson is a String such as "1~2", unlike the Integer lesson in ReturnCourseLessonsEntity, so
	 * a range value like this will not parse as a single number.
	 */
	public String getLesson() {
		return Lesson;
	}
	public void setLesson(String lesson) {
		Lesson = lesson;
	}
	public String getCourseID() {
		return CourseID;
	}
	public void setCourseID(String courseID) {
		CourseID = courseID;
	}
	public String getCourse() {
		return Course;
	}
	public void setCourse(String course) {
		Course = course;
	}
	public String getTeacher() {
		return Teacher;
	}
	public void setTeacher(String teacher) {
		Teacher = teacher;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	/**
	 * ClassID and the Class name are kept separately; updating one does not change the other.
	 */
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}
	public String getTeacherID() {
		return TeacherID;
	}
	public void setTeacherID(String teacherID) {
		TeacherID = teacherID;
	}
	/**
	 * The counts are primitive int, so an unset count reads as 0 and cannot be told apart from a
	 * real zero.
	 */
	public int getStudentCount() {
		return StudentCount;
	}
	public void setStudentCount(int studentCount) {
		StudentCount = studentCount;
	}
	public int getQuestionsCount() {
		return QuestionsCount;
	}
	public void setQuestionsCount(int questionsCount) {
		QuestionsCount = questionsCount;
	}
	public String getTaskTitle() {
		return TaskTitle;
	}
	public void setTaskTitle(String taskTitle) {
		TaskTitle = taskTitle;
	}
	public String getPrepContent() {
		return PrepContent;
	}
	public void setPrepContent(String prepContent) {
		PrepContent = prepContent;
	}
	public int getAssessCount() {
		return AssessCount;
	}
	public void setAssessCount(int assessCount) {
		AssessCount = assessCount;
	}
    @Override
    public String toString() {
        // Includes Class even though it has no accessors, and prints unset int counts as 0.
        return "ReturnDayCourseEntity [Lesson=" + Lesson + ", CourseID="
                + CourseID + ", Course=" + Course + ", Teacher=" + Teacher
                + ", Class=" + Class + ", Location=" + Location + ", ClassID="
                + ClassID + ", TeacherID=" + TeacherID + ", StudentCount="
                + StudentCount + ", QuestionsCount=" + QuestionsCount
                + ", TaskTitle=" + TaskTitle + ", PrepContent=" + PrepContent
                + ", AssessCount=" + AssessCount + "]";
    }
	
	/**
	 * 节次(如1~2)
	 */
	public String Lesson;

    /**
     * 课程ID
     */
    public String CourseID;
    /**
     * 课程名称
     */
    public String Course;

    /**
     * 老师名字
     */
    public String Teacher;

    /**
     * 班级名字
     */
    public String Class;

    /**
     * 教室
     */
    public String Location;

    /**
     * 班级ID
     */
    public String ClassID;

    /**
     * 教师ID
     */
    public String TeacherID;

    /**
     * 学生数量
     */
    public int StudentCount;

    /**
     * 提问数量
     */
    public int QuestionsCount;

    /**
     * 任务标题
     */
    public String TaskTitle;

    /**
     * 预习内容
     */
    public String PrepContent;

    /**
     * 课程评价个数
     */
    public int AssessCount;

}
