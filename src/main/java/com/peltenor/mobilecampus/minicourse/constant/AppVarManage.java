/*
 * Keeps app-wide shared state in one lazily created instance. Callers reach it through getInstance
 * and read or write each field through a plain getter and setter. Only instance creation is
 * synchronized; the fields themselves are not. Flags such as refresh-down, save-courses and
 * refresh-user-center are only meaningful if one caller sets them before another reads them, so
 * their effect depends on call order.
 */
package com.peltenor.mobilecampus.minicourse.constant;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

/**
 * 此类管理整个app应用共享的变量
 * */
public class AppVarManage {

    // 所有需管理的变量都在这里
    private Activity activity;
    /**
     * The boolean flags start false and the object fields start null until their setters run.
     */
    private boolean isRefreshDown;
    private Fragment mFragment;
    private boolean isSaveCourses;
    private boolean isRefreshUserCenter;
    private NewCourseEntity mCourseEntity;
    /**
     * Starts at -1 and keeps that value until setNetworkType is first called.
     */
    private int mNetworkType = -1;

    /**
     * Created on the first getInstance call and then held in this static field for as long as the
     * class stays loaded.
     */
    private static AppVarManage INSTANCE;
    private Context mContext;

    /**
     * Synchronized on the class, so two threads making the first call at once still create only
     * one instance. Later calls return the stored one.
     */
    public synchronized static AppVarManage getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppVarManage();
        }

        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    public boolean isRefreshDown() {
        return isRefreshDown;
    }

    public void setRefreshDown(boolean isRefreshDown) {
        this.isRefreshDown = isRefreshDown;
    }

    public boolean isSaveCourses() {
        return isSaveCourses;
    }

    public void setSaveCourses(boolean isSaveCourses) {
        this.isSaveCourses = isSaveCourses;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(int networkType) {
        this.mNetworkType = networkType;
    }

    /**
     * Returns whatever setBaseContext last stored, or null before any call.
     */
    public Context getBaseContext() {
        return mContext;
    }

    public void setBaseContext(Context context) {
        this.mContext = context;
    }

    public NewCourseEntity getCourseEntity() {
        return mCourseEntity;
    }

    public void setCourseEntity(NewCourseEntity courseEntity) {
        this.mCourseEntity = courseEntity;
    }

    public boolean isRefreshUserCenter() {
        return isRefreshUserCenter;
    }

    /**
     * Despite the parameter name, this only sets the refresh-user-center flag read by
     * isRefreshUserCenter.
     */
    public void setRefreshUserCenter(boolean isModified) {
        this.isRefreshUserCenter = isModified;
    }

}
