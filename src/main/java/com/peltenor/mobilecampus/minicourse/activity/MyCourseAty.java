/*
 * Shows the user's course list, loaded page by page from MyCourseAtyTask when Constant.user is
 * set, or from the local MyCourseDaos database for guests. onResume clears mList, resets paging
 * and calls startLoadData when a refresh flag is set or on the first resume. The server path
 * reports back later through setData, hiddenBar, showErrorinfo or setErrorGridView, while the
 * guest path calls them directly. A tap opens playback or a login prompt. A long press stores the
 * course in mNewCourseEntity and offers pin, batch download and delete actions, which all read
 * that shared field.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.MyCourseListAdp;
import com.peltenor.mobilecampus.minicourse.adapter.MyCourseListAdp.onBtnCourseClickListener;
import com.peltenor.mobilecampus.minicourse.adapter.MydialogListAdapter;
import com.peltenor.mobilecampus.minicourse.asynctasks.DeleteMyCourseTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.MyCourseAtyTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.NewChapterTask;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.db.MyCourseDaos;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.entity.ActivityMarkRefresh;
import com.peltenor.mobilecampus.minicourse.entity.NewCapterEmtity;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.utils.PopupWindowUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory.onNetBtnClickListener;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;
import com.peltenor.mobilecampus.minicourse.view.MyDialog;
import com.peltenor.mobilecampus.minicourse.view.SingleLayoutListView;
import com.peltenor.mobilecampus.minicourse.view.SingleLayoutListView.OnLoadMoreListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class MyCourseAty extends BaseActivity implements OnLoadMoreListener, onBtnCourseClickListener, IPantoTopBarClickListener {

	private SingleLayoutListView lvi_mycourse;// 我的课程列表
	private MyCourseListAdp adp;
	/**
	 * One-based server page number: reset to 1 on each full reload, incremented by onLoadMore and
	 * passed to every MyCourseAtyTask.
	 */
	private int pageIndex = 1;
	/**
	 * Guest database offset; startLoadData recomputes it from the adapter's row count before each
	 * query, so the next query starts after the rows already shown.
	 */
	private int dbpageIndex = 0;
	private ImageView mLoadingImage;
	/**
	 * Long-press menu labels; the same clicked index means different actions for users and guests.
	 */
	private String[] items = null;

	private ViewStub viewStub;
	private List<NewCourseEntity> mList = new ArrayList<NewCourseEntity>();

	private RelativeLayout rel_empty_lay;// 空页面
	private ImageView imv_icon;// 小图标
	private TextView mtv_data;// 没有数据时显示的字样
	private MyCourseDaos mCourseDaos;
	private NewCourseEntity mNewCourseEntity;// 长按选中的课程
	private MyDialog myDialog;
	private LayoutInflater inflater;
	private DialogFactory mDialogFactory;
	/**
	 * Forces the first onResume to load even when no refresh flag is set.
	 */
	private boolean isFirseInit = true;
	private PopupWindow popupWindow;
	
	/**
	 * The normal load task and the task started by the timeout retry; startLoadData cancels both
	 * before starting a new one, so only one load appends into mList.
	 */
	private MyCourseAtyTask myCourseAtyTask;
	private MyCourseAtyTask myCourseAtyTask_Re;
	
	/**
	 * Stays true until setData has appended to a non-empty list; while true, a short page does not
	 * switch off load-more.
	 */
	private boolean firstInit = true;
	/**
	 * Static, so the retry listener and onDestroy reach the same dialog; onDestroy dismisses it
	 * and clears the field.
	 */
	public static ErrorDialog timeoutDialog;

	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycourse);
		inflater = LayoutInflater.from(MyCourseAty.this);
		// Must follow setContentView so the @ViewInject lookup finds R.id.topbar; topBarView is
		// used right after.
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		initView();
	}

	private void initView() {
		lvi_mycourse = (SingleLayoutListView) findViewById(R.id.my_listview);
		rel_empty_lay = (RelativeLayout) findViewById(R.id.rel_empty_lay);
		imv_icon = (ImageView) findViewById(R.id.image_icon);
		mtv_data = (TextView) findViewById(R.id.nodata_text);
		lvi_mycourse.setOnLoadListener(this);
		// Pull-to-refresh is off; only load-more drives paging, and the footer stays hidden until
		// the list asks for more.
		lvi_mycourse.setCanRefresh(false);
		lvi_mycourse.setFooterViewGone();
		mLoadingImage = (ImageView) findViewById(R.id.loadingImageView);
		// The loading animation runs until hiddenBar hides it once data or an error arrives.
		AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
		animationDrawable.start();
		mLoadingImage.setVisibility(View.VISIBLE);
		lvi_mycourse.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guests get a login prompt; the tapped course is handed to LoginAty through
				// AppVarManage instead of an Intent extra.
				if (Constant.user == null) {
					if (mDialogFactory == null) {
						mDialogFactory = new DialogFactory(MyCourseAty.this);
					}
					mDialogFactory.showNetHintDialog("登陆提示", "亲~，你需要登陆才能进入我的课程", "取消", "确认",
							new onNetBtnClickListener() {

						@Override
						public void btnRightClickListener(View v) {
							mDialogFactory.dismiss();
						}

						@Override
						public void btnLeftClickListener(View v) {
							Intent intent = new Intent(MyCourseAty.this, LoginAty.class);
							// List view positions run one ahead of mList indices, e.g. tapping the
							// first course gives position 1 and reads mList index 0; the same
							// offset is used for playback and the long press.
							AppVarManage.getInstance().setCourseEntity(mList.get(position - 1));
							startActivity(intent);
						}
					});
				} else {
					Intent intent = new Intent(MyCourseAty.this, MediaPlayMinAty.class);
					intent.putExtra("whichaty", "MyCourseAty");
					intent.putExtra("obj", mList.get(position - 1));
					Constant.BROWSEMODE = "2";
					startActivity(intent);
				}
			}
		});

		lvi_mycourse.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept in a field because the menu actions, the delete callbacks and
				// onCoursebatchDownLoad all read it after this listener returns.
				mNewCourseEntity = (NewCourseEntity) adp.getItem(position - 1);
				View v = LayoutInflater.from(MyCourseAty.this).inflate(R.layout.mydialog_listview, null);
				ListView listview = (ListView) v.findViewById(R.id.listv_content);
				// Users get three entries and guests two, so index 1 means batch download for a
				// user but delete for a guest; the switches below must stay in step with these
				// arrays.
				if (Constant.user != null) {
					items = new String[] { "置顶", "批量下载", "删除" };
				} else {
					items = new String[] { "置顶", "删除" };
				}
				MydialogListAdapter mydialogListAdapter = new MydialogListAdapter(MyCourseAty.this, items);
				listview.setAdapter(mydialogListAdapter);
				myDialog = new MyDialog(MyCourseAty.this, "提示", v, 1);
				myDialog.show();
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						if (Constant.user != null) {
							switch (arg2) {
							case 0:
								onCoursePlacedtop();
								myDialog.dismiss();// （置顶）
								break;
							case 1:
								// onCoursebatchDownLoad reads mNewCourseEntity for the course id
								// and name, so the selection must not change before the chapter
								// list is handled.
								new NewChapterTask(MyCourseAty.this).execute(mNewCourseEntity.CourseID);// 批量下载
								Constant.BROWSEMODE = "2";
								myDialog.dismiss();
								break;
							case 2:
								onCourseDelete(mNewCourseEntity.CourseID);// 删除
								myDialog.dismiss();
								ActivityMarkRefresh.isRecommendedCourse = true;
								break;
							default:
								break;
							}
						} else {
							switch (arg2) {
							case 0:
								onCoursePlacedtop();
								myDialog.dismiss();// （置顶）
								break;
							case 1:
								onCourseDelete(mNewCourseEntity.CourseID);// 删除
								myDialog.dismiss();
								break;
							default:
								break;
							}
						}
					}
				});
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page one when another screen marked this list stale, the server address
		// changed, courses were saved, or this is the first resume; all flags are cleared
		// afterwards, so later resumes keep the current list.
		if (ActivityMarkRefresh.isMyCourseAty || Config.IPCHANGED_MYCOURSE || AppVarManage.getInstance().isSaveCourses()
				|| isFirseInit) {
			mList.clear();
			if (adp != null) {
				// The adapter shares mList, so it must be told at once that the list was emptied.
				adp.notifyDataSetChanged();
			}
			// Re-enables load-more, which a short page from an earlier load may have switched off.
			lvi_mycourse.setCanLoadMore(true);
			pageIndex = 1;
			startLoadData();
			ActivityMarkRefresh.isMyCourseAty = false;
			Config.IPCHANGED_MYCOURSE = false;
			AppVarManage.getInstance().setSaveCourses(false);
			isFirseInit = false;
		}
	}

	public void startLoadData() {
		if (Constant.user != null) {
			// instanceof is false for null, so this cancels only tasks that were created.
			if(myCourseAtyTask instanceof MyCourseAtyTask){
				myCourseAtyTask.cancel(true);
			}
			if(myCourseAtyTask_Re instanceof MyCourseAtyTask){
				myCourseAtyTask_Re.cancel(true);
			}
			
			myCourseAtyTask = new MyCourseAtyTask(MyCourseAty.this);
			myCourseAtyTask.execute(pageIndex);
		} else {
			if (mCourseDaos == null) {
				mCourseDaos = new MyCourseDaos(MyCourseAty.this);
			}
			// Guests page by rows already shown: with 5 rows in the adapter, the query gets 5 and
			// offset 5, and its rows are appended after them.
			if (adp == null) {
				dbpageIndex = 0;
			} else {
				dbpageIndex = adp.getCount();
			}
			List<NewCourseEntity> data = mCourseDaos.getAllMyCourseInfo(5, dbpageIndex);
			// A null result shows the retry view; an empty result shows the empty state only when
			// nothing is loaded yet, otherwise the existing rows stay.
			if (data == null) {
				hiddenBar();
				showErrorinfo();
			} else if (data != null && data.size() == 0) {
				hiddenBar();
				if (mList.size() == 0) {
					lvi_mycourse.setVisibility(View.GONE);
					rel_empty_lay.setVisibility(View.VISIBLE);
					imv_icon.setBackgroundResource(R.drawable.img_no_course);
					mtv_data.setText("没有添加任何课程");
				}
				if (adp != null)
					adp.notifyDataSetChanged();
			} else {
				if (lvi_mycourse.getVisibility() == View.GONE || rel_empty_lay.getVisibility() == View.VISIBLE) {
					rel_empty_lay.setVisibility(View.GONE);
					lvi_mycourse.setVisibility(View.VISIBLE);
				}
				hiddenBar();
				if (viewStub != null) {
					viewStub.setVisibility(View.GONE);
				}
				setData(data);
			}
			// Ends the load-more footer after every guest query, whatever the result.
			refreshComplete();
		}
	}

	public void setData(List<NewCourseEntity> data) {

		// Appends to mList, so a fresh load needs mList cleared first, as onResume does.
		mList.addAll(data);
		// A page under its size (10 from the server, 5 for a guest) ends load-more, except on the
		// first fill. For example, a first server page of 7 keeps load-more enabled, while a later
		// page of 7 disables it.
		if (data.size() < (Constant.user != null ? 10 : 5)) {
			if(!firstInit){
				lvi_mycourse.setCanLoadMore(false);
				lvi_mycourse.onLoadMoreComplete();
			}
		}
		lvi_mycourse.setVisibility(View.VISIBLE);
		if (popupWindow == null)
			popupWindow = PopupWindowUtil.getPopupWindow(inflater);

		if (mList.size() == 0) {
			lvi_mycourse.setVisibility(View.GONE);
			rel_empty_lay.setVisibility(View.VISIBLE);
			imv_icon.setBackgroundResource(R.drawable.img_no_course);
			mtv_data.setText("没有添加任何课程");
		} else {
			// A non-empty page shows its rows; an empty page on a non-empty list means all courses
			// are loaded.
			if (data.size() > 0) {
				if (rel_empty_lay.getVisibility() == View.VISIBLE) {
					lvi_mycourse.setVisibility(View.VISIBLE);
					rel_empty_lay.setVisibility(View.GONE);
				}
				if (adp == null) {
					// The adapter is built lazily on the first non-empty page and bound to mList,
					// so later appends only need notifyDataSetChanged.
					adp = new MyCourseListAdp(MyCourseAty.this, mList, popupWindow);
					lvi_mycourse.setAdapter(adp);
					lvi_mycourse.setFocusable(true);
				} else {
					adp.notifyDataSetChanged();
				}
				refreshComplete();
			} else {
				new DialogFactory(MyCourseAty.this).showToast("全部加载完成!", Toast.LENGTH_LONG);
				lvi_mycourse.onLoadMoreComplete();
			}
			if (viewStub != null) {
				viewStub.setVisibility(View.GONE);
			}
			firstInit = false;
		}
	}

	public void refreshComplete() {
		lvi_mycourse.onLoadMoreComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false instead of passing it to super, so the default back
		// handling is skipped here; the top bar's left button calls finish instead.
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}

	public void hiddenBar() {
		mLoadingImage.setVisibility(View.GONE);
	}

	public void showErrorinfo() {
		lvi_mycourse.setVisibility(View.GONE);
		// The stub is inflated only on the first error; the reference is kept so later errors just
		// show it again.
		if (viewStub == null) {
			viewStub = (ViewStub) findViewById(R.id.view_stub);
			viewStub.inflate();
		} else {
			viewStub.setVisibility(View.VISIBLE);
		}
		TextView btn_refresh = (TextView) findViewById(R.id.txt_introduce_focus);
		// Retry hides the error view, shows the loader and reloads the current page through the
		// normal path.
		btn_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewStub.setVisibility(View.GONE);
				mLoadingImage.setVisibility(View.VISIBLE);
				startLoadData();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database helper exists only if a guest load or a delete created it.
		if (mCourseDaos != null) {
			mCourseDaos.closeDb();
		}
		if (timeoutDialog != null) {
			timeoutDialog.disDialog();
			timeoutDialog = null;
		}
	}

	@Override
	public void onCoursePlacedtop() {
		// Pinning moves the selected course to index 0 in memory only; nothing here writes the new
		// order to the database or the server.
		mList.remove(mNewCourseEntity);
		mList.add(0, mNewCourseEntity);
		if (adp != null) {
			adp.notifyDataSetChanged();
		}

	}

	@Override
	public void onCoursebatchDownLoad(List<NewCapterEmtity> list) {
		// isdownload records whether any chapter had a URL, and isfrist limits the success toast
		// to one. Example: 3 chapters with 2 URLs queue 2 downloads and show one toast, while 3
		// chapters without URLs show the missing-info toast.
		boolean isdownload = false;
		boolean isfrist = true;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).ConvertUrl != null && list.get(i).ConvertUrl.length() > 0) {
					isdownload = true;
					DownLoad downLoad = new DownLoad();
					downLoad.setTitle(list.get(i).CapterName);
					downLoad.setUrl(list.get(i).ConvertUrl);
					downLoad.setContentId(list.get(i).CapterID);
					downLoad.setCourseID(mNewCourseEntity.CourseID);
					downLoad.setCourse(mNewCourseEntity.CourseName);
					downLoad.setLenght(list.get(i).VideoTotalTime);
					DownLoadManage.getInstance().download(downLoad, false, false);
					AppVarManage.getInstance().setRefreshDown(true);
					if (isfrist) {
						new DialogFactory(MyCourseAty.this).showToast("加入下载成功，请到我的下载里面查看！", Toast.LENGTH_LONG);
						isfrist = false;
					}
				}
			}
		} else {
			new DialogFactory(MyCourseAty.this).showToast("没有获取到该课程下的下载信息！", Toast.LENGTH_LONG);

		}
		if (!isdownload && list != null && list.size() > 0) {
			new DialogFactory(MyCourseAty.this).showToast("没有获取到该课程下的下载信息！", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onCourseDelete(String courseId) {
		// Logged-in users start the server delete and remove the local row at once; the list row
		// goes later in ondeleteSuccessfulCourse. Guests lose the row only when the local delete
		// returns true.
		if (Constant.user != null) {
			new DeleteMyCourseTask(this).execute(courseId);
			if (mCourseDaos == null) {
				mCourseDaos = new MyCourseDaos(MyCourseAty.this);
			}
			mCourseDaos.deleteMyCourse(courseId);
		} else {
			if (mCourseDaos != null) {
				if (mCourseDaos.deleteMyCourse(courseId)) {
					mList.remove(mNewCourseEntity);
					adp.notifyDataSetChanged();
					if (mList.size() == 0) {
						lvi_mycourse.setVisibility(View.GONE);
						rel_empty_lay.setVisibility(View.VISIBLE);
						imv_icon.setBackgroundResource(R.drawable.img_no_course);
						mtv_data.setText("没有添加任何课程");
					}
				} else {
					ondeleteFailureCourse();
				}
			}
		}

	}

	public void ondeleteSuccessfulCourse() {
		new DialogFactory(MyCourseAty.this).showToast("删除成功", Toast.LENGTH_SHORT);
		// Removes mNewCourseEntity, so the long-press selection must still point at the deleted
		// course when this runs.
		mList.remove(mNewCourseEntity);
		adp.notifyDataSetChanged();
		if (mList.size() == 0) {
			lvi_mycourse.setVisibility(View.GONE);
			rel_empty_lay.setVisibility(View.VISIBLE);
			imv_icon.setBackgroundResource(R.drawable.img_no_course);
			mtv_data.setText("没有添加任何课程");
		}

	}

	public void ondeleteFailureCourse() {
		new DialogFactory(MyCourseAty.this).showToast("删除失败！", Toast.LENGTH_SHORT);
	}

	/**
	 * Dialogs are built on getParent(), the hosting activity. In the timeout case the retry runs a
	 * separate task for the current pageIndex and keeps it in myCourseAtyTask_Re, so the next
	 * startLoadData can cancel it.
	 */
	public void setErrorGridView(int errortype) {
		switch (errortype) {
		case 0x01:
			mLoadingImage.setVisibility(View.VISIBLE);
			ErrorDialog ipErrorDialog = new ErrorDialog(getParent(), 0x01);
			ipErrorDialog.createDialog();
			break;
		case 0x02:// 超时
			timeoutDialog = new ErrorDialog(getParent(), 0x02, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mLoadingImage.setVisibility(View.VISIBLE);
					
					myCourseAtyTask_Re = new MyCourseAtyTask(MyCourseAty.this);
					myCourseAtyTask_Re.execute(pageIndex);
					
					timeoutDialog.disDialog();
				}
			},"我的课程");
			timeoutDialog.createDialog();
			break;
		case 0x03:
			ErrorDialog errorDialog = new ErrorDialog(getParent(), 0x03);
			errorDialog.createDialog();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// A zero delay queues the load on the UI thread after the list view's own callback
		// returns.
		lvi_mycourse.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 加载更多
				if (Constant.user != null) {
					// Only the server page counter carries over to the next request; for guests
					// startLoadData recomputes the offset from the adapter count.
					pageIndex++;
				} else {
					dbpageIndex++;
				}
				startLoadData();
			}
		}, 0);
	}

	@Override
	public OnClickListener setOnLeftClickListener() {
		// The top bar action happens in this call itself; the returned listener is null.
		finish();
		return null;
	}

	@Override
	public OnClickListener setOnRightClickListener() {
		startActivity(new Intent(MyCourseAty.this,SearchAty.class));
		return null;
	}

}
