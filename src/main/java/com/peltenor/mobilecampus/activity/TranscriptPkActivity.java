/*
 * Shows the score PK screen. On creation it starts two requests keyed by the stored user ID:
 * received PK invites fill an auto-scrolling list, and classmates fill a ViewPager. The
 * auto-scroll is a Timer running a TimeTaskScroll every 20 ms after a 3 s delay. That timer/task
 * pair is shared state: it is created in initInviteList, onResume and on touch-up, and cancelled
 * in onPause, onDestroy and on touch-down or move. Touches on the outer layout are forwarded to
 * the pager, and activity-level touches go to a GestureDetector built with
 * RightSlideGestureListener.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.PkPagerAdapter;
import com.peltenor.mobilecampus.adapter.TranscriptPkInviteListAdapter;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.TimeTaskScroll;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩pk
 *
 */
public class TranscriptPkActivity extends FragmentActivity implements IPantoTopBarClickListener{
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.view_pager)
	private ViewPager viewPager;
	@ViewInject(R.id.inviteList)
	private ListView inviteListview;
	@ViewInject(R.id.mainLL)
	private RelativeLayout mainLL;
	@ViewInject(R.id.listLL)
	private LinearLayout listLL;
	@ViewInject(R.id.tvMyResult)
	private TextView tvMyResult;
	/**
	 * Assigned only when the invite response carries a non-empty list, then handed to the invite
	 * adapter.
	 */
	private List<ReturnRecordDetailEntity<?>> inviteList;//邀请的PKlist
	private List<ReturnRecordDetailEntity<?>> classMatesList;
	private TranscriptPkInviteListAdapter inviteAdp;
	/**
	 * Always created, scheduled and cancelled together with task; both null means no scroll is
	 * running, which the scheduling sites check so only one runs at a time.
	 */
	private Timer timer;
	private TimeTaskScroll task;
	private PkPagerAdapter adp;
	/**
	 * Read from the "termID" intent extra (null if absent) and passed unchanged to the invite
	 * adapter.
	 */
	private String termID;
	private GestureDetector gestureDetector;
	/**
	 * Set in onDestroy so that an invite response arriving afterwards does not start a new scroll
	 * timer in initInviteList.
	 */
	private boolean destroyed;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transcript_pk);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(TranscriptPkActivity.this));
		termID = getIntent().getStringExtra("termID");
		// Both requests start together; their callbacks may arrive in either order and each fills
		// its own view.
		requestInviteDatas();
		requestClassMatesDatas();
		mainLL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns whatever the pager reports as consumed, so pager swipes also work when
				// started on the surrounding layout.
				return viewPager.dispatchTouchEvent(event);
			}
		});

		inviteListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move stop the auto-scroll while the user drags; up restarts it after 3
				// s. A cancelled Timer or TimerTask cannot be scheduled again, hence the fresh
				// instances.
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					task.cancel();
					timer.cancel();
					break;
				case MotionEvent.ACTION_UP:
					task = new TimeTaskScroll(TranscriptPkActivity.this, inviteListview);
					timer = new Timer();
					timer.schedule(task, 3000, 20);
					break;
				case MotionEvent.ACTION_MOVE:
					task.cancel();
					timer.cancel();
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ListView's own scrolling and click
				// handling.
				return false;
			}
		});

		tvMyResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TranscriptPkActivity.this, TranscriptMyPkResultActivity.class));
			}
		});
	}

	/**
	 * 请求成绩pk邀请数据
	 */
	private void requestInviteDatas(){
		// The request body carries only the user ID.
		SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
		sendEntity.UserID = SharedPrefrenceUtil.getUserID();
		String url = PantoHttpRequestUtils.getUrl("ScoreReportService", "GetReceivedInvitePKList");
		PantoHttpRequestUtils.request(TranscriptPkActivity.this, url, sendEntity, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>(){}.getType());
				// A failed or null result is dropped without a message; only an empty list shows
				// the no-data toast.
				if (entity.isSuccess()) {
					if (entity.isNotNull()) {
						if (entity.RecordDetail.size() > 0) {
							inviteList = entity.RecordDetail;
							initInviteList();
							// The list container is made visible only once invite data exists.
							listLL.setVisibility(View.VISIBLE);
						} else {
							GeneralUtils.noDataToast(TranscriptPkActivity.this);
						}
					}
				}
			}



			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(TranscriptPkActivity.this);
			}
		});
	}

	protected void initInviteList() {
		// The adapter is built once; later calls only notify it.
		if (inviteAdp == null) {
			inviteAdp = new TranscriptPkInviteListAdapter(inviteList, TranscriptPkActivity.this, termID);
			inviteListview.setAdapter(inviteAdp);
		} else {
			inviteAdp.notifyDataSetChanged();
		}

		// On first start onResume has already run before the response, so the pair is set and no
		// second timer is started; destroyed blocks a restart after teardown.
		if (task == null && timer == null && !destroyed) {
			task = new TimeTaskScroll(TranscriptPkActivity.this, inviteListview);
			timer = new Timer();
			timer.schedule(task, 3000, 20);
		}
	}

	private void initViewpager() {
		adp = new PkPagerAdapter(classMatesList, TranscriptPkActivity.this);
		viewPager.setAdapter(adp);
		// Keeps three pages on each side of the current one alive; the page gap comes from a
		// dimension resource.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(com.znq.zbarcode.R.dimen.activity_horizontal_margin));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void requestClassMatesDatas() {
		// A failed put is only logged, leaving a body without UserID.
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("ScoreReportService", "GetClassmates");
		PantoHttpRequestUtils.request(TranscriptPkActivity.this, url, obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>(){}.getType());
				// Unlike the invite request, every unsuccessful branch here shows a toast.
				if (entity.isSuccess()) {
					if (entity.isNotNull()) {
						if (entity.RecordDetail.size() > 0) {
							classMatesList = entity.RecordDetail;
							initViewpager();
						} else {
							GeneralUtils.noDataToast(TranscriptPkActivity.this);
						}
					} else {
						GeneralUtils.noDataToast(TranscriptPkActivity.this);
					}
				} else {
					GeneralUtils.getDataFailToast(TranscriptPkActivity.this);
				}
			}

			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(TranscriptPkActivity.this);
			}
		});
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes with no enter animation and a slide-right exit animation.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every activity-level touch is fed to the detector; returning false reports the event as
		// not consumed.
		gestureDetector.onTouchEvent(event);
		return false;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mainLL != null) {
				// Redraws the outer layout on each scroll step so it stays in step with the moving
				// pages.
				mainLL.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the flag lets initInviteList refuse to reschedule; the fields are cancelled and
		// nulled as in onPause.
		destroyed = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Scrolling stops while the screen is not in front; nulling both fields lets onResume
		// recreate them.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (inviteListview != null) {
			// Also runs right after onCreate, so scrolling is scheduled before any invite data
			// arrives.
			if (task == null && timer == null) {
				task = new TimeTaskScroll(TranscriptPkActivity.this, inviteListview);
				timer = new Timer();
				timer.schedule(task, 3000, 20);
			}
		}

	}
}
