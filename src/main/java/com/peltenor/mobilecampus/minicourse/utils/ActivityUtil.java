/*
 * Routes a click described by a Bundle. For clickType 1 it sets Constant.BROWSEMODE to "1" and
 * starts MediaPlayMinAty with the bundle's "obj" and a "whichaty" extra. Any other value does
 * nothing.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.constant.Constant;

public class ActivityUtil {


	public static void dealWithClickType(Context context, Bundle bundle) {
		// Bundle.getInt returns 0 for a missing key, so a bundle without "clickType" falls through
		// to default.
		int clicktype = bundle.getInt("clickType"); 
		
		switch (clicktype) {
		case 1:
			Constant.BROWSEMODE = "1";
			Intent intent2 = new Intent();
			intent2.putExtra("obj", bundle.getSerializable("obj"));
			intent2.putExtra("whichaty", "AdviceCourseAty");
			intent2.setClass(context, MediaPlayMinAty.class);
			context.startActivity(intent2);
			break;

		default:
			break;
		}

	}

}
