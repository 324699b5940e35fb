/*
 * Shows the user's students grouped by class in a swipe-menu expandable list, with a text filter
 * over a flat copy of all students. requestDatas fills the shared StaticCache.classContainStudent
 * either from what it already holds or from a QueryAllStudent call, whose answer dealResult splits
 * into one group per run of equal Source values. Both paths then flatten the groups into
 * searchList, bind the grouped adapter and set up the swipe menu. Typing swaps the grouped list
 * for a flat result list, and taps in either list or the phone swipe action read from the same
 * cached groups.
 */
package com.peltenor.mobilecampus.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.StudentDetailActivity;
import com.peltenor.mobilecampus.adapter.ContactsSearchAdapter;
import com.peltenor.mobilecampus.adapter.ContactsStudentAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.swipemenu.SwipeMenu;
import com.peltenor.mobilecampus.view.swipemenu.SwipeMenuCreator;
import com.peltenor.mobilecampus.view.swipemenu.SwipeMenuExpandableListView;
import com.peltenor.mobilecampus.view.swipemenu.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生通讯录
 * 
 */
public class StudentContactsFragment extends BaseFragment {

	/**
	 * Kept across view recreation and rebuilt from the cached groups each time data is bound, so
	 * the filter always scans every student in every class.
	 */
	private List<ReturnRecordDetailEntity<?>> searchList;// 搜索的数据
	/**
	 * The search adapter holds this same list object, so it is only cleared and refilled, never
	 * replaced; a new list here would stop notifyDataSetChanged from showing new results.
	 */
	private List<ReturnRecordDetailEntity<?>> tempSearchList;// 搜索结果

	@ViewInject(R.id.ll_search)
	LinearLayout llSearch;

	@ViewInject(R.id.etSearch)
	private EditText etSearch;

	@ViewInject(R.id.elv_studentContacts)
	SwipeMenuExpandableListView expandableListView;

	@ViewInject(R.id.lv_search)
	ListView searchListView;

	private ContactsSearchAdapter searchAdapter;// 搜索适配器

