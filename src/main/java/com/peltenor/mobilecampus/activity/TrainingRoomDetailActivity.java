/*
 * Shows the training room detail layout with a top bar whose left action closes the screen,
 * reading no Intent extras.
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

/**
 * 功能：  实训室详情
 * 
 */
public class TrainingRoomDetailActivity extends BaseActivity implements
		IPantoTopBarClickListener {
	@ViewInject(R.id.topbar)
	TopBarView topBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainingroomdetail);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes without overridePendingTransition, so this screen leaves with the default
		// animation.
		finish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
