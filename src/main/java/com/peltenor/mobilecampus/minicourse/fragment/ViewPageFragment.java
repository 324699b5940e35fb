/*
 * Hosts a tab indicator over a ViewPager whose pages come from FragmentViewPagerAdapter. The
 * adapter is built from the tab list, bundle and interaction callback given to the constructor.
 * setNotifyChaptersLoaded has to be called before onCreateView, because the adapter receives that
 * callback only there. Before the view exists, setCurrentItem does nothing and getHasMapFragment
 * returns null.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.entity.TabIndicator;
import com.peltenor.mobilecampus.minicourse.view.TabPageIndicator;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class ViewPageFragment extends Fragment {
	private static final String TAG = ViewPageFragment.class.getSimpleName();

	private TabPageIndicator mPageIndicator;
	private ViewPager mViewPager;
	private FragmentViewPagerAdapter mFragmentViewPagerAdapter;

	private List<TabIndicator> mTabList;

	private Bundle mBundle;

	private MediaPlayMinAty.onNotifyChaptersLoaded mNotifyChaptersLoaded;
	private MediaPlayMinAty.onMediaplayInteraction mMediaplayInteraction;

	/**
	 * Leaves the tab list null, so onCreateView builds no adapter and the pager stays empty.
	 */
	public  ViewPageFragment(){

	}

	/**
	 * 设置接口
	 * 
	 * @param mNotifyChaptersLoaded
	 */
	public void setNotifyChaptersLoaded(MediaPlayMinAty.onNotifyChaptersLoaded mNotifyChaptersLoaded) {
		this.mNotifyChaptersLoaded = mNotifyChaptersLoaded;
	}


	/**
	 * @param indicators
	 */
	public ViewPageFragment(List<TabIndicator> indicators, Bundle bundle,MediaPlayMinAty.onMediaplayInteraction mediaplayInteraction) {
		this.mTabList = indicators;
		this.mBundle = bundle;
		this.mMediaplayInteraction = mediaplayInteraction;
	}

	@Override
	public void onResume() {
		// 记住超类的调用
		super.onResume();
		Log.v(TAG, " onResume()");
	}
	/**
	 * Ignored until onCreateView has created the pager.
	 */
	public void setCurrentItem(int position){
		if(mViewPager != null){
			mViewPager.setCurrentItem(position);
		}
	}
    /**
     * Returns null before onCreateView, or when no tabs were supplied.
     */
    public HashMap<Integer,Fragment> getHasMapFragment(){
    	if(mFragmentViewPagerAdapter != null){
    		return mFragmentViewPagerAdapter.getFragmentHashMap();
    	}
        return null;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contextView = inflater.inflate(R.layout.viewpage_fragment, container,false);

		mPageIndicator = (TabPageIndicator) contextView.findViewById(R.id.indicator);
		mViewPager = (ViewPager) contextView.findViewById(R.id.viewpager);

		//判断数据不为空时
		if(mTabList != null && mTabList.size() > 0){
			mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(),mTabList,mBundle);
			mFragmentViewPagerAdapter.setMediaplayInteraction(mMediaplayInteraction);
			mFragmentViewPagerAdapter.setNotifyChaptersLoaded(mNotifyChaptersLoaded);
			mViewPager.setAdapter(mFragmentViewPagerAdapter);
			// A limit equal to the tab count keeps every page alive. With 3 tabs the limit is 3,
			// more than the 2 neighbours any page has.
			mViewPager.setOffscreenPageLimit(mTabList.size());
			mPageIndicator.setViewPager(mViewPager);
		}
		return contextView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, " onDestroy()");
	}
}
