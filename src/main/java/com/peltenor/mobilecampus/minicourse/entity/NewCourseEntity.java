/*
 * Serializable course summary with id, name, picture path, score, counts, teacher, learning state
 * and progress, term, praise count and flag, and an intro, all as public fields.
 */
package com.peltenor.mobilecampus.minicourse.entity;

import java.io.Serializable;

public class NewCourseEntity implements Serializable {
	/**
	 * Fixes the serialization version, so deserialization checks against this value instead of one
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	public String CourseID;
	public String CourseName;
	public String SmlPicPath;// 图片地址
	public int Score;// 评分
	public int MajorCount;
	public int Lesson;// 课时数
	public String TeacherName;// 讲师名字
	public boolean IsLearning;// 是否学习
	public String StudyProcess;// 学习进度
	public int TermID;
	public String PriaiseNum;// 赞人数
	public boolean isPraise;//是否点赞
	public String Intro;
	/**
	 * Lists every instance field as name=value inside brackets, with TermID placed after isPraise
	 * rather than in declaration order.
	 */
	@Override
	public String toString() {
		return "NewCourseEntity [CourseID=" + CourseID + ", CourseName=" + CourseName + ", SmlPicPath=" + SmlPicPath
				+ ", Score=" + Score + ", MajorCount=" + MajorCount + ", Lesson=" + Lesson + ", TeacherName="
				+ TeacherName + ", IsLearning=" + IsLearning + ", StudyProcess=" + StudyProcess + ", PriaiseNum="
				+ PriaiseNum + ", isPraise=" + isPraise + ", TermID=" + TermID + ", Intro=" + Intro + "]";
	}
	

	
	
}
