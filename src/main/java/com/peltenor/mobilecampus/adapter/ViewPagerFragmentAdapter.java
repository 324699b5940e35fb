package com.peltenor.mobilecampus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peltenor.mobilecampus.entity.TabIndicator;

import java.util.List;

/**
 * ViewPager的Fragment适配器: 第 i 页是 fragments 的第 i 个。
 * <p>
 * getItem returns the same instance every time, so hosts use it to find the current page.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

	private List<TabIndicator> indicators;
	private List<Fragment> fragments;

	public ViewPagerFragmentAdapter(FragmentManager fm, List<TabIndicator> indicators,
			List<Fragment> fragments) {
		super(fm);
		this.indicators = indicators;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * One id per fragment object, so an adapter built with new fragments for a pager that had
	 * pages before shows the new ones (the base class would reattach the old page of the same
	 * position, found by the pager's id and this id).
	 */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (indicators != null && position < indicators.size()) {
			return indicators.get(position).name;
		}
		return null;
	}
}
