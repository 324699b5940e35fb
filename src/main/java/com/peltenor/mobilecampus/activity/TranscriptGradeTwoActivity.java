/*
 * Lists each course of the first term in the score report with its total-evaluation score, class
 * rank and a progress bar. requestDatas posts the user ID with an empty TermID. onSuccess takes
 * the first term, writes its name and total to the header, and builds a PantoAdapter whose convert
 * fills one row per course. A status other than "1" or an empty term list shows a toast instead.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩统计: 最近一个学期各门课的总评成绩(条形)和班级排名
 */
public class TranscriptGradeTwoActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView topBarView;
	@ViewInject(R.id.tv_grade_term)
	private TextView tvTerm;
	@ViewInject(R.id.lv_grade)
	private ListView lvGrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transcript_grade_two);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		requestDatas();
	}

	private void requestDatas() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// TermID is sent empty, and only the first term in the reply is shown.
			obj.put("TermID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("ScoreReportService", "GetStudentScoreReport");
		PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				TranscriptsInfo info = new Gson().fromJson(result, TranscriptsInfo.class);
				// Only the term list is checked here, not the first term's course list.
				if (info != null && "1".equals(info.getRecordStatus()) && info.getRecordDetail() != null
						&& info.getRecordDetail().size() > 0) {
					TranscriptsInfo.RecordDetailBean term = info.getRecordDetail().get(0);
					// The header joins the term name and its total, e.g. "<term>  总分480分".
					tvTerm.setText(term.getTermName() + "  总分" + term.getTotalScore() + "分");
					lvGrade.setAdapter(new PantoAdapter<TranscriptsInfo.RecordDetailBean.CourseScoreBean>(
							TranscriptGradeTwoActivity.this, term.getCourseScore(), R.layout.adapter_transcript_grade_item) {
						@Override
						public void convert(PantoViewHolder holder, TranscriptsInfo.RecordDetailBean.CourseScoreBean data) {
							holder.setTextForTextView(R.id.tv_grade_course, data.getCourseName());
							// The raw score text is shown even when it is not a number.
							holder.setTextForTextView(R.id.tv_grade_score, data.getZPResult() + "分");
							holder.setTextForTextView(R.id.tv_grade_rank, "班级第" + data.getClassRanking() + "名");
							ProgressBar bar = holder.getView(R.id.pb_grade);
							// The bar uses the numeric score, and non-digit text gives 0; for
							// example, "78" fills to 78 and "78.5" to 0.
							bar.setProgress(data.getZPResult() == null || !data.getZPResult().matches("\\d+") ? 0
									: Integer.parseInt(data.getZPResult()));
						}
					});
				} else {
					Toast.makeText(TranscriptGradeTwoActivity.this, "没有成绩", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				GeneralUtils.connectServerFailToast(TranscriptGradeTwoActivity.this);
			}
		});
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
