/*
 * Shows one course-square module as a grid. The intent extra "CourseModuleType" (2 to 6) picks
 * both the title and the request method name: type 4 goes through HttpRequest.getSeeAgain and the
 * others through getRecommendedCourseAllData, always for page 1 with 10 items. A non-empty result
 * is appended to mCourseList and shown; an empty or null result shows the empty layout; a failure
 * inflates an error stub whose hint text retries the same request. Any other type sets no title
 * and sends no request, so the progress bar stays visible.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.CourseModulesAdapter;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.entity.TopBarInfo;
import com.peltenor.mobilecampus.minicourse.http.HttpRequest;
import com.peltenor.mobilecampus.minicourse.http.RequestCallBackListener;
import com.peltenor.mobilecampus.minicourse.utils.ActivityUtil;
import com.peltenor.mobilecampus.minicourse.utils.TopBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程广场模块列表综合类
 */
public class CourseComprehensiveActivity extends BaseActivity implements
		View.OnClickListener {
	/** 模块类型 **/
	private int moduletype = -1;
	/** 课程对象集合 **/
	private List<NewCourseEntity> mCourseList = new ArrayList<NewCourseEntity>();
	/** GridView **/
	@ViewInject(R.id.my_gridview)
	private GridView gridView;
	/** 缺省页布局 **/
	private View error_layout;
	/** 显示进度条 **/
	@ViewInject(R.id.loding_prbar)
	private ProgressBar progressBar;
	/** 该模块显示缺省页 **/
	@ViewInject(R.id.rel_empty_lay)
	private RelativeLayout rel_empty_lay;
	/** 该模块显示缺省页图标 **/
	@ViewInject(R.id.image_icon)
	private ImageView image_icon;
	/** 该模块显示缺省页提示语句 **/
	@ViewInject(R.id.nodata_text)
	private TextView tv_empty;

	// 分页参数
	/**
	 * 当前页的页码
	 */
	private static final int PAGEINDEX = 1;
	/**
	 * 需要加载数据的页大小
	 */
	private static final int PAGESIZE = 10;
	/**
	 * Created on the first successful load; later loads add to the same mCourseList and only
	 * notify the adapter.
	 */
	private CourseModulesAdapter mCourseModulesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursecomprehensive);
		ViewUtils.inject(this);
		initview();
		initData();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initview() {
		// -1 is the default when the extra is absent and falls into the default branches, leaving
		// both the title and the request unset.
		moduletype = getIntent().getIntExtra("CourseModuleType", -1);
		// The grid stays hidden until setAdapter receives data.
		gridView.setVisibility(View.GONE);
		View view = findViewById(R.id.include_layout);
		TopBarInfo tbi = new TopBarInfo();
		TopBarUtil topBarUtil = new TopBarUtil();
		TopBarUtil.AlwaysUseListener lis = topBarUtil.new AlwaysUseListener(this, "");
		tbi.setLeftBtnIsVisible(true);
		tbi.setLeftBtnStr("课程广场");

		tbi.setRightViewIsVisible(false);
		tbi.setRightBtnIsVisible(false);
		tbi.setLeftBtnListener(lis);
		// 设置标题标示
		switch (moduletype) {
		case 2:
			tbi.setTxtStr("大家都说好");
			break;
		case 3:
			tbi.setTxtStr("很多人在学");
			break;
		case 4:
			tbi.setTxtStr("看了又看");
			break;
		case 5:
			tbi.setTxtStr("猜你喜欢");
			break;
		case 6:
			tbi.setTxtStr("专业推荐");
			break;
		default:
			break;
		}

		TopBarUtil.setTopBarInfo(view, tbi);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		getTypeHtppRequest();
	}

	/**
	 * 根据模块类型执行请求
	 */
	public void getTypeHtppRequest() {
		String methodname = "";
		// The cases here must match the title cases in initview; only case 4 uses a different
		// request method.
		switch (moduletype) {
		case 2:
			methodname = "GetSayGoodCourses";
			getCourseData(methodname);
			break;
		case 3:
			methodname = "GetManyLearningCourses";
			getCourseData(methodname);
			break;
		case 4:
			methodname = "GetSeeAgainCourses";
			getSeeAgainCourseData(methodname);
			break;
		case 5:
			methodname = "GetLikeCourses";
			getCourseData(methodname);
			break;
		case 6:
			methodname = "GetTeachCategRealationCourses";
			getCourseData(methodname);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取课程数据
	 * 
	 * @param methodname
	 */
	public void getCourseData(String methodname) {
		// PAGEINDEX and PAGESIZE are constants, so every call, retries included, asks for the
		// first 10 courses.
		HttpRequest.getRecommendedCourseAllData(methodname, PAGEINDEX,
				PAGESIZE, new TypeToken<List<NewCourseEntity>>() {
				}, new RequestCallBackListener<List<NewCourseEntity>>() {
					@Override
					public void onSuccess(List<NewCourseEntity> result) {
						progressBar.setVisibility(View.GONE);
						// Both null and an empty list lead to the empty layout instead of the
						// grid.
						if (result != null && result.size() > 0) {
							setAdapter(result);
						} else {
							showEmptyLayout();
						}
					}

					@Override
					public void onFailure(String error) {
						progressBar.setVisibility(View.GONE);
						showErrorLayout();
					}
				});
	}

	/**
	 * 获取看了又看
	 * 
	 * @param methodname
	 */
	public void getSeeAgainCourseData(String methodname) {
		HttpRequest.getSeeAgain(methodname, PAGEINDEX, PAGESIZE,
				new TypeToken<List<NewCourseEntity>>() {
				},
				new RequestCallBackListener<List<NewCourseEntity>>() {
					@Override
					public void onSuccess(List<NewCourseEntity> result) {
						progressBar.setVisibility(View.GONE);
						if (result != null && result.size() > 0) {
							setAdapter(result);
						} else {
							showEmptyLayout();
						}
					}

					@Override
					public void onFailure(String error) {
						progressBar.setVisibility(View.GONE);
						showErrorLayout();
					}
				});
	}

	/**
	 * 显示缺省页
	 */
	public void showErrorLayout() {
		// A ViewStub can be inflated only once, so the inflated view is kept and simply made
		// visible on later failures.
		if (error_layout == null) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.error_viewsub);
			error_layout = viewStub.inflate();
			// The retry text lives inside the inflated stub layout, so it can be looked up only
			// after inflate().
			TextView textView = (TextView) findViewById(R.id.error_hint);
			textView.setVisibility(View.VISIBLE);
			textView.setText("数据加载异常,点击重试");
			// 点击重新加载事件
			textView.setOnClickListener(this);
		} else {
			error_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 模块显示没有数据缺省页
	 */
	public void showEmptyLayout() {
		rel_empty_lay.setVisibility(View.VISIBLE);
		image_icon.setBackgroundResource(R.drawable.img_no_course);
		tv_empty.setText("获取的课程为空");
	}

	/**
	 * 将获取的课程信息填充至GridView
	 * 
	 * @param list
	 */
	public void setAdapter(List<NewCourseEntity> list) {
		gridView.setVisibility(View.VISIBLE);
		// Results are appended, not replacing what is already in the list.
		mCourseList.addAll(list);
		if (mCourseModulesAdapter == null) {
			mCourseModulesAdapter = new CourseModulesAdapter(this, mCourseList);
			gridView.setAdapter(mCourseModulesAdapter);
		} else {
			mCourseModulesAdapter.notifyDataSetChanged();
		}

		/**
		 * GridView 课程条目的点击事件
		 * */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes mCourseList, the adapter's own list, so the clicked item
				// matches.
				bundle.putSerializable("obj", mCourseList.get(position));
				bundle.putString("whichaty", "AdviceCourseAty");
				bundle.putInt("clickType", 1);
				ActivityUtil.dealWithClickType(CourseComprehensiveActivity.this,
						bundle);
			}

		});
	}

	/**
	 * 重新点击
	 */
	@Override
	public void onClick(View v) {
		// error_layout is non-null here, because this listener is attached only to the retry text
		// that exists after the stub has been inflated.
		error_layout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		getTypeHtppRequest();
	}

}
