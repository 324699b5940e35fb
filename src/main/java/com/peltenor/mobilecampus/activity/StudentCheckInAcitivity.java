/*
 * Shows one lesson's students in a grid so a teacher can record attendance, singly or in a batch.
 * onCreate injects the views, reads the intent extras and then calls HqKtkq; that request's
 * success stores the state template in zdymuKQ and only then calls initDatas. initDatas' reply
 * comes back to this activity's own onSuccess, which builds mList and the adapter and hands them
 * to the ShakeListener. Editing is allowed only while Status is "0". The iv_more button switches
 * the grid into a pick mode that fills selectList for the batch dialog, and Cancel restores the
 * single-student dialog. The shake listener is registered in onResume and removed in onPause.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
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
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.StudentCheckInAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.StudentCheckinBatchDialogs;
import com.peltenor.mobilecampus.dialog.StudentCheckinDialogs;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TeachLogEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.entity.ZDYMBInfo;
import com.peltenor.mobilecampus.inter.OnDialogSuccessCallBack;
import com.peltenor.mobilecampus.lisener.ShakeListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentCheckInAcitivity extends BaseActivity implements IPantoHttpRequestCallBack {
	@ViewInject(value = R.id.grid_student_checkin)
	private GridView gridView;
	@ViewInject(R.id.bottomLL)
	private LinearLayout bottomLL;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	@ViewInject(R.id.tv_line)
	private TextView tv_line;
	/**
	 * Students picked in pick mode; it holds the same objects as mList, and resetData empties it
	 * after a batch submit succeeds or on Cancel.
	 */
	private List<ReturnRecordDetailEntity<TeachLogEntity>> selectList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
	/**
	 * Grid data. Its elements are the same instances as entity.RecordDetail, so flags changed
	 * through either list show in the grid.
	 */
	private List<ReturnRecordDetailEntity<TeachLogEntity>> mList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
	private StudentCheckInAdapter adapter;
	/**
	 * Last parsed attendance reply; resetData walks its RecordDetail to clear selections.
	 */
	private ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>> entity;
	private TruthCourseEntity truthCourseEntity;
	private String RZID;
	private String ClassID;
	String date;

	private SensorManager mSensorManager;
	String[] CodeFen;
	private ShakeListener shakeUtils;
	private List<ReturnRecordDetailEntity<?>> codeList;
	/**
	 * Passed to both dialogs; no code in this file changes it from 0.
	 */
	private int type = 0;
	private int endPosition = 0;

	private RelativeLayout.LayoutParams mParams;
	@ViewInject(R.id.hsv_view)
	private HorizontalScrollView mHorizontalScrollView;
	@ViewInject(R.id.img1)
	private ImageView mImageView;
	private int currentFragmentIndex = 0;
	private int item_width;
	private int mScreenWidth;
	@ViewInject(R.id.hsv_content)
	private LinearLayout mLinearLayout;
	private AlphaAnimation animation_al = null;
	// 滑动的弹起的每一页
	private List<List<ReturnRecordDetailEntity<TeachLogEntity>>> mList_item = new ArrayList<List<ReturnRecordDetailEntity<TeachLogEntity>>>();
	/**
	 * "0" means the attendance is still open for editing; any other value, including null, makes
	 * the item taps and iv_more show the "already submitted" toast.
	 */
	private String Status;
	private GestureDetector mGestureDetector;
	/**
	 * State template from HqKtkq, shared with the adapter and both dialogs; it must be loaded
	 * before initDatas runs.
	 */
	private List<ZDYMBInfo.RecordDetailBean> zdymuKQ = new ArrayList<ZDYMBInfo.RecordDetailBean>();

	@OnClick({ R.id.iv_back, R.id.iv_more, R.id.tvCancel, R.id.tvSubmit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_more:
			if ("0".equals(Status)) {
				someOrNo(true);
			} else {
				Toast.makeText(StudentCheckInAcitivity.this, "已经提交不可操作", Toast.LENGTH_SHORT).show();
			}
			break;
		// The order matters: someOrNo(false) installs the selection-toggle listener whenever an
		// adapter exists, and initListeners then replaces it with the single-student dialog
		// listener.
		case R.id.tvCancel:
			someOrNo(false);
			// 选点后刷新
			initListeners();
			resetData();
			break;
		case R.id.tvSubmit:
			// The batch dialog gets the live selectList and adapter; its success callback clears
			// the selection through resetData.
			if (selectList != null && selectList.size() > 0) {
				StudentCheckinBatchDialogs dialog = new StudentCheckinBatchDialogs(StudentCheckInAcitivity.this, R.style.PantoDialog, selectList, adapter, type, RZID, zdymuKQ, new OnDialogSuccessCallBack() {

					@Override
					public void onSuccess() {
						resetData();
					}
				});
				dialog.show();
				// Clearing these two window flags lets the dialog take focus so its input field
				// can bring up the soft keyboard.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			} else {
				Toast.makeText(StudentCheckInAcitivity.this, "请选择学生", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获得传感器管理器
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// 注册监听器
		mSensorManager.registerListener(shakeUtils, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		// 取消监听器
		mSensorManager.unregisterListener(shakeUtils);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_checkin);
		ViewUtils.inject(this);
		mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		animation_al = new AlphaAnimation(1.0f, 0.0f);// 由不透明度1变为完全透明0
		animation_al.setDuration(200);
		// loadBundle must run after the injection and mParams lookup, because getwidth writes into
		// mParams and mImageView.
		loadBundle();

		// Starts the two-step load: the template request, then on its success the attendance
		// request; if the template request fails, the grid stays empty.
		HqKtkq();
		initListeners();
		shakeUtils = new ShakeListener(this);
		BjSjUtil.SCXX("ClassScheduleCard001", "课表", "查看了班级考勤", this);
	}

	private void loadBundle() {
		Intent intent = getIntent();
		// The intent must carry extras. Without "Status" (a swipe from another lesson screen) the
		// lists count as submitted.
		RZID = intent.getExtras().getString("RZID");
		ClassID = intent.getExtras().getString("ClassID");
		Status = intent.getExtras().getString("Status");
		getwidth(1);
	}

	/**
	 * Width of one indicator item is the screen width divided by the column count; with lie = 1 on
	 * a 1080-pixel screen, item_width is 1080.
	 */
	private void getwidth(int lie) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		item_width = mScreenWidth / lie;
		mParams.width = item_width;
		mImageView.setLayoutParams(mParams);
	}

	/**
	 * Also called again from Cancel, so each call adds one more TextWatcher to etSearch.
	 */
	private void initListeners() {
		

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the single-student dialog for the tapped entry, which shares the adapter
				// so the dialog can refresh the grid.
				if ("0".equals(Status)) {
					StudentCheckinDialogs dialog = new StudentCheckinDialogs(StudentCheckInAcitivity.this, R.style.PantoDialog, mList.get(position), type, adapter, zdymuKQ, RZID);
					dialog.show();
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				} else {
					Toast.makeText(StudentCheckInAcitivity.this, "已经提交不可操作", Toast.LENGTH_SHORT).show();
				}

			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mList != null && mList.size() > 0) {
					if (s.length() > 0) {
						for (int i = 0; i < mList.size(); i++) {
							// A name containing the typed text gets isSearch false, and other
							// names get true; for example, typing "Wang" marks "Li Wei" true and
							// "Wang Fang" false. Clearing the field resets every entry to false.
							if (mList.get(i).XM.contains(s)) {
								mList.get(i).isSearch = false;
							} else {
								mList.get(i).isSearch = true;
							}
						}
					} else {
						for (int i = 0; i < mList.size(); i++) {
							mList.get(i).isSearch = false;
						}
					}
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initDatas() {
		JSONObject obj = null;

		try {
			obj = new JSONObject();
			obj.put("ID", RZID);
			// The class ID is sent under the "Days" key, and the reply is handled by this
			// activity's onSuccess.
			obj.put("Days", ClassID);
			System.out.println("学生考勤obj：" + obj);
			String url = PantoHttpRequestUtils.getUrl("Attendance", "QueryStuAttencanceDetail");
			PantoHttpRequestUtils.request(StudentCheckInAcitivity.this, url, obj, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示隐藏点选视图
	 */
	private void someOrNo(boolean boo) {
		// In pick mode the grid's bottom margin grows to 50 dp to make room for the Cancel/Submit
		// bar, and it returns to 10 dp when the bar is hidden.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		if (boo) {
			bottomLL.setVisibility(View.VISIBLE);
			lp.bottomMargin = CommonUtil.Dp2Px(this, 50);
		} else {
			bottomLL.setVisibility(View.GONE);
			lp.bottomMargin = CommonUtil.Dp2Px(this, 10);
		}
		gridView.setLayoutParams(lp);
		if (adapter != null) {
			adapter.setIsShow(boo);
			adapter.notifyDataSetChanged();

			// While the bar is shown, a tap toggles isSelect on the entry and adds it to or
			// removes it from selectList, instead of opening a dialog. This listener is only
			// installed once an adapter exists.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (selectList == null) {
						selectList = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
					}
					ReturnRecordDetailEntity<TeachLogEntity> obj = (ReturnRecordDetailEntity<TeachLogEntity>) parent.getItemAtPosition(position);
					if (obj.isSelect) {
						obj.isSelect = false;
						selectList.remove(obj);
					} else {
						obj.isSelect = true;
						selectList.add(obj);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/***
	 * 重置选中的状态
	 */
	private void resetData() {
		// An adapter exists only after onSuccess, which also sets entity, so entity is non-null
		// inside this branch.
		if (adapter != null) {
			for (int i = 0; i < entity.RecordDetail.size(); i++) {
				if (entity.RecordDetail.get(i).isSelect) {
					entity.RecordDetail.get(i).isSelect = false;
				}
			}
			adapter.notifyDataSetChanged();
			if (selectList != null) {
				selectList.clear();
			}
		}
	}

	@Override
	public void onSuccess(String result) {

		Gson gson = new Gson();
		// Gson needs the TypeToken to keep the nested generic types; otherwise RecordDetail
		// elements would not be built as ReturnRecordDetailEntity.
		entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<TeachLogEntity>>>() {
		}.getType());

		if (entity.isSuccess()) {
			if (!CommonUtil.isNullOrEmpty(entity)) {
				List<ReturnRecordDetailEntity<TeachLogEntity>> list = new ArrayList<ReturnRecordDetailEntity<TeachLogEntity>>();
				for (int j = 0; j < entity.RecordDetail.size(); j++) {

					list.add(entity.RecordDetail.get(j));

				}
				// Each successful reply appends one page to mList_item, but mList is always
				// rebuilt from page 0.
				mList_item.add(list);
				mList = new ArrayList<>();
				mList.addAll(mList_item.get(0));
				// 设置adapter
				if (entity.isSuccess()) {
					adapter = new StudentCheckInAdapter(StudentCheckInAcitivity.this, mList, zdymuKQ);

					adapter.setIsShow(false);

					// The adapter starts with pick mode off, matching the hidden bottom bar.
					gridView.setAdapter(adapter);

					// The shake listener gets the same list, adapter and grid, so its changes show
					// in this grid.
					shakeUtils.setData(mList, adapter, gridView, 2);

					// 搜索展示
					etSearch.setVisibility(View.VISIBLE);

					// Same single-student behaviour as initListeners, installed again because the
					// adapter now exists.
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if ("0".equals(Status)) {
								StudentCheckinDialogs dialog = new StudentCheckinDialogs(StudentCheckInAcitivity.this, R.style.PantoDialog, mList.get(position), type, adapter, zdymuKQ, RZID);
								dialog.show();
								dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
								dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
							} else {
								Toast.makeText(StudentCheckInAcitivity.this, "已经提交不可操作", Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else {
					Toast.makeText(StudentCheckInAcitivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			// On a failed reply, RecordRemark carries the server's message.
			Toast.makeText(StudentCheckInAcitivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(StudentCheckInAcitivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取学生考勤状态
	 */
	private void HqKtkq() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("Type", 1);// 1为学生考勤

			String url = PantoHttpRequestUtils.getUrl("EducationalService", "GetStudentStateTemplet");
			// The success callback stores the template and only then requests the attendance
			// detail. The failure callback reuses the activity's connection-failure toast.
			PantoHttpRequestUtils.requestss(StudentCheckInAcitivity.this, url, obj, new IPantoHttpRequestCallBack() {

				@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onSuccess(String result) {
					Gson gson = new Gson();
					System.out.println("自定义考勤模板——》"+result);
					ZDYMBInfo ktkqmb = gson.fromJson(result, ZDYMBInfo.class);

					zdymuKQ = ktkqmb.getRecordDetail();
					initDatas();

				}

				@Override
				public void onFailure() {
					StudentCheckInAcitivity.this.onFailure();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same exit animation as the back arrow in onClick.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
