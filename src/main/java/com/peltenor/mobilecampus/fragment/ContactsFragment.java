/*
 * Shows two tabs, a teacher list and a student list, in a ViewPager whose pages are the child
 * fragments TeacherContactsFragment and StudentContactsFragment. onCreateView injects the views
 * and collects the two tab labels, and requestDatas builds the pager only after that and while the
 * fragment is visible. Tab taps and page swipes both pass the chosen index to
 * ViewPagerUtils.changeTextViewStyle_Contacts, so the label styling follows the page however it
 * was changed.
 */
package com.peltenor.mobilecampus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	@ViewInject(R.id.tv_teacher)
	TextView teacherTV;
	@ViewInject(R.id.tv_student)
	TextView studentTV;
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.viewPager)
	ViewPager viewPager;
	private List<Fragment> fragmentList;
	private List<TabIndicator> list;
	/**
	 * Tab labels in page order: index 0 is the teacher label and index 1 the student label,
	 * matching the pager positions used in onClick and onPageSelected.
	 */
	private List<TextView> textViews;
	private boolean isPrepared;
	private boolean hasLoadedOnce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts, container,
				false);
		ViewUtils.inject(this, view);
		// The list outlives a recreated view, so it is cleared to hold only the labels injected
		// from the current layout.
		if (textViews == null) {
			textViews = new ArrayList<TextView>();
		}
		textViews.clear();
		textViews.add(teacherTV);
		textViews.add(studentTV);
		// Must be set before requestDatas, otherwise its guard returns and the pager is never
		// built on the first visible pass.
		isPrepared = true;
		requestDatas();
		return view;
	}

	@OnClick({ R.id.tv_teacher, R.id.tv_student })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_teacher:
			// Passing false jumps to the page without a scroll animation.
			viewPager.setCurrentItem(0, false);
			ViewPagerUtils.changeTextViewStyle_Contacts(getActivity(), 0, textViews);
			break;

		case R.id.tv_student:
			viewPager.setCurrentItem(1, false);
			ViewPagerUtils.changeTextViewStyle_Contacts(getActivity(), 1, textViews);
			break;
		}
	}

	private void initViewPager() {
		viewPager.setOnPageChangeListener(this);
		// A limit of 2 keeps both pages alive, so neither child fragment is torn down while the
		// other is shown.
		viewPager.setOffscreenPageLimit(2);
		list = ViewPagerUtils.getTabIndicator(2);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new TeacherContactsFragment());
		fragmentList.add(new StudentContactsFragment());
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(
				this.getChildFragmentManager(), list, fragmentList);
		viewPager.setAdapter(viewPagerFragmentAdapter);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		ViewPagerUtils.changeTextViewStyle_Contacts(getActivity(), position, textViews);
	}

	@Override
	protected void requestDatas() {
		// The pager and its child fragments are built once, the first time the fragment is visible
		// with its views ready (BaseFragment may call this before onCreateView).
		if (!isPrepared || !isVisible || hasLoadedOnce) {
			return;
		}
		initViewPager();
		hasLoadedOnce = true;
	}
}
