/*
 * Builds a recommended-courses screen by stacking up to six course-column fragments, tagged "1" to
 * "6", in one container. initData asks for the newest courses. On a non-empty result it adds
 * column 1, creates empty placeholders for columns 2–4, and calls getData, whose three requests
 * fill those placeholders. When a user is set, columns 5 and 6 are created and then filled by
 * getloginDataModule. AddFragments either creates the fragment for a tag or updates the one
 * already there. Pull-down refresh, a resume after Config.IPCHANGED_COURSESQU is set, and the
 * retry text all remove the fragments and run initData again.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.fragment.ColumnCoursesFragment;
import com.peltenor.mobilecampus.minicourse.fragment.LatestOnlineFrament;
import com.peltenor.mobilecampus.minicourse.http.HttpRequest;
import com.peltenor.mobilecampus.minicourse.http.RequestCallBackListener;
import com.peltenor.mobilecampus.minicourse.utils.ActivityUtil;
import com.peltenor.mobilecampus.minicourse.utils.ClickTimeUtil;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.view.GroupPullToRefreshView;

import java.util.Date;
import java.util.List;

/**
 * 推荐界面Activity
 */
public class RecommendedCourseActivity extends BaseActivity implements
		View.OnClickListener,GroupPullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Every request asks for page 1. The newest column asks for 6 items, the three public columns
	 * for 4, and the two logged-in columns for 2.
	 */
	private static final int PAGEINDEX = 1;
	private static final int PAGESIZE = 4;
	private static final int NEW_COURSE_PAGESIZE = 6;
	private static final int LONGIN_PAGESIZE = 2;
	@ViewInject(R.id.loding_prbar)
	private ProgressBar mProgressBar;
	@ViewInject(R.id.lvi_advicecourse)
	private GroupPullToRefreshView pullToRefreshView;
	@ViewInject(R.id.nodata_text)
	private TextView tv_empty;
	@ViewInject(R.id.rel_empty_lay)
	private RelativeLayout rel_empty_lay;
	@ViewInject(R.id.image_icon)
	private ImageView image_icon;
	@ViewInject(R.id.ScrollView)
	private ScrollView scrollView;
	/**
	 * Both fields are reassigned on each AddFragments call. fragmentManager stays null until the
	 * first call, so removeAllFragments does nothing before that.
	 */
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	// 跳转课程详情页面需要跳转时间
	private Long clickTime;

	/**
	 * Created in setListener before initData runs, so every column fragment built in AddFragments
	 * receives this listener rather than null.
	 */
	private onTypeClickListener mTypeClickListener;

	/**
	 * Cleared while AddFragments builds and commits a transaction. finish() is ignored while it is
	 * false.
	 */
	private Boolean flag = true;

	/**
	 * Column fragments call this with the tapped course. The activity's implementation forwards it
	 * to setStartActivity.
	 */
	public interface onTypeClickListener {
		public void onItemClick(NewCourseEntity entity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rcommended_course_layout);
		ViewUtils.inject(this);
		mProgressBar.setVisibility(View.VISIBLE);
		// Only pull-down is enabled. Its refresh goes to onHeaderRefresh.
		pullToRefreshView.enablePullDownRefresh();
		pullToRefreshView.disablePullUpRefresh();
		pullToRefreshView.setOnHeaderRefreshListener(this);
		setListener();
		initData();
	}

	/**
	 * 获取最新上线数据
	 */
	private void initData() {
		HttpRequest.getRecommendedCourseAllData("GetNewCourse", PAGEINDEX,
				NEW_COURSE_PAGESIZE, new TypeToken<List<NewCourseEntity>>() {
				}, new RequestCallBackListener<List<NewCourseEntity>>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(
							List<NewCourseEntity> ColumnCoursesList) {
						// A null or empty newest list shows the empty layout and stops here, so
						// columns 2–6 are never requested.
						if (ColumnCoursesList==null || ColumnCoursesList.size()<=0) {
							mProgressBar.setVisibility(View.GONE);
							rel_empty_lay.setVisibility(View.VISIBLE);
							image_icon
									.setBackgroundResource(R.drawable.img_no_course);
							tv_empty.setText("没有获取到相关课程");
							return;
						}
						// Column 1 is added first. Placeholders 2–4 are then created synchronously
						// before getData sends its requests, so when those results arrive
						// AddFragments finds the tags and takes its update branch.
						AddFragments(1, ColumnCoursesList, null);
						mProgressBar.setVisibility(View.GONE);
						rel_empty_lay.setVisibility(View.GONE);
						initFragment();
						getData();
					}

					@Override
					public void onFailure(String error) {
						// The failure text is the retry target: tapping nodata_text calls onClick,
						// which runs initData again.
						mProgressBar.setVisibility(View.GONE);
						rel_empty_lay.setVisibility(View.VISIBLE);
						image_icon
								.setBackgroundResource(R.drawable.img_no_course);
						tv_empty.setText("加载异常，点击重试");
					}

				});

	}

	/**
	 * 预先创建2至4号栏目fragment
	 */
	private void initFragment() {
		// i takes the values 2, 3 and 4, creating those columns with no list and no title.
		for (int i = 2; i < 5; i++) {
			AddFragments(i, null, null);
		}
	}

	public void getData() {
		// 创建并且请求热门数据fragment
		HttpRequest.getRecommendedCourseAllData("GetSayGoodCourses",
				PAGEINDEX, PAGESIZE,
				new TypeToken<List<NewCourseEntity>>() {
				}, new RequestCallBackListener<List<NewCourseEntity>>() {

					@Override
					public void onSuccess(
							List<NewCourseEntity> ColumnCoursesList) {
						// An empty or failed result leaves the placeholder created in initFragment
						// without a title or data.
						if(ColumnCoursesList!=null && ColumnCoursesList.size()>0){
							AddFragments(2, ColumnCoursesList, "大家都说好");
						}
					}

					@Override
					public void onFailure(String error) {
					}

				});

		// 创建并且请求多人学习fragment
		HttpRequest.getRecommendedCourseAllData("GetManyLearningCourses",
				PAGEINDEX, PAGESIZE,
				new TypeToken<List<NewCourseEntity>>() {
				}, new RequestCallBackListener<List<NewCourseEntity>>() {

					@Override
					public void onSuccess(
							List<NewCourseEntity> ColumnCoursesList) {
						if (ColumnCoursesList != null && ColumnCoursesList.size() > 0) {
							AddFragments(3, ColumnCoursesList, "很多人在学");

						}
					}

					@Override
					public void onFailure(String error) {
					}

				});

		// 创建并且请求看了又看fragment
		HttpRequest.getSeeAgain("GetSeeAgainCourses", PAGEINDEX,
				PAGESIZE, new TypeToken<List<NewCourseEntity>>() {
				}, new RequestCallBackListener<List<NewCourseEntity>>() {

					@Override
					public void onSuccess(
							List<NewCourseEntity> ColumnCoursesList) {
						if (ColumnCoursesList != null && ColumnCoursesList.size()>0) {
							AddFragments(4, ColumnCoursesList, "看了又看");
						}
					}

					@Override
					public void onFailure(String error) {
					}

				});
		// Only a non-empty Constant.user gets columns 5 and 6. Their placeholders are created
		// before the requests for the same reason as columns 2–4.
		if (CommonUtil.isNotEmpty(Constant.user)) {
			AddFragments(5, null, null);
			AddFragments(6, null, null);
			getloginDataModule();
		}

	}

	/**
	 * 在用户已经登录的状态下展示的模块：“猜你喜欢”和“专业推荐”
	 */
	public void getloginDataModule() {
		HttpRequest.getRecommendedCourseAllData("GetLikeCourses", PAGEINDEX, LONGIN_PAGESIZE, new TypeToken<List<NewCourseEntity>>() {
		}, new RequestCallBackListener<List<NewCourseEntity>>() {


			@Override
			public void onSuccess(List<NewCourseEntity> result) {
				if (result!=null && result.size() > 0) {
					if (result != null && result.size() > 0) {
						AddFragments(5, result, "猜你喜欢");
					}
				} else {
					Log.v("dev_tag", "GET_LIKE_COURSE is null");
				}
			}

			@Override
			public void onFailure(String error) {
				Log.v("dev_tag", "猜你喜欢" + error);

			}
		});
		HttpRequest.getRecommendedCourseAllData("GetTeachCategRealationCourses", PAGEINDEX, LONGIN_PAGESIZE,new TypeToken<List<NewCourseEntity>>() {
		}, new RequestCallBackListener<List<NewCourseEntity>>() {

			@Override
			public void onSuccess(List<NewCourseEntity> result) {
				if (result!=null && result.size() > 0) {
					AddFragments(6, result, "专业推荐");

				} else {
					Log.v("dev_tag", "GET_TECHCATE_REALTAION is null");
				}
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}

	/**
	 * 添加与绑定Fragment
	 * @param type 唯一表示Fragment
	 * @param list fragment中展示的课程列表
	 * @param title 栏目标题
	 */
	public void AddFragments(int type, List<NewCourseEntity> list, String title) {
		// Each case looks up the fragment whose tag is the type number. Column 1 is built with its
		// list only when absent; an existing column 1 is not updated. For 2–6, a missing fragment
		// is created empty with the click listener. An existing one gets the title and list. For
		// example, initFragment's AddFragments(2, null, null) adds tag "2", and a later
		// AddFragments(2, list, "大家都说好") calls setCoursetitle and then updatelist(list, 2). A type
		// outside 1–6 commits an empty transaction.
		flag = false;
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		switch (type) {
		case 1:// 最新上线
			LatestOnlineFrament latestOnlineFrament = (LatestOnlineFrament) fragmentManager
					.findFragmentByTag("1");
			if (latestOnlineFrament == null) {
				latestOnlineFrament = new LatestOnlineFrament();
				latestOnlineFrament.setData(list);// 先把数据传递过去
				fragmentTransaction.add(R.id.lily_fragment,
						latestOnlineFrament, "1");
			}
			break;
		case 2:// 大家都说好

			ColumnCoursesFragment showGoodFeature = (ColumnCoursesFragment) fragmentManager
					.findFragmentByTag("2");
			if (showGoodFeature == null) {
				showGoodFeature = new ColumnCoursesFragment(mTypeClickListener);
				fragmentTransaction.add(R.id.lily_fragment, showGoodFeature,
						"2");
			} else {
				showGoodFeature.setCoursetitle(title);
				showGoodFeature.updatelist(list, 2);
			}
			break;

		case 3:// 很多人在学
			ColumnCoursesFragment showSchoolFeature = (ColumnCoursesFragment) fragmentManager
					.findFragmentByTag("3");
			if (showSchoolFeature == null) {
				showSchoolFeature = new ColumnCoursesFragment(mTypeClickListener);
				fragmentTransaction.add(R.id.lily_fragment, showSchoolFeature,
						"3");
			} else {
				showSchoolFeature.setCoursetitle(title);
				showSchoolFeature.updatelist(list, 3);
			}
			break;
		case 4:// 看了又看

			ColumnCoursesFragment seeAgain = (ColumnCoursesFragment) fragmentManager
					.findFragmentByTag("4");
			if (seeAgain == null) {
				seeAgain = new ColumnCoursesFragment(mTypeClickListener);
				fragmentTransaction
						.add(R.id.lily_fragment, seeAgain, "4");
			} else {
				seeAgain.setCoursetitle(title);
				seeAgain.updatelist(list, 4);
			}
			break;
		case 5:// 猜你喜欢
			ColumnCoursesFragment sguessUlike = (ColumnCoursesFragment) fragmentManager
					.findFragmentByTag("5");
			if (sguessUlike == null) {
				sguessUlike = new ColumnCoursesFragment(mTypeClickListener);
				fragmentTransaction
						.add(R.id.lily_fragment, sguessUlike, "5");
			} else {
				sguessUlike.setCoursetitle(title);
				sguessUlike.updatelist(list, 5);
			}
			break;
		case 6:// 专业推荐
			ColumnCoursesFragment teachCate = (ColumnCoursesFragment) fragmentManager
					.findFragmentByTag("6");
			if (teachCate == null) {
				teachCate = new ColumnCoursesFragment(mTypeClickListener);
				fragmentTransaction
						.add(R.id.lily_fragment, teachCate, "6");
			} else {
				teachCate.setCoursetitle(title);
				teachCate.updatelist(list, 6);
			}
			break;
		}
		// Allowing state loss lets network callbacks commit even after the activity state is
		// saved. The cost is that such a change may not survive a restore.
		fragmentTransaction.commitAllowingStateLoss();
		flag = true;
	}


	/**
	 * 移除所有fragment
	 */
	public void removeAllFragments() {
		if(fragmentManager !=null){
			List<Fragment> fragmentList= fragmentManager.getFragments();
			// 得到fragment事务
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// The spinner is shown only when there were fragments to remove. Otherwise initData's
			// callbacks are left to manage it.
			if(fragmentList!=null && fragmentList.size()>0){
				for (int i = 0; i < fragmentList.size(); i++) {
					if (fragmentList.get(i) != null) {
						// 移除一个fragment
						transaction.remove(fragmentList.get(i));
					}
				}
				// 允许状态丢失的提交
				transaction.commitAllowingStateLoss();
				mProgressBar.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses skip the superclass handling and are reported as unhandled, so the default
		// back behaviour from onKeyDown does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setListener() {
		mTypeClickListener = new onTypeClickListener() {
			@Override
			public void onItemClick(NewCourseEntity entity) {
				setStartActivity(entity);
			}
		};
	}

	/**
	 * 跳转课程详情页面
	 * @param entity
	 */
	public void setStartActivity(NewCourseEntity entity) {
		// The tap time is kept in clickTime and passed to ClickTimeUtil with the course id. The
		// bundle carries the course under "obj", the source label "AdviceCourseAty" and click type
		// 1 for ActivityUtil.dealWithClickType.
		clickTime = new Date().getTime();
		ClickTimeUtil clickTimeUtil = new ClickTimeUtil();
		clickTimeUtil.testClickTime(entity.CourseID, this, clickTime);
		Bundle bundle = new Bundle();
		bundle.putSerializable("obj", entity);
		bundle.putString("whichaty", "AdviceCourseAty");
		bundle.putInt("clickType", 1);
		ActivityUtil.dealWithClickType(this, bundle);
	}

	@Override
	@OnClick({R.id.nodata_text})
	public void onClick(View view) {
		switch (view.getId()) {
		// Hides the empty layout and shows the spinner before reloading, so the failure or empty
		// state is replaced until the new result arrives.
		case R.id.nodata_text:
			rel_empty_lay.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			initData();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset after rebuilding, so a change triggers a single reload on the next
		// resume.
		if (Config.IPCHANGED_COURSESQU) {
			removeAllFragments();
			initData();
			Config.IPCHANGED_COURSESQU = false;
		}
	}
	/**
	 * fragment事务提交期间不关闭activity
	 */
	@Override
	public void finish() {
		// While flag is false, finish() returns without closing the activity.
		if (flag) {
			super.finish();
		}
	}

	@Override
	public void onHeaderRefresh(final GroupPullToRefreshView view) {
		// The rebuild starts 2000 ms after the pull. onHeaderRefreshComplete is called right after
		// initData sends its request, not after the data arrives.
		pullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				removeAllFragments();
				initData();
				pullToRefreshView.onHeaderRefreshComplete();
			}
		}, 2000);
	}

}
