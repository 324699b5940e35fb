/*
 * Keeps process-wide UI state and cached lists in static fields that any class can read or
 * replace. Screen metrics start at zero and the lists start empty rather than null.
 * showPopupWindow builds the full-screen cover popup into the shared mCoverAllPop field, replacing
 * any earlier one.
 */
package com.peltenor.mobilecampus.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.ImageBucketChooseActivity;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用状态缓存表
 */
public class StaticCache {

	/**
	 * Stays 0 until some code assigns the measured value, so anything read before then sees 0; the
	 * same holds for the height, density and status bar height below.
	 */
	public static int ScreenWidth = 0;// 屏幕的宽度
	public static int ScreenHeight = 0;// 屏幕的高度
	public static float Density = 0.0f;
	public static int StatusBarHeight = 0;
	public static PopupWindow mCoverAllPop;
	public static ImageBucketChooseActivity IMAGEBUCKETCHOOSEACTIVITY = null;


	/** 应用集合是否已更改标识位 */
	public static boolean applicationsIsChanged = false;

	/** 全部应用信息列表 */
	public static List<ReturnApplicationEntity> applications = new ArrayList<>();
	/** 学习应用列表 */
	public static List<ReturnApplicationEntity> studyApplications = new ArrayList<>();
	/** 交流应用列表 */
	public static List<ReturnApplicationEntity> socialcontactApplications = new ArrayList<>();
	/** 报告应用列表 */
	public static List<ReturnApplicationEntity> reportApplications = new ArrayList<>();
	/** 资讯应用列表 */
	public static List<ReturnApplicationEntity> informationApplications = new ArrayList<>();

	/** 职能服务列表 */
	public static List<ReturnRecordDetailEntity<?>> serviceContacts = new ArrayList<>();
	/** 含有教师的部门信息 */
	public static List<ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>>> departmentContainTeacher = new ArrayList<>();
	/** 含有学生的班级信息 */
	public static List<ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>>> classContainStudent = new ArrayList<>();

	/**
	 * Term labels are listed oldest first, from the first term of 2012-2013 to the second term of
	 * 2014-2015.
	 */
	public static String[] terms = {"2012-2013学年第一学期", "2012-2013学年第二学期", "2013-2014学年第一学期", "2013-2014学年第二学期",
			"2014-2015学年第一学期", "2014-2015学年第二学期"};

	/**
	 * 显示popupwindow
	 */
	public static void showPopupWindow(Context context) {
		// Inflated with a null parent, so the layout root's own params are not applied; the size
		// comes from the FILL_PARENT values passed to the PopupWindow.
		View mCoverAllView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_cover_all, null);
		mCoverAllPop = new PopupWindow(mCoverAllView,
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				true);
		// Overrides the focusable flag given to the constructor, so the popup ends up
		// non-focusable; this method only builds the popup and does not show it.
		mCoverAllPop.setFocusable(false);
	}
}
