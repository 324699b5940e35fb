/*
 * Supplies the tab pages of the video playback screen, one per TabIndicator, with each indicator's
 * Type choosing the fragment class. All pages except the practice tab get the shared Bundle as
 * arguments. The two listeners must be set before the pager asks for pages, since getItem hands
 * each new fragment the values held at that moment. The leave-message and practice fragments are
 * also kept in a map by tab type so the host can reach them.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.entity.TabIndicator;

import java.util.HashMap;
import java.util.List;

/**
 * 视频播放界面Tab数据适配器
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Holds only TAB_LEAVE_MESSAGE and TAB_PRACTICE pages; a later getItem for the same type
	 * replaces the entry.
	 */
	private HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<Integer, Fragment>();
	private List<TabIndicator> mIndicators;
	/**
	 * The same Bundle instance becomes the arguments of every page that receives one.
	 */
	private Bundle mBundle;
	private MediaPlayMinAty.onNotifyChaptersLoaded mNotifyChaptersLoaded;
	private MediaPlayMinAty.onMediaplayInteraction mMediaplayInteraction;

	public FragmentViewPagerAdapter(FragmentManager fm, List<TabIndicator> indicators, Bundle bundle) {
		super(fm);
		mIndicators = indicators;
		mBundle = bundle;
	}

	public HashMap<Integer, Fragment> getFragmentHashMap() {
		return mFragmentHashMap;
	}

	/**
	 * Fragments created before this call keep the listener they were given, which may be null.
	 */
	public void setNotifyChaptersLoaded(MediaPlayMinAty.onNotifyChaptersLoaded notifyChaptersLoaded) {
		this.mNotifyChaptersLoaded = notifyChaptersLoaded;
	}

	public void setMediaplayInteraction(MediaPlayMinAty.onMediaplayInteraction mediaplayInteraction) {
		this.mMediaplayInteraction = mediaplayInteraction;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Pages map one-to-one onto indicators, and getCount returns the same list size.
		TabIndicator indicator = mIndicators.get(position);
		switch (indicator.Type) {
		case TabIndicator.TAB_INTRODUCE:
			IntroduceFragment introduceFragment = new IntroduceFragment(mMediaplayInteraction, mNotifyChaptersLoaded);
			introduceFragment.setArguments(mBundle);
			fragment = introduceFragment;
			break;
		case TabIndicator.TAB_LEAVE_MESSAGE:
			LeaveMsgFragment commentsFragment = new LeaveMsgFragment(mMediaplayInteraction);
			mFragmentHashMap.put(TabIndicator.TAB_LEAVE_MESSAGE, commentsFragment);
			commentsFragment.setArguments(mBundle);
			fragment = commentsFragment;
			break;
		case TabIndicator.TAB_PRACTICE:
			UpgradeFragment upgradeFragment = new UpgradeFragment();
			mFragmentHashMap.put(TabIndicator.TAB_PRACTICE, upgradeFragment);
			fragment = upgradeFragment;
			break;
		case TabIndicator.TAB_RELATED:
			RelevantFragment relevantFragment = new RelevantFragment(mMediaplayInteraction);
			relevantFragment.setArguments(mBundle);
			fragment = relevantFragment;
			break;
		// An unknown tab type yields a null page.
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mIndicators.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mIndicators.get(position).Title;
	}
}
