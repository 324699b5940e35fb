/*
 * Shows a student's score report. onCreate binds views, requests the report with an empty term ID,
 * fetches the semester list for a picker overlay, and wires the back button and picker show/hide.
 * Tapping a semester re-requests the report with that term's ID and hides the picker. Only the
 * first record of each report response is displayed: its term name in the header and its courses
 * in a grid with a three-colour rotating background. Both adapters read the activity's list fields
 * at call time, so replacing a field changes what an existing adapter shows.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.TranXQInfo;
import com.peltenor.mobilecampus.entity.TranscriptsInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩单类
 */
public class TranscriptsActivity extends Activity {

	private TextView tv_xueqi;
	private RelativeLayout rl_xzXQ;
	private GridView myGridview;
	/**
	 * Holds the last parsed report; only its status is read.
	 */
	private TranscriptsInfo transcriptsInfo;
	private ImageView iv_fanhui;
	private ListView lv_xueqi;
	private MyCJAapter myCJAdapter;
	private MyXqAapter myxqAdapter;
	private TextView tv_xsXeuqi;
	private TextView tv_beijing;
	/**
	 * Starts empty so the adapters have a list before any response; replaced wholesale by each
	 * successful report.
	 */
	private List<TranscriptsInfo.RecordDetailBean> recordDetailBeen = new ArrayList<>();
	/**
	 * Replaced by the semester response; read by MyXqAapter for its count and rows.
	 */
	private List<TranXQInfo.RecordDetailBean> tranXQInfo = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transcripts);
		// Views must be bound before initData, which uses them immediately, and before any
		// callback touches them.
		initFindID();
		// The first report request passes an empty term ID; the header then shows whatever term
		// name the response's first record carries.
		InitEvent("");
		initHQXQ();
		initData();
		BjSjUtil.SCXX("SchoolReport","成绩单","查询了成绩单",this);
	}

	private void initHQXQ() {
		JSONObject obj = new JSONObject();
		// The request body is an empty JSON object.
		String url = PantoHttpRequestUtils.getUrl("EducationalService", "GetSemesterInfo");
		PantoHttpRequestUtils.requestss(TranscriptsActivity.this, url, obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				System.out.println("学期：" + result);
				Gson gson1 = new Gson();
				TranXQInfo transcriptsInfo = gson1.fromJson(result, TranXQInfo.class);
				// Each response swaps in the new list and builds a fresh adapter for it.
				tranXQInfo = transcriptsInfo.getRecordDetail();
				myxqAdapter = new MyXqAapter();
				lv_xueqi.setAdapter(myxqAdapter);
			}

			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(TranscriptsActivity.this);
			}
		});
	}

	private void initData() {
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_xsXeuqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_xzXQ.setVisibility(View.VISIBLE);
			}
		});
		tv_beijing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_xzXQ.setVisibility(View.GONE);
			}
		});

	}

	private void InitEvent(final String xueqi) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("TermID", xueqi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("ScoreReportService", "GetStudentScoreReport");
		PantoHttpRequestUtils.request(TranscriptsActivity.this, url, obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				System.out.println("成绩单：" + result);
				Gson gson1 = new Gson();
				transcriptsInfo = gson1.fromJson(result, TranscriptsInfo.class);

				// Only the status string "1" is treated as having data; anything else shows the
				// "no scores" toast.
				if (transcriptsInfo.getRecordStatus().equals("1")) {
					Gson gson = new Gson();
					recordDetailBeen = gson.fromJson(result, TranscriptsInfo.class).getRecordDetail();
					// Only the first record is used, both for the header and for the grid.
					tv_xueqi.setText(recordDetailBeen.get(0).getTermName());

					// A non-empty course list gets a new adapter. When it is empty, the old
					// adapter is refreshed, and because getCount reads recordDetailBeen live it
					// now returns 0 and the grid clears.
					if (recordDetailBeen.get(0).getCourseScore().size() > 0) {
						myCJAdapter = new MyCJAapter();
						myGridview.setAdapter(myCJAdapter);
						myCJAdapter.notifyDataSetChanged();
					} else {
						if (myCJAdapter != null) myCJAdapter.notifyDataSetChanged();
						Toast.makeText(TranscriptsActivity.this, "没有成绩", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(TranscriptsActivity.this, "没有成绩", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(TranscriptsActivity.this);
			}
		});

	}

	private void initFindID() {
		tv_xueqi = (TextView) findViewById(R.id.tran_tv_xueqi);
		tv_xsXeuqi = (TextView) findViewById(R.id.tran_tv_xsXueqi);
		iv_fanhui = (ImageView) findViewById(R.id.tran_iv_fanhui);
		myGridview = (GridView) findViewById(R.id.tran_mygridview);
		lv_xueqi = (ListView) findViewById(R.id.tran_list);
		rl_xzXQ = (RelativeLayout) findViewById(R.id.tran_rl_xueqi);
		tv_beijing = (TextView) findViewById(R.id.tran_beijing);
		myGridview.setSelector(new ColorDrawable(0));//让GridView选中图片透明色
	}

	/**
	 * Lists semester names for the picker; getItem returns the position, not the entry.
	 */
	private class MyXqAapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tranXQInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is allocated on every call but replaced by the tagged one when a row is
			// recycled.
			viewHolders holder = new viewHolders();
			if (convertView == null) {
				convertView = View.inflate(TranscriptsActivity.this, R.layout.item_xurqi, null);
				holder.tv_xueqi = (TextView) convertView.findViewById(R.id.tv_xueqi);
				convertView.setTag(holder);
			} else {
				holder = (viewHolders) convertView.getTag();
			}
			holder.tv_xueqi.setText(tranXQInfo.get(position).getTermName());
			// The listener is set on every bind so that a recycled row uses the position it now
			// shows.
			holder.tv_xueqi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reloads the report for the tapped term and closes the picker overlay.
					InitEvent(tranXQInfo.get(position).getTermID());
					rl_xzXQ.setVisibility(View.GONE);
				}
			});
			return convertView;
		}
	}

	private class viewHolders {
		TextView tv_xueqi;
	}

	/**
	 * One grid cell per course of the first record; the count is read from recordDetailBeen at
	 * call time.
	 */
	private class MyCJAapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recordDetailBeen.get(0).getCourseScore().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder = new viewHolder();
			if (convertView == null) {
				convertView = View.inflate(TranscriptsActivity.this, R.layout.item_tran, null);
				holder.tv_kemu = (TextView) convertView.findViewById(R.id.item_tran_tv_yuwen);
				holder.tv_qizhong = (TextView) convertView.findViewById(R.id.item_tran_tv_qizhong);
				holder.tv_qimo = (TextView) convertView.findViewById(R.id.item_tran_tv_qimo);
				holder.tv_pingshi = (TextView) convertView.findViewById(R.id.item_tran_tv_pingshi);
				holder.ll_bj = (LinearLayout) convertView.findViewById(R.id.item_tran_ll_bj);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}

			// Names longer than 7 characters use 12sp text, otherwise 16sp; for example, an
			// 8-character name gets 12.
			if (recordDetailBeen.get(0).getCourseScore().get(position).getCourseName().length() > 7) {
				holder.tv_kemu.setTextSize(12);
			} else holder.tv_kemu.setTextSize(16);
			holder.tv_kemu.setText(recordDetailBeen.get(0).getCourseScore().get(position).getCourseName());
			holder.tv_qizhong.setText(recordDetailBeen.get(0).getCourseScore().get(position).getQZResult());
			holder.tv_qimo.setText(recordDetailBeen.get(0).getCourseScore().get(position).getQMSResult());
			holder.tv_pingshi.setText(recordDetailBeen.get(0).getCourseScore().get(position).getZPResult());

			// With a 1-based index the background cycles: position 0 gives 1 (blue), 1 gives 2
			// (dark blue), 2 gives 3, remainder 0 (green), and 3 returns to blue.
			int shuzi = position + 1;
			if (shuzi % 3 == 1) {
				holder.ll_bj.setBackgroundResource(R.drawable.test_blue_bg);
			} else if (shuzi % 3 == 2) {
				holder.ll_bj.setBackgroundResource(R.drawable.test_darkblue_bg);
			} else holder.ll_bj.setBackgroundResource(R.drawable.test_green_bg);
			return convertView;
		}
	}

	private class viewHolder {
		TextView tv_kemu;
		TextView tv_qizhong;
		TextView tv_qimo;
		TextView tv_pingshi;
		LinearLayout ll_bj;
	}
}
