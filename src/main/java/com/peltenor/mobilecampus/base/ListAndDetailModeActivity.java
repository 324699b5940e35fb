/*
 * Loads pages of items into a pull-to-refresh list, filters them as the user types in an optional
 * search box, and opens a detail screen when a row is tapped. onCreate inflates the subclass
 * layout, wires the views and asks for the first page. The subclass fetches the page named by
 * pageIndex and reports back through handleResponseDatas or handleResponseFailed. Every loaded
 * page accumulates in dataList, which the unfiltered adapter shows directly, while filtering
 * builds a separate list behind a new adapter.
 */
package com.peltenor.mobilecampus.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltenor.mobilecampus.chongqing.attence.ui.TitleBarActivity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表模式数据的Activity(包含一个搜索框) 负责列表数据的加载 负责列表数据的刷新
 * 
 * @param <T>
 */
public abstract class ListAndDetailModeActivity<T extends Serializable>
		extends TitleBarActivity {

	/**
	 * 数据源
	 */
	protected List<T> dataList = new ArrayList<T>();

	/**
	 * 页码
	 */
	protected int pageIndex;

	/**
	 * 每页加载的数据数量
	 */
	protected int pageSize;

	protected Context context;

	/**
	 * 列表展示的数据适配器
	 */
	protected PantoAdapter<T> adapter;

	/**
	 * 需要列表显示数据的ListView
	 */
	protected PullToRefreshListView listView;

	/**
	 * 需要搜索框
	 */
	protected EditText etSearch;

	/**
	 * Current filter text, or null when the box is empty; handleResponseDatas uses it to reapply
	 * the filter to newly appended pages.
	 */
	private String searchKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MultiDex.install(this);
		setContentView(getActivityLayoutRes());
		// context is set before initView because the adapter built there, and later toasts, use
		// it.
		context = this;
		initView();
		// Runs after initView so listView and adapter exist when the result arrives; pageIndex is
		// still its default 0 here.
		requestDatas();
	}

	private void initView() {
		etSearch = getSearchEditText();
		if (etSearch != null) {
			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					handleSearchKeyword(s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		// 列表部分
		listView = getListView();
		listView.setMode(getListViewMode());
		adapter = new DataListAdapter(context, dataList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down empties the list and notifies at once so old rows vanish
						// before the first page is fetched again from pageIndex 0.
						dataList.clear();
						adapter.notifyDataSetChanged();
						pageIndex = 0;
						requestDatas();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advances before requesting the next page; handleResponseFailed steps it
						// back if the request fails.
						pageIndex++;
						requestDatas();
					}
				});

		listView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The pull-to-refresh list puts its refresh header at position 0, so the
						// first data row arrives as position 1; reading from the current adapter
						// makes the item match the filtered or unfiltered rows on screen.
						T data = (T) adapter.getItem(position - 1);
						Intent intent = getDetailActivityIntent(data);
						startActivity(intent);
					}
				});

		initOtherViews();
	}

	private void handleSearchKeyword(CharSequence keyword) {
		if (TextUtils.isEmpty(keyword)) {// 关键字为空时显示全部数据
			searchKeyword = null;
			// This adapter wraps dataList itself, so later notifyDataSetChanged calls show newly
			// appended pages.
			adapter = new DataListAdapter(context, dataList);
		} else {
			searchKeyword = keyword.toString();
			// The filtered list is a snapshot: pages added later are not in it until the filter
			// runs again. Example: 3 loaded items with 1 matching "ab" gives an adapter of 1 row.
			List<T> tempList = new ArrayList<>();
			for (T data : dataList) {
				if (getSearchFilter(data, searchKeyword)) {
					tempList.add(data);
				}
			}
			adapter = new DataListAdapter(context, tempList);
		}
		// The adapter field is replaced as well, so item clicks and later notifications use the
		// adapter that is actually displayed.
		listView.setAdapter(adapter);
	}

	protected void handleResponseDatas(List<T> list) {
		// An empty page shows a no-data toast when nothing is loaded yet and a no-more toast when
		// earlier pages exist; dataList is left untouched.
		if (list == null || list.size() == 0) {
			if (dataList == null || dataList.size() == 0) {
				Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "没有更多", Toast.LENGTH_SHORT).show();
			}
		} else {
			dataList.addAll(list);
			// When a filter is active and the box is visible, the filtered adapter is rebuilt so
			// the new page is filtered too; otherwise the dataList-backed adapter only needs a
			// notify.
			if (etSearch != null && etSearch.isShown()
					&& !TextUtils.isEmpty(searchKeyword)) {
				handleSearchKeyword(searchKeyword);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		// Called on every path so the refresh indicator always stops.
		listView.onRefreshComplete();
	}

	protected void handleResponseFailed(String message) {
		// Undoes the pull-up increment so the next pull asks for the same page again.
		pageIndex--;
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
		listView.onRefreshComplete();
	}

	/**
	 * 数据适配器
	 */
	class DataListAdapter extends PantoAdapter<T> {

		public DataListAdapter(Context context, List<T> datas) {
			// The row layout comes from the enclosing activity, so one subclass supplies it for
			// both the full and the filtered adapter.
			super(context, datas, getListItemLayoutRes());
		}

		@Override
		public void convert(PantoViewHolder holder, T data) {
			setListItemView(holder, data);
		}

	}

	/**
	 * 获取当前Activity的布局资源
	 * 
	 * @return
	 */
	protected abstract int getActivityLayoutRes();

	/**
	 * 子类必须返回其使用的xml布局资源中的列表视图
	 * 
	 * @return
	 */
	protected abstract PullToRefreshListView getListView();

	/**
	 * 返回要展示的数据列布局资源文件ID
	 * 
	 * @return
	 */
	protected abstract int getListItemLayoutRes();

	/**
	 * 给每行展示的数据列赋值
	 * 
	 * @param holder
	 * @param data
	 */
	protected abstract void setListItemView(PantoViewHolder holder, T data);

	/**
	 * Called on create and after each pull; the page to fetch is in pageIndex, and the result must
	 * come back through handleResponseDatas or handleResponseFailed, which also end the refresh
	 * indicator.
	 */
	protected abstract void requestDatas();

	/**
	 * 指定当前的数据显示列表是否需要上拉加载及下拉刷新
	 * 
	 * @return
	 */
	protected abstract PullToRefreshBase.Mode getListViewMode();

	/**
	 * 指定过滤器，判断数据是否匹配搜索关键字
	 * 
	 * @return
	 */
	protected abstract boolean getSearchFilter(T data, String keyword);

	/**
	 * 进入详情页面的Intent
	 * 
	 * @param data
	 */
	protected abstract Intent getDetailActivityIntent(T data);

	/**
	 * 初始化Activity中的其他控件
	 */
	protected abstract void initOtherViews();

	/**
	 * 获取允许搜索的编辑控件
	 * 
	 * @return
	 */
	protected abstract EditText getSearchEditText();

}
