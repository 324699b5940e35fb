/*
 * Decides how to record a click on a course using the shared list Constant.LAST_CLICKTIME, where
 * each entry is a map keyed by course ID holding a click time. A course not yet in the list gets a
 * new entry and starts a ClickCourseAsyncTask; a course already listed is handed, with its stored
 * map and time, to CourseClickUtil.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;

import com.peltenor.mobilecampus.minicourse.asynctasks.ClickCourseAsyncTask;
import com.peltenor.mobilecampus.minicourse.constant.Constant;

import java.util.HashMap;
import java.util.Iterator;

public class ClickTimeUtil {
	private HashMap<String, Long> hashMap;
	private HashMap<String, Long> testHashMap=null;
	public void testClickTime(String courseID_P,Context context,long clickTime){
		// The empty-list case does the same as the not-found case below.
		if(Constant.LAST_CLICKTIME.size()==0){
			HashMap<String, Long> newHashMap = new HashMap<String, Long>();
			newHashMap.put(courseID_P, clickTime);
			Constant.LAST_CLICKTIME.add(newHashMap);
			ClickCourseAsyncTask clickCourseAsyncTask = new ClickCourseAsyncTask(courseID_P);
			clickCourseAsyncTask.execute("");
		}else{
		// 查找当前课程已记录的点击时间
		testHashMap=null;
		for(int i= 0 ;i<Constant.LAST_CLICKTIME.size();i++){
			hashMap = Constant.LAST_CLICKTIME.get(i);
			Iterator iterator = hashMap.keySet().iterator();
			// Only the first key of each map is checked; if several maps match, the last one is
			// kept.
			if(iterator.next().toString().equals(courseID_P)){
				testHashMap=hashMap;
			}
		}
		if(testHashMap==null){
			HashMap<String,Long> newHashMap= new HashMap<String, Long>();
			newHashMap.put(courseID_P, clickTime);
			Constant.LAST_CLICKTIME.add(newHashMap);
			ClickCourseAsyncTask clickCourseAsyncTask = new ClickCourseAsyncTask(courseID_P);
			clickCourseAsyncTask.execute("");
			
		}else{
			// The stored time is this course's earlier click; the new time is passed alongside it.
			CourseClickUtil courseClickUtil = new CourseClickUtil(context, courseID_P, clickTime, testHashMap, testHashMap.get(courseID_P));
			
			courseClickUtil.addCourseClickTime();
		}
		
		}
	}
}
