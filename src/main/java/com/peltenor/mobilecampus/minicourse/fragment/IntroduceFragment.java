/*
 * Shows a course's introduction panel: teacher details fetched by VideoTask, and the chapter list
 * that NewChapterTask hands back through setData. setData builds per-chapter URL and ID arrays and
 * picks the chapter to mark and play. That is the first playable one, a resumed bookmark after
 * asking the user in browse mode "2", or the kept index when returning from full screen. The
 * choice goes to the player through the onMediaplayInteraction callback. The selection lives in
 * the index field, the IsMiniCourseBookmark flags on the list entries and the static
 * Constant.CHANGED_CAPTERID fields. In browse mode "2", mBundle holds the bookmark that onDestroy
 * submits; follow/unfollow and bulk download are handled here too.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.adapter.ChapterAdapter;
import com.peltenor.mobilecampus.minicourse.adapter.ChapterAdp;
import com.peltenor.mobilecampus.minicourse.asynctasks.DelUserAttentionTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.NewChapterTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.SaveUserAttentionTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.SubmitCourseBookMakeTask;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.constant.MediaConfig;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.entity.FocusedEntity;
import com.peltenor.mobilecampus.minicourse.entity.NewCapterEmtity;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.minicourse.view.MyDialog;
import com.peltenor.mobilecampus.minicourse.view.MyListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two callbacks arrive through the constructor rather than the arguments bundle, so the lint
 * check on fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class IntroduceFragment extends BaseFragment implements View.OnClickListener, ChapterAdp.onBtnCourseListener {

	/**
	 * mNotifyChaptersLoaded may be null because setAdapterData checks it, but
	 * mMediaplayInteraction is used without a check by sendChangeChapterBroad and the click
	 * handlers.
	 */
	public IntroduceFragment(MediaPlayMinAty.onMediaplayInteraction mediaplayInteraction, MediaPlayMinAty.onNotifyChaptersLoaded notifyChaptersLoaded) {
		mMediaplayInteraction = mediaplayInteraction;
		mNotifyChaptersLoaded = notifyChaptersLoaded;
	}

	private View mView;
	private FrameLayout frameLayout;
	private MediaPlayMinAty.onNotifyChaptersLoaded mNotifyChaptersLoaded;
	private MediaPlayMinAty.onMediaplayInteraction mMediaplayInteraction; // 媒体播放界面交互
	private TextView mCourseName;
	private ImageView mHeadPortrait;
	private TextView authorNameView;
	private TextView stuCountView;
	private TextView  courseCountView;
	private TextView  followedCountView;
	private TextView descView;
	private TextView focusView;
	private ImageView allDownloadImageView; // 视频下载按钮图片
	private ImageView introduceUpDownImageView; // 简介的上拉下拉按钮
	private TextView allDownloadTextView;
	/**
	 * Position of the chapter currently chosen for playback; every path that switches chapter sets
	 * it before calling sendChangeChapterBroad, so the bundle carries the new position.
	 */
	private int index;
	/**
	 * True while the user follows the teacher; it decides whether a click on focusView saves or
	 * deletes the follow.
	 */
	private boolean isFocus = false;
	/**
	 * True while the description is collapsed to two ellipsized lines.
	 */
	private boolean isDown = true;
	private NewCourseEntity entity;
	/**
	 * Set by onCheckbookmarks to the last chapter that has a bookmark and a video.
	 */
	private int Groupindex;
	private VideoTask videoTask;
	/**
	 * Index of the first chapter with a usable ConvertUrl, or -1 when there is none; set by
	 * addUrls.
	 */
	private int GrpipFirstdata = -1;
	/**
	 * Index of the first unread chapter with a URL and a video, or -1; set by onCheckbookmarks.
	 */
	private int mFristUnreadGroupindex = -1;
	private List<NewCapterEmtity> mList;
	/**
	 * Last index whose IsHasVideo is "1", passed to every new ChapterAdapter.
	 */
	private int isviedos = -1;
	/**
	 * Parallel to mCapterID and to the chapter list: slot i holds chapter i's URL, or null when it
	 * has none.
	 */
	private String[] mURLs;
	private String[] mCapterID;
	private ChapterAdapter mAdapter;
	private NewCourseEntity mCourseEntity;
	private MyListView listView_chapter;
	private MyDialog myDialog; // 对话框处理
	private String friendID; // 好友的用户ID
	private View EmptyView;
	/**
	 * Bookmark payload (UserID, CapterID, BookmarkName) that onDestroy submits in browse mode "2".
	 */
	private Bundle mBundle;
	private TextView tv_notdata;
	private boolean isRefreshVideo = false;// 是否需要重置使用播放视频的记录
	private int mCurrentPlayIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read before initView and initData because both use mCourseEntity: one for
		// the title, the other for the CourseID sent to the tasks.
		this.mView = inflater.inflate(R.layout.introduce, container, false);
		// 绑定主程序方法引用类
		AppVarManage.getInstance().setFragment(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			index = bundle.getInt("index", 0);
			mCourseEntity = (NewCourseEntity) bundle.getSerializable("obj");
			isRefreshVideo = bundle.getBoolean("RefreshVideo", false);
			// With a bundle present but no "CurrentPlayIndex" key this yields 0, not the field's
			// initial -1, so the -1 test in onCheckbookmarks only holds when no arguments were set
			// at all.
			mCurrentPlayIndex = bundle.getInt("CurrentPlayIndex", 0);
		}
		initView(mView);
		initData();
		initLienters();
		return this.mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView(View view) {
		authorNameView = (TextView) view.findViewById(R.id.txt_introduce_name);
		courseCountView = (TextView) view.findViewById(R.id.txt_introduce_coursecount);
		stuCountView = (TextView) view.findViewById(R.id.txt_introduce_stucount);
		followedCountView = (TextView) view.findViewById(R.id.txt_introduce_followedCount);
		allDownloadTextView = (TextView)view.findViewById(R.id.txt_introduce_download);
		mHeadPortrait = (ImageView) view.findViewById(R.id.imgview_introduce_head);
		allDownloadTextView.setOnClickListener(this);
		focusView = (TextView) view.findViewById(R.id.txt_introduce_focus);
		descView = (TextView) view.findViewById(R.id.txt_introduce_desc);
		frameLayout = (FrameLayout) view.findViewById(R.id.frame_introduce_intro);
		listView_chapter = (MyListView) view.findViewById(R.id.explistview_introduce);
		mCourseName = (TextView) view.findViewById(R.id.txt_coursename);
		if (mCourseEntity != null && mCourseEntity.CourseName != null) {
			mCourseName.setText(mCourseEntity.CourseName);
		} else {
			mCourseName.setText("未知");
		}
		allDownloadImageView = (ImageView) view.findViewById(R.id.imgview_introduce_download);
		allDownloadImageView.setOnClickListener(this);
		introduceUpDownImageView = (ImageView) view.findViewById(R.id.imgview_introduce_updown);
		if (!CommonUtil.isNullOrEmpty(Constant.user)) {
		}
	}

	private void initData() {
		this.entity = mCourseEntity;
		// VideoTask runs even when entity is null; its background step then throws inside its try,
		// returns null, and onPostExecute takes the failure branch.
		this.videoTask = new VideoTask();
		this.videoTask.execute("");
		if (entity != null) {
			// The chapter task calls back into setData (and addUrls) with its result.
			new NewChapterTask(getActivity(), IntroduceFragment.this).execute(entity.CourseID);
		}
	}

	@Override
	public void onResume() {
		// Sends the show-down broadcast once per show-up by flipping both static flags after
		// sending.
		if (Constant.VIDEOPLAYER_SHOWUP) {
			Intent intent = new Intent();
			intent.setAction("action.videoplayer_showdown");
			getActivity().sendBroadcast(intent);
			Constant.VIDEOPLAYER_SHOWUP = false;
			Constant.VIDEOPLAYER_SHOWDOWN = true;
		}
		super.onResume();
	}

	private void initLienters() {

		this.focusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关注和取消关注
				if (!isFocus) {
					// The button stays disabled until setFoucsed or setNotFoucsed re-enables it,
					// so a second tap cannot start a second request. friendID stays null until
					// VideoTask has finished.
					SaveUserAttentionTask saveUserAttentionTask = new SaveUserAttentionTask(getActivity(), IntroduceFragment.this);
					saveUserAttentionTask.execute(friendID);
					focusView.setEnabled(false);
				} else {
					DelUserAttentionTask delUserAttentionTask = new DelUserAttentionTask(getActivity(), IntroduceFragment.this);
					delUserAttentionTask.execute(friendID);
					focusView.setEnabled(false);
				}
			}
		});

		this.frameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 换图标和设置文本
				if (isDown) {
					// Toggles between the full description and the two-line ellipsized form,
					// swapping the arrow icon to match.
					descView.setSingleLine(false);
					descView.setEllipsize(null);
					isDown = false;
					introduceUpDownImageView.setImageDrawable(getResources().getDrawable(R.drawable.imgview_introduce_up));
				} else {
					descView.setLines(2);
					descView.setEllipsize(TextUtils.TruncateAt.END);
					isDown = true;
					introduceUpDownImageView.setImageDrawable(getResources().getDrawable(R.drawable.imgview_down));
				}
			}
		});
	}

	/**
	 * Packs the chosen chapter, all chapter URLs and IDs and the current index, and hands them to
	 * the interaction callback rather than sending a broadcast.
	 */
	private  void  sendChangeChapterBroad(NewCapterEmtity mCapterEmtity){
		Bundle bundle=new Bundle();
		bundle.putSerializable("NewCapterEmtity",mCapterEmtity);
		bundle.putStringArray("Urls",mURLs);
		bundle.putInt("index",index);
		bundle.putStringArray("CapterIDs",mCapterID);
		mMediaplayInteraction.onComesbackData(bundle);
	}

	/**
	 * 加载视频用到的Urls
	 * @param result
     */
	public void addUrls(final List<NewCapterEmtity> result) {
		// Nothing is reset up front, so GrpipFirstdata and isviedos keep earlier values when a
		// later list has no match. Example: URLs [null, "null", "", "a.mp4"] give GrpipFirstdata
		// 3, because the literal "null" and the empty string are both skipped.
		boolean isfristdata = true;
		if (result!=null&&CommonUtil.isNotEmpty(result)) {
			this.mURLs = new String[result.size()];
			mCapterID=new String[result.size()];
			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).ConvertUrl!=null){
					mURLs[i] = result.get(i).ConvertUrl;
				}
				if (result.get(i)!=null){
					mCapterID[i] = result.get(i).CapterID;
				}
				// 默认选中第一个有视频播放地址ConvertUrl的那一个
				if (isfristdata) {
					if (result.get(i).ConvertUrl != null && !result.get(i).ConvertUrl.equals("null")) {
						if (result.get(i).ConvertUrl.length() > 0) {
							GrpipFirstdata = i;
							isfristdata = false;
						}
					}
				}
				// Ends as the last index with IsHasVideo "1"; a null IsHasVideo would throw here.
				if (result.get(i).IsHasVideo.equals("1")){
					isviedos=i;
				}
			}
		}
	}

	public void setData(final List<NewCapterEmtity> result) {
		// 判断无网络还是没有课程信息
		if (result == null) {
			// The empty view is inflated and attached to the list's parent once, then reused with
			// new text on later calls.
			if (EmptyView == null) {
				// Returns when the fragment is detached, since there is no context to inflate
				// with.
				if (getActivity()==null){
					return;
				}
				EmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, null);
				tv_notdata = (TextView) EmptyView.findViewById(R.id.nodata_text);
				if (listView_chapter != null) {
					((ViewGroup) listView_chapter.getParent()).addView(EmptyView);
				}
			}
			tv_notdata.setText("不好意思,没有获取到章节信息！点击重新加载");
			listView_chapter.setEmptyView(EmptyView);
			// Tapping the empty view reruns NewChapterTask, whose result comes back into setData.
			EmptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_notdata.setText("加载中......");
					new NewChapterTask(getActivity(), IntroduceFragment.this).
							execute(entity.CourseID);
				}
			});
		} else if (result.size() == 0) {
			if (EmptyView == null) {
				EmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, null);
				tv_notdata = (TextView) EmptyView.findViewById(R.id.nodata_text);
				if (listView_chapter != null) {
					((ViewGroup) listView_chapter.getParent()).addView(EmptyView);
				}
			}
			tv_notdata.setText("课程下暂无章节");
			listView_chapter.setEmptyView(EmptyView);

		} else {
			if (EmptyView != null) {
				EmptyView.setVisibility(View.GONE);
			}
			mList = result;
			addUrls(result);
			// Browse mode "2" goes through bookmark handling; every other mode always starts at
			// the first playable chapter.
			if (Constant.BROWSEMODE.equals("2")) {
				onCheckbookmarks(result);
			} else {
				// 判断是从全屏切换到小屏的状态则不定位播放,其余都是定位播放
				if (!MediaConfig.MAX_TO_MIN) {
					for (int i = 0; i < result.size(); i++) {
						result.get(i).IsMiniCourseBookmark = false;
					}
					// When no chapter has a playable URL, all bookmark flags stay cleared and the
					// player is not told to switch.
					if (GrpipFirstdata != -1) {
						index = GrpipFirstdata;
						result.get(GrpipFirstdata).IsMiniCourseBookmark = true;
						sendChangeChapterBroad(result.get(GrpipFirstdata));
						mMediaplayInteraction.onCurrentPlayIndex(GrpipFirstdata);
					}
					setAdapterData(result);
				} else {
					MediaConfig.MAX_TO_MIN = false;
					//只刷新数据改变UI
					setAdapterData(result);
					notifyDataSetChangedCapterInfo(-1, index);
				}
			}
		}
	}

	/**
	 * Needs mList and mAdapter, so setAdapterData must have run first. It clears every bookmark
	 * flag, then marks the chapter at index and marks CurrentIndex as read (-1 skips that step).
	 */
	public void notifyDataSetChangedCapterInfo(int CurrentIndex, int index) {
		//TODO 注意空指针
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).IsMiniCourseBookmark = false;
		}
		// 如果是视频切换点记录，由于这里是没有播完的跳回未播的视频不需要添加书签的
		if (Constant.BROWSEMODE.equals("2")) {
			if (mBundle == null) {
				mBundle = new Bundle();
			}

			// In browse mode "2" Constant.user must be non-null here.
			mBundle.putString("UserID", Constant.user.UserID);

			// 考虑到视频切换到完成的状态
			if (index >= mList.size()) {
				mBundle.putString("BookmarkName", mList.get(mList.size() - 1).CapterName);
				mBundle.putString("CapterID", mList.get(mList.size() - 1).CapterID);
				Constant.CHANGED_CAPTERID = mList.get(mList.size() - 1).CapterID;
				Constant.CHANGED_CAPTERID_UPGRADE = true;
				Constant.CHANGED_CAPTERID_LEAVEMSG = true;
			}else{
				mBundle.putString("CapterID", mList.get(index).CapterID);
				mBundle.putString("BookmarkName", mList.get(index).CapterName);
				Constant.CHANGED_CAPTERID= mList.get(index).CapterID;
				Constant.CHANGED_CAPTERID_UPGRADE = true;
				Constant.CHANGED_CAPTERID_LEAVEMSG = true;
			}
		}

		if (CurrentIndex != -1) {
			// 考虑到视频切换到完成的状态
			if (CurrentIndex >= mList.size()) {
				mList.get(mList.size() - 1).IsRead = true;
			} else {
				mList.get(CurrentIndex).IsRead = true;
			}
		}
		//TODO 注意空指针
		// 考虑到视频切换到完成的状态
		if (index >= mList.size()) {
			mList.get(mList.size() - 1).IsMiniCourseBookmark = true;
		} else {
			mList.get(index).IsMiniCourseBookmark = true;
		}

		mAdapter.notifyDataSetChanged();

	}

	/**
	 * 检测是否有播放书签
	 *
	 * @param result
	 */
	public void onCheckbookmarks(final List<NewCapterEmtity> result) {
		if (result==null||CommonUtil.isNotEmpty(result)) {
			boolean isbookmark = false; // 检测是否有书签
			String boolmarkinfo = null; // 书签信息
			boolean isfrist = true; // 默认是第一次遍历
			// One pass finds the last bookmarked chapter with a video and the first unread
			// playable chapter. When a reset is requested it also clears every bookmark, though
			// isbookmark still reflects the flags found before clearing.
			for (int i = 0; i < result.size(); i++) {
				// 有书签，有有效的地址
				if (result.get(i).IsMiniCourseBookmark && result.get(i).IsHasVideo.equals("1")) {
					isbookmark = true;
					boolmarkinfo = result.get(i).CapterName;
					Groupindex = i;
				}
				// 第一个没播的视频地址
				if (!result.get(i).IsRead && result.get(i).ConvertUrl != null && !result.get(i).ConvertUrl.equalsIgnoreCase("null") && result.get(i).IsHasVideo.equals("1") && isfrist) {
					mFristUnreadGroupindex = i;
					isfrist = false;
				}
				//需要重置播放记录时，清除已有的书签
				if (isRefreshVideo) {
					if (result.get(i).IsMiniCourseBookmark) {
						result.get(i).IsMiniCourseBookmark = false;
					}
				}
			}
			// 判断是否是从全屏切换到小屏的才不定位播放，否则都是定位播放
			if (!MediaConfig.MAX_TO_MIN) {
				// 如果有，有效的书签信息需要询问是否确定定位继续播放
				if (isbookmark&&mFristUnreadGroupindex != -1 && !isRefreshVideo) {
					// 询问是否需要定位播放
					View v = LayoutInflater.from(getActivity()).inflate(R.layout.mydialog_txt, null);
					TextView textView = (TextView) v.findViewById(R.id.textv_content);
					textView.setText("检测到您上次学到《" + boolmarkinfo + "》，是否继续上次的学习进度？");
					// Confirm resumes at the bookmarked chapter and tells the player to switch to
					// it.
					myDialog = new MyDialog(getActivity(), "提示", v, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							index = Groupindex;
							Constant.CHANGED_CAPTERID = result.get(Groupindex).CapterID;
							setAdapterData(result);
							sendChangeChapterBroad(result.get(Groupindex));
							Constant.CHANGED_CAPTERID_UPGRADE = true;
							myDialog.dismiss();
						}

					}, new View.OnClickListener() {
						// Cancel moves the bookmark to the first unread chapter, or to the first
						// playable one, and tells the player to switch there.
						@Override
						public void onClick(View v) {
							//取消则把书签移到第一个没播放的章节
							result.get(Groupindex).IsMiniCourseBookmark = false;
							// 如果存在的话，默认播放的是第一个没播放的视频
							if (mFristUnreadGroupindex != -1) {
								index = mFristUnreadGroupindex;
								result.get(mFristUnreadGroupindex).IsMiniCourseBookmark = true;
							} else {
								// 判断第一个有效地址的那一个
								index = GrpipFirstdata;
								result.get(GrpipFirstdata).IsMiniCourseBookmark = true;
							}
							myDialog.dismiss();
							// 如果存在的话，默认播放的是第一个没播放的视频
							if (mFristUnreadGroupindex != -1) {
								sendChangeChapterBroad(result.get(mFristUnreadGroupindex));
								Constant.CHANGED_CAPTERID = result.get(mFristUnreadGroupindex).CapterID;
							} else {
								sendChangeChapterBroad(result.get(GrpipFirstdata));
								Constant.CHANGED_CAPTERID= result.get(GrpipFirstdata).CapterID;
							}
							Constant.CHANGED_CAPTERID_UPGRADE = true;

							setAdapterData(result);
						}
					}, 0);
					// Not cancelable, so the player is told nothing until one of the two buttons
					// is pressed.
					myDialog.setCancelable(false);
					myDialog.show();
				} else {
					if (GrpipFirstdata != -1) {
						// 用户是否有使用这话功能，有使用之前的视频，否则使用第一个有效地址视频
						if (isRefreshVideo && mCurrentPlayIndex != -1) {
							result.get(mCurrentPlayIndex).IsMiniCourseBookmark = true;
						} else {
							result.get(GrpipFirstdata).IsMiniCourseBookmark = true;
							Constant.CHANGED_CAPTERID = result.get(GrpipFirstdata).CapterID;
							index = GrpipFirstdata;
							sendChangeChapterBroad(result.get(GrpipFirstdata));
						}

					}
					Constant.CHANGED_CAPTERID_UPGRADE = true;
					setAdapterData(result);
				}
			} else {
				// Same full-screen return path as in setData: keep index and refresh.
				MediaConfig.MAX_TO_MIN = false;
				setAdapterData(result);
				notifyDataSetChangedCapterInfo(-1, index);
			}

		}
	}

	public void setAdapterData(final List<NewCapterEmtity> result) {
		mList = result;
		// A new adapter is built on each call, with the current isviedos value.
		mAdapter = new ChapterAdapter(getActivity(), mList, isviedos);
		mAdapter.setmBtnCourseListener(this);
		mAdapter.setCourseEntity(entity);
		listView_chapter.setAdapter(mAdapter);
		//通知MediaPlayMinAty刷新数据
		if (mNotifyChaptersLoaded!=null){
			mNotifyChaptersLoaded.onNotifyRefresh();
		}
		this.authorNameView.setFocusable(true);
		this.authorNameView.setFocusableInTouchMode(true);
		this.authorNameView.requestFocus();
		listView_chapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final NewCapterEmtity emtity=(NewCapterEmtity) mAdapter.getItem(position);
				//判断没有视频播放地址则不切换
				if (emtity.ConvertUrl==null||emtity.ConvertUrl.length()==0){
					return;
				}
				TextView tv = (TextView) view.findViewById(R.id.txt_chapter_child_name);
				// 章节名未标记为"onclick"时才询问是否播放
				if (tv.getTag() == null || !tv.getTag().equals("onclick")) {
					View v = LayoutInflater.from(getActivity()).inflate(R.layout.mydialog_txt, null);
					TextView textView = (TextView) v.findViewById(R.id.textv_content);
					textView.setText("是否播放" + emtity.CapterName + "视频？");
					// Any dialog still open is cancelled first, so only one confirmation shows at
					// a time.
					if (myDialog != null) {
						myDialog.cancel();
					}
					myDialog = new MyDialog(getActivity(), "提示", v, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirm makes the tapped chapter the only bookmarked one, sends it
							// to the player and reports its position. In browse mode "2" it also
							// updates the pending bookmark bundle when one exists.
							index = position;
							emtity.isClick=true;
							sendChangeChapterBroad(emtity);
							//把所有的添加书签的都取消掉
							for (int j = 0; j < mList.size(); j++) {
								mList.get(j).IsMiniCourseBookmark = false;
							}
							// 添加新的书签目录
							mList.get(position).IsMiniCourseBookmark = true;
							mMediaplayInteraction.onCurrentPlayIndex(position);
							mAdapter.notifyDataSetChanged();
							if (Constant.BROWSEMODE.equals("2")) {
								// 播放一下个视频，需要添加书签的，否则也要记录最后一次播放的视频是哪一个
								if (mBundle!=null){
									mBundle.putString("CapterID", emtity.CapterID);
									mBundle.putString("BookmarkName", emtity.CapterName);
								}
							}
							Constant.CHANGED_CAPTERID=emtity.CapterID;
							Constant.CHANGED_CAPTERID_UPGRADE = true;
							Constant.CHANGED_CAPTERID_LEAVEMSG = true;
							myDialog.dismiss();
						}

					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 取消播放，还是返回
							myDialog.dismiss();
						}
					}, 0);
					myDialog.show();
				}
			}
		});
	}

	@Override
	public void BookMakeInfo(Bundle bundle) {
		// 添加当前播放视频的书签，退出时候更新操作
		if (bundle != null) {
			// Clears the old bundle before replacing it, which also empties it for anyone else
			// holding that reference; a null bundle leaves mBundle unchanged.
			if (mBundle != null) {
				mBundle.clear();
			}
			mBundle = bundle;
		}
	}

	@Override
	public void onDestroy() {
		if (Constant.BROWSEMODE.equals("2")) {
			// mBundle may still be null here when no bookmark was ever recorded.
			new SubmitCourseBookMakeTask().execute(mBundle);
		}
		super.onDestroy();
	}

	public void setFoucsed(FocusedEntity focusedEntity) {
		// An IsSuccess of "0" restores the follow button, "1" switches it to the unfollow state
		// and updates the fan count. Any other value changes neither.
		if ("0".equals(focusedEntity.IsSuccess)) {
			Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
			focusView.setBackgroundResource(R.drawable.shape_blue);
			focusView.setText("+ 关注");
			isFocus = false;
		} else if ("1".equals(focusedEntity.IsSuccess)) {
			Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
			focusView.setBackgroundResource(R.drawable.shape_gray);
			focusView.setText("取消关注");
			isFocus = true;
			followedCountView.setText(focusedEntity.FensCount + "个粉丝");
		}
		// Re-enables the button that the focusView click disabled.
		focusView.setEnabled(true);
	}

	/**
	 * Mirror of setFoucsed for the unfollow request: "0" keeps the unfollow state and "1" restores
	 * the follow button.
	 */
	public void setNotFoucsed(FocusedEntity focusedEntity) {
		if ("0".equals(focusedEntity.IsSuccess)) {
			Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
			focusView.setBackgroundResource(R.drawable.shape_gray);
			focusView.setText("取消关注");
			isFocus = true;
		} else if ("1".equals(focusedEntity.IsSuccess)) {
			Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
			focusView.setBackgroundResource(R.drawable.shape_blue);
			focusView.setText("+ 关注");
			isFocus = false;
			followedCountView.setText(focusedEntity.FensCount + "个粉丝");
		}
		focusView.setEnabled(true);
	}

	public void setStuTxt(String count) {
		stuCountView.setText(count + "位学生");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_introduce_download:
		case R.id.imgview_introduce_download:
			//下载按钮处理
			allDownloadTextView.setEnabled(false);
			allDownloadImageView.setEnabled(false);
			boolean isdownloadurl = false;
			if (mList != null && mList.size() > 0) {
				boolean isfrist = true;
				// Queues every chapter with a non-empty ConvertUrl, but shows the success toast
				// only for the first one.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).ConvertUrl != null && mList.get(i).ConvertUrl.length() > 0) {
						isdownloadurl = true;
						DownLoad downLoad = new DownLoad();
						downLoad.setTitle(mList.get(i).CapterName);
						downLoad.setUrl(mList.get(i).ConvertUrl);
						downLoad.setContentId(mList.get(i).CapterID);
						downLoad.setCourseID(entity.CourseID);
						downLoad.setCourse(entity.CourseName);
						downLoad.setLenght(mList.get(i).VideoTotalTime);
						DownLoadManage.getInstance().download(downLoad, false, false);
						AppVarManage.getInstance().setRefreshDown(true);
						if (isfrist) {
							new DialogFactory(getActivity()).showToast("加入下载成功，请到我的下载里面查看！", 1);
							isfrist = false;
						}
					}
				}
			} else {
				new DialogFactory(getActivity()).showToast("不好意思,没有获取到视频下载地址！", 1);
				allDownloadTextView.setEnabled(true);
				allDownloadImageView.setEnabled(true);
			}
			// Covers a non-empty list in which no chapter had a URL.
			if (!isdownloadurl && mList != null && mList.size() > 0) {
				new DialogFactory(getActivity()).showToast("不好意思,没有获取到视频下载地址！", 1);
				allDownloadTextView.setEnabled(true);
				allDownloadImageView.setEnabled(true);
			}
			break;
		}
	}

	private class VideoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Sends CourseID plus UserID, with an empty UserID when no user is signed in.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("CourseID", entity.CourseID);
				if (!CommonUtil.isNullOrEmpty(Constant.user)) {
					jsonObject.put("UserID", Constant.user.UserID);
				} else {
					jsonObject.put("UserID", "");
				}
				return HTTPClientHelper.getResult(Config.IP_HOST + "/CourseService/GetAllLearningDetailByCourseID", jsonObject);
			} catch (Exception e) {
				// Any failure, including a null entity, yields null so onPostExecute shows the
				// failure toast.
				e.printStackTrace();
				try {
					return null;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (CommonUtil.isNotEmpty(result)) {
				try {
					// getString and getInt throw JSONException for a missing key, so the views set
					// before that key keep their new values and the rest keep their old ones.
					JSONObject object = new JSONObject(result);
					friendID = object.getString("TeacherUserID");
					authorNameView.setText(object.getString("UserName"));
					courseCountView.setText(object.getString("CourseCount") + "门课程");
					stuCountView.setText(object.getString("StudentCount") + "位学生");
					followedCountView.setText(object.getString("FollowedCount") + "个粉丝");
					if (!CommonUtil.isNullOrEmpty(object.getString("Photo"))) {
						Constant.BITMAP_UTILS_PERSON.display(mHeadPortrait, object.getString("Photo"));
					}

					// 判断是否显示关注按钮
					if (Constant.BROWSEMODE.equals("2")) {
						focusView.setVisibility(View.VISIBLE);
						allDownloadImageView.setVisibility(View.VISIBLE);
						allDownloadTextView.setVisibility(View.VISIBLE);
						if ("1".equals("" + object.getInt("IsFollowed"))) {
							focusView.setBackgroundResource(R.drawable.shape_gray);
							focusView.setText("取消关注");
							isFocus = true;
						}
					} else {
						focusView.setVisibility(View.GONE);
						allDownloadImageView.setVisibility(View.GONE);
						allDownloadTextView.setVisibility(View.GONE);
					}

					if (CommonUtil.isNullOrEmpty(object.getString("Intro"))) {
						descView.setText("作者很懒，没有留下任何简介哦");
					} else {
						descView.setText(Html.fromHtml(object.getString("Intro")));
					}

					// The expand arrow appears only when the description takes two or more lines.
					if (descView.getLineCount() >= 2) {
						introduceUpDownImageView.setVisibility(View.VISIBLE);
					} else {
						introduceUpDownImageView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// On failure only the follow button is hidden, and the toast is shown only while
				// the fragment is attached.
				focusView.setVisibility(View.GONE);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "获取课程信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
