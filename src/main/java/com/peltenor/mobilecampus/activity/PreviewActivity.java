/*
 * Shows and edits a student's lesson preview text for one course session. onCreate reads the
 * course entity and start date from the launching intent. request() then posts the identifying
 * fields to the QueryPrepContent service and fills the edit box with any saved content. The submit
 * button posts the same fields plus the trimmed text to SavePrepContent and closes the screen on
 * success. Every touch passes through dispatchTouchEvent into a gesture detector, so a horizontal
 * fling anywhere replaces this screen with a neighbouring course screen; the back key, the top
 * bar's left side and the cancel button just close it.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预习
 *
 */
public class PreviewActivity extends BaseActivity implements IPantoTopBarClickListener {
	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.mainRL)
	private LinearLayout mainRL;// 底部弹出教务布局容器
	@ViewInject(R.id.previewLL)
	private LinearLayout previewLL;// 预习填写view界面
	@ViewInject(R.id.topPreviewLL)
	private RelativeLayout topPreviewLL;// 预习布局上边部分
	@ViewInject(R.id.tvTitle_Bar)
	private TextView tvTitle_Bar;
	@ViewInject(R.id.tvPreviewContent)
	private TextView tvPreviewContent;// 预习填写内容
	@ViewInject(R.id.etPreview)
	private EditText etPreview;// 编辑预习区域
	@ViewInject(R.id.previewBottomLL)
	private RelativeLayout previewBottomLL;// 预习布局下边部分
	@ViewInject(R.id.tvAddThing)
	private TextView tvAddThing;
	@ViewInject(R.id.tvTongBu)
	private TextView tvTongBu;
	@ViewInject(R.id.btn_Cancel)
	private TextView btn_Cancel;
	@ViewInject(R.id.btn_Iknow)
	private TextView btn_Iknow;
	@ViewInject(R.id.btn_Submit)
	private TextView btn_Submit;

	/**
	 * Shared by every instance for the life of the process: seeded from the entity's PrepContent
	 * in onCreate and replaced with the submitted text after a successful save.
	 */
	private static String newPreviewContent = "";// 预习填写内容

	/**
	 * Built in onCreate before any touch can arrive; dispatchTouchEvent calls it without a null
	 * check, so it must exist by then.
	 */
	private GestureDetector mGestureDetector;// 用于检测是否在滑动
	/**
	 * Only read in CancelListener, which dismisses it when it is set and showing.
	 */
	private PopupWindow mTeacherPop;// 教务信息弹出框
	/**
	 * Course session passed in under the key newTce; its lessonList is dereferenced without checks
	 * in onCreate, request and initView, so it must be non-null.
	 */
	private TruthCourseEntity newTce;
	/**
	 * Start date from the intent's date extra, sent as StartDate in both the query and the save
	 * request.
	 */
	private String date = "";// 开始日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		initScaleGestureDetector();
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		Intent intent = getIntent();
		// Both the newTce extra and the extras bundle are required, since the next lines
		// dereference them directly.
		newTce = (TruthCourseEntity) intent.getSerializableExtra("newTce");
		date = intent.getExtras().getString("date");
		// Only non-null content replaces the static value; a null PrepContent leaves whatever an
		// earlier instance stored there.
		if (null != newTce.lessonList.PrepContent) {
			newPreviewContent = newTce.lessonList.PrepContent;
		}
		System.out.println(date);

		request();

		initView();
	}

	/**
	 * 发送网络请求
	 */
	private void request(){
		// These seven fields identify the preview record, with RecordID carrying the lesson's
		// CourseID; SubmitListener builds the same set, so changes must be made in both places.
		JSONObject obj = new JSONObject();
		try {
			obj.put("RecordID", newTce.lessonList.CourseID);
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("ClassID", newTce.classIdStr);
			obj.put("TermID", newTce.TermID);
			obj.put("WeekID", newTce.WeekID);
			obj.put("LessonID", newTce.lessonIdStr);
			obj.put("Days", newTce.week);
			obj.put("StartDate", date);
		} catch (JSONException e2) {
			// A put failure is only logged, and the request is still sent with whatever fields
			// were added before it.
			e2.printStackTrace();
		}
		System.out.println("获取预习——obj》" + obj);
		PantoHttpRequestUtils.request(this,
				PantoHttpRequestUtils.getUrl("EducationalService", "QueryPrepContent"), obj,
				new IPantoHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // 解析json数据
                        Gson gson = new Gson();
                        ReturnResultEntity<ReturnRecordDetailEntity> entity = gson
                                .fromJson(result,
                                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity>>() {
                                        }.getType());
                        // Only the first RecordDetail entry is used, and the box is filled only
                        // when its Content is non-empty, so a blank server record leaves the
                        // current text alone.
                        if (entity.isSuccess() && entity.RecordDetail != null && !entity.RecordDetail.isEmpty()) {
                            if (entity.RecordDetail.get(0).Content != null && !entity.RecordDetail.get(0).Content.equals("")){//判断是否返回预习内容
                                etPreview.setText(entity.RecordDetail.get(0).Content);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(PreviewActivity.this, "连接服务器失败！",
                                Toast.LENGTH_SHORT).show();
                    }
                });
	}

	private void initView() {
		previewLL.setVisibility(View.VISIBLE);
		tvAddThing.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tvTongBu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		// Whitespace-only content such as "  " clears the box; in every other case the cursor
		// moves to the end of the existing text so typing appends.
		if (newTce.lessonList.PrepContent != null && newTce.lessonList.PrepContent.trim().length() == 0) {
			etPreview.setText("");
		} else {
			Editable etext = etPreview.getText();
			Selection.setSelection(etext, etext.length());
		}

		btn_Submit.setOnClickListener(new SubmitListener());
		btn_Cancel.setOnClickListener(new CancelListener());

	}

	/*
	 * 手势滑动切换显示的内容界面
	 */
	private void initScaleGestureDetector() {
		// 滑动手势检测
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {

				// A fling slower than 150 horizontally is consumed without navigating; for
				// example, a velocityX of -120 returns true and nothing happens.
				if (Math.abs(velocityX) < 150) {
					return true;
				}
				// Once the speed passes, the raw X distance decides the direction. A start at 400
				// and end at 250 gives 150 > 100, a leftward swipe that opens
				// StudentAttitudeActivity. A move of 100 or less either way falls through to the
				// default handler.
				if ((e1.getRawX() - e2.getRawX()) > 100.0) {// 判断MotionEvent移动的方向
					Intent intent = new Intent(PreviewActivity.this, StudentAttitudeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("TruthCourseEntity", newTce);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					return true;
				} else if ((e2.getRawX() - e1.getRawX()) > 100.0) {// 判断MotionEvent移动的方向
					// A rightward swipe opens EvaluateListActivity, also passing the class and
					// lesson ids as separate strings, and plays the slide-right transition after
					// finishing.
					Intent intent = new Intent(PreviewActivity.this, EvaluateListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("TruthCourseEntity", newTce);
					bundle.putString("classIdStr", newTce.classIdStr);
					bundle.putString("lessonStr", newTce.lessonIdStr);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
					return true;
				}

				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Closes the screen as soon as it is called and returns null rather than a listener.
		PreviewActivity.this.finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	// 提交预习内容
	public class SubmitListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The trimmed text is what gets checked and sent, so whitespace-only input counts as
			// empty and shows the fill-in prompt.
			final String Anwser = etPreview.getText().toString().trim();
			if (Anwser.length() > 0) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("RecordID", newTce.lessonList.CourseID);
					obj.put("UserID", SharedPrefrenceUtil.getUserID());
					obj.put("ClassID", newTce.classIdStr);
					obj.put("TermID", newTce.TermID);
					obj.put("WeekID", newTce.WeekID);
					obj.put("LessonID", newTce.lessonIdStr);
					obj.put("Days", newTce.week);
					obj.put("StartDate", date);
					obj.put("Content", Anwser);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				System.out.println("发布预习——obj》" + obj);
				PantoHttpRequestUtils.request(PreviewActivity.this,
						PantoHttpRequestUtils.getUrl("EducationalService", "SavePrepContent"), obj,
						new IPantoHttpRequestCallBack() {

							@Override
							public void onSuccess(String result) {
								Gson gson = new Gson();
								ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson.fromJson(result,
										new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
										}.getType());
								// On success the keyboard is hidden before finishing, and the
								// answer is kept in the static field. After a failed result or a
								// connection error the screen stays open with the text intact, so
								// the user can retry.
								if (entity.isSuccess()) {
									Toast.makeText(PreviewActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
									KeyBoardUtils.closeKeybord(etPreview, PreviewActivity.this);
									PreviewActivity.newPreviewContent = Anwser;
									PreviewActivity.this.finish();
								} else {
									Toast.makeText(PreviewActivity.this, "发布失败！", Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFailure() {
								Toast.makeText(PreviewActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
							}
						});

			} else {
				Toast.makeText(PreviewActivity.this, "请填写预习内容", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 取消填写预习
	public class CancelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Hides the keyboard before finishing.
			KeyBoardUtils.closeKeybord(etPreview, PreviewActivity.this);
			if (null != mTeacherPop && mTeacherPop.isShowing()) {
				mTeacherPop.dismiss();
			}
			PreviewActivity.this.finish();
		}
	}

	// 用户点击androidpad实体按键退回事件
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the back press has finished the activity, and replaces the exit with a
		// slide-right animation and no enter animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector before normal dispatch, so flings over the edit box or
		// buttons are still seen. The result comes from super, so child views handle taps as
		// usual.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
