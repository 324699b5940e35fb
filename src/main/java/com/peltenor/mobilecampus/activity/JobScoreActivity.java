/*
 * Shows the students of one class session so a teacher can score their homework, one student at a
 * time or several in a batch. It reads a course from the launching intent, builds one tab per
 * lesson number and requests that session's teaching-log records. The records are split into
 * per-lesson buckets in mList_item, index-aligned with lessonDetail. The bucket for the current
 * lesson (type) is deduplicated into mList, which backs the grid. A tap opens a scoring dialog, or
 * in batch mode toggles the student in selectList for the batch dialog. Typing in the search box
 * flags entries, the shake listener receives the loaded list, and a rightward fling opens the
 * check-in screen.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.JobScoreAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.JobScoreBatchDialog;
import com.peltenor.mobilecampus.dialog.JobScoreDialog;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.lisener.ShakeListener;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The top bar's left button closes the screen and its right button switches the grid into
 * batch-selection mode.
 */
public class JobScoreActivity extends BaseActivity implements
		IPantoTopBarClickListener {
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	@ViewInject(R.id.grid_student_attitude)
	private GridView gridView;
	/**
	 * Receives every touch from dispatchTouchEvent, so flings are seen even when they start over
	 * the grid.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * Parsed server response, null until the detail request succeeds; item clicks and resetData
	 * read RecordDetail from it.
	 */
	private ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity;
	JobScoreAdapter adapter;
	@ViewInject(R.id.include_jobscore)
	private TopBarView include_jobscore;
	@ViewInject(R.id.bottomLL)
	private LinearLayout bottomLL;
	/**
	 * Comes from the launching intent; its lessonDetail array drives the tabs, the request and the
	 * bucketing.
	 */
	TruthCourseEntity truthCourseEntity;
	private int mScreenWidth;
	/**
	 * Screen width divided by the number of visible tabs (at most 4); used both as the indicator
	 * width and as the step for its translation.
	 */
	private int item_width;
	@ViewInject(R.id.hsv_view)
	private HorizontalScrollView mHorizontalScrollView;
	@ViewInject(R.id.hsv_content)
	private LinearLayout mLinearLayout;
	private RelativeLayout.LayoutParams mParams;
	/**
	 * Entries picked in batch mode, kept in step with each entry's Datas.isSelect flag.
	 */
	private List<ReturnRecordDetailEntity<TeachLogEntity>> selectList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
	@ViewInject(R.id.img1)
	private ImageView mImageView;

	@ViewInject(R.id.tv_line)
	private TextView tv_line;
	/**
	 * Students of the current lesson with duplicate UserIDs removed; grid positions index straight
	 * into this list.
	 */
	private List<ReturnRecordDetailEntity<TeachLogEntity>> mList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
	private ShakeListener shakeUtils;
	private SensorManager mSensorManager;

	@OnClick(value = { R.id.tvCancel, R.id.tvSubmit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:// 关闭批改
			// someOrNo installs the selection listener whenever an adapter exists, so
			// initListeners must run after it to restore the single-scoring listener; resetData
			// then clears the old picks.
			someOrNo(false);

			initListeners();

			resetData();
			break;
		case R.id.tvSubmit:
			if (selectList != null && selectList.size() > 0) {

				// The batch dialog gets the picked entries, the adapter, the current lesson and
				// the first record's Content; on success the selections are cleared.
				JobScoreBatchDialog dialog = new JobScoreBatchDialog(this,
						R.style.PantoDialog, selectList, adapter, type,
						new OnDialogSuccessCallBack() {

							@Override
							public void onSuccess() {
								resetData();

							}
						}, entity.RecordDetail.get(0).Content);
				dialog.show();
				// Clearing these window flags and asking for a visible soft-input state lets the
				// keyboard open for the dialog's input fields.
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			} else {
				Toast.makeText(this, "请选择学生", Toast.LENGTH_SHORT).show();

			}
			break;
		default:
			break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobscore);
		initScaleGestureDetector();
		// Views must be injected before anything below touches include_jobscore, mImageView or the
		// grid.
		ViewUtils.inject(this);
		include_jobscore.setonTopBarClickListener(this);
		animation_al = new AlphaAnimation(1, 0);
		animation_al.setDuration(200);// 设置动画持续时间Alpha
		// mParams must be set before loadBundle, because getwidth writes the indicator width into
		// it.
		mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		// Read before initDatas, which sends it as StartDate.
		date = getIntent().getStringExtra("date");
		loadBundle();
		initDatas();
		initListeners();
		//shake
		shakeUtils = new ShakeListener(this);
	}

	
	@Override
    protected void onResume() {
        super.onResume();
        //shake
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Registered here and unregistered in onPause, so the accelerometer is only listened to
        // while the screen is in the foreground.
        mSensorManager.registerListener(shakeUtils,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }
	
	@Override
    protected void onPause() {
        mSensorManager.unregisterListener(shakeUtils);
        super.onPause();
    }
	
	
	private void loadBundle() {
		truthCourseEntity = (TruthCourseEntity) getIntent()
				.getSerializableExtra("TruthCourseEntity");
		// The tab strip and its divider only appear when the session spans more than one lesson.
		if (truthCourseEntity.lessonDetail.length > 1) {
			mHorizontalScrollView.setVisibility(View.VISIBLE);
			tv_line.setVisibility(View.VISIBLE);
		} else {
			mHorizontalScrollView.setVisibility(View.GONE);
			tv_line.setVisibility(View.GONE);

		}
		// type holds a lesson number, not a tab index; the first lesson is selected initially.
		type = truthCourseEntity.lessonDetail[0];// 记录当前讲次
		// For 1 to 4 lessons the loop matches i to the length, so tab width is screen/length; for
		// example {3,4} gives two half-screen tabs. More lessons fix the width at a quarter screen
		// and the strip scrolls.
		if (truthCourseEntity.lessonDetail.length <= 4) {
			for (int i = 1; i <= 4; i++) {
				if (truthCourseEntity.lessonDetail.length == i) {
					getwidth(i);
					initNav(truthCourseEntity, i);
				}
			}
		} else {
			getwidth(4);
			initNav(truthCourseEntity, 4);

		}

	}

	/*
	 * 获取图片宽度
	 */
	private void getwidth(int i) {
		// Example: a 1080 px wide screen with i = 3 gives item_width 360.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		item_width = mScreenWidth / i;
		mParams.width = item_width;
		mImageView.setLayoutParams(mParams);
	}

	/**
	 * 初始化导航【节】数据
	 * 
	 * @param truthCourseEntity
	 */
	private void initNav(final TruthCourseEntity truthCourseEntity, int j) {
		// Cleared first so a repeated call does not stack duplicate tabs.
		mLinearLayout.removeAllViews();
		for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
			RelativeLayout layout = new RelativeLayout(this);
			final TextView view = new TextView(this);
			view.setText("第" + truthCourseEntity.lessonDetail[i] + "节");
			view.setGravity(Gravity.CENTER);
			view.setPadding(5, 0, 5, 0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);
			// Each tab is screen width / j wide and 115 px high, the same width getwidth gave the
			// indicator.
			mLinearLayout.addView(layout, mScreenWidth / j, 115);
			final int index = i;
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Moves the indicator from the last offset to this tab; with item_width 360,
					// tapping the third tab (index 2) goes to 720. Duration 0 plus fillAfter makes
					// it jump and stay there.
					Animation animation = new TranslateAnimation(endPosition,
							index * item_width, 0, 0);
					currentFragmentIndex = index;
					if (animation != null) {
						animation.setFillAfter(true);// True:图片停在动画结束位置
						animation.setDuration(0);
						mImageView.startAnimation(animation);
						// 水平滚动条滚动
						mHorizontalScrollView.smoothScrollTo(
								(currentFragmentIndex - 1) * item_width, 0);

					}
					// Stored so the next tap animates from where the indicator now is.
					endPosition = index * item_width;
					type = truthCourseEntity.lessonDetail[index];
					// mList_item is empty until the detail request succeeds, so tab clicks before
					// that only move the indicator and fade the grid.
					if (mList_item.size() > 0) {
						// 清空集合
						mList.clear();
						// Buckets are aligned with lessonDetail, so a lesson number listed twice
						// adds the same records twice; the dedup pass below removes those repeats.
						for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
							if (truthCourseEntity.lessonDetail[i] == type) {
								mList.addAll(mList_item.get(i));
							}

						}
						// 去重复
						for (int i = 0; i < mList.size(); i++) {
							// Keeps the first entry per UserID. The inner index runs downward, so
							// a removal never shifts an entry still to be checked; for example,
							// IDs [a, b, a] become [a, b].
							for (int j = mList.size() - 1; j > i; j--) {
								if (mList.get(i).UserID.equals(mList.get(j).UserID)) {
									mList.remove(j);
								}
							}
						}

						// A new adapter is built for the new list and starts with
						// setIsShow(false), the same state someOrNo(false) sets.
						adapter = new JobScoreAdapter(JobScoreActivity.this,
								mList);
						adapter.setIsShow(false);
						gridView.setAdapter(adapter);
						// If batch mode was open it is closed, because its selections came from
						// the previous lesson's list.
						if (bottomLL.getVisibility() == View.VISIBLE) {
							someOrNo(false);
							initListeners();
							resetData();
						}

					}
					// Every tab tap fades the grid from opaque to transparent over 200 ms.
					gridView.startAnimation(animation_al);

				}
			});

			layout.setTag(i);
		}

	}

	
	private void initListeners() {
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Whether scoring is locked is taken from the first record only and applies to the
				// whole grid.
				if (!entity.RecordDetail.get(0).Datas.IsLock) {
					JobScoreDialog settingDefinedDialog = new JobScoreDialog(
							JobScoreActivity.this, R.style.PantoDialog,
							mList.get(position), adapter, entity.RecordDetail
									.get(0).Content, type);
					settingDefinedDialog.show();
					settingDefinedDialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					settingDefinedDialog.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				} else {
					Toast.makeText(JobScoreActivity.this, "已锁定",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Nothing is filtered before the list loads; the adapter is also still null then.
				if (mList == null || mList.size() <= 0)
					return;
				if (s.length() > 0) {
					for (int i = 0; i < mList.size(); i++) {
						// isSearch is set to true on entries whose Name does not contain the typed
						// text, and the adapter reads it. Clearing the box resets every flag to
						// false.
						if (mList.get(i).Name.contains(s)) {
							mList.get(i).Datas.isSearch = false;
						} else {
							mList.get(i).Datas.isSearch = true;
						}
					}
				} else {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).Datas.isSearch = false;
					}
				}

				adapter.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void initDatas() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("RecordID", truthCourseEntity.lessonList.CourseID);
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// Only the first class ID is sent.
			obj.put("ClassID", truthCourseEntity.classIDs.get(0));
			obj.put("TermID", truthCourseEntity.TermID);
			obj.put("WeekID", truthCourseEntity.WeekID);
			StringBuffer LessonID = new StringBuffer();
			// Joins the lesson numbers with commas and then drops the trailing comma, so {3, 4} is
			// sent as "3,4".
			for (int lesson : truthCourseEntity.lessonDetail) {
				LessonID.append(lesson).append(",");
			}
			obj.put("LessonID", LessonID.deleteCharAt(LessonID.length() - 1));
			obj.put("Days", truthCourseEntity.week);
			obj.put("StartDate", date);

			String url = PantoHttpRequestUtils.getUrl("EducationalService",
					"QueryTeachLogDetail");
			System.out.println("作业评分obj——》" + obj);
			System.out.println("作业评分url——》" + url);
			PantoHttpRequestUtils.request(this, url, obj,
					new QueryTeachLogDetail());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class QueryTeachLogDetail implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			System.out.println("作业评分result——》" + result);
			// The TypeToken supplies the full generic type so Gson can build the nested entity
			// classes.
			entity = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
							}.getType());
			if (entity.isSuccess()) {
				if (!CommonUtil.isNullOrEmpty(entity)) {

					// Builds one bucket per lesson index, holding the records whose Datas.Lesson
					// equals that lesson number. Buckets are appended to mList_item, whose index i
					// matches lessonDetail[i].
					for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
						List<ReturnRecordDetailEntity<TeachLogEntity>> list = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
						for (int j = 0; j < entity.RecordDetail.size(); j++) {
							if (truthCourseEntity.lessonDetail[i] == entity.RecordDetail
									.get(j).Datas.Lesson) {
								list.add(entity.RecordDetail.get(j));
							}

						}
						mList_item.add(list);

					}

					// Fills mList for the initially selected lesson in the same way a tab tap
					// does.
					mList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
					for (int i = 0; i < truthCourseEntity.lessonDetail.length; i++) {
						if (truthCourseEntity.lessonDetail[i] == type) {
							mList.addAll(mList_item.get(i));
						}

					}
					// 去重复
					if (entity.isSuccess()) {
						for (int i = 0; i < mList.size(); i++) {
							for (int j = mList.size() - 1; j > i; j--) {
								if (mList.get(i).UserID.equals(mList.get(j).UserID)) {
									mList.remove(j);
								}
							}
						}
						adapter = new JobScoreAdapter(JobScoreActivity.this,
								mList);
						adapter.setIsShow(false);
						gridView.setAdapter(adapter);
						// The shake listener receives this list, adapter and grid.
						shakeUtils.setData(mList, adapter, gridView, 3);
						etSearch.setVisibility(View.VISIBLE);

						// Installs the same single-scoring listener that initListeners sets.
						gridView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (!entity.RecordDetail.get(0).Datas.IsLock) {
									JobScoreDialog settingDefinedDialog = new JobScoreDialog(
											JobScoreActivity.this,
											R.style.PantoDialog, mList
													.get(position), adapter,
											entity.RecordDetail.get(0).Content,
											type);
									settingDefinedDialog.show();
									settingDefinedDialog
											.getWindow()
											.clearFlags(
													WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
															| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
									settingDefinedDialog
											.getWindow()
											.setSoftInputMode(
													WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
								} else {
									Toast.makeText(JobScoreActivity.this,
											"已锁定", Toast.LENGTH_LONG).show();
								}

							}
						});

					} else {
						Toast.makeText(JobScoreActivity.this,
								entity.RecordRemark, Toast.LENGTH_SHORT).show();

					}

				}
			} else {
				// An unsuccessful response shows the server's RecordRemark text.
				Toast.makeText(JobScoreActivity.this, entity.RecordRemark,
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onFailure() {
			Toast.makeText(JobScoreActivity.this, "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public OnClickListener setOnLeftClickListener() {
		// Returns null because the action is already carried out here.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public OnClickListener setOnRightClickListener() {
		// Enters batch mode: shows the bottom bar and replaces the grid's click handling with
		// selection toggling.
		someOrNo(true);
		return null;

	}

	/**
	 * TOP批次上checkBox
	 * 
	 * @param isShow
	 */
	private void someOrNo(boolean isShow) {
		// The grid's bottom margin grows to 50 dp while the bottom bar is shown so the bar does
		// not cover the last row, and drops back to 10 dp otherwise.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		if (isShow) {
			bottomLL.setVisibility(View.VISIBLE);
			int px = CommonUtil.Dp2Px(JobScoreActivity.this, 50f);
			lp.bottomMargin = px;
		} else {
			bottomLL.setVisibility(View.GONE);
			int px = CommonUtil.Dp2Px(JobScoreActivity.this, 10f);
			lp.bottomMargin = px;
		}
		gridView.setLayoutParams(lp);

		if (adapter != null) {
			adapter.setIsShow(isShow);
			adapter.notifyDataSetChanged();

			// The toggle listener is installed in both modes, so callers leaving batch mode must
			// call initListeners afterwards.
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					if (selectList == null) {
						selectList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
					}
					ReturnRecordDetailEntity<TeachLogEntity> obj = (ReturnRecordDetailEntity<TeachLogEntity>) parent
							.getItemAtPosition(position);
					// Locked entries cannot be picked; the entry's flag and its membership in
					// selectList are changed together.
					if (!obj.Datas.IsLock) {
						if (obj.Datas.isSelect) {
							obj.Datas.isSelect = false;
							selectList.remove(obj);
						} else {
							obj.Datas.isSelect = true;
							selectList.add(obj);
						}
					} else {
						Toast.makeText(JobScoreActivity.this, "已锁定",
								Toast.LENGTH_LONG).show();
					}
					adapter.notifyDataSetChanged();

				}
			});
		}

	}

	/**
	 * 恢复学生的默认选中状态
	 */
	private void resetData() {
		if (adapter != null) {
			// Clears isSelect on every parsed record, not just the current lesson's list. An
			// adapter only exists after a successful parse, so entity is set here.
			for (int i = 0; i < entity.RecordDetail.size(); i++) {
				if (entity.RecordDetail.get(i).Datas.isSelect) {
					entity.RecordDetail.get(i).Datas.isSelect = false;
				}
			}
			adapter.notifyDataSetChanged();
			if (selectList != null)
				selectList.clear();
		}

	}

	/**
	 * Index of the tab tapped last.
	 */
	private int currentFragmentIndex = 0;

	/**
	 * Current x offset of the indicator in pixels.
	 */
	private int endPosition = 0;
	/**
	 * Lesson number whose students are shown; also passed to both scoring dialogs.
	 */
	private int type = 0;

	private void initScaleGestureDetector() {
		mGestureDetector = new GestureDetector(this,
				new SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {

						// Velocities are in pixels per second; flings slower than 150 horizontally
						// are consumed and ignored.
						if (Math.abs(velocityX) < 150) {
							return true;
						}

						// A leftward swipe of over 100 px only reports that this is the last page.
						// A rightward one opens the check-in screen with the same course and
						// closes this one.
						if (e1.getRawX() - e2.getRawX() > 100) {
							Toast.makeText(JobScoreActivity.this, "已经是最后一页了！",
									Toast.LENGTH_SHORT).show();

						} else if (e2.getRawX() - e1.getRawX() > 100) {
							Intent intent = new Intent(JobScoreActivity.this,
									StudentCheckInAcitivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("TruthCourseEntity",
									truthCourseEntity);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
							overridePendingTransition(
									R.anim.base_slide_right_in,
									R.anim.base_slide_right_out);
						} else {
							// Fast flings that travel 100 px or less horizontally get the default
							// handling.
							return super.onFling(e1, e2, velocityX, velocityY);
						}
						return true;

					}
				});
	}

	private AlphaAnimation animation_al = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * Per-lesson record buckets, index-aligned with lessonDetail and filled once by the detail
	 * response.
	 */
	private List<List<ReturnRecordDetailEntity<TeachLogEntity>>> mList_item = new ArrayList<List<ReturnRecordDetailEntity<TeachLogEntity>>>();

	private String date = "";


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event first, and normal dispatch still runs so the grid and tabs
		// get their touches.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
