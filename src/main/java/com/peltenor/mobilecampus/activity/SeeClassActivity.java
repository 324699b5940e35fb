/*
 * Lists records for the signed-in user in a pull-to-refresh list. It uses the
 * GetTransferCourseList operation when the launching Intent's TdkType is "5" and GetDeanTDKList
 * otherwise. onCreate reads that type in initFindID, then initData wires the pull and back-button
 * listeners, and requestData fetches page 1. Each successful reply replaces seeClassInfo, carrying
 * the earlier rows over on later pages, and TzGgLBAapter renders the Datas of its first element.
 * Tapping a row opens SeeClassDetailsActivity with the row's ID and the same type.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.SeeClassInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SeeClassActivity extends Activity {

	private ImageView iv_fanhui;
	private PullToRefreshListView mPullToRefreshListView;
	private TzGgLBAapter SCLBAapter;
	private List<SeeClassInfo.RecordDetailBean> seeClassInfo = new ArrayList<>();
	/**
	 * One-based page number. Pull-down resets it to 1, and failures step it back, never below 1.
	 */
	private int index = 1;
	/**
	 * Holds the value of the TdkType extra. requestData and getView compare it with "5", so it
	 * must be read before the first request.
	 */
	private String TdkLX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_class);

		initFindID();
		initData();
		requestData();
	}

	private void initData() {
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clears the rows shown now and restarts from page 1, whose reply installs
						// a new adapter.
						seeClassInfo.clear();
						if (SCLBAapter != null) SCLBAapter.notifyDataSetChanged();
						index = 1;
						requestData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						index++;
						requestData();
					}
				});
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void requestData() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("TermID", "");
			obj.put("PageIndex", index);
			// The page size of 15 is sent as a string, unlike PageIndex.
			obj.put("PageSize", "15");
			String url;
			if (TdkLX.equals("5")) {
				//转专业查看课程
				url = PantoHttpRequestUtils.getUrl("EducationalService", "GetTransferCourseList");
			} else {
				//听导课获取课程表
				url = PantoHttpRequestUtils.getUrl("EducationalService", "GetDeanTDKList");
			}
			// Prints the request body, URL and reply to standard output for debugging.
			System.out.println("这些111——》" + obj);
			System.out.println("这些222——》" + url);
			PantoHttpRequestUtils.request(SeeClassActivity.this, url, obj,
					new IPantoHttpRequestCallBack() {
						@Override
						public void onSuccess(String result) {
							System.out.println("这些333——》" + result);
							// The indicator is stopped before parsing, so it ends even if parsing
							// throws.
							mPullToRefreshListView.onRefreshComplete();
							try {
								Gson gson = new Gson();
								// A later page's rows are appended to the ones already shown.
								// The adapter reads the field on every call.
								List<SeeClassInfo.RecordDetailBean> page = gson.fromJson(result, SeeClassInfo.class).getRecordDetail();

								// Success is detected by matching the literal RecordRemark text in
								// the raw JSON, not by a parsed field.
								if (result.indexOf("\"RecordRemark\":\"成功\"") != -1) {
									// For example, page 1 showed 15 rows and page 2 brings 7. The
									// 15 are inserted ahead of the 7 in the new first element,
									// giving 22 rows in order, and the old list is dropped. An
									// empty RecordDetail makes get(0) throw, which the catch
									// handles.
									if (index > 1) page.get(0).getDatas().addAll(0, seeClassInfo.get(0).getDatas());
									seeClassInfo = page;

									if (seeClassInfo.get(0).getDatas().size() > 0) {
										// Only a page-1 reply creates and sets a new adapter.
										// Later pages reuse it, and notifyDataSetChanged picks up
										// the replaced field.
										if (index == 1) {
											SCLBAapter = new TzGgLBAapter();
											mPullToRefreshListView.setAdapter(SCLBAapter);
										}
										SCLBAapter.notifyDataSetChanged();
									} else {
										// An empty page 1 still installs an adapter, showing an
										// empty list, before the toast.
										if (index == 1) {
											SCLBAapter = new TzGgLBAapter();
											mPullToRefreshListView.setAdapter(SCLBAapter);
										}
										SCLBAapter.notifyDataSetChanged();
										Toast.makeText(SeeClassActivity.this, "没有哦~", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									// A reply without that remark leaves both seeClassInfo and
									// index unchanged.
									Toast.makeText(SeeClassActivity.this, "没有哦~", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Any parse or indexing error undoes the page advance, so index 3
								// goes back to 2.
								if (index > 1) index--;
								Toast.makeText(SeeClassActivity.this, "没有哦~", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFailure() {
							mPullToRefreshListView.onRefreshComplete();
							if (index > 1) index--;
							Toast.makeText(SeeClassActivity.this,
									"亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class TzGgLBAapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is the size of the first record's Datas, or 0 before any data arrives.
			// Further records in seeClassInfo are not shown.
			return seeClassInfo.isEmpty() ? 0 : seeClassInfo.get(0).getDatas().size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, because rows are read from seeClassInfo directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewHolder holder = new viewHolder();
			// Recycled views keep their holder in the tag, so inflation and view lookups happen
			// once per view.
			if (convertView == null) {
				convertView = View.inflate(SeeClassActivity.this, R.layout.item_tzgg_lb, null);
				holder.it_tv_biaoti = (TextView) convertView.findViewById(R.id.item_tzgg_tv_biaoti);
				holder.it_rl_item = (RelativeLayout) convertView.findViewById(R.id.item_tzgg_rl);
				holder.it_tv_shijian = (TextView) convertView.findViewById(R.id.item_tzgg_shijian);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}

			// For type "5" the title appends two spaces and the Xm value to the record type.
			if (TdkLX.equals("5")) {
				holder.it_tv_biaoti.setText(seeClassInfo.get(0).getDatas().get(position).getRecordType() + "" +
						"  " + seeClassInfo.get(0).getDatas().get(position).getXm());
			} else {
				holder.it_tv_biaoti.setText(seeClassInfo.get(0).getDatas().get(position).getRecordType());
			}

			holder.it_tv_shijian.setText(seeClassInfo.get(0).getDatas().get(position).getCreateTime());

			// The listener is set on the row layout and rebound on every getView call. A recycled
			// row therefore always uses its current adapter position, with no offset.
			holder.it_rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SeeClassActivity.this, SeeClassDetailsActivity.class);
					intent.putExtra("Tdkid", "" + seeClassInfo.get(0).getDatas().get(position).getID());
					intent.putExtra("TdkType", TdkLX);
					// The row's ID string is also passed to BjSjUtil.DaibanYiDu before the details
					// screen starts.
					BjSjUtil.DaibanYiDu("" + seeClassInfo.get(0).getDatas().get(position).getID());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	private class viewHolder {
		TextView it_tv_biaoti;
		RelativeLayout it_rl_item;
		TextView it_tv_shijian;
	}

	/**
	 * Besides finding views, this reads TdkType, which requestData needs, so it must run first in
	 * onCreate.
	 */
	private void initFindID() {
		iv_fanhui = (ImageView) findViewById(R.id.see_class_fanhui);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.see_class_list_view);
		Intent intent = getIntent();
		TdkLX = intent.getStringExtra("TdkType");
	}
}
