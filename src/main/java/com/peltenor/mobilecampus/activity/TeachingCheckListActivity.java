/*
 * Loads teaching-check records page by page from the server into a pull-to-refresh list. Tapping a
 * record opens its detail screen, a long press offers to delete it, and the add button opens the
 * submit screen. list and PageIndex are shared by the refresh listeners, onResume, the delete
 * callback and QueryMoralRecord. A reload clears list and resets PageIndex to 1, and a pull-up
 * raises PageIndex before requesting. The callback then rebuilds the adapter when list is empty or
 * appends to it, and steps PageIndex back when a page is empty or fails.
 */
package com.peltenor.mobilecampus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.peltenor.mobilecampus.adapter.TeachingCheckListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.TeachingCheckListInfo;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学检查列表
 */
public class TeachingCheckListActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.lv_moralEducation)
	private PullToRefreshListView listView;
	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.iv_add)
	private ImageView ivAdd;
	private TeachingCheckListAdapter adapter;
	/**
	 * One-based page number sent with each request. It is raised before a pull-up request and
	 * lowered after an empty or failed response, so the next pull-up asks for the same page again.
	 */
	private int PageIndex = 1;
	/**
	 * Backs the adapter. The first-page response replaces it outright, which is why the adapter is
	 * recreated in that case.
	 */
	private List<TeachingCheckListInfo> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_check_list);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		// 设置是否支持上下拉刷新
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上下拉刷新监听事件
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Clearing first makes the callback take its empty-list branch, so page 1 replaces the
			// contents and gets a new adapter.
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				list.clear();
				PageIndex = 1;
				requestDatas();
			}

			// Advances the page before requesting it; the callback either appends the rows or
			// undoes the increment.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex += 1;
				requestDatas();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions reported here are one higher than indexes into list because the
				// pull-to-refresh list puts a header row first; tapping the first record gives
				// position 1, which maps to index 0.
				TeachingCheckListInfo entity = list.get(position - 1);
				Intent intent = new Intent(TeachingCheckListActivity.this,
						TeachingCheckDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ClassID", entity.ClassID);
				bundle.putString("Content", entity.Content);
				bundle.putString("LookDate", entity.LookDate);
				bundle.putString("LookTime", entity.LookTime);
				bundle.putString("TermID", entity.TermID);
				// LookID is numeric and is sent as a string; the detail screen reads it with
				// getString.
				bundle.putString("LookID", entity.LookID + "");
				// Cast so the file list can travel in the Bundle; the detail screen casts it back
				// to List<FilePathJsonInfo>.
				bundle.putSerializable("Datas",
						(Serializable) entity.FilePathJson);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Set on the inner ListView, which has the same one-row position offset. Returning true
		// consumes the long press, so the normal item click does not also open the detail screen.
		listView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						TeachingCheckListInfo entity = list.get(position - 1);
						showDeleteConfirm(entity.LookID);
						return true;
					}
				});

	}

	/**
	 * Only the positive button sends the delete request; the negative one just closes the dialog.
	 */
	private void showDeleteConfirm(final int lookId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否删除");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogs, int which) {
				requestClassId(lookId);
			}
		});
		builder.setNegativeButton("不删除",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	private void requestClassId(int lookId) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// The record's LookID is sent under the ProjectID key of the delete request.
			obj.put("ProjectID", lookId);
			String url = PantoHttpRequestUtils.getUrl("EducationalService",
					"DeleteLookRecord");
			PantoHttpRequestUtils.request(this, url, obj,
					new IPantoHttpRequestCallBack() {

						@Override
						public void onSuccess(String result) {
							try {
								System.out.println("删除成功——》" + result);
								Toast.makeText(TeachingCheckListActivity.this,
										"删除成功", Toast.LENGTH_SHORT).show();
								// After a successful delete, the list is reloaded from page 1 so
								// the removed row disappears.
								list.clear();
								PageIndex = 1;
								requestDatas();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure() {
							Toast.makeText(TeachingCheckListActivity.this,
									"亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs after onCreate and each time the screen returns to the front, for example after the
	 * submit or detail screen. The list is therefore reloaded from page 1 every time, including
	 * the first load.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		list.clear();
		PageIndex = 1;
		requestDatas();

	}

	/**
	 * 请求数据
	 */
	private void requestDatas() {
		try {
			// The request body carries the user id, the current page and the fixed page size from
			// Constant.PAGE_SIZE.
			SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<Object>();
			sendEntity.UserID = SharedPrefrenceUtil.getUserID();
			sendEntity.PageIndex = PageIndex;
			sendEntity.PageSize = Constant.PAGE_SIZE;
			String url = PantoHttpRequestUtils.getUrl("EducationalService",
					"GetLookRecordList");
			PantoHttpRequestUtils
					.request(this, url, sendEntity, new QueryMoralRecord());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.iv_add })
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.iv_add:
				Intent intent = new Intent(TeachingCheckListActivity.this,
						Teaching_CheckSubmitActivity.class);
				// When the submit screen closes, onResume reloads the list, so a new record shows
				// up without handling the result here.
				startActivityForResult(intent, 1);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}

	private class QueryMoralRecord implements IPantoHttpRequestCallBack {
		@Override
		public void onSuccess(String result) {
			System.out.println("巡堂结果——" + result);
			// TypeToken keeps the nested generic type for Gson; the rows of the page are in the
			// Datas of the first RecordDetail element.
			ReturnResultEntity<ReturnRecordDetailEntity<List<TeachingCheckListInfo>>> entity = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<TeachingCheckListInfo>>>>() {
							}.getType());
			if (entity.isSuccess()) {
				// An empty list means a fresh load, so the response list is adopted directly. If
				// RecordDetail is empty, the adapter is created over the cleared list.
				if (CommonUtil.isNullOrEmpty(list)) {
					if (entity.RecordDetail.size() > 0) {
						list = entity.RecordDetail.get(0).Datas;
					}
					adapter = new TeachingCheckListAdapter(
							TeachingCheckListActivity.this, list);
					listView.setAdapter(adapter);
				} else {
					// An empty page means there is nothing more to load: PageIndex 3 returning no
					// rows drops back to 2, so the next pull-up asks for page 3 again.
					if (entity.RecordDetail.size() == 0 || entity.RecordDetail.get(0).Datas.isEmpty()) {
						PageIndex--;
						Toast.makeText(TeachingCheckListActivity.this,
								"没有更多了！", Toast.LENGTH_SHORT).show();
					} else {
						list.addAll(entity.RecordDetail.get(0).Datas);
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// Also rolls back on a server-side error, but never below 0: a failed page 1
				// leaves 0, and the next pull-up requests page 1 again.
				if (PageIndex > 0) {
					PageIndex--;
				}
				Toast.makeText(TeachingCheckListActivity.this,
						entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
			// Runs on every branch so the pull indicator always stops.
			listView.onRefreshComplete();
		}

		@Override
		public void onFailure() {
			// A connection failure stops the indicator and applies the same page rollback as a
			// server-side error.
			listView.onRefreshComplete();
			if (PageIndex > 0) {
				PageIndex--;
			}
			Toast.makeText(TeachingCheckListActivity.this, "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();
		}
	}

}
