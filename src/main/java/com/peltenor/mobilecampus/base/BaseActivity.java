/*
 * Installs MultiDex, registers each instance with ActivityHelper and fills the shared StaticCache
 * screen metrics on first creation. Both initTopBar variants build a TopBarInfo with a title, a
 * type and a left-button listener bound to this activity. The longer variant can also add a
 * right-side icon and click listener. Each then hands the info to TopBarUtil to apply to the given
 * view.
 */
package com.peltenor.mobilecampus.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.View;

import com.peltenor.independent.utils.ActivityHelper;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MultiDex.install(this);

		ActivityHelper.getInstance().addActivity(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Each metric is written only while it is still 0, so the first screen created sets the
		// values for the whole process.
		if (StaticCache.ScreenWidth == 0) {
			StaticCache.ScreenWidth = displayMetrics.widthPixels;
		}
		if (StaticCache.ScreenHeight == 0) {
			StaticCache.ScreenHeight = displayMetrics.heightPixels;
		}
		if (StaticCache.Density == 0) {
			StaticCache.Density = displayMetrics.density;
		}
		if (StaticCache.StatusBarHeight == 0) {
			// Looks up the platform's status_bar_height dimension by name in the system resources.
			StaticCache.StatusBarHeight = Resources.getSystem().getDimensionPixelSize(
					Resources.getSystem().getIdentifier("status_bar_height",
							"dimen", "android"));
		}
	}

	protected void initTopBar(String name, Integer type, View view) {
		TopBarInfo topBarInfo = new TopBarInfo();
		topBarInfo.setTxtStr(name);
		topBarInfo.setType(type);

		TopBarUtil topBar = new TopBarUtil();
		// AlwaysUseListener is an inner class of TopBarUtil, so it needs a TopBarUtil instance to
		// be constructed.
		TopBarUtil.AlwaysUseListener lis = topBar.new AlwaysUseListener(BaseActivity.this);
		topBarInfo.setLeftBtnListener(lis);
		TopBarUtil.setTopBarInfo(view, topBarInfo);
	}
	
	protected void initTopBar(String name, Integer type, View view, boolean hasRight, int resouce,
			View.OnClickListener listener) {
		TopBarInfo topBarInfo = new TopBarInfo();
		topBarInfo.setTxtStr(name);
		topBarInfo.setType(type);

		TopBarUtil topBar = new TopBarUtil();
		TopBarUtil.AlwaysUseListener lis = topBar.new AlwaysUseListener(BaseActivity.this);
		topBarInfo.setLeftBtnListener(lis);

		// When hasRight is false, resouce and listener are ignored and no right button is
		// configured.
		if (hasRight) {
			topBarInfo.setRightClickListener(listener);
			topBarInfo.setRightPicId(resouce);
		}

		TopBarUtil.setTopBarInfo(view, topBarInfo);
	}
	
	
}
