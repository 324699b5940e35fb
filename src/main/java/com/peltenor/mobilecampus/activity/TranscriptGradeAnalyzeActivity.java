/*
 * Computes a one-term grade summary on the device from the score report. requestDatas posts the
 * user ID with an empty TermID. onSuccess checks that the first term exists and has at least one
 * course. showAnalysis then walks its courses once to total the scores, count passes and track the
 * highest and lowest, and fills the text views. score converts each course's total-evaluation text
 * to an int.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.TranscriptsInfo;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩分析: 最近一个学期的平均分、最高分和最低分的课程、及格门数、所得学分和班级排名
 */
public class TranscriptGradeAnalyzeActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_analyze_term)
	private TextView tvTerm;
	@ViewInject(R.id.tv_analyze_average)
	private TextView tvAverage;
	@ViewInject(R.id.tv_analyze_highest)
	private TextView tvHighest;
	@ViewInject(R.id.tv_analyze_lowest)
	private TextView tvLowest;
	@ViewInject(R.id.tv_analyze_pass)
	private TextView tvPass;
	@ViewInject(R.id.tv_analyze_credit)
	private TextView tvCredit;
	@ViewInject(R.id.tv_analyze_rank)
	private TextView tvRank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transcript_grade_analyze);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		requestDatas();
	}

	private void requestDatas() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// TermID is sent empty, and only the first term in the reply is used.
			obj.put("TermID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("ScoreReportService", "GetStudentScoreReport");
		PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				TranscriptsInfo info = new Gson().fromJson(result, TranscriptsInfo.class);
				// Requires status "1" and a first term with a non-empty course list. showAnalysis
				// divides by the course count and dereferences highest and lowest, so this check
				// keeps count above zero and both of them set.
				if (info != null && "1".equals(info.getRecordStatus()) && info.getRecordDetail() != null
						&& info.getRecordDetail().size() > 0 && info.getRecordDetail().get(0).getCourseScore() != null
						&& info.getRecordDetail().get(0).getCourseScore().size() > 0) {
					showAnalysis(info.getRecordDetail().get(0));
				} else {
					Toast.makeText(TranscriptGradeAnalyzeActivity.this, "没有成绩", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(TranscriptGradeAnalyzeActivity.this);
			}
		});
	}

	private void showAnalysis(TranscriptsInfo.RecordDetailBean term) {
		TranscriptsInfo.RecordDetailBean.CourseScoreBean highest = null;
		TranscriptsInfo.RecordDetailBean.CourseScoreBean lowest = null;
		int sum = 0;
		int pass = 0;
		// One pass over the courses; for example, scores 90, 55 and 72 give sum 217, pass 2,
		// highest 90 and lowest 55.
		for (TranscriptsInfo.RecordDetailBean.CourseScoreBean course : term.getCourseScore()) {
			int score = score(course);
			sum += score;
			// A course whose score is not numeric scores 0 and therefore counts as failed.
			if (score >= 60) {
				pass++;
			}
			// The comparisons are strict, so among tied courses the first one in the list is kept.
			if (highest == null || score > score(highest)) {
				highest = course;
			}
			if (lowest == null || score < score(lowest)) {
				lowest = course;
			}
		}
		int count = term.getCourseScore().size();
		tvTerm.setText(term.getTermName());
		// Float division before formatting, so 217 over 3 courses shows "72.3分" rather than an
		// integer-truncated 72.
		tvAverage.setText(String.format("%.1f分", (float) sum / count));
		tvHighest.setText(highest.getCourseName() + " " + score(highest) + "分");
		tvLowest.setText(lowest.getCourseName() + " " + score(lowest) + "分");
		tvPass.setText(pass + "/" + count + "门");
		tvCredit.setText(term.getTotalCredit() + "分");
		tvRank.setText(String.valueOf(term.getScoreTotalRanking()));
	}

	/**
	 * 总评成绩; 不是数字时为0
	 */
	private static int score(TranscriptsInfo.RecordDetailBean.CourseScoreBean course) {
		String zp = course.getZPResult();
		// Only plain digit strings count: "85" gives 85, while "85.5" or null give 0, which lowers
		// the average.
		return zp != null && zp.matches("\\d+") ? Integer.parseInt(zp) : 0;
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
