/*
 * Shows a student's transcript: course scores in a grid, award credits and sample moral-education
 * rows in lists, plus credit totals, total rank and the head teacher's comment. onCreate binds
 * views and sets the term label to the last entry of StaticCache.terms. It then starts
 * TranscriptsActivity and calls finish(), but still fills the moral list and sends the score
 * request, because finish() takes effect only after onCreate returns. The request callback stores
 * the parsed transcript and its lists in fields, and initView reads those fields to fill the
 * screen. The arrow buttons step termIndex through StaticCache.terms and change only the label.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TranscriptCreditListAdapter;
import com.peltenor.mobilecampus.adapter.TranscriptMorListAdapter;
import com.peltenor.mobilecampus.adapter.TranscriptSubjectGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnTranscriptCreditEntity;
import com.peltenor.mobilecampus.entity.ReturnTranscriptEntity;
import com.peltenor.mobilecampus.entity.ReturnTranscriptMorEntity;
import com.peltenor.mobilecampus.entity.ReturnTranscriptSubjectEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.GetObjUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.MyListview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 成绩单界面
 * */
public class TranscriptActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.itemSubGrid)
	private MyGridview itemSubGrid;

	@ViewInject(R.id.itemScoreList)
	private MyListview itemScoreList;

	@ViewInject(R.id.itemMorList)
	private MyListview itemMorList;

	@ViewInject(R.id.tvMorjectTotal)
	private TextView tvMorjectTotal;

	@ViewInject(R.id.tvSubTotal)
	private TextView tvSubTotal;

	@ViewInject(R.id.tvSubTotalRank)
	private TextView tvSubTotalRank;

	@ViewInject(R.id.tvScoreGraduate)
	private TextView tvScoreGraduate;

	@ViewInject(R.id.tvScoreReStudy)
	private TextView tvScoreReStudy;

	@ViewInject(R.id.tvScoreBukao)
	private TextView tvScoreBukao;

	@ViewInject(R.id.tvScoreTotal)
	private TextView tvScoreTotal;

	@ViewInject(R.id.tvTeacherContent)
	private TextView tvTeacherContent;

	@ViewInject(R.id.tvMorTotalRank)
	private TextView tvMorTotalRank;

	@ViewInject(R.id.mainLL)
	private LinearLayout mainLL;

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;

	@ViewInject(R.id.ivSubTongji)
	private ImageView ivSubTongji;

	@ViewInject(R.id.ivMorTongji)
	private ImageView ivMorTongji;

	@ViewInject(R.id.ivSubRank)
	private ImageView ivSubRank;

	@ViewInject(R.id.ivMorRank)
	private ImageView ivMorRank;

	@ViewInject(R.id.tv_date)
	TextView date;

	@ViewInject(R.id.img_preday)
	ImageView preday;

	@ViewInject(R.id.img_nextday)
	ImageView nextday;

	/**
	 * Set only by a parse in the request callback; initView reads its fields without a null check,
	 * so initView must run only after this has been assigned a non-null value.
	 */
	private ReturnTranscriptEntity transcriptObj;

	private TranscriptSubjectGridAdapter subjectAdp;

	private TranscriptCreditListAdapter creditAdp;

	private TranscriptMorListAdapter morAdp;

	private GestureDetector gestureDetector;

	/**
	 * subjectList and creditList keep their previous value when a response carries a null or empty
	 * list, so initView then leaves that section unchanged.
	 */
	private List<ReturnTranscriptSubjectEntity> subjectList;

	private List<ReturnTranscriptMorEntity> morList;

	private List<ReturnTranscriptCreditEntity> creditList;

	private Animation shakeAnim;

	/**
	 * Starts at the last term; the arrow handlers keep it between 0 and terms.length - 1, so
	 * terms[termIndex] stays in range.
	 */
	private int termIndex = StaticCache.terms.length - 1;
	
	@ViewInject(R.id.sv_main)
	private ScrollView sv_main;
	private ImageView iv_fanhui;
	
	// 点击事件触发
	@OnClick({ R.id.img_preday, R.id.img_nextday, R.id.ivSubTongji,
			R.id.ivMorTongji })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_preday:// 切换到上一个学期
			// Example with four terms: starting at index 3, the next arrow only shows a toast,
			// while the previous arrow shows terms[2] and moves to 2; at index 0 the previous
			// arrow shows the first-term toast.
			if (termIndex == 0) {
				Toast.makeText(this, "已经是第一个学期，不能再往前切换", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The label reads terms[termIndex - 1] before the index moves; no new request is
				// sent for the chosen term.
				date.setText(StaticCache.terms[termIndex - 1]);
				termIndex--;
			}
			break;
		case R.id.img_nextday:// 切换到下一个学期
			if (termIndex == StaticCache.terms.length - 1) {
				Toast.makeText(this, "已经是最后一个学期，不能再往后切换", Toast.LENGTH_SHORT)
						.show();
			} else {
				date.setText(StaticCache.terms[termIndex + 1]);
				termIndex++;
			}
			break;
		case R.id.ivSubTongji:
			startActivity(new Intent(this, TranscriptGradeTwoActivity.class));
			break;
		case R.id.ivMorTongji:
			startActivity(new Intent(this, TranscriptGradeAnalyzeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_transcript);
		// Injection must follow setContentView so the annotated ids resolve, and must come before
		// the top bar and date views are used below.
		ViewUtils.inject(this);

		toptitleView.setonTopBarClickListener(this);
		iv_fanhui=(ImageView) findViewById(R.id.icv_header);
		// termIndex already holds the last index here, so the label starts at the final term.
		date.setText(StaticCache.terms[termIndex]);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		sv_main.smoothScrollTo(0, 0);
		// finish() does not stop this method: the moral list, the network request and the
		// listeners below still run, and the activity closes afterwards.
		Intent intent =new Intent(this,TranscriptsActivity.class);
		this.startActivity(intent);
		finish();
		setMorAdapter();
		// 网络请求
		requestDatas();

		// The single loaded shake animation is attached to both rank icons, so they share one
		// animation instance.
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_y_2);
		ivSubRank.setAnimation(shakeAnim);
		ivMorRank.setAnimation(shakeAnim);
		
		
		// The header image, found by findViewById rather than injection, closes the screen without
		// the slide-out transition used by the back key and top bar.
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TranscriptActivity.this.finish();
				
			}
		});
	}

	/**
	 * Posts the user ID from SharedPrefrenceUtil and a TermID field to
	 * ScoreReportService.GetStudentScoreReport; the callback updates the fields and then the
	 * screen.
	 */
	private void requestDatas() {
		// 网络请求
		JSONObject obj = new JSONObject();
		try {

			obj.put("UserID", SharedPrefrenceUtil.getUserID());

			obj.put("TermID", "");
		} catch (JSONException e) {
			// A JSONException is only logged, and the request still goes out with whatever fields
			// were added before it.
			e.printStackTrace();
		}

		String url = PantoHttpRequestUtils.getUrl(
				"ScoreReportService",
				"GetStudentScoreReport");
		PantoHttpRequestUtils.request(this, url, obj,
				new IPantoHttpRequestCallBack() {

					@Override
					public void onSuccess(String result) {
						// There are three outcomes: a response GetObjUtils rejects shows the
						// fetch-failure toast, one that parses to null shows the no-data toast,
						// and a parsed transcript updates the lists and calls initView.
						if (GetObjUtils.isSuccess(result)) {
							transcriptObj = GetObjUtils.getTranscriptObj(result);
							if (transcriptObj != null) {
								// Only a non-empty CourseScore replaces subjectList; a null or
								// empty one keeps the previous list. AwardCredits below follows
								// the same rule.
								if (transcriptObj.CourseScore != null
										&& transcriptObj.CourseScore.size() > 0) {
									subjectList = transcriptObj.CourseScore;
								}

								if (transcriptObj.AwardCredits != null
										&& transcriptObj.AwardCredits.size() > 0) {
									creditList = transcriptObj.AwardCredits;
								}

								initView();
							} else {
								GeneralUtils.noDataToast(TranscriptActivity.this);
							}

						} else {
							GeneralUtils.getDataFailToast(TranscriptActivity.this);
						}
					}

					@Override
					public void onFailure() {
						// Reached when the server cannot be contacted; no field or view changes.
						GeneralUtils.connectServerFailToast(TranscriptActivity.this);
					}
				});
	}

	// 初始化界面
	private void initView() {
		// 课程成绩列表
		if (subjectList != null && subjectList.size() > 0) {
			// The first non-empty result creates the adapter and sets it on the grid; later calls
			// only notify the existing adapter.
			if (subjectAdp == null) {
				subjectAdp = new TranscriptSubjectGridAdapter(subjectList,
						this);
				itemSubGrid.setAdapter(subjectAdp);
			} else {
				subjectAdp.notifyDataSetChanged();
			}
		}

		// 学分奖项列表
		if (creditList != null && creditList.size() > 0) {
			if (creditAdp == null) {
				creditAdp = new TranscriptCreditListAdapter(creditList, this);
				itemScoreList.setAdapter(creditAdp);
			} else {
				creditAdp.notifyDataSetChanged();
			}
		}

		// 毕业学分
		if (transcriptObj.GraduationCredit == 0) {
			tvScoreGraduate.setText("0分");
		} else {
			tvScoreGraduate.setText(transcriptObj.GraduationCredit + "分");
		}

		// 补考学分
		if (transcriptObj.TotalMakeupCredit == 0) {
			tvScoreBukao.setText("0分");
		} else {
			tvScoreBukao.setText(transcriptObj.TotalMakeupCredit + "分");
		}

		// 重修学分
		if (transcriptObj.TotalRepeatCredit == 0) {
			tvScoreReStudy.setText("0分");
		} else {
			tvScoreReStudy.setText(transcriptObj.TotalRepeatCredit + "分");
		}

		// 总分
		if (transcriptObj.TotalScore == 0) {
			tvSubTotal.setText("0分");
		} else {
			tvSubTotal.setText(transcriptObj.TotalScore + "分");
		}

		// 总学分
		if (transcriptObj.TotalCredit == 0) {
			tvScoreTotal.setText("0分");
		} else {
			tvScoreTotal.setText(transcriptObj.TotalCredit + "分");
		}

		// 总排名
		if (transcriptObj.ScoreTotalRanking != null) {
			tvSubTotalRank.setText(transcriptObj.ScoreTotalRanking + "");
		} else {
			tvSubTotalRank.setText("暂无排名");
		}

		// 班主任寄语/老师寄语
		if (transcriptObj.HeadmasterComment != null
				&& transcriptObj.HeadmasterComment.length() > 0) {
			tvTeacherContent.setText(transcriptObj.HeadmasterComment);
		} else {
			tvTeacherContent.setText("暂无评语\t");
		}
	}

	// 临时的德育示例数据
	private void setMorAdapter() {
		// The list is created only on first use, and each call appends five more sample rows to
		// it.
		if (morList == null) {
			morList = new ArrayList<ReturnTranscriptMorEntity>();
		}

		ReturnTranscriptMorEntity obj = new ReturnTranscriptMorEntity();
		// Each sample row sets a name, a score and a class rank; these values are fixed in code
		// and are not read from the server response.
		obj.MorName = "品德";
		obj.MorScore = 65;
		obj.ClassRank = 20;
		morList.add(obj);

		ReturnTranscriptMorEntity obj1 = new ReturnTranscriptMorEntity();
		obj1.MorName = "艺术";
		obj1.MorScore = 70;
		obj1.ClassRank = 18;
		morList.add(obj1);

		ReturnTranscriptMorEntity obj2 = new ReturnTranscriptMorEntity();
		obj2.MorName = "体育";
		obj2.MorScore = 56;
		obj2.ClassRank = 30;
		morList.add(obj2);

		ReturnTranscriptMorEntity obj3 = new ReturnTranscriptMorEntity();
		obj3.MorName = "思想";
		obj3.MorScore = 100;
		obj3.ClassRank = 10;
		morList.add(obj3);

		ReturnTranscriptMorEntity obj4 = new ReturnTranscriptMorEntity();
		obj4.MorName = "守时";
		obj4.MorScore = 80;
		obj4.ClassRank = 12;
		morList.add(obj4);

		// The adapter is created on the first call and bound to itemMorList; later calls only
		// notify it of the appended rows.
		if (morAdp == null) {
			morAdp = new TranscriptMorListAdapter(morList, this);
			itemMorList.setAdapter(morAdp);
		} else {
			morAdp.notifyDataSetChanged();
		}
	}

	// 手势操作
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch, but its result is ignored, so the superclass decides
		// whether the event is consumed.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	// 点击系统返回键有反映
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Must follow the back handling that finishes the activity so the slide-right exit
		// replaces the default animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private void initTopBarView() {
		TopBarInfo tb = new TopBarInfo();
		tb.setType(1);
		tb.setTopStr(transcriptObj.TermName);
		tb.setBottomStr("成绩单");
		tb.setRightPicId(R.drawable.pk_right);
		// 左侧按钮点击
		tb.setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});

		// topBar中间点击
		tb.setMiddleClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tb.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		TopBarUtil.setTopBarInfo(toptitleView, tb);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Finishes the activity as soon as the top bar calls this and returns null instead of a
		// listener, then applies the same slide-right exit as the back key.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		if (transcriptObj != null && transcriptObj.TermName != null) {
		}
		return null;
	}
}
