/*
 * Holds app-wide static values: paging numbers, a crash-capture switch, extra keys, colour and
 * drawable resource id arrays, option lists, a few non-final settings and file paths under the
 * external storage root. The paths are built once, when the class is first loaded.
 */
package com.peltenor.mobilecampus.constant;

import android.os.Environment;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

import java.io.File;

public class Constant {
	/**
	 * Primitive static finals are compile-time constants that Java copies into each class reading
	 * them, so a changed value reaches those classes only after they are recompiled.
	 */
	public static final int PAGE_INDEX = 1;
	public static final int PAGE_SIZE = 15;
	// 是否要开启全局异常捕捉，false(否)和true(是)
	public static final boolean isOpenCrash = true;

	public final static String EXTRA_BUCKET_NAME = "buck_name";

	public final static String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";

	public final static String EXTRA_IMAGE_LIST = "image_list";

	public final static String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

	/** 字体颜色值 */
	public static final int[] colors = { R.color.corlor1, R.color.corlor2,
			R.color.corlor3, R.color.corlor4, R.color.corlor5 };

	/** 字体框图 */
	public static final int[] bgImages = { R.drawable.course_bg1,
			R.drawable.course_bg2, R.drawable.course_bg3, R.drawable.course_bg4,
			R.drawable.course_bg5 };

	/** 选择时间的 时间列表 */
	public static String[] TIME_ARRAY = { "1小时", "2小时", "3小时", "4小时", "5小时", };

	/** 选择提醒的 提醒列表 */
	public static String[] REMIND_ARRAY = { "不提醒", "当天提醒", "提前一天提醒", "提前二天提醒", };

	public static Boolean Information_hasLoadedOnce = true;

	/** 课程表背景图片 **/
	public static int BACK_IMG = R.drawable.time_table_bg;
	public static final double HEIGHT = 1.25;
	/**
	 * CAMERA_PIC_PATH ends with a separator but TEMP_PATH does not, so for a root of /sd,
	 * TEMP_PIC_PATH becomes /sd/Pantomobile/TEMP/other_big.png.
	 */
	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/** 照相图片路径 **/
	public static final String CAMERA_PIC_PATH = SD_PATH
			+ File.separatorChar + "Pantomobile" + File.separatorChar
			+ "CameraPic" + File.separatorChar;
	/** 图片保存路径 **/
	public static final String TEMP_PATH = SD_PATH
			+ File.separatorChar + "Pantomobile" + File.separatorChar
			+ "TEMP";
	/**
	 * 图片保存路径
	 */
	public static final String TEMP_PIC_PATH = SD_PATH	+ File.separatorChar + "Pantomobile" + File.separatorChar
			+ "TEMP"	+ File.separatorChar + "other_big.png";
}
