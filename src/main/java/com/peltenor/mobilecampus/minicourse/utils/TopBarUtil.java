/*
 * Applies a TopBarInfo to a shared top bar layout. It finds the left area, right text, search
 * image, save button and title by id under rootView, then shows or hides each one from the info's
 * flags and attaches the info's listeners. AlwaysUseListener is a reusable click handler for that
 * bar that either closes the screen or opens the search screen.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.SearchAty;
import com.peltenor.mobilecampus.minicourse.entity.TopBarInfo;

/**
 * 设置顶部栏工具类
 * 
 */
public class TopBarUtil {

	public static void setTopBarInfo(View rootView, TopBarInfo tbi) {
		View leftView = rootView.findViewById(R.id.leftView);
		TextView txtRight = (TextView) rootView.findViewById(R.id.tvRight);
		TextView tvLeft = (TextView) rootView.findViewById(R.id.tvLeft);
		ImageView rightView = (ImageView) rootView
				.findViewById(R.id.imgview_detail_search);
		TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
		Button btnSave=(Button)rootView.findViewById(R.id.btn_netsetting_save);
		// leftview显示
		if (tbi.getLeftBtnIsVisible()) {
			leftView.setVisibility(View.VISIBLE);
			leftView.setOnClickListener(tbi.getLeftBtnListener());
			tvLeft.setText(tbi.getLeftBtnStr());
		} else { // 不显示
			leftView.setVisibility(View.GONE);
		}
		// txtRight显示
		if (tbi.getRightTxtVisible()) {
			txtRight.setVisibility(View.VISIBLE);
			txtRight.setText(tbi.getRightTxtStr());
			txtRight.setOnClickListener(tbi.getRightTxtListener());

		} else {
			txtRight.setVisibility(View.GONE);
		}

		// The save button and the search image share the right slot and are never both visible.
		// The button wins when both flags are set, and whichever is shown gets
		// getRigthtBtnListener; when neither flag is set, both are hidden.
		if (tbi.getRightBtnIsVisible()) {
			btnSave.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.GONE);
			btnSave.setOnClickListener(tbi.getRigthtBtnListener());
		} else {
			if (tbi.getRightViewIsVisible()) {
				rightView.setVisibility(View.VISIBLE);
				rightView.setImageResource(tbi.getRightImageview());
				btnSave.setVisibility(View.GONE);
				rightView.setOnClickListener(tbi.getRigthtBtnListener());
			} else {
				btnSave.setVisibility(View.GONE);
				rightView.setVisibility(View.GONE);
			}
		}

		tvTitle.setText(tbi.getTxtStr());
	}

	/**
	 * As a non-static inner class, it can only be created through an existing TopBarUtil instance.
	 */
	public class AlwaysUseListener implements View.OnClickListener {
		private Context con;
		private String whereGo;

		public AlwaysUseListener(Context con, String whereGo) {
			this.con = con;
			this.whereGo = whereGo;
		}

		@Override
		public void onClick(View arg0) {
			// A leftView click needs con to be an Activity, or the cast throws ClassCastException.
			// The search image starts SearchAty with whereGo passed as the extra "whereGo", and
			// any other id does nothing.
			switch (arg0.getId()) {
			case R.id.leftView:
				((Activity) con).finish();
				break;
			case R.id.imgview_detail_search:
				Intent intent = new Intent(con, SearchAty.class);
				intent.putExtra("whereGo", whereGo);
				con.startActivity(intent);
				break;

			}
		}
	}

}
