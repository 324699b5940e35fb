/*
 * Shows a grid of school scenery entries: each time the view is created it inflates the layout,
 * injects gv_gridview and passes nine identical SchoolImageInfo entries, each holding "url" and
 * the same caption, to a SchoolSceneryAdapter. No data is fetched.
 */
package com.peltenor.mobilecampus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SchoolSceneryAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.entity.SchoolImageInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneryFragment extends BaseFragment {

	@ViewInject(R.id.gv_gridview)
	private GridView gv_gridview;

	private View mView;
	private List<SchoolImageInfo> list = new ArrayList<SchoolImageInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing container with false lets the layout take its params from the parent without
		// attaching it, and the fragment attaches the returned view.
		mView = inflater.inflate(R.layout.fragment_scenery, container, false);
		ViewUtils.inject(this, mView);// 注入view和事件

		// list is a field, so it is emptied before the nine entries are added.
		list.clear();
		list.add(new SchoolImageInfo("url", "火车头广场"));
		list.add(new SchoolImageInfo("url", "火车头广场"));
		list.add(new SchoolImageInfo("url", "火车头广场"));
		list.add(new SchoolImageInfo("url", "火车头广场"));
		list.add(new SchoolImageInfo("url", "火车头广场"));
		list.add(new SchoolImageInfo("url", "火车头广场"));
		list.add(new SchoolImageInfo("url", "火车头广场"));
		list.add(new SchoolImageInfo("url", "火车头广场"));
		list.add(new SchoolImageInfo("url", "火车头广场"));

		SchoolSceneryAdapter adapter_gv = new SchoolSceneryAdapter(
				this.getActivity(), list);
		gv_gridview.setAdapter(adapter_gv);
		return mView;
	}

	@Override
	protected void requestDatas() {

	}

}
