/*
 * Shows the activity_oagrant layout with a top bar whose buttons close the screen. onCreate
 * injects the annotated views, then registers this activity as the bar's click listener, and both
 * left and right callbacks call finish().
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.view.TopBarView;

public class OAGrantActivity extends BaseActivity implements IPantoTopBarClickListener{

	@ViewInject(R.id.topbar)
	TopBarView  topBarView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oagrant);
		// Injection must follow setContentView because it finds the @ViewInject ids in the
		// inflated layout; until then topBarView is null.
		ViewUtils.inject(this);
		
		topBarView.setonTopBarClickListener(this);
		
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		finish();
		return null;
	}

}
