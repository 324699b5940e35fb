/*
 * Decides whether a course click should be recorded: the constructor captures a course ID, the
 * click time, a map owned by the caller and a reference time, and addCourseClickTime checks them
 * once a user is set. When the gap passes two hours, it writes the click into the caller's map and
 * starts ClickCourseAsyncTask for that course.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;

import com.peltenor.mobilecampus.minicourse.asynctasks.ClickCourseAsyncTask;
import com.peltenor.mobilecampus.minicourse.constant.Constant;

import java.util.HashMap;

public class CourseClickUtil {
    
    private Context mContext;
    
    private long mClickTime;
    
    private String mCourseID;
    
    private HashMap<String, Long> hashMap;
    
    private long testClickTime;
    
    /**
     * 2*60*60*1000 = 7,200,000, so both times passed in must be milliseconds.
     */
    private  long TIME_DIS = 2*60*60*1000;
	/***
	 * 
	 * @param context
	 * @param cid
	 * @param clickTime 当前点击课程的时间
	 * @param hashMap 点过的课程ID和时间
	 * @param testClickTime
	 */
    public CourseClickUtil(Context context, String cid, long clickTime,
            HashMap<String, Long> hashMap, Long testClickTime) {
        this.mContext = context;
        this.mClickTime = clickTime;

        this.mCourseID = cid;
        this.hashMap = hashMap;
        this.testClickTime = testClickTime;
    }
    
    public void addCourseClickTime() {
    	/**判断时间相差是否大于2小时*/
        if (!CommonUtil.isNullOrEmpty(Constant.user)&&(mClickTime - testClickTime)>TIME_DIS) {
            // The map is the one handed to the constructor, so the caller sees this entry
            // afterwards.
            hashMap.put(mCourseID, mClickTime);
            ClickCourseAsyncTask clickCourseAsyncTask = new ClickCourseAsyncTask(
                    mCourseID);
            clickCourseAsyncTask.execute("");

        }
    }
}
