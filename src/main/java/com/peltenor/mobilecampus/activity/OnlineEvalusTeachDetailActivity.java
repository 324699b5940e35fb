/*
 * Loads one evaluation paper for a student from the server, shows each evaluation item as a
 * numbered question with radio buttons or checkboxes, records the answers and posts the whole
 * paper back. onCreate reads the paper's identifiers from the Intent, and initview sends the load
 * request. OnlineEvaluationTeachDetailRequest parses the reply into evalpaper and builds the
 * question views inside llContent. Answer listeners write option Guids straight into the EvalItem
 * objects that mInfoTemp and evalpaper both reference, so submitting only needs to serialize
 * evalpaper. The commit icon sends anything only after a load has succeeded and every item has an
 * answer.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.EvalItem;
import com.peltenor.mobilecampus.entity.EvalItemOption;
import com.peltenor.mobilecampus.entity.StudentEvalPaper;
import com.peltenor.mobilecampus.entity.StudentEvalPaperInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 师生 在线评课 评价详情
 */
public class OnlineEvalusTeachDetailActivity extends BaseActivity {
	/**
	 * Paper parsed from the load reply. It stays null until a load succeeds, and the commit branch
	 * checks this before sending.
	 */
	private StudentEvalPaperInfo evalpaper;
	@ViewInject(R.id.llContent)
	private LinearLayout llContent;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.iv_commit)
	private ImageView iv_commit;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	/**
	 * Identifiers passed in through the Intent. They are used only to build the load request.
	 */
	private StudentEvalPaper mInfo;
	/**
	 * Holds the same EvalItem references as evalpaper.EvalItemList, because addAll copies
	 * references rather than items. Setting SelectedOptions through this list therefore also
	 * changes what gson.toJson(evalpaper) sends on commit.
	 */
	private ArrayList<EvalItem> mInfoTemp = new ArrayList<EvalItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_evalus_detail);
		ViewUtils.inject(this);
		// The Intent must carry extras containing a StudentEvalPaper under this key, or this line
		// throws before any request is made.
		mInfo = (StudentEvalPaper) getIntent().getExtras().getSerializable(
				"StudentEvalPaper");
		initview();
	}

	private void initview() {
		try {
			JSONObject p = new JSONObject();
			// If any put throws, the catch only logs it, no request is sent and the screen stays
			// empty.
			p.put("MethodName", "GetStudentEvalPaperInfo");
			p.put("SmstClassCode", mInfo.SmstClassCode);
			p.put("StudentID", mInfo.StudentID);
			p.put("PaperCode", mInfo.PaperCode);
			p.put("EvalTeaZGH", mInfo.EvalTeaZGH);
			p.put("EvalCourseCode", mInfo.EvalCourseCode);

			String url = PantoHttpRequestUtils.getUrl("PantoSchoolService",
					"MobileSupport");
			PantoHttpRequestUtils.request_online_evaluation(
					OnlineEvalusTeachDetailActivity.this, url, p,
					new OnlineEvaluationTeachDetailRequest());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class OnlineEvaluationTeachDetailRequest implements
			IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			mInfoTemp.clear();
			Gson gson = new Gson();
			StudentEvalPaperInfo entity = gson.fromJson(result,
					new TypeToken<StudentEvalPaperInfo>() {
					}.getType());

			if (entity != null) {
				// A null entity, for example from an empty reply, skips view building, and
				// evalpaper stays null.
				mInfoTemp.addAll(entity.EvalItemList);
				evalpaper = entity;
				int i = 0;
				for (final EvalItem item : mInfoTemp) {
					// Captured per item so that each listener below writes to its own question's
					// position in mInfoTemp.
					final int index = i;

					LinearLayout llContentItem = new LinearLayout(
							OnlineEvalusTeachDetailActivity.this);
					llContentItem.setOrientation(LinearLayout.VERTICAL);

					TextView tv = new TextView(
							OnlineEvalusTeachDetailActivity.this);
					// The pre-increment numbers questions from 1 while index keeps the 0-based
					// position. The first item shows "1、Name" and writes to mInfoTemp.get(0).
					tv.setText(++i + "、" + item.Name);

					LinearLayout llContentItem2 = new LinearLayout(
							OnlineEvalusTeachDetailActivity.this);
					llContentItem2.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Indents the option block 10 pixels from the left under the question text.
					lp.setMargins(10, 0, 0, 0);
					llContentItem2.setLayoutParams(lp);

					// A SelectType other than 1 or 2 gets only the question text and no inputs.
					// Such an item cannot be answered, so isAllSelected stays false for it.
					if (item.SelectType == 1) {
						RadioGroup rg = new RadioGroup(
								OnlineEvalusTeachDetailActivity.this);
						if (item.EvalItemOptionList != null) {
							for (final EvalItemOption o : item.EvalItemOptionList) {
								RadioButton rb = new RadioButton(
										OnlineEvalusTeachDetailActivity.this);
								rb.setTextColor(0x90000000);
								rb.setText(o.Text);
								rg.addView(rb);
								rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

									@Override
									public void onCheckedChanged(
											CompoundButton buttonView,
											boolean isChecked) {
										if (isChecked) {
											// The RadioGroup keeps only one button checked, so
											// overwriting with the newly checked Guid is enough.
											// The matching uncheck event is ignored.
											mInfoTemp.get(index).SelectedOptions = o.Guid;
										}
									}
								});
							}
						}
						llContentItem2.addView(rg);

					} else if (item.SelectType == 2) { // 多选

						// Unlike the single-choice branch, there is no null check here, so a
						// multi-choice item must arrive with a non-null option list.
						for (final EvalItemOption o : item.EvalItemOptionList) {
							CheckBox cb = new CheckBox(
									OnlineEvalusTeachDetailActivity.this);
							cb.setTextColor(0x90000000);
							cb.setText(o.Text);
							llContentItem2.addView(cb);
							cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(
												CompoundButton buttonView,
												boolean isChecked) {
											// SelectedOptions holds Guids, each followed by ";",
											// and must be non-null before the first toggle.
											// Checking A then B gives "A;B;". split drops the
											// trailing empty string, giving ["A","B"].
											String[] strArr = mInfoTemp
													.get(index).SelectedOptions
													.split(";");
											List<String> strList = Arrays
													.asList(strArr);
											if (isChecked) {
												if (!strList.contains(o.Guid)) {
													// The contains check stops a Guid from being
													// appended twice if the same checked state is
													// reported again.
													mInfoTemp.get(index).SelectedOptions += o.Guid
															+ ";";
												}
											} else {
												// Rebuilds the string without the unchecked Guid.
												// Unchecking A from "A;B;" leaves "B;", and
												// unchecking the last option leaves "", which counts
												// as unanswered.
												String strTemp = "";
												for (String str : strList) {
													if (!str.equals(o.Guid)) {
														strTemp += str + ";";
													}
												}
												mInfoTemp.get(index).SelectedOptions = strTemp;
											}
										}
									});

						}
					}
					llContentItem.addView(tv);
					llContentItem.addView(llContentItem2);
					llContent.addView(llContentItem);
				}
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(OnlineEvalusTeachDetailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@OnClick({ R.id.iv_back, R.id.iv_commit })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_commit:
			// Both checks must pass. Before a load, or with any item empty, only the reminder
			// toast appears.
			if (evalpaper != null && isAllSelected()) {
				try {
					JSONObject p = new JSONObject();
					p.put("MethodName", "SetStudentEvalPaper");

					Gson gson = new Gson();
					// The whole paper, including the SelectedOptions written by the listeners, is
					// embedded as a JSON string value inside the request object.
					p.put("StudentEvalPaperInfo", gson.toJson(evalpaper));

					String url = PantoHttpRequestUtils.getUrl(
							"PantoSchoolService", "MobileSupport");

					PantoHttpRequestUtils
							.request_online_evaluation_tostring(
									OnlineEvalusTeachDetailActivity.this, url,
									p.toString(),
									new OnlineEvaluationTeachDetailCommit());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(OnlineEvalusTeachDetailActivity.this, "请做完所有的题目之后再提交", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same slide-out exit as the back icon in onClick.
		overridePendingTransition(0, R.anim.base_slide_right_out);

	}
	private class OnlineEvaluationTeachDetailCommit implements
			IPantoHttpRequestCallBack {
		@Override
		public void onSuccess(String result) {
			// Only the exact text "true" counts as success. Any other reply body is shown to the
			// user as a toast and the screen stays open.
			if (result.equals("true")) {
				finish();
				Toast.makeText(OnlineEvalusTeachDetailActivity.this, "提交成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(OnlineEvalusTeachDetailActivity.this, result, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(OnlineEvalusTeachDetailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns true for an empty item list. Once one item has an empty SelectedOptions, the flag
	 * stays false for the rest of the loop; answers "A;", "", "B;" give false.
	 */
	private boolean isAllSelected() {
		boolean isAllSelected = true;
		for (EvalItem item : mInfoTemp) {
			if (isAllSelected && !TextUtils.isEmpty(item.SelectedOptions)) {
				isAllSelected = true;
			} else {
				isAllSelected = false;
			}
		}
		return isAllSelected;
	}
}