	private Context context;
	/**
	 * isPrepared becomes true only after the views are injected, and hasLoadedOnce is reset on
	 * every new view so each new view loads again.
	 */
	private boolean isPrepared;
	private boolean hasLoadedOnce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_contacts,
				container, false);

		// 初始化注解框架
		ViewUtils.inject(this, view);

		// Application context, used to build the swipe menu items.
		context = getActivity().getApplicationContext();

		// Must run after inject, because init registers listeners on the injected etSearch and
		// searchListView.
		init();
		hasLoadedOnce = false;

		// Set last so requestDatas never binds adapters before the views exist.
		isPrepared = true;
		return view;
	}

	ContactsStudentAdapter adapter;

	//初始化滑动菜单
	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// 向SwipeMenu中添加MenuItem
				SwipeMenuItem talkItem = new SwipeMenuItem(context);
				SwipeMenuItem phoneItem = new SwipeMenuItem(context);

				talkItem.setBackground(R.color.swipemenu_bg);
				talkItem.setIcon(R.drawable.swipemenu_talk);
				// Each item is one fifth of the screen width by integer division, e.g. 1080 px
				// gives 216 px per item and 432 px for both.
				talkItem.setWidth(StaticCache.ScreenWidth / 5);

				phoneItem.setBackground(R.color.swipemenu_bg);
				phoneItem.setIcon(R.drawable.swipemenu_phone);
				phoneItem.setWidth(StaticCache.ScreenWidth / 5);

				menu.addMenuItem(talkItem);
				menu.addMenuItem(phoneItem);
			}
		};

		// 设置菜单 Creator
		expandableListView.setMenuCreator(creator);
	}

	//初始化滑动菜单监听事件
	private void initSwipeMenuLienter() {
		expandableListView
				.setOnExpandableMenuItemClickListener(new SwipeMenuExpandableListView.OnExpandableMenuItemClickListener() {
					@Override
					public void onExpandableMenuItemClick(int groupPosition,
							int childPosition, SwipeMenu menu, int index) {
						// The phone item is the second one added in initSwipeMenu; only index 1 is
						// handled and every other index does nothing.
						switch (index) {
						case 1: // 打电话
							// Group and child positions index the cached groups directly, the same
							// list the grouped adapter was built on.
							ReturnRecordDetailEntity<?> data = StaticCache.classContainStudent
									.get(groupPosition).Datas
									.get(childPosition);
							String phone = "";
							// If getPhone throws, phone stays empty and the toast below is shown
							// instead of a call.
							try {
								phone = data.getPhone();
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (CommonUtil.isNotEmpty(phone)) {
								// ACTION_CALL places the call at once instead of opening the
								// dialer.
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + phone));
								startActivity(intent);
							} else {
								Toast.makeText(getActivity(), "没有学生电话号码", Toast.LENGTH_SHORT)
										.show();
							}
							break;
						default:
							break;
						}
					}
				});

	}

	// 初始化搜索
	private void init() {
		if (searchList == null) {
			searchList = new ArrayList<ReturnRecordDetailEntity<?>>();
		}
		searchList.clear();
		// Dropped so the first non-blank query after a view is created binds a fresh adapter to
		// the new ListView.
		searchAdapter = null;

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (searchList != null) {
					if (tempSearchList == null) {
						tempSearchList = new ArrayList<ReturnRecordDetailEntity<?>>();
					}
					tempSearchList.clear();
					// The query is trimmed, so "  张 " filters on "张" while a whitespace-only query
					// counts as blank.
					if (s.toString().trim().length() > 0) {

						expandableListView.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);

						// Case-sensitive substring match on UserName, e.g. "张" matches "张三";
						// results keep searchList order.
						for (int i = 0; i < searchList.size(); i++) {
							if (searchList.get(i).UserName.contains(s
									.toString().trim())) {
								tempSearchList.add(searchList.get(i));
							}
						}
						if (searchAdapter == null) {
							searchAdapter = new ContactsSearchAdapter(
									getActivity(), tempSearchList);
							searchListView.setAdapter(searchAdapter);
						} else {
							searchAdapter.notifyDataSetChanged();
						}
					} else {
						expandableListView.setVisibility(View.VISIBLE);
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

		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes tempSearchList because the search adapter was built on that
				// list.
				ReturnRecordDetailEntity<?> data = tempSearchList.get(position);
				Intent intent = new Intent(getActivity(),
						StudentDetailActivity.class);
				intent.putExtra("data", data);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void requestDatas() {
		// Loads at most once per view, and only after the view exists and the fragment is visible.
		if (isPrepared && isVisible && !hasLoadedOnce) {

			// Cleared first so a repeated call does not add the students twice.
			searchList.clear();
			// With a filled cache no request is made; the list is bound from the cache right away.
			if (CommonUtil.isNotEmpty(StaticCache.classContainStudent)) {
				for (int i = 0; i < StaticCache.classContainStudent.size(); i++) {
					searchList
							.addAll(StaticCache.classContainStudent.get(i).Datas);
				}

				adapter = new ContactsStudentAdapter(getActivity(),
						StaticCache.classContainStudent);
				expandableListView.setGroupIndicator(null);
				expandableListView.setAdapter(adapter);
				initSwipeMenu();
				initSwipeMenuLienter();
				llSearch.setVisibility(View.VISIBLE);
			} else {

				// Only the user ID is sent; the answer is handled by QueryAllStudent.
				SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
				sendEntity.UserID = SharedPrefrenceUtil.getUserID();
				String url = PantoHttpRequestUtils.getUrl("UserService",
						"QueryAllStudent");
				PantoHttpRequestUtils.request(getActivity(), url, sendEntity,
						new QueryAllStudent());
			}

		}
	}

	private class QueryAllStudent implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
							}.getType());
			// On a rejected answer the server's RecordRemark is shown and the cache is left as it
			// was.
			if (entity.isSuccess()) {
				// dealResult appends groups to the shared cache, so an earlier answer is cleared first.
				StaticCache.classContainStudent.clear();
				dealResult(entity.RecordDetail);

				// Same flattening as in requestDatas, now over the freshly grouped cache.
				searchList.clear();
				for (int i = 0; i < StaticCache.classContainStudent.size(); i++) {
					searchList
							.addAll(StaticCache.classContainStudent.get(i).Datas);
				}
				// The fragment may be detached when the answer arrives; then binding and the
				// hasLoadedOnce flag are skipped, though the cache is already refilled.
				if (getActivity() != null) {
					adapter = new ContactsStudentAdapter(getActivity(),
							StaticCache.classContainStudent);
					expandableListView.setGroupIndicator(null);
					expandableListView.setAdapter(adapter);
					initSwipeMenu();
					initSwipeMenuLienter();
					// Only this network path marks the view as loaded.
					hasLoadedOnce = true;
					llSearch.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * A failure shows nothing and leaves the cache and hasLoadedOnce as they were, so the next
		 * requestDatas call sends the request again.
		 */
		@Override
		public void onFailure() {
		}

	}



	// 子类点击监听
	@OnChildClick(R.id.elv_studentContacts)
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ReturnRecordDetailEntity<?> data = StaticCache.classContainStudent
				.get(groupPosition).Datas.get(childPosition);
		Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
		intent.putExtra("data", data);
		startActivity(intent);
		// Returning true marks the child click as handled.
		return true;
	}

	// 数据处理：按班级分组
	private void dealResult(List<ReturnRecordDetailEntity<?>> recordDetails) {
		// An empty list adds no group, leaving the cleared cache empty.
		if (CommonUtil.isNotEmpty(recordDetails)) {
			String preSource = "";
			ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>> temp = null;
			for (ReturnRecordDetailEntity<?> recordDetail : recordDetails) {
				// A new group starts at the first record or whenever Source differs from the
				// previous record's; TextUtils.equals treats two nulls as equal. Only adjacent
				// records merge: sources A, A, B, A give three groups of sizes 2, 1 and 1.
				if (temp == null
						|| !TextUtils.equals(preSource, recordDetail.Source)) {
					if (temp != null) {
						StaticCache.classContainStudent.add(temp);
					}
					preSource = recordDetail.Source;
					temp = new ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>>();
					temp.Source = preSource;
					temp.Datas = new ArrayList<ReturnRecordDetailEntity<?>>();
					temp.Datas.add(recordDetail);
				} else {
					temp.Datas.add(recordDetail);
				}
			}
			// The loop adds a group only when the next one starts, so the last open group is added
			// here.
			StaticCache.classContainStudent.add(temp);
		}

	}

}
