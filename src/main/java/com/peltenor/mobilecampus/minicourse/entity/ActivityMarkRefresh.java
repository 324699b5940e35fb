/*
 * Three global static flags, each starting false, that mark which of three course lists needs a
 * refresh.
 */
package com.peltenor.mobilecampus.minicourse.entity;

public class ActivityMarkRefresh {
	
	public static boolean isMyCourseAty=false;//我的课程刷新标识
	public static boolean isRecommendedCourse=false;//推荐课程刷新标识
	public static boolean isAllCourses=false;//全部课程刷新标识
}
