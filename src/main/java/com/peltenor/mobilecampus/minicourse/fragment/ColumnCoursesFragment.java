/*
 * Shows one course column as a titled grid, with a coloured bar beside the title and a "more"
 * button. The host can store the courses and title with setData or setCoursetitle at any time. The
 * views are only filled by updatelist, which must run after onCreateView has injected them. A
 * tapped course goes to the listener given to the constructor or, failing that, to a
 * RecommendedCourseActivity host. The "more" button opens CourseComprehensiveActivity and passes
 * the last type given to setTitleImageBar.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.CourseComprehensiveActivity;
import com.peltenor.mobilecampus.minicourse.activity.RecommendedCourseActivity;
import com.peltenor.mobilecampus.minicourse.adapter.CourseModulesAdapter;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.view.MyGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目课程界面
 *
 */
@SuppressLint("ValidFragment") public class ColumnCoursesFragment extends Fragment implements View.OnClickListener {

	/**
	 * Injected by ViewUtils.inject in onCreateView, so this and the other injected views are null
	 * until the view exists.
	 */
	@ViewInject(R.id.my_gridview)
	private MyGridView MGridView;

	@ViewInject(R.id.rel_layout)
	private RelativeLayout rel_layout;

	@ViewInject(R.id.image_bar)
	private ImageView image_bar;

	@ViewInject(R.id.view_line)
	private View view_line;

	private CourseModulesAdapter mCourseModulesAdapter;

	/**
	 * Refilled in place and never reassigned, so the object handed to the adapter stays the one
	 * this class changes.
	 */
	private List<NewCourseEntity> newCourseEntities = new ArrayList<NewCourseEntity>();
	
	private String mCoursetitle;

	private TextView mTitle;
	/**
	 * -1 means setTitleImageBar has not run yet, and onClick then leaves out the CourseModuleType
	 * extra.
	 */
	private int CurrentType = -1;

	/**
	 * Set only by the one-argument constructor; when null, taps fall back to the host activity.
	 */
	private RecommendedCourseActivity.onTypeClickListener mTypeClickListener;

	/**
	 * The framework recreates fragments through this no-argument constructor. A fragment built
	 * this way has no type click listener, so a tapped course is opened by its host activity.
	 */
	public ColumnCoursesFragment(){
		
	};
	
	
	public ColumnCoursesFragment(RecommendedCourseActivity.onTypeClickListener onTypeClickListener){
		this.mTypeClickListener = onTypeClickListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coursesquareitem, null);
		ViewUtils.inject(this, view);
		initview(view);
		return view;
	}

	private void initview(View view) {
		mTitle = (TextView) view.findViewById(R.id.tv_title);
	}

	/**
	 * The title header is shown only when a title was stored earlier; otherwise it keeps its
	 * layout visibility. A null or empty list leaves the grid empty and only refreshes an adapter
	 * that already exists. The adapter and its click listener are created once, on the first
	 * non-empty list.
	 */
	public void updatelist(List<NewCourseEntity> list,int type) {
		if (mCoursetitle != null) {
			rel_layout.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			mTitle.setText(mCoursetitle);
			setTitleImageBar(type);
		}
		newCourseEntities.clear();
		if (list != null && list.size() > 0) {
			newCourseEntities.addAll(list);
			if (mCourseModulesAdapter == null) {
				mCourseModulesAdapter = new CourseModulesAdapter(getActivity(),newCourseEntities);
				MGridView.setAdapter(mCourseModulesAdapter);
				MGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// The position indexes the adapter, which was built over
						// newCourseEntities, so it picks the tapped course.
						NewCourseEntity courseEntity = ((NewCourseEntity) mCourseModulesAdapter.getItem(position));
						if (mTypeClickListener != null) {
							mTypeClickListener.onItemClick(courseEntity);
						} else if (getActivity() instanceof RecommendedCourseActivity) {
							((RecommendedCourseActivity) getActivity()).setStartActivity(courseEntity);
						}
					}
				});
			} else {
				mCourseModulesAdapter.notifyDataSetChanged();
			}
		} else if (mCourseModulesAdapter != null) {
			mCourseModulesAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Types 2 to 6 each pick a bar colour, e.g. 4 gives the green bar; any other value is still
	 * stored but leaves the bar unchanged.
	 */
	public void setTitleImageBar(int type) {
		CurrentType = type;
		switch (type) {
		case 2:
			image_bar.setBackgroundResource(R.drawable.image_orange_bar);
			break;
		case 3:
			image_bar.setBackgroundResource(R.drawable.image_red_bar);
			break;
		case 4:
			image_bar.setBackgroundResource(R.drawable.image_green_bar);
			break;
		case 5:
			image_bar.setBackgroundResource(R.drawable.image_blue_bar);
			break;
		case 6:
			image_bar.setBackgroundResource(R.drawable.image_purple_bar);
			break;
		}
	}
	
	public void setCoursetitle(String coursetitle) {
		this.mCoursetitle = coursetitle;
	}

	public void setData(List<NewCourseEntity> newCourseEntities,
			String mCoursetitle2) {
		// Skipped when the caller passes this fragment's own list, because clear() would empty the
		// source before addAll could copy it.
		if (newCourseEntities != this.newCourseEntities) {
			this.newCourseEntities.clear();
			if (newCourseEntities != null) {
				this.newCourseEntities.addAll(newCourseEntities);
			}
			if (mCourseModulesAdapter != null) {
				mCourseModulesAdapter.notifyDataSetChanged();
			}
		}
		// The title is only stored here; updatelist shows it.
		this.mCoursetitle = mCoursetitle2;
	}

	@OnClick({ R.id.image_more })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_more:
			if (getActivity() != null) {
				Intent intent = new Intent(getActivity(), CourseComprehensiveActivity.class);
				if (CurrentType != -1) {
					intent.putExtra("CourseModuleType", CurrentType);
				}
				startActivity(intent);
			}
			break;

		}
	}
	
	/**
	 * After detaching, sets the support Fragment's private mChildFragmentManager field to null by
	 * reflection; if that field is missing or can't be accessed, detaching fails with a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}
