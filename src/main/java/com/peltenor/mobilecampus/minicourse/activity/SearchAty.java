/*
 * Drives the course search screen: it fills a popular-search grid and, for a logged-in user, a
 * history grid through background tasks. It offers live suggestions while the user types and opens
 * SearchResultAty with the chosen keyword under the "searchkey" extra. onCreate must bind views in
 * initView before initData and initListener, because those hand the views to tasks and listeners.
 * The searched flag links every launch point to onResume: each launch sets it, and onResume then
 * reloads history once and clears it. The public loadListView and loadPeopleSearch install the
 * lists that back the two grids and their click handlers.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.HisListAdp;
import com.peltenor.mobilecampus.minicourse.asynctasks.AddHisRecordTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.AddPeopleSchTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.CleanHisTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.SearchRelationTask;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

public class SearchAty extends BaseActivity implements IPantoTopBarClickListener {
	private Context context;
	private TextView cleanHisTextView, searchTextView;
	private LinearLayout hisLayout, searchLayout;

	private GridView hisGridView;
	private HisListAdp hisListAdp;

	private GridView manySearchGridView;
	private HisListAdp peopleSearchAdp;

	@ViewInject(R.id.topbar)
	TopBarView topBarView;

	private AutoCompleteTextView autoCompleteTextView;

	/* 提示搜索的任务 */
	private SearchRelationTask searchRelationTask;

	private List<String> hisStrings, peopleSearchStrings;

	/**
	 * Starts true so that, when no user is set and initData leaves it unchanged, the first
	 * onResume after onCreate still runs a history task; with a user, initData has already started
	 * one and sets it false, so onResume skips a second load.
	 */
	private boolean searched = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);
		context = this;

		// Binds the @ViewInject field topBarView, so it must run before the click listener is set
		// on it.
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);

		initView();
		initData();
		initListener();
	}

	private void initData() {
		AddPeopleSchTask peopleSchTask = new AddPeopleSchTask(context,manySearchGridView, searchLayout);
		peopleSchTask.execute();

		// History depends on Constant.user: without one the history section is hidden instead of
		// loaded.
		if(!CommonUtil.isNullOrEmpty(Constant.user))
		{
			AddHisRecordTask addHisRecordTask = new AddHisRecordTask(context,hisLayout);
			addHisRecordTask.execute();
			searched = false;
		}else{
			hisLayout.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The instanceof test is false for null, so this only cancels a task created on an
				// earlier keystroke; every text change replaces it with a fresh lookup for the
				// whole current text.
				if(searchRelationTask instanceof SearchRelationTask){
					searchRelationTask.cancel(true);
				}
				searchRelationTask = new SearchRelationTask(context,autoCompleteTextView);
				searchRelationTask.execute(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second check strips spaces, so input such as "   " shows the prompt instead;
				// a valid key is sent with its spaces kept.
				if (!CommonUtil.isNullOrEmpty(autoCompleteTextView.getText().toString())
						&& !CommonUtil.isNullOrEmpty(autoCompleteTextView.getText().toString().replaceAll(" ",""))) {
					Intent intent = new Intent(SearchAty.this,
							SearchResultAty.class);
					intent.putExtra("searchkey", autoCompleteTextView.getText()
							.toString());
					startActivity(intent);

					searched = true;
				} else {
					Toast.makeText(SearchAty.this, "请输入关键字", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		hisGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(SearchAty.this,
						SearchResultAty.class);
				// The keyword is the adapter item at the tapped position, so this needs
				// loadListView to have installed hisListAdp first.
				intent.putExtra("searchkey", hisListAdp.getItem(arg2)
						.toString());
				startActivity(intent);

				searched = true;
			}

		});

		manySearchGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(SearchAty.this,
								SearchResultAty.class);
						intent.putExtra("searchkey", peopleSearchAdp.getItem(
								arg2).toString());
						startActivity(intent);

						searched = true;
					}
				});

		cleanHisTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the clearing task and, without waiting for it, empties hisStrings, the
				// list given to the adapter in loadListView, so the grid is redrawn empty at once.
				CleanHisTask cleanHisTask = new CleanHisTask();
				cleanHisTask.execute("");

				hisStrings.clear();
				hisListAdp.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops any suggestion lookup still running when the screen is destroyed.
		if(searchRelationTask instanceof SearchRelationTask){
			searchRelationTask.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True after any launch of the result screen, so coming back refreshes history once;
		// clearing the flag keeps later resumes from reloading until another search is launched.
		if (searched) {
			AddHisRecordTask addHisRecordTask = new AddHisRecordTask(context,
					hisLayout);
			addHisRecordTask.execute();
			
			searched = false;
		}
	}

	private void initView() {
		cleanHisTextView = (TextView) findViewById(R.id.txt_search_cleanhis);
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.edttxt_search);
		hisGridView = (GridView) findViewById(R.id.grdview_search_his);
		manySearchGridView = (GridView) findViewById(R.id.grdview_search_manysearch);
		hisLayout = (LinearLayout) findViewById(R.id.linear_search_his);
		searchLayout = (LinearLayout) findViewById(R.id.linear_search);
		searchTextView = (TextView) findViewById(R.id.txt_search_search);
	}

	/**
	 * Replaces the history list and builds a new adapter over it; the list is also kept in
	 * hisStrings because the clear action empties it.
	 */
	public void loadListView(List<String> arrayList) {
		hisStrings = arrayList;
		hisListAdp = new HisListAdp(this, hisStrings);
		hisGridView.setAdapter(hisListAdp);
	}

	/**
	 * Same for the popular-search grid; its click handler reads keywords through peopleSearchAdp.
	 */
	public void loadPeopleSearch(List<String> arrayList) {
		peopleSearchStrings = arrayList;
		peopleSearchAdp = new HisListAdp(this, peopleSearchStrings);
		manySearchGridView.setAdapter(peopleSearchAdp);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The screen is closed inside this call itself, and no listener is returned.
		finish();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}
}
