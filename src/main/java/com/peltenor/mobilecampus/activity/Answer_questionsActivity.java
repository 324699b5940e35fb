/*
 * Shows the answer statistics for one record. The record ID arrives in the intent from the timer
 * screen, and GetAnswerStatistics is requested with it and the user ID. getData turns the reply
 * into a horizontal bar chart of choices A to D, plus total, answered and unanswered counts. The
 * top bar's right action repeats the request; its left action and the back key open
 * HomePageActivity.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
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
import com.peltenor.mobilecampus.entity.AnswerInfo;
import com.peltenor.mobilecampus.entity.DatasAnswer;
import com.peltenor.mobilecampus.entity.PieTotalInfo;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.GraphUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题结束跳转到此页面
 */
public class Answer_questionsActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(com.znq.zbarcode.R.id.title)
	TopBarView topBar;

	@ViewInject(R.id.awsFl)
	FrameLayout awsFl;

	@ViewInject(R.id.YiPeople)
	TextView YiPeople;
	@ViewInject(R.id.WeiPeople)
	TextView WeiPeople;
	@ViewInject(R.id.sumPeople)
	TextView sumpeople;

	/**
	 * datas is the fallback chart data, one zero slice per letter, filled in onCreate and drawn
	 * when a reply holds no answers. dataListNew holds the four slots of the answer bar chart.
	 */
	List<PieTotalInfo> datas = new ArrayList<PieTotalInfo>();
	List<DatasAnswer> dataList = new ArrayList<DatasAnswer>();
	List<DatasAnswer> dataListNew = new ArrayList<DatasAnswer>();

	private GraphicalView charView;
	String record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_questions);
		ViewUtils.inject(this);
		topBar.setonTopBarClickListener(this);

		record = getIntent().getStringExtra("RecordID");

		requestObj();

		// All four PieTotalInfo entries share this same single-item list.
		List<PieTotalInfo.PieDatas> data = new ArrayList<PieTotalInfo.PieDatas>();
		data.add(new PieTotalInfo.PieDatas(1, "", 0));
		datas.add(new PieTotalInfo("A", data));
		datas.add(new PieTotalInfo("B", data));
		datas.add(new PieTotalInfo("C", data));
		datas.add(new PieTotalInfo("D", data));
	}

	private void requestObj() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", record);
			System.out.println("--objzzzzz" + obj.toString());

			String url = PantoHttpRequestUtils.getUrl("OnlineTestService",
					"GetAnswerStatistics");
			PantoHttpRequestUtils.request(this, url, obj, new getData());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first opens the home screen, and the key event still goes on to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Answer_questionsActivity.this,
					HomePageActivity.class);
			startActivity(intent);

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// Closes this screen and opens the home screen, the same target the back key uses.
		finish();
		Intent intent = new Intent(Answer_questionsActivity.this,
				HomePageActivity.class);
		startActivity(intent);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		requestObj();
		return null;
	}

	class getData implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			@SuppressWarnings("unchecked")
			ReturnResultEntity<AnswerInfo> entity = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<AnswerInfo>>() {
							}.getType());

			if (entity.isSuccess()) {
				// Only the first RecordDetail item is read, for both the answers and the counts
				// below.
				dataList = entity.RecordDetail.get(0).getDatas();

				if (dataList != null && dataList.size() > 0) {

					System.out.println("dataList....:" + dataList.toString());

					// The A to D zero placeholders are rebuilt on every response, so a letter
					// missing from a newer response shows zero.
					dataListNew = new ArrayList<DatasAnswer>();
					if (dataListNew.size() == 0) {
						dataListNew.add(new DatasAnswer("A", 0));
						dataListNew.add(new DatasAnswer("B", 0));
						dataListNew.add(new DatasAnswer("C", 0));
						dataListNew.add(new DatasAnswer("D", 0));
					}

					// Each answer is placed in a slot by the letters its text contains, and later
					// matches overwrite earlier ones. Text holding two letters fills two slots;
					// for example, "AB" goes to both slot 0 and slot 1.
					for (int i = 0; i < dataList.size(); i++) {

						if (dataList.get(i).getAnswer().contains("A")) {
							dataListNew.set(0, dataList.get(i));
						}
						if (dataList.get(i).getAnswer().contains("B")) {
							dataListNew.set(1, dataList.get(i));
						}
						if (dataList.get(i).getAnswer().contains("C")) {
							dataListNew.set(2, dataList.get(i));
						}
						if (dataList.get(i).getAnswer().contains("D")) {
							dataListNew.set(3, dataList.get(i));
						}
					}

					// The new chart replaces whatever awsFl held, so repeated refreshes from the
					// right action never stack charts.
					charView = GraphUtils.getInstance()
							.getBarHorViewAnswer(Answer_questionsActivity.this,
									dataListNew, 3);

					awsFl.removeAllViews();
					awsFl.addView(charView);
				} else {
					charView = GraphUtils.getInstance()
							.getBarHorView(Answer_questionsActivity.this,
									datas, 2);
					awsFl.removeAllViews();
					awsFl.addView(charView);
				}

				// A null count from the server is shown as 0. The same rule applies to the total
				// and unanswered counts.
				String yida;
				if (entity.RecordDetail.get(0).getArrivedCount() == null) {
					yida = "0";
				} else {
					yida = "" + entity.RecordDetail.get(0).getArrivedCount();
				}

				String Zongda;
				if (entity.RecordDetail.get(0).getTotalCount() == null) {
					Zongda = "0";
				} else {
					Zongda = "" + entity.RecordDetail.get(0).getTotalCount();
				}

				String Weida;
				if (entity.RecordDetail.get(0).getNotArrivedCount() == null) {
					Weida = "0";
				} else {
					Weida = ""
							+ entity.RecordDetail.get(0).getNotArrivedCount();
				}

				sumpeople.setText("总人数" + Zongda + "人");
				YiPeople.setText("已答" + yida + "人");
				WeiPeople.setText("未答" + Weida + "人");

			}

		}

		@Override
		public void onFailure() {
			Toast.makeText(Answer_questionsActivity.this, "连接服务器失败",
					Toast.LENGTH_SHORT).show();
		}

	}
}
