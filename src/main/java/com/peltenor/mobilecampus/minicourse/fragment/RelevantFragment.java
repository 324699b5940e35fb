/*
 * Shows a grid of courses related to the current course inside the media player screen. When the
 * tab becomes visible, setUserVisibleHint starts an AsyncTask on the first visit or after the
 * course has changed. The task posts the user ID, course ID and paging fields to the server, then
 * on the UI thread either fills the grid or shows the empty layout. Tapping a grid item records
 * the chosen course, sets the static change flag and browse mode on Constant, and passes the
 * course to the activity callback.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.adapter.RelevantGridviewAdp;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 相关课程
 */
@SuppressLint("ValidFragment")
public class RelevantFragment extends BaseFragment {

	private GridView gridView; // 展示课程
	private ProgressBar mProgressBar; // loading
	private RelativeLayout rel_empty_lay; //  无数据
	private ImageView imv_icon; // 无数据
	private TextView mtv_data; // 无数据

	/**
	 * Sent as _pageSize and _pageIndex, and neither is reassigned, so only the first page of nine
	 * courses is requested.
	 */
	private int pageSize = 9;
	private int pageIndex = 1; // 默认为第一页
	private NewCourseEntity entity; // 从外面穿过来的课程实体
	/**
	 * Forces a load on the first visible call even when the course-change flag is false.
	 */
	private boolean isFirstInit = true; // 是否是第一次进入初始化
	private MediaPlayMinAty.onMediaplayInteraction mediaplayInteraction;
	
	
	/**
	 * Item taps go through this callback so the hosting activity can switch the playing course.
	 */
	public RelevantFragment(MediaPlayMinAty.onMediaplayInteraction mediaplayInteraction) {
		this.mediaplayInteraction = mediaplayInteraction;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.relevant, container, false);
		// The course comes from the arguments under the key "obj"; without arguments entity stays
		// null and the request omits CourseID.
		Bundle bundle = getArguments();
		if (bundle != null) {
			entity = (NewCourseEntity) bundle.getSerializable("obj");
		}

		initview(view);
		setSubContentView(gridView, rel_empty_lay);
		hideContentView();
		initLienters();
		return view;
	}

	private void initview(View view) {

		gridView = (GridView) view.findViewById(R.id.grdview_relevant);
		mProgressBar = (ProgressBar) view.findViewById(R.id.my_progressbar);
		rel_empty_lay = (RelativeLayout) view.findViewById(R.id.rel_empty_lay);
		imv_icon = (ImageView) view.findViewById(R.id.image_icon);
		mtv_data = (TextView) view.findViewById(R.id.nodata_text);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			/**
			 * 当切换课程的时候相关课程最新更新数据
			 */
			if (Constant.CHANGED_CAPTERID_RELVANT||isFirstInit) {
				initData();
				isFirstInit = false;
				Constant.CHANGED_CAPTERID_RELVANT = false;
			}
			// The flags flip together, so the hide broadcast goes out once for each time the
			// player is marked as shown up.
			if (Constant.VIDEOPLAYER_SHOWUP) {
				Intent intent = new Intent();
				intent.setAction("action.videoplayer_showdown");
				getActivity().sendBroadcast(intent);
				Constant.VIDEOPLAYER_SHOWUP = false;
				Constant.VIDEOPLAYER_SHOWDOWN = true;
			}
		}
	}

	private void initData() {
		RelevantDataAsyncTask relevantDataAsyncTask = new RelevantDataAsyncTask(
				getActivity());
		relevantDataAsyncTask.execute();
	}

	public class RelevantDataAsyncTask extends
			AsyncTask<Void, android.R.integer, List<NewCourseEntity>> {

		private List<NewCourseEntity> list;
		private boolean loadFailed;
		private Context mContext;

		public RelevantDataAsyncTask(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<NewCourseEntity> doInBackground(Void... params) {
			JSONObject jsonObject = new JSONObject();
			try {
				// With no user, UserID is still sent, as an empty string, so the key is always
				// present in the request.
				if (!CommonUtil.isNullOrEmpty(Constant.user)) {
					jsonObject.put("UserID", Constant.user.UserID);
				}else {
					jsonObject.put("UserID", "");
				}
				if (entity != null) {
					jsonObject.put("CourseID", entity.CourseID);
				}
				jsonObject.put("_pageIndex", pageIndex);
				jsonObject.put("_pageSize", pageSize);
				String jsonString = HTTPClientHelper.getResult(Config.IP_HOST
						+ "/CourseService/GetRelationCourses", jsonObject);
				list = JSONUtils.getNewCourseList(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
				loadFailed = true;
			}
			// If the call or parsing throws, the list may stay null, and the empty-state layout is
			// shown with a load-failure message.
			return list;
		}

		@Override
		protected void onPostExecute(List<NewCourseEntity> list) {
			super.onPostExecute(list);
			mProgressBar.setVisibility(View.GONE);
			// A null list and an empty list both lead to the empty layout, where loadFailed picks
			// the failure text over the no-related-courses text.
			if (list != null &&list.size()>0) {
				showContentView();
				RelevantGridviewAdp relevantGridviewAdp = new RelevantGridviewAdp(
						mContext, list);
				gridView.setAdapter(relevantGridviewAdp);
				rel_empty_lay.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			} else {
				rel_empty_lay.setVisibility(View.VISIBLE);
				imv_icon.setBackgroundResource(R.drawable.img_no_relevantcourse);
				mtv_data.setText(loadFailed ? "加载失败" : "暂无相关课程");
				gridView.setVisibility(View.GONE);
			}

		}
	}
	
	/**
	 * 为gridiview的条目设置监听
	 */
	private void initLienters() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter item at the tapped position is cast to the course entity.
				NewCourseEntity newEntity = (NewCourseEntity) parent
						.getItemAtPosition(position);
					
					// Makes the next visible call on this tab reload the grid for the newly chosen
					// course.
					Constant.CHANGED_CAPTERID_RELVANT = true;
					Bundle bundle = new Bundle();
					bundle.putSerializable("obj", newEntity);
					
					entity = newEntity;
					// Browse mode becomes "2" for a course the user is already learning, otherwise
					// "1".
					if (entity.IsLearning) {
						Constant.BROWSEMODE = "2";
					}else {
						Constant.BROWSEMODE = "1";
					}
					// The bundle uses the same "obj" key that onCreateView reads, so a fragment
					// created with these arguments picks up the new course.
					mediaplayInteraction.onChangeCourse(bundle);
			}
		});
	}
}
