/*
 * Lists freshmen records with a search header, a QR-scan button and a top-bar popup menu, and
 * opens a detail screen for a tapped row or a scanned result. onCreate inflates the popup and
 * header views and injects fields and handlers from the activity, the popup and the header in
 * turn, then fills the list. The list data is a fixed set of four entries built in requestDatas,
 * which loadData calls again on refresh or load-more. The popup's left offset is measured once the
 * window gets focus and is reused each time the top bar's right button opens it.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.zxing.client.android.CaptureActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.WelcomeFreshmenAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class WelcomeFreshmenActivity extends BaseListActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.mainRL)private LinearLayout mainRL;
	@ViewInject(R.id.topbar)TopBarView topBarView;
	@ViewInject(R.id.iv_scan)
	ImageView ivScan;
	@ViewInject(R.id.listView)private SingleLayoutListView listView;
	private View popupView;
	private int leftPosition;
	private PopupWindow popupWindow;
	private List<ReturnRecordDetailEntity<?>> list;
	private WelcomeFreshmenAdapter adapter;
	private int PageIndex = 1;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomefreshmen);
		// Inflated before injection so the popup's annotated fields can be bound by the second
		// inject call.
		popupView = getLayoutInflater().inflate(R.layout.popupwindow_welcomefreshmen, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this,popupView);

		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));

		View searchView = getLayoutInflater().inflate(R.layout.headerview_welcomefreshmen, null);
		// With a header added, row positions are shifted by one; onItemClick reads rows through
		// getItemAtPosition, which accounts for this.
		listView.addHeaderView(searchView);
		ViewUtils.inject(this,searchView);

		super.setListViewFunction(listView, true, true);
		listView.setHeaderDividersEnabled(true);
		requestDatas();
	}

	@OnClick({R.id.iv_scan})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_scan:
				Intent intent = new Intent();
				intent.setAction("com.google.zxing.client.android.SCAN");
				intent.putExtra("CHARACTER_SET", "UTF-8");
				intent.setClass(this,CaptureActivity.class);
				// Request code 200 ties the scanner's reply to the branch in onActivityResult.
				startActivityForResult(intent,200);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			if(requestCode==200){
				switch (resultCode) {
					case RESULT_OK:
						// The scanner's returned intent, with whatever extras it carries, is
						// retargeted and reused as the detail screen's intent.
						data.setClass(this,FreshmenDetailActivity.class);
						startActivity(data);
						break;
					case RESULT_CANCELED:

						break;
					default:
						break;
				}
			}
		}

	}

	private void requestDatas() {
		// Each call replaces the list and adapter with new ones holding the same four entries,
		// then ends any refresh or load-more in progress.
		list = new ArrayList<>();

		ReturnRecordDetailEntity<?> entity = new ReturnRecordDetailEntity<>();
		entity.UserName = "王小明";
		entity.Type = 0;
		entity.Status = 1;
		list.add(entity);

		ReturnRecordDetailEntity<?> entity1 = new ReturnRecordDetailEntity<>();
		entity1.UserName = "赵雨婷";
		entity1.Type = 0;
		entity1.Status = 1;
		list.add(entity1);

		ReturnRecordDetailEntity<?> entity2 = new ReturnRecordDetailEntity<>();
		entity2.UserName = "孙浩然";
		entity2.Type = 1;
		entity2.Status = 1;
		list.add(entity2);

		ReturnRecordDetailEntity<?> entity3 = new ReturnRecordDetailEntity<>();
		entity3.UserName = "周晓东";
		entity3.Type = 1;
		entity3.Status = 0;
		list.add(entity3);


		adapter = new WelcomeFreshmenAdapter(this, list);
		listView.setAdapter(adapter);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		startActivity(new Intent(this,FreshmenDetailActivity.class).putExtra("data",(ReturnRecordDetailEntity<?>)parent.getItemAtPosition(position)));

	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// 弹出更多下拉框
		StaticCache.mCoverAllPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);
		// The dim cover is shown first so the menu appears above it; dismissing the menu also
		// dismisses the cover.
		popupWindow = GeneralUtils.createRightPop(popupView, topBarView, leftPosition);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				StaticCache.mCoverAllPop.dismiss();

			}
		});
		return null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Computed only while still 0, so the first value is kept. For example, 1080 − 400 = 680.
		if (leftPosition == 0) {
			// UNSPECIFIED specs let the popup report its natural width even though it is not
			// attached to a window.
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			leftPosition = StaticCache.ScreenWidth
					- popupView.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity is handed to the right-slide detector, and its result
		// decides whether the event is consumed.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void loadData(int type) {
		switch (type) {
			case 1:
				// Type 1 clears the list and resets to page 1; type 2 moves to the next page;
				// other types do nothing.
				list.clear();
				PageIndex = 1;
				requestDatas();
			break;
			case 2:
				++PageIndex;
				requestDatas();
			break;
			default:
				break;
		}
	}
}
