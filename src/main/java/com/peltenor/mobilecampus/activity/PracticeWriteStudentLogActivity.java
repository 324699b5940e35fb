/*
 * Lets a student write a practice log and submit it from the top bar. The right button runs the
 * submit in setOnRightClickListener: it refuses empty text, posts the user id and content, and
 * closes the page once the reply parses to a success entity. On any other reply the page stays
 * open with the text in place, so the student can try again. Touches reach
 * RightSlideGestureListener through onTouchEvent; leaving by the left button or Back plays the
 * slide-right animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生写实习日志
 * <p>
 * The student writes today's internship log and sends it with InternShipService/InsertPracticeRecord
 * {UserID, Content}; the log list (InternShipService/PracticeRecords) shows it after a refresh.
 */
public class PracticeWriteStudentLogActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.etLogContent)
	private EditText etLogContent;

	/**
	 * Created in onCreate and given every touch the page itself receives in onTouchEvent.
	 */
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_write_log);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	/**
	 * 提交日志
	 */
	@Override
	public View.OnClickListener setOnRightClickListener() {
		// Trimmed, so a log of only whitespace is refused before any request is made.
		String content = etLogContent.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请填写日志内容", Toast.LENGTH_SHORT).show();
			return null;
		}
		// A JSONException while filling the body is only logged; the request is still sent with
		// whatever fields were put.
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("Content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("InternShipService", "InsertPracticeRecord");
		PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// Only the success flag is read, so the record detail is typed as Object.
				ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result,
						new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
						}.getType());
				if (entity.isSuccess()) {
					Toast.makeText(PracticeWriteStudentLogActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					// Closes without the slide-right animation that the Back and left-button paths
					// play.
					finish();
				} else {
					Toast.makeText(PracticeWriteStudentLogActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(PracticeWriteStudentLogActivity.this);
			}
		});
		// The outcome arrives through the callback; the return value is null on every path.
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored, so normal touch handling still runs.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
