/*
 * Lists lecture-visit records fetched page by page from the EducationalService GetVisitLessonsList
 * endpoint, using pull-to-refresh in both directions. Records are held in list, which the paging
 * callback, item clicks and results from LectureAddActivity all read and change. Typing in the
 * search box filters list by title into a second list view that replaces the main one while the
 * text is not blank. The top bar's right button drops down a popup whose x offset is measured the
 * first time the window gains focus. Because onResume resets the page and reloads, returning from
 * any child screen refreshes the data.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.LectureListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnLectureEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class LectureActivity extends BaseActivity implements
		IPantoTopBarClickListener {
	@ViewInject(R.id.mainRL)
	private FrameLayout mainRL;
	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.tvCounts)
	private TextView tvCounts;
	@ViewInject(R.id.listView)
	private PullToRefreshListView detailList;
	@ViewInject(R.id.lv_search)
	private ListView searchListView;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;// 搜索框
	@ViewInject(R.id.tvFinish)
	private TextView tvFinish;
	/**
	 * Created on the first right top-bar click and reused after that.
	 */
	private PopupWindow popupWindow;
	private View popupView;
	private int PageIndex = 1;
	private List<ReturnLectureEntity> list = new ArrayList<ReturnLectureEntity>();
	private List<ReturnLectureEntity> search_list;
	private LectureListAdapter adapter;
	private LectureListAdapter searchAdapter;
	/**
	 * True until the first empty page after a reset, so "暂无数据！" is shown once and later empty
	 * pages show "没有更多了！".
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture);
		popupView = getLayoutInflater()
				.inflate(R.layout.popupwindow_lecture, null);
		ViewUtils.inject(this);
		// The second inject binds annotated members whose views live in the popup layout, so
		// popupView must be inflated before this call.
		ViewUtils.inject(this, popupView);
		BjSjUtil.SCXX("ClassEvaluation001", "评课", "查看了评课", this);
		gestureDetector = new GestureDetector(this,
				new RightSlideGestureListener(this));
		topBarView.setonTopBarClickListener(this);
		detailList.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉下拉加载更多
		detailList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts from page 1 with an empty list. Pulling up asks for the
				// next page, and the failure paths step PageIndex back so that the same page is
				// retried.
				list.clear();
				PageIndex = 1;
				requestDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex++;
				requestDatas();
			}
		});
		if (search_list == null) {
			search_list = new ArrayList<ReturnLectureEntity>();
		}
		search_list.clear();
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (list != null) {
					if (search_list == null) {
						search_list = new ArrayList<ReturnLectureEntity>();
					}
					search_list.clear();
					// Matching uses String.contains on the trimmed text and is case-sensitive. A
					// blank query hides the search list and shows the main list again.
					if (s.toString().trim().length() > 0) {
						detailList.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).Title
									.contains(s.toString().trim())) {
								search_list.add(list.get(i));
							}
						}
						// The adapter is created once over search_list. Because search_list stays
						// the same instance and is only cleared and refilled, later edits only
						// need notifyDataSetChanged.
						if (searchAdapter == null) {
							searchAdapter = new LectureListAdapter(
									LectureActivity.this, search_list);
							searchListView.setAdapter(searchAdapter);
						} else {
							searchAdapter.notifyDataSetChanged();
						}
					} else {
						detailList.setVisibility(View.VISIBLE);
						searchListView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LectureActivity.this,
						LectureDetailActivity.class);
				Bundle bundle = new Bundle();
				// The clicked position is one ahead of the data index, so the first data row at
				// position 1 reads list.get(0). The "ClassNames" key carries the Content field,
				// while "banji" carries ClassNames.
				bundle.putString("UserName", list.get(position - 1).UserName);
				bundle.putString("StartDate", list.get(position - 1).StartDate);
				bundle.putString("ClassNames", list.get(position - 1).Content);
				bundle.putInt("type", list.get(position - 1).Type);
				bundle.putString("title", list.get(position - 1).Title);
				bundle.putString("banji", list.get(position - 1).ClassNames);
				bundle.putFloat("Score", list.get(position - 1).Score);
				bundle.putSerializable("Datas",
						list.get(position - 1).FilePathJson);
				intent.putExtras(bundle);
				System.out
						.println("url::::::" + list.get(position - 1).FilePathJson);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the foreground, resetting to page 1 with an
		// empty list and re-arming flag before reloading.
		list.clear();
		flag = true;
		PageIndex = 1;
		requestDatas();

	}

	/**
	 * Keeps only the letters A–Z and shifts each one by 32 to lowercase, dropping every other
	 * character; for example, "AbC1" becomes "ac".
	 */
	private String toSmall(String m) {
		StringBuffer sb = new StringBuffer();
		char c[] = m.toCharArray();
		for (int i = 0; i <= c.length - 1; i++)
			if (c[i] >= 65 && c[i] <= 90)
				sb.append(c[i] += 32);
		return sb.toString();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request code 1 comes from the release icon's startActivityForResult. The returned entity
		// is put first in the list, tvFinish shows the new size, and then the current page is
		// fetched again.
		switch (requestCode) {
		case 1:
			if (intent != null) {
				ReturnLectureEntity obj = (ReturnLectureEntity) intent
						.getSerializableExtra("data");
				if (list == null) {
					list = new ArrayList<ReturnLectureEntity>();
					list.add(obj);
				} else {
					list.add(0, obj);
				}
				if (adapter == null) {
					adapter = new LectureListAdapter(this, list);
					detailList.setAdapter(adapter);
					detailList.setVisibility(View.VISIBLE);
				} else {
					adapter.notifyDataSetChanged();
				}
				tvFinish.setText(list.size() + "次");
				requestDatas();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@OnClick({ R.id.iv_release, R.id.tv_OpenClass })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_release:
			Intent intent = new Intent(LectureActivity.this,
					LectureAddActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_OpenClass:
			Intent intent2 = new Intent(LectureActivity.this,
					OpenClassActivity.class);
			startActivity(intent2);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the user ID, the current PageIndex and Constant.PAGE_SIZE to GetVisitLessonsList, and
	 * GetLectureList handles the reply. An exception while building or sending the request is only
	 * printed, so no callback runs for that attempt.
	 */
	private void requestDatas() {
		try {
			SendRecordDetailEntity<?> entity = new SendRecordDetailEntity<Object>();
			entity.UserID = SharedPrefrenceUtil.getUserID();
			entity.PageIndex = PageIndex;
			entity.PageSize = Constant.PAGE_SIZE;
			String url = PantoHttpRequestUtils.getUrl("EducationalService",
					"GetVisitLessonsList");
			PantoHttpRequestUtils.request(this, url, entity,
					new GetLectureList());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the reply as a result wrapper whose first RecordDetail item carries the page's Datas
	 * and TotalCount. A non-empty page replaces the list when PageIndex is 1 and is appended
	 * otherwise. tvCounts shows the total, and tvFinish shows this page's count. A reply without
	 * success steps PageIndex back, so a failed page 3 returns to 2 and the next pull-up asks for
	 * 3 again. Every path ends the refresh indicator.
	 */
	private class GetLectureList implements IPantoHttpRequestCallBack {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnLectureEntity>>> entity = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnLectureEntity>>>>() {
							}.getType());
			if (entity.isSuccess()) {
				if (entity.RecordDetail != null) {
					if (entity.RecordDetail.size() > 0
							&& entity.RecordDetail.get(0).Datas != null
							&& entity.RecordDetail.get(0).Datas.size() > 0) {
						// list is initialised at declaration, so this branch runs only if list has
						// been set to null somewhere.
						if (list == null) {
							list = entity.RecordDetail.get(0).Datas;
							adapter = new LectureListAdapter(
									LectureActivity.this, list);
							detailList.setAdapter(adapter);
						} else {
							if (PageIndex == 1) {
								list.clear();
							}
							list.addAll(entity.RecordDetail.get(0).Datas);
							if (adapter == null) {
								adapter = new LectureListAdapter(
										LectureActivity.this, list);
								detailList.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						tvCounts.setText(entity.RecordDetail.get(0).TotalCount
								+ "次");
						tvFinish.setText(entity.RecordDetail.get(0).Datas
								.size() + "次");
					} else if (flag) {
						Toast.makeText(LectureActivity.this, "暂无数据！",
								Toast.LENGTH_SHORT).show();
						flag = false;
					} else {
						Toast.makeText(LectureActivity.this, "没有更多了！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LectureActivity.this, "暂无数据！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (PageIndex > 1) {
					PageIndex = PageIndex - 1;
				}
				Toast.makeText(LectureActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
			detailList.onRefreshComplete();
		}

		@Override
		public void onFailure() {
			detailList.onRefreshComplete();
			if (PageIndex > 1) {
				PageIndex = PageIndex - 1;
			}
			Toast.makeText(LectureActivity.this, "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Zero means not yet measured. Once computed, it is the x offset that puts the popup's right
	 * edge at the screen's right edge when it drops from the top bar.
	 */
	private int leftPosition;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (leftPosition == 0) {
			// The popup is measured with no size limits to get its natural width; for example, a
			// screen width of 1080 and a popup width of 300 give an offset of 780.
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			leftPosition = StaticCache.ScreenWidth - popupView.getMeasuredWidth();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// The first click builds the popup through GeneralUtils.createRightPop at the measured
		// offset, and later clicks show the same window again at that offset.
		if (popupWindow == null) {
			popupWindow = GeneralUtils.createRightPop(popupView, topBarView, leftPosition);
		} else {
			popupWindow.showAsDropDown(topBarView, leftPosition, 0);
		}
		return null;
	}

	private GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// The slide-out animation is set after super finishes the activity, so it replaces the
		// default exit animation.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
