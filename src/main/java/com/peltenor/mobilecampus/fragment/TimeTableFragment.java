package com.peltenor.mobilecampus.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.CourseQuestionsActivity;
import com.peltenor.mobilecampus.activity.EvaluateListActivity;
import com.peltenor.mobilecampus.activity.HomePageActivity;
import com.peltenor.mobilecampus.activity.JiaoShiRiZhiActivity;
import com.peltenor.mobilecampus.activity.JobScoreActivity;
import com.peltenor.mobilecampus.activity.LeaveListActivity;
import com.peltenor.mobilecampus.activity.PersonCenterActivity;
import com.peltenor.mobilecampus.activity.PreviewsActivity;
import com.peltenor.mobilecampus.activity.SeeClassActivity;
import com.peltenor.mobilecampus.activity.StudentAttitudeXinActivity;
import com.peltenor.mobilecampus.activity.StudentCheckInXinAcitivity;
import com.peltenor.mobilecampus.activity.TiaoDKActivity;
import com.peltenor.mobilecampus.activity.TiaoDKxqActivity;
import com.peltenor.mobilecampus.activity.TimeTableSettingActivity;
import com.peltenor.mobilecampus.activity.XSCKYxActivity;
import com.peltenor.mobilecampus.adapter.DayAdapter;
import com.peltenor.mobilecampus.adapter.TermWeekGridAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.CourseEvaluateDialog;
import com.peltenor.mobilecampus.dialog.CustomDialog;
import com.peltenor.mobilecampus.entity.JgWDsjInfo;
import com.peltenor.mobilecampus.entity.ReturnDayCourseEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnTimeTableEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.AppShortCutUtil;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.GetObjUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.TimeTableUtils;
import com.peltenor.mobilecampus.utils.TopBarInfo;
import com.peltenor.mobilecampus.utils.TopBarUtil;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.MyListview;
import com.peltenor.mobilecampus.view.PuzzleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableFragment extends BaseFragment {

	@ViewInject(R.id.my_gridview)
	private MyGridview mGridView;
	private List<String> dayList = new ArrayList<String>();
	private DayAdapter mDayAdapter;
	private DayAdapter mDayAdapter1;
	private DayAdapter mDayAdapter3;
	@ViewInject(R.id.icv_header)
	private ImageView icvHeader;
	private View mView;
	@ViewInject(R.id.tvTitle_Bar)
	private TextView tvTitle_Bar;
	@ViewInject(R.id.tv_moneth)
	private TextView tv_moneth;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;
	@ViewInject(R.id.tishi_red)
	private View tishi_red;
	private ImageView iv_tiao;
	private SharedPreferences skinSp;
	@ViewInject(R.id.mainRL)
	public static RelativeLayout mainRL;

	@ViewInject(R.id.mainRightLL_Teacher)
	private LinearLayout mainRightLL_Teacher;

	@ViewInject(R.id.imgview_right)
	private ImageView topbarRightBotton;

	private View mRightPopView_Teacher;
	private View mRightPopView_Student;
	private PopupWindow mRightPop;

	@ViewInject(R.id.titleMainRL)
	private RelativeLayout rlTitleMain;

	@ViewInject(R.id.tv_title2)
	private TextView tvTitleTerm;

	@ViewInject(R.id.tv_title3)
	private TextView tvTitleWeek;

	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;

	@ViewInject(R.id.tvTongBu)
	private TextView tvTongBu;

	@ViewInject(R.id.my_listview)
	private MyListview mListView;
	@ViewInject(R.id.grid_week)
	private MyGridview mgGridView;
	@ViewInject(R.id.rel_layout)
	private PuzzleView mRelContainer;
	private List<String> weeks = new ArrayList<String>();

	@ViewInject(R.id.includeTop)
	private View toptitleView;
	public ReturnTimeTableEntity tte;
	private View popView;
	private PopupWindow mPopupWindow;

	@ViewInject(R.id.topPreviewLL)
	private RelativeLayout topPreviewLL;
	private JgWDsjInfo jgwdinfoss = new JgWDsjInfo ();
	private String RecordID;
	private int messageID ;
	private JSONObject root;
	@ViewInject(R.id.termGrid)
	private MyGridview termGird;
	@ViewInject(R.id.mainScroll_Student)
	private RelativeLayout mainScroll_Student;
	@ViewInject(R.id.mainRightLL_Student)
	private LinearLayout mainRightLL_Student;
	private View mCoursePopView_Student;

	@ViewInject(R.id.mainPopLL)
	private LinearLayout mainPopLL;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mView != null && mainRL == mView.findViewById(R.id.mainRL)) {
			mainRL = null;
		}
	}

	/**
	 * Most handlers pass newTce and date, which are set only after a course popup has been opened.
	 */
	@OnClick(value = { R.id.tvScore, R.id.pop_beijing, R.id.table_tiao, R.id.tvContentRL,
			R.id.tvQuestion_Student, R.id.llQuesetion_Teacher, R.id.tvPingjia_Student,
			R.id.llEvaluate_Teacher, R.id.tvYuxi_Teacher, R.id.tvRiZhi, R.id.tvTaiDu, R.id.tvKaoQin,
			R.id.ll_leave, R.id.timeTableSettingLL_Student, R.id.timeTableSettingLL_Teacher,
			R.id.workLL, R.id.tiaokeLL })
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
			case R.id.tvScore:
				intent = new Intent(getActivity(),JobScoreActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("TruthCourseEntity", newTce);
				bundle.putString("date", date);
				intent.putExtras(bundle);
				startActivity(intent);

				break;
			case R.id.pop_beijing:
				mPop.dismiss();
				break;
			case R.id.table_tiao:
				Intent inTiao = new Intent(getActivity(), TiaoDKActivity.class);
				startActivity(inTiao);
				break;
			case R.id.tvContentRL:
				// A null or blank PrepContent counts as no preview.
				if (newTce.lessonList.PrepContent==null||newTce.lessonList.PrepContent.trim().length()<=0) {
					Toast.makeText(getActivity(), "老师还没发布预习..", Toast.LENGTH_SHORT).show();
				}else {
					Intent xsckyxIntent = new Intent(getActivity(), XSCKYxActivity.class);
					Bundle bdxs = new Bundle();
					bdxs.putSerializable("newTce", newTce);
					bdxs.putString("tID", newTce.lessonList.TeacherID);
					bdxs.putString("date", date);
					xsckyxIntent.putExtras(bdxs);
					startActivity(xsckyxIntent);
				}
				break;
			case R.id.tvQuestion_Student:
				// 跳转到课堂提问界面
			case R.id.llQuesetion_Teacher:
				Intent intent5 = new Intent(getActivity(),
						CourseQuestionsActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("TruthCourseEntity", newTce);
				bundle.putString("date", date);
				intent5.putExtras(bundle);
				startActivity(intent5);
				break;
			case R.id.tvPingjia_Student:
				JSONObject obj = new JSONObject();
				try {
					obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
					obj.put("RecordID",newTce.lessonList.CourseID);
					obj.put("UserID",newTce.lessonList.TeacherID);
					obj.put("ClassID",classIdStr.toString());
					obj.put("TermID",newTce .TermID);
					obj.put("WeekID",newTce .WeekID);
					obj.put("LessonID",lessonStr .toString());
					obj.put("Days",newTce .week);
					// Asks for a single evaluation record for the course last opened.
					obj.put("PageIndex",Constant.PAGE_INDEX);
					obj.put("PageSize",1);
					obj.put("StartDate",date);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String url= PantoHttpRequestUtils.getUrl("EducationalService", "GetAssessForLesson");
				PantoHttpRequestUtils.request(getActivity(), url,obj, new IPantoHttpRequestCallBack() {

					@Override
					public void onSuccess(String result) {
						Gson gson1 = new Gson();
						ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson1.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {}.getType());
						if (entity.isSuccess()) {
							// 学生评论到老师，数据统计
							BjSjUtil.SCXX("ClassScheduleCard001", "课表", "获取了老师的评价", getActivity());
							CourseEvaluateDialog settingDefinedDialog = new CourseEvaluateDialog(getActivity(), R.style.PantoDialog,entity,newTce,lessonStr,classIdStr,date);
							settingDefinedDialog.show();
							settingDefinedDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							//解决对话框中无法输入的问题/
							settingDefinedDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
						} else {
							Toast.makeText(getActivity(), "发布失败！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure() {
						Toast.makeText(getActivity(), "连接服务器失败！", Toast.LENGTH_SHORT).show();
					}
				});

				break;

			case R.id.llEvaluate_Teacher: {
				// 跳转到课程评价界面
				Intent intentEvaluate = new Intent(getActivity(),
						EvaluateListActivity.class);
				Bundle bundleEvaluate = new Bundle();
				bundleEvaluate.putSerializable("TruthCourseEntity", newTce);
				bundleEvaluate.putString("classIdStr", classIdStr.toString());
				bundleEvaluate.putString("lessonStr", lessonStr.toString());
				intentEvaluate.putExtras(bundleEvaluate);
				intentEvaluate.putExtra("date", date);
				startActivity(intentEvaluate);
				break;
			}
			case R.id.tvYuxi_Teacher:
				Intent previewIntent = new Intent(getActivity(),
						PreviewsActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("newTce", newTce);
				bd.putString("date", date);
				previewIntent.putExtras(bd);
				startActivity(previewIntent);
				break;
			case R.id.tvRiZhi:
				Intent intentrz = new Intent(getActivity(),
						JiaoShiRiZhiActivity.class);
				Bundle bundlerz = new Bundle();
				bundlerz.putSerializable("TruthCourseEntity", newTce);
				bundlerz.putString("date", date);
				intentrz.putExtras(bundlerz);
				startActivity(intentrz);
				break;
			case R.id.tvTaiDu://学生端课堂态度
				Intent intent2 = new Intent(getActivity(), StudentAttitudeXinActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("TruthCourseEntity", newTce);
				bundle.putString("date", date);
				intent2.putExtras(bundle);
				startActivity(intent2);
				break;
			case R.id.tvKaoQin://学生端签到
				Intent intent3 = new Intent(getActivity(),
						StudentCheckInXinAcitivity.class);
				bundle = new Bundle();
				bundle.putSerializable("TruthCourseEntity", newTce);
				bundle.putString("date", date);
				intent3.putExtras(bundle);
				startActivity(intent3);
				break;
			case R.id.ll_leave:
				// The right-hand menu is closed before leaving the screen.
				mRightPop.dismiss();
				Intent intentLeave = new Intent(getActivity(), LeaveListActivity.class);
				startActivity(intentLeave);
				break;
			case R.id.timeTableSettingLL_Student:
			case R.id.timeTableSettingLL_Teacher:
				mRightPop.dismiss();
				startActivityForResult(new Intent(getActivity(),
						TimeTableSettingActivity.class), 200);
				break;
			case R.id.workLL://教师端条代课记录
				mRightPop.dismiss();
				Intent intentjTDK = new Intent(getActivity(),
						SeeClassActivity.class);
				intentjTDK.putExtra("TdkType", "6");
				startActivity(intentjTDK);
				break;
			case R.id.tiaokeLL://教师端条代课记录
				mRightPop.dismiss();
				Intent intentTDK = new Intent(getActivity(),
						SeeClassActivity.class);
				intentTDK.putExtra("TdkType", "5");
				startActivity(intentTDK);
				break;
			default:
				break;
		}

	}

	private int widthCha;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// 200 matches the request code used to open TimeTableSettingActivity. The weekend
			// setting is reread whatever the result code, and by default weekends are shown.
			case 200:
				SharedPreferences sp = getActivity().getSharedPreferences("WeekendSp", Context.MODE_PRIVATE);
				isHaveWeekend = sp.getBoolean("isHaveWeekend", true);
				if (isHaveWeekend) {
					mCourseitemWidth = mCourseitemWidth1;
					mGridView.setNumColumns(7);
					mgGridView.setNumColumns(7);
				} else {
					mCourseitemWidth = mCourseitemWidth2;
					mGridView.setNumColumns(5);
					mgGridView.setNumColumns(5);
				}

				// Cleared because setDayAdapter appends. Old course views are removed before
				// setCourseData adds new ones.
				dayList.clear();
				weeks.clear();
				mRelContainer.removeAllViews();
				if (truthCourseList != null) {
					setCourseData();
				}
				setDayAdapter();
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnItemClick(value = { R.id.termGrid })
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (truthCourseList != null) {
			truthCourseList.clear();
		}
		if (dayCourseMap != null) {
			dayCourseMap.clear();
		}
		if (viewCourseMap != null) {
			viewCourseMap.clear();
		}

		dayList.clear();
		weeks.clear();

		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("WeekID", String.valueOf(position + 1));
			obj.put("TermID", tte.TermID);
			obj.put("Type", SharedPrefrenceUtil.getUserType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		getObjData(obj);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_time_table, container, false);
		popView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_term, null);
		mCoursePopView_Teacher = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_course_teacher, null);
		mRightPopView_Teacher = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_table_right_teacher, null);
		mCoursePopView_Student = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_course_student, null);
		mRightPopView_Student = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_table_right_student, null);
		dialogPreviewView = getActivity().getLayoutInflater().inflate(R.layout.dialog_preview, null);
		mHolidayRemindView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_holiday_remind, null);

		// Each inflated layout is injected separately, so @ViewInject fields and click handlers in
		// those layouts get bound. mHolidayRemindView is not injected, and its button is looked up
		// by hand.
		ViewUtils.inject(this, mView);
		ViewUtils.inject(this, popView);
		ViewUtils.inject(this, mCoursePopView_Teacher);
		ViewUtils.inject(this, mRightPopView_Teacher);
		ViewUtils.inject(this, mCoursePopView_Student);
		ViewUtils.inject(this, mRightPopView_Student);
		ViewUtils.inject(this, dialogPreviewView);

		iv_tiao = (ImageView) mView.findViewById(R.id.table_tiao);
		if (SharedPrefrenceUtil.getUserType()==0) {
			iv_tiao.setVisibility(View.VISIBLE);
		}else {
			iv_tiao.setVisibility(View.GONE);
		}

		SharedPreferences sp = getActivity().getSharedPreferences("WeekendSp", Context.MODE_PRIVATE);
		// Weekends are shown unless the stored setting says otherwise.
		isHaveWeekend = sp.getBoolean("isHaveWeekend", true);
		if (isHaveWeekend) {
			mCourseitemWidth = mCourseitemWidth1;
			mGridView.setNumColumns(7);
			mgGridView.setNumColumns(7);
		}else {
			mCourseitemWidth = mCourseitemWidth2;
			mGridView.setNumColumns(5);
			mgGridView.setNumColumns(5);
		}

		initScaleGestureDetector();

		// 取得自定义的皮肤
		skinSp = this.getActivity().getSharedPreferences("skin", Context.MODE_PRIVATE);
		String currentSkin = skinSp.getString("currentSkin", "");

		GeneralUtils.setSkin(currentSkin, mainRL, getActivity());

		// 获取GridView每项的宽度
		ViewTreeObserver observer = mGridView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!flag) {
					// Measures only on the first pre-draw, since the widths are zero before
					// layout. A grid 1080 px wide gives columns of 154 with weekends and 216
					// without.
					mCourseitemWidth1 = mGridView.getMeasuredWidth() / 7;
					mCourseitemWidth2 = mGridView.getMeasuredWidth() / 5;
					if (isHaveWeekend) {
						mCourseitemWidth = mCourseitemWidth1;
					}else {
						mCourseitemWidth = mCourseitemWidth2;
					}
					flag = true;
					// Horizontal offset for the right-hand menu: the screen width less the width
					// of the teacher's right panel.
					widthCha = StaticCache.ScreenWidth
							- mainRightLL_Teacher.getMeasuredWidth();
				}

				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
		return mView;
	}

	private boolean hasLoadedOnce = true;

	private void getObjData(JSONObject obj) {
		// Without a request body only UserID and Type are sent, leaving out WeekID and TermID.
		if (obj == null) {
			obj = new JSONObject();
			try {
				obj.put("UserID", SharedPrefrenceUtil.getUserID());
				obj.put("Type", SharedPrefrenceUtil.getUserType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		PantoHttpRequestUtils.request(getActivity(), PantoHttpRequestUtils.getUrl("EducationalService", "QueryLessons"), obj, new IPantoHttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				// hasLoadedOnce goes false after the first successful load, so later calls to
				// requestDatas do not reload the table.
				if (GetObjUtils.isSuccess(result)) {
					hasLoadedOnce = false;
					tte = GetObjUtils.getTimeTableObj(result);
					if (tte != null) {
						mRelContainer.removeAllViews();
						if (truthCourseList != null) {
							truthCourseList.clear();
						}

						// currentWeek comes from the first response only, with 0 meaning unset. It
						// lets the week grid mark the real current week while another week is
						// shown.
						if (currentWeek == 0) {
							currentWeek = Integer.parseInt(tte.WeekID);
						}


						// A week past the end of term is clamped to the last week. The holiday
						// notice is shown at most once per fragment instance.
						if (Integer.parseInt(tte.WeekID) > Integer.parseInt(tte.WeekCount)) {
							tte.WeekID = tte.WeekCount;
							if (isFirst) {
								isFirst = false;
								mHolidayRemindView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.translucent_zoom_in));
								if (mHolidayPop == null) {
									mHolidayPop = new PopupWindow(mHolidayRemindView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
									// 设置PopupWindow的背景
									mHolidayPop.setBackgroundDrawable(new BitmapDrawable());
									// 设置PopupWindow是否获取焦点
									mHolidayPop.setFocusable(true);
									// 设置PopupWindow是否能响应外部点击事件
									mHolidayPop.setOutsideTouchable(true);
								}
								mHolidayPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);

								TextView btn_holiday_Iknow = (TextView) mHolidayRemindView.findViewById(R.id.btn_holiday_Iknow);
								btn_holiday_Iknow.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										mHolidayPop.dismiss();
									}
								});
							}
						}

						initTopBarView();

						// The day list must be filled before courses are placed, since the popups
						// read it. courseCountList is cleared because setCourseAdapter appends to
						// it.
						setDayAdapter();
						courseCountList.clear();
						setCourseAdapter(mCourseitemWidth1);
						setTermWeekAdp();
						// 获取课程
						getDayCourse2List();
						if (truthCourseList != null) {
							setCourseData();
						}
					}
				} else {
					Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT).show();
				}
			}


			@Override
			public void onFailure() {
				Toast.makeText(getActivity(), "连接服务器失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 设置天数
	private void SetTianShu() {
		// Same column switch as after the settings screen, without rereading the stored setting.
		if (isHaveWeekend) {
			mCourseitemWidth = mCourseitemWidth1;
			mGridView.setNumColumns(7);
			mgGridView.setNumColumns(7);
		}else {
			mCourseitemWidth = mCourseitemWidth2;
			mGridView.setNumColumns(5);
			mgGridView.setNumColumns(5);
		}
		dayList.clear();
		weeks.clear();
		mRelContainer.removeAllViews();
		if (truthCourseList != null) {
			setCourseData();
		}
		setDayAdapter();
	}

	private void getDayCourse2List() {
		List<List<ReturnDayCourseEntity>> dayCourseList = new ArrayList<List<ReturnDayCourseEntity>>();
		List<ReturnDayCourseEntity> tempObj = new ArrayList<ReturnDayCourseEntity>();

		// D1 to D7 map to weekdays 1 to 7. A null day becomes an empty list so the positions stay
		// aligned.
		if (tte.D1 == null) {
			dayCourseList.add(tempObj);
		} else {
			dayCourseList.add(tte.D1);
		}
		if (tte.D2 == null) {
			dayCourseList.add(tempObj);
		} else {
			dayCourseList.add(tte.D2);
		}
		if (tte.D3 == null) {
			dayCourseList.add(tempObj);
		} else {
			dayCourseList.add(tte.D3);
		}
		if (tte.D4 == null) {
			dayCourseList.add(tempObj);
		} else {
			dayCourseList.add(tte.D4);
		}
		if (tte.D5 == null) {
			dayCourseList.add(tempObj);
		} else {
			dayCourseList.add(tte.D5);
		}
		if (tte.D6 == null) {
			dayCourseList.add(tempObj);
		} else {
			dayCourseList.add(tte.D6);
		}
		if (tte.D7 == null) {
			dayCourseList.add(tempObj);
		} else {
			dayCourseList.add(tte.D7);
		}

		for (int i = 0; i < dayCourseList.size(); i++) {
			if (dayCourseList.get(i) != null && dayCourseList.get(i).size() > 0) {
				getTruthCourse(dayCourseList.get(i), i + 1);
			}
		}
	}

	private List<TruthCourseEntity> truthCourseList;
	private Map<View, TruthCourseEntity> viewCourseMap;

	private void setCourseData() {
		if (viewCourseMap == null) {
			viewCourseMap = new HashMap<View, TruthCourseEntity>();
		}
		// initView is given the block count, and child j is then paired with block j.
		// truthCourseList must not change between these calls.
		mRelContainer.initView(truthCourseList.size(), mCourseitemWidth1,	getActivity(),tte.MaxLesson, mCourseitemWidth);
		for (int j = 0; j < truthCourseList.size(); j++) {
			TruthCourseEntity tce = truthCourseList.get(j);
			View view = mRelContainer.getChildAt(j);
			// The map lets the shared click listener find the block from the clicked view.
			viewCourseMap.put(view, tce);
			// Picks one of the first five entries of Constant.bgImages at random, so that array
			// needs at least five.
			int randomNum = (int) (Math.random() * 5);
			view.setBackgroundResource(Constant.bgImages[randomNum]);
			TextView textView = (TextView) view.findViewById(R.id.tv_name);
			textView.setText(tce.lessonList.Course);
			ImageView ivQuestion = (ImageView) view.findViewById(R.id.ivQuestion);
			if (tce.lessonList.QuestionsCount>0) {
				ivQuestion.setVisibility(View.VISIBLE);
			}
			ImageView ivPreview = (ImageView) view.findViewById(R.id.ivPreview);
			if (tce.lessonList.PrepContent!=null&&tce.lessonList.PrepContent.trim().length()>0) {
				ivPreview.setVisibility(View.VISIBLE);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCoursePop(viewCourseMap.get(v));
				}
			});

			addCourseItem(view, tce.week, tce.lesson, tce.lessonCount);
		}
	}

	// 课程详情弹出框
	private void showCoursePop(TruthCourseEntity tce) {
		// Order matters here. The lesson array must be filled before getClassNamesAndClassIDs
		// reads it. That call sets newTce, which the fill methods and the click handlers read.
		tce.lessonDetail = getLessonDetailArray(tce);
		getClassNamesAndClassIDs(tce);
		// User type 0 gets the teacher popup; any other type gets the student popup.
		if (SharedPrefrenceUtil.getUserType()==0) {
			fillData2Pop_Teacher();
			// The popup is built on the first call and reused; later calls only refill its views.
			if (mPop == null) {
				mPop = TimeTableUtils.showCenterPop(mCoursePopView_Teacher);
			}
		}else {
			fillData2Pop_Student();
			if (mPop == null) {
				mPop = TimeTableUtils.showCenterPop(mCoursePopView_Student);
			}
			if (tce.lessonList.PrepContent!=null&&tce.lessonList.PrepContent.trim().length()>0) {
				tishi_red.setVisibility(View.VISIBLE);
			}else {
				tishi_red.setVisibility(View.GONE);
			}
		}

		mPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);
		// The red hint is visible only while a course popup is open.
		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				tishi_red.setVisibility(View.GONE);
			}
		});

	}

	// 填充学生端课程详细数据
	private void fillData2Pop_Student() {
		StringBuffer strTime = new StringBuffer();
		strTime.append(yearOfDay(newTce.week - 1) + "年");

		// dayList is indexed by weekday minus one, so weekday 1 reads the first entry.
		String[] monthAndDays = dayList.get(newTce.week - 1).split(",");
		String w = "";
		if (newTce.week == 1) {
			w = "一";
		} else if (newTce.week == 2) {
			w = "二";
		} else if (newTce.week == 3) {
			w = "三";
		} else if (newTce.week == 4) {
			w = "四";
		} else if (newTce.week == 5) {
			w = "五";
		} else if (newTce.week == 6) {
			w = "六";
		} else if (newTce.week == 7) {
			w = "日";
		}
		// Built without zero padding, so 5 March 2020 gives "2020-3-5". The click handlers send
		// this value on.
		date = yearOfDay(newTce.week - 1)+"-"+monthAndDays[1]+"-"+monthAndDays[0];
		strTime.append(monthAndDays[1] + "月" + monthAndDays[0] + "日，"
				+ " 星期" + w);
		tvTime_Student.setText(strTime.toString());

		StringBuffer strLesson = new StringBuffer();
		strLesson.append("第");
		for (int i = 0; i < newTce.lessonDetail.length; i++) {
			if (i == newTce.lessonDetail.length - 1) {
				strLesson.append(newTce.lessonDetail[i] + "节");
			} else {
				strLesson.append(newTce.lessonDetail[i] + ",");
			}
		}
		tvLocal_Student.setText(strLesson.toString());
		StringBuffer strClass = new StringBuffer();
		for (int i = 0; i < newTce.classNames.size(); i++) {
			if (i == newTce.classNames.size() - 1) {
				strClass.append(newTce.classNames.get(i));
			} else {
				strClass.append(newTce.classNames.get(i) + "" + ",");
			}
		}
		tvTeacher_Student.setText(newTce.lessonList.Teacher);
		tvCourse_Student.setText(newTce.lessonList.Course);
		tvClassRoom_Student.setText(newTce.lessonList.Location);

		if (newTce.lessonList.TaskTitle!=null && newTce.lessonList.TaskTitle.length()>0) {
			tvTask_Student.setText(newTce.lessonList.TaskTitle);
		}else {
			tvTask_Student.setText("暂无");
		}

	}

	// 填充课程详细数据
	private void fillData2Pop_Teacher() {
		StringBuffer strTime = new StringBuffer();
		strTime.append(yearOfDay(newTce.week - 1) + "年");

		// Same weekday-to-entry mapping as the student popup.
		String[] monthAndDays = dayList.get(newTce.week - 1).split(",");
		String w = "";
		if (newTce.week == 1) {
			w = "一";
		} else if (newTce.week == 2) {
			w = "二";
		} else if (newTce.week == 3) {
			w = "三";
		} else if (newTce.week == 4) {
			w = "四";
		} else if (newTce.week == 5) {
			w = "五";
		} else if (newTce.week == 6) {
			w = "六";
		} else if (newTce.week == 7) {
			w = "日";
		}
		strTime.append(monthAndDays[1] + "月" + monthAndDays[0] + "日，"
				+ " 星期" + w);
		date = yearOfDay(newTce.week - 1)+"-"+monthAndDays[1]+"-"+monthAndDays[0];
		tvTime_Teacher.setText(strTime.toString());

		StringBuffer strLesson = new StringBuffer();
		strLesson.append("第");
		for (int i = 0; i < newTce.lessonDetail.length; i++) {
			if (i == newTce.lessonDetail.length - 1) {
				strLesson.append(newTce.lessonDetail[i] + "节");
			} else {
				strLesson.append(newTce.lessonDetail[i] + ",");
			}
		}
		tvLocal_Teacher.setText(strLesson.toString());
		StringBuffer strClass = new StringBuffer();
		for (int i = 0; i < newTce.classNames.size(); i++) {
			if (i == newTce.classNames.size() - 1) {
				strClass.append(newTce.classNames.get(i) + "("
						+ String.valueOf(newTce.studentCounts.get(i)) + "人)");
			} else {
				strClass.append(newTce.classNames.get(i) + "("
						+ String.valueOf(newTce.studentCounts.get(i)) + "人)"
						+ ",");
			}
		}
		tvClass_Teacher.setText(strClass.toString());

		tvCourse_Teacher.setText(newTce.lessonList.Course);
		tvClassRoom_Teacher.setText(newTce.lessonList.Location);
		tvQuesetion_Teacher.setText(newTce.lessonList.QuestionsCount + "");
		tvEvaluate_Teacher.setText(newTce.lessonList.AssessCount + "");

	}

	/**
	 * Collects the classes taught in any lesson of the block from that weekday's raw entries.
	 * Repeated names and IDs are dropped, and the results are stored on tce before it becomes
	 * newTce. Also rebuilds lessonStr and classIdStr as comma-joined strings such as "3,4", which
	 * the evaluation request and the opened screens pass on.
	 */
	private void getClassNamesAndClassIDs(TruthCourseEntity tce) {
		List<String> classNames = new ArrayList<String>();
		List<String> classIDs = new ArrayList<String>();
		List<Integer> studentCounts = new ArrayList<Integer>();

		// Null when getTruthCourse stored nothing for this weekday, which happens only for days
		// without entries.
		List<ReturnDayCourseEntity> tempDayCoursList = dayCourseMap.get(tce.week);

		for (int i = 0; i < tce.lessonDetail.length; i++) {
			for (int j = 0; j < tempDayCoursList.size(); j++) {
				if (tempDayCoursList.get(j).Class != null) {
					if (tce.lessonDetail[i] == Integer.parseInt(tempDayCoursList.get(j).Lesson)) {
						classNames.add(tempDayCoursList.get(j).Class);
						classIDs.add(tempDayCoursList.get(j).ClassID);
						studentCounts.add(tempDayCoursList.get(j).StudentCount);
					}
				}

			}

		}

		List<String> tempClassNames = new ArrayList<String>();
		List<String> tempClassIDs = new ArrayList<String>();
		List<Integer> tempStudentCounts = new ArrayList<Integer>();
		if (classNames != null) {
			tempClassNames.addAll(classNames);
			tempClassIDs.addAll(classIDs);
			tempStudentCounts.addAll(studentCounts);
			for (int i = classNames.size() - 1; i > 0; i--) {
				// Each later duplicate of an earlier name or ID is removed from the copies by
				// position, and the first entry is always kept.
				if (classNames.indexOf(classNames.get(i)) < i) {
					tempClassNames.remove(i);
					tempStudentCounts.remove(i);
				}
				if (classIDs.indexOf(classIDs.get(i)) < i) {
					tempClassIDs.remove(i);
				}
			}

			tce.classIDs = tempClassIDs;
			tce.classNames = tempClassNames;
			tce.studentCounts = tempStudentCounts;
			newTce = tce;

			lessonStr = new StringBuffer();
			for (int i = 0; i < newTce.lessonDetail.length; i++) {
				if (i == newTce.lessonDetail.length - 1) {
					lessonStr.append(newTce.lessonDetail[i]);
				} else {
					lessonStr.append(newTce.lessonDetail[i] + ",");
				}
			}
			classIdStr = new StringBuffer();
			for (int i = 0; i < newTce.classIDs.size(); i++) {
				if (i == newTce.classIDs.size() - 1) {
					classIdStr.append(newTce.classIDs.get(i));
				} else {
					classIdStr.append(newTce.classIDs.get(i) + ",");
				}
			}
			newTce.lessonIdStr = lessonStr.toString();
			newTce.classIdStr = classIdStr.toString();

		}
	}

	// 获取上课节的集合
	private int[] getLessonDetailArray(TruthCourseEntity tce) {
		// Lists the lesson numbers a block covers, so lesson 3 with a count of 2 gives [3, 4].
		int[] lessonDetail = new int[tce.lessonCount];
		for (int i = 0; i < tce.lessonCount; i++) {
			lessonDetail[i] = tce.lesson + i;
		}
		return lessonDetail;
	}

	private Map<Integer, List<ReturnDayCourseEntity>> dayCourseMap;

	// 处理课程数据
	private void getTruthCourse(List<ReturnDayCourseEntity> dayCourseList,
								int week) {
		// Turns one weekday's raw entries into TruthCourseEntity blocks and appends them to
		// truthCourseList. The list is never cleared here, so callers clear it before loading
		// another week.
		if (truthCourseList == null) {
			truthCourseList = new ArrayList<TruthCourseEntity>();
		}
		if (dayCourseMap == null) {
			dayCourseMap = new HashMap<Integer, List<ReturnDayCourseEntity>>();
		}
		// Keeps the raw entries per weekday, 1 being Monday, because the detail popup later looks
		// up every class taught in the chosen lessons.
		if (dayCourseList.size() > 0) {
			dayCourseMap.put(week, dayCourseList);
			// Drops every later entry whose Lesson equals an earlier one, so each lesson number is
			// left with one entry. The size check never empties the list.
			List<ReturnDayCourseEntity> tempLessons = new ArrayList<ReturnDayCourseEntity>();
			tempLessons.addAll(dayCourseList);
			for (int i = 0; i < dayCourseList.size(); i++) {
				for (int j = i; j < dayCourseList.size() - 1; j++) {
					if (dayCourseList.get(i).Lesson.equals(dayCourseList.get(j + 1).Lesson)) {
						if (tempLessons.size()>1) {
							tempLessons.remove(dayCourseList.get(j + 1));
						}
					}
				}
			}

			List<ReturnDayCourseEntity> tempCourse = new ArrayList<ReturnDayCourseEntity>();
			tempCourse.addAll(tempLessons);
			for (int i = 0; i < tempLessons.size(); i++) {
				for (int j = i; j < tempLessons.size() - 1; j++) {
					if (tempLessons.get(i).CourseID.equals(tempLessons.get(j + 1).CourseID)
							&& tempLessons.get(i).ClassID.equals(tempLessons.get(j + 1).ClassID)) {
						if (tempCourse.size()>1) {
							tempCourse.remove(tempLessons.get(j + 1));
						}
					}
				}
			}

			// Merges neighbouring lessons of the same course and class into one block. Take
			// entries for lessons "1","2","4" of one course and class. Index 0 records lesson 1
			// and raises count to 2. Index 1 sees the gap to 4 and emits a block starting at 1
			// with two lessons. The last index emits lesson 4 with a count of 1.
			int count = 1;
			List<Integer> lessonList = new ArrayList<Integer>();
			// Only neighbours in the list are compared. Lessons join a block only when they sit
			// next to each other and their numbers differ by exactly one. Lesson must parse as an
			// integer or parseInt throws.
			for (int i = 0; i < tempLessons.size(); i++) {
				if (tempLessons.size() > 1) {
					if (i + 1 < tempLessons.size()) {
						if (tempLessons.get(i).CourseID.equals(tempLessons.get(i + 1).CourseID)
								&& tempLessons.get(i).ClassID.equals(tempLessons.get(i + 1).ClassID)) {
							if ((Integer.parseInt(tempLessons.get(i).Lesson) + 1) == Integer.parseInt(tempLessons.get(i + 1).Lesson)) {
								lessonList.add(Integer.parseInt(tempLessons.get(i).Lesson));
								count++;
							} else {
								TruthCourseEntity tce = new TruthCourseEntity();
								// lessonList holds the lesson numbers already chained into the
								// current block, and its first entry is the block's start. When it
								// is empty, the current lesson starts a block of its own.
								if (lessonList.size()>0) {
									tce.lesson = lessonList.get(0);
								}else {
									tce.lesson = Integer.parseInt(tempLessons.get(i).Lesson);
								}

								tce.lessonCount = count;
								tce.week = week;
								tce.lessonList = tempLessons.get(i);
								tce.WeekID = tte.WeekID;
								tce.TermID = tte.TermID;
								truthCourseList.add(tce);
								count = 1;
								lessonList.clear();
							}
						} else {
							TruthCourseEntity tce = new TruthCourseEntity();
							if (lessonList.size()>0) {
								tce.lesson = lessonList.get(0);
							}else {
								tce.lesson = Integer.parseInt(tempLessons.get(i).Lesson);
							}
							tce.lessonCount = count;
							tce.week = week;
							tce.lessonList = tempLessons.get(i);
							tce.WeekID = tte.WeekID;
							tce.TermID = tte.TermID;
							truthCourseList.add(tce);
							count = 1;
							lessonList.clear();
						}
					} else {
						TruthCourseEntity tce = new TruthCourseEntity();
						if (lessonList.size()>0) {
							tce.lesson = lessonList.get(0);
						}else {
							tce.lesson = Integer.parseInt(tempLessons.get(i).Lesson);
						}
						tce.lessonCount = count;
						tce.week = week;
						tce.lessonList = tempLessons.get(i);
						tce.WeekID = tte.WeekID;
						tce.TermID = tte.TermID;
						truthCourseList.add(tce);
						count = 1;
						lessonList.clear();
					}
				} else {
					TruthCourseEntity tce = new TruthCourseEntity();
					tce.lesson = Integer.parseInt(tempLessons.get(i).Lesson);
					tce.lessonCount = 1;
					tce.week = week;
					tce.lessonList = tempLessons.get(i);
					tce.WeekID = tte.WeekID;
					tce.TermID = tte.TermID;
					truthCourseList.add(tce);
				}
			}
		}
	}

	private void initTopBarView() {
		TopBarInfo topBarInfo = new TopBarInfo();
		topBarInfo.setType(1);
		topBarInfo.setTopStr(tte.Title);
		topBarInfo.setBottomStr(tte.CurrentWeek);
		icvHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentPersonCenter = new Intent(getActivity(), PersonCenterActivity.class);
				startActivity(intentPersonCenter);
			}
		});
		topBarInfo.setMiddleClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTermPop();
			}
		});

		topBarInfo.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showRightPop();
			}
		});

		TopBarUtil.setTopBarInfo(toptitleView, topBarInfo);
	}

	private void showRightPop() {
		if (StaticCache.mCoverAllPop == null) {
			StaticCache.showPopupWindow(getActivity());
		}

		// The full-screen cover is shown only for teachers. Dismissing the right menu always hides
		// it.
		if (SharedPrefrenceUtil.getUserType()==0) {
			StaticCache.mCoverAllPop.showAtLocation(mainRL, Gravity.CENTER, 0, 0);
		}

		// The first call only creates the menu through createRightPop. Later calls show the stored
		// one below the top bar, shifted by widthCha.
		if (mRightPop == null) {
			if (SharedPrefrenceUtil.getUserType()==0) {
				mRightPop = GeneralUtils.createRightPop(mRightPopView_Teacher,toptitleView, widthCha);
			}else if(SharedPrefrenceUtil.getUserType()==1){
				mRightPop = GeneralUtils.createRightPop(mRightPopView_Student,toptitleView, widthCha);
			}

		} else {
			mRightPop.showAsDropDown(toptitleView, widthCha, 0);
		}
		mRightPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				StaticCache.mCoverAllPop.dismiss();
			}
		});
	}

	private void showTermPop() {
		// The title is set only when the popup is first created.
		if (mPopupWindow == null) {
			mPopupWindow = TimeTableUtils.showCenterPop(popView);
			tvTitle.setText(tte.Title);
		}

		mPopupWindow.showAtLocation(mainRL, Gravity.TOP, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				toptitleView.setVisibility(View.VISIBLE);
			}
		});

		// The top bar stays hidden while the term popup covers it and is restored on dismiss.
		toptitleView.setVisibility(View.INVISIBLE);
	}

	// popupwindow: 第* 周数据适配器
	private TermWeekGridAdapter termWeekAdapter;

	private void setTermWeekAdp() {
		int weekCount = Integer.parseInt(tte.WeekCount);
		List<String> list = new ArrayList<String>();
		// One label per week, "第1周" to "第N周".
		for (int i = 0; i < weekCount; i++) {
			list.add("第" + (i + 1) + "周");
		}
		if (termWeekAdapter == null) {
			termWeekAdapter = new TermWeekGridAdapter(list, getActivity());
			// Passes both the shown week and the real current week, so the adapter can mark both.
			termWeekAdapter.setCurrentWeek(Integer.parseInt(tte.WeekID),currentWeek);
			termGird.setAdapter(termWeekAdapter);
		} else {
			termWeekAdapter.setCurrentWeek(Integer.parseInt(tte.WeekID),currentWeek);
			termWeekAdapter.notifyDataSetChanged();
		}

	}

	private int year, month, day;//年月日

	// 计算本周各天的日期并设置日期适配器
	private void setDayAdapter() {
		// Appends to dayList and, through setWeekAdapter, to weeks, so both must be cleared before
		// each call. Also sets year, month and day, which the course popups use to build the date.
		int weeksCount = 7;
		if (!isHaveWeekend) {
			weeksCount = 5;
		}

		// 初始化dayList
		year = CommonUtil.getYearFromDate(tte.WeekDay);
		month = CommonUtil.getMonthFromDate(tte.WeekDay);
		day = CommonUtil.getDayFromDate(tte.WeekDay);

		String strMonth = String.valueOf(month);
		tv_moneth.setText(strMonth);
		tv_null.setText("月");
		// Builds one "day,month" entry per shown weekday, starting from WeekDay and going on to
		// day 1 of the next month past the month's last day. The 30th of April reads "30,4" and the
		// next day "1,5". The popups split each entry into the day at index 0 and the month at
		// index 1.
		for (int i = 0; i < weeksCount; i++) {
			switch (month) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
					if (day > 31) {
						day = 1;
						dayList.add(String.valueOf(day) + "," + (month + 1));
						month++;
						break;
					} else {
						dayList.add(String.valueOf(day) + "," + month);
					}
					break;

				case 2:
					// Gregorian leap year: divisible by 4 and not by 100, or divisible by 400.
					// 2000 is a leap year, 1900 is not.
					if (year % 4 == 0 && year % 100 != 0 || (year % 400 == 0)) {
						if (day > 29) {
							day = 1;
							dayList.add(String.valueOf(day) + "," + (month + 1));
							month++;
							break;
						} else {
							dayList.add(String.valueOf(day) + "," + month);
						}

						break;
					} else {
						if (day > 28) {
							day = 1;
							dayList.add(String.valueOf(day) + "," + (month + 1));
							month++;
							break;
						} else {
							dayList.add(String.valueOf(day) + "," + month);
						}
					}

					break;
				case 4:
				case 6:
				case 9:
				case 11:
					if (day > 30) {
						day = 1;
						dayList.add(String.valueOf(day) + "," + (month + 1));
						month++;
						break;
					} else {
						dayList.add(String.valueOf(day) + "," + month);
					}

					break;


				case 12:
					if (day > 31) {
						day = 1;
						dayList.add(String.valueOf(day) + "," + 1);
						month = 1;
						break;
					} else {
						dayList.add(String.valueOf(day) + "," + month);
					}
					break;
			}
			day++;
		}
		mDayAdapter = new DayAdapter(dayList, getActivity(), false);
		mDayAdapter.setDateTimeNow(tte.DateTimeNow);
		mGridView.setAdapter(mDayAdapter);
		// 初始化首行的月份和周
		setWeekAdapter(dayList);
	}

	private int yearOfDay(int index) {
		int m = Integer.parseInt(dayList.get(index).split(",")[1]);
		return m < CommonUtil.getMonthFromDate(tte.WeekDay) ? year + 1 : year;
	}

	private boolean isHaveWeekend = true;

	/**
	 * Monday to Friday are always labelled, and Saturday and Sunday only when weekends are shown,
	 * so the label count matches the grid's column count.
	 */
	private void setWeekAdapter(List<String> dayList2) {
		weeks.add("周一");
		weeks.add("周二");
		weeks.add("周三");
		weeks.add("周四");
		weeks.add("周五");


		if (isHaveWeekend) {
			weeks.add("周六");
			weeks.add("周日");
		}
		mDayAdapter1 = new DayAdapter(weeks, getActivity(), true);
		mDayAdapter1.setDayList(dayList2);
		mDayAdapter1.setDateTimeNow(tte.DateTimeNow);
		mgGridView.setAdapter(mDayAdapter1);
	}

	private List<String> courseCountList = new ArrayList<String>();
	private int mCourseitemWidth = 0;
	private int mCourseitemWidth1 = 0;
	private int mCourseitemWidth2 = 0;
	private boolean flag = false;
	private int truthHeight;

	private void setCourseAdapter(int width) {
		// Row height is 1.25 times the column width, cut to an int, so a width of 154 gives 192.
		// This must run before addCourseItem, which reads truthHeight.
		truthHeight = (int) (width * 1.25);
		// Appends the row labels 1 to MaxLesson. Callers clear courseCountList first or the labels
		// repeat.
		for (int i = 1; i < tte.MaxLesson + 1; i++) {
			courseCountList.add("" + i);
		}

		mDayAdapter3 = new DayAdapter(courseCountList, getActivity(), false);
		mDayAdapter3.setSetHeight(truthHeight, true);
		mListView.setAdapter(mDayAdapter3);
	}

	// 添加课程项
	public void addCourseItem(View view, int week, int number, int lessonCount) {
		// Places a course view in the grid. With a column width of 154, a row height of 192,
		// weekday 3, lesson 2 and two lessons, the view gets left margin 308, top margin 192 and
		// height 384. The cast assumes the child already carries RelativeLayout.LayoutParams.
		int x = (week - 1) * mCourseitemWidth;
		int y = (number - 1) * truthHeight;
		int height = truthHeight * lessonCount;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		lp.height = height;
		lp.topMargin = y;
		lp.leftMargin = x;

		view.setLayoutParams(lp);
	}

	private GestureDetector mGestureDetector;

	private void initScaleGestureDetector() {
		mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// While isVisible is false, flings get the default handling.
				if (isVisible == false) {
					return super.onFling(e1, e2, velocityX, velocityY);
				}

				// A fling needs a loaded week, at least 150 px/s horizontally and 150 px of travel.
				// Swiping left loads the next week and swiping right the previous one, staying within
				// 1 to WeekCount.
				if (Math.abs(velocityX) < 150 || tte == null) {
					return true;
				}

				if (e1.getRawX() - e2.getRawX() > 150) {
					int weekInt = Integer.parseInt(tte.WeekID) + 1;
					if (weekInt > Integer.parseInt(tte.WeekCount)) {
						Toast.makeText(getActivity(), "已经是最后一周了", Toast.LENGTH_SHORT).show();
						return true;
					}
					String week = String.valueOf(weekInt);
					changeWeek(week);
					return true;

				} else if (e2.getRawX() - e1.getRawX() > 150) {
					int weekInt = Integer.parseInt(tte.WeekID) - 1;
					if (weekInt == 0) {
						Toast.makeText(getActivity(), "已经是第一周了", Toast.LENGTH_SHORT).show();
						return true;
					}
					String week = String.valueOf(weekInt);
					changeWeek(week);
					return true;

				}

				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});

		// Touch events arrive through the host activity; only HomePageActivity passes them on
		// (MainStudentActivity hosts this page too).
		HomePageActivity.MyOnTouchListener myOnTouchListener = new HomePageActivity.MyOnTouchListener() {

			@Override
			public boolean onTouch(MotionEvent ev) {
				return mGestureDetector.onTouchEvent(ev);
			}
		};
		if (getActivity() instanceof HomePageActivity) {
			((HomePageActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
		}
	}

	/**
	 * Clears the course caches first because getTruthCourse and the adapters append to them rather
	 * than replace them.
	 */
	protected void changeWeek(String WeekID) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (truthCourseList != null) {
			truthCourseList.clear();
		}
		if (dayCourseMap != null) {
			dayCourseMap.clear();
		}
		if (viewCourseMap != null) {
			viewCourseMap.clear();
		}

		dayList.clear();
		weeks.clear();

		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("WeekID", WeekID);
			obj.put("TermID", tte.TermID);
			obj.put("Type", SharedPrefrenceUtil.getUserType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getObjData(obj);
	}

	@Override
	protected void requestDatas() {
		System.out.println("课程表走到这里——》222");
		requestUnreadPushMessages();// 获取历史未读数据——APP页面--》
		// The table is requested only until the first successful response.
		if (hasLoadedOnce) {
			getObjData(null);
		}
	}
	private PopupWindow mCourseLessonPop;
	private PopupWindow mHolidayPop;
	private PopupWindow mPop;
	private PopupWindow mStudentPop;
	private PopupWindow mTeacherPop;
	private View mHolidayRemindView;
	private TruthCourseEntity newTce;
	@ViewInject(R.id.previewBottomLL)
	private RelativeLayout previewBottomLL;
	@ViewInject(R.id.previewLL)
	private LinearLayout previewLL;
	@ViewInject(R.id.tvPreviewContent)
	private TextView tvPreviewContent;
	private View dialogPreviewView;
	private List<JgWDsjInfo.RecordDetailBean> unreadRecords = new ArrayList<JgWDsjInfo.RecordDetailBean>();
	@ViewInject(R.id.etPreview)
	private EditText etPreview;

	@ViewInject(R.id.btn_Cancel)
	private TextView btn_Cancel;

	@ViewInject(R.id.btn_Submit)
	private TextView btn_Submit;

	@ViewInject(R.id.btn_Iknow)
	private TextView btn_Iknow;
	@ViewInject(R.id.tvTime_Teacher)
	private TextView tvTime_Teacher;
	@ViewInject(R.id.tvCourse_Teacher)
	private TextView tvCourse_Teacher;
	@ViewInject(R.id.tvLocal_Teacher)
	private TextView tvLocal_Teacher;
	@ViewInject(R.id.tvClass_Teacher)
	private TextView tvClass_Teacher;
	@ViewInject(R.id.tvClassRoom_Teacher)
	private TextView tvClassRoom_Teacher;
	@ViewInject(R.id.tvQuesetion_Teacher)
	private TextView tvQuesetion_Teacher;
	@ViewInject(R.id.tvEvaluate_Teacher)
	private TextView tvEvaluate_Teacher;
	private StringBuffer classIdStr;
	private StringBuffer lessonStr;
	String date;

	@ViewInject(R.id.tvTime_Student)
	private TextView tvTime_Student;
	@ViewInject(R.id.tvTeacher_Student)
	private TextView tvTeacher_Student;
	@ViewInject(R.id.tvCourse_Student)
	private TextView tvCourse_Student;
	@ViewInject(R.id.tvLocal_Student)
	private TextView tvLocal_Student;
	@ViewInject(R.id.tvClassRoom_Student)
	private TextView tvClassRoom_Student;
	@ViewInject(R.id.tvTask_Student)
	private TextView tvTask_Student;
	@ViewInject(R.id.tvPingjia_Student)
	private TextView tvPingjia_Student;
	private int currentWeek = 0;//当前周
	private boolean isFirst = true;
	@ViewInject(R.id.tvAddThing)
	private TextView tvAddThing;
	@ViewInject(R.id.mainScroll_Teacher)
	private RelativeLayout mainScroll_Teacher;
	@ViewInject(R.id.mainCoursePop_Teacher)
	private RelativeLayout mainCoursePop_Teacher;
	@ViewInject(R.id.mainCoursePop_Student)
	private RelativeLayout mainCoursePop_Student;
	@ViewInject(R.id.tvContentRL)
	private RelativeLayout tvContentRL;
	private View mCoursePopView_Teacher;
	/**
	 * 获取历史未读推送消息
	 */
	private void requestUnreadPushMessages() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID()); // UserID
			// Fetches up to 99 unread records after a fixed start date. The launcher badge shows
			// how many came back, or 0 when Total is 0.
			obj.put("StartDate", "2018-07-05 00:00"); // 发送日期
			obj.put("ReadState", "false"); // true即为已读，false为未读
			obj.put("PageIndex", Constant.PAGE_INDEX); // 页码
			obj.put("PageSize", 99); // 页长
			String url = PantoHttpRequestUtils.getUrl("JPushService", "GetHistoryPushMsg");
			PantoHttpRequestUtils.requestss(getActivity(), url, obj, new IPantoHttpRequestCallBack() {
				@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onSuccess(String result) {
					System.out.println("获取历史未读数据—APP页面——》"+result);
					Gson gson = new Gson();
					jgwdinfoss = gson.fromJson(result, JgWDsjInfo.class);
					if (jgwdinfoss.getTotal() > 0) {
						unreadRecords = gson.fromJson(result, JgWDsjInfo.class).getRecordDetail();
						AppShortCutUtil.addNumShortCut(
								getActivity(), "com.peltenor.mobilecampus.activity.WelcomeActivity",
								true, unreadRecords.size()+"", false);
						showTwo();
					}else{
						AppShortCutUtil.addNumShortCut(
								getActivity(), "com.peltenor.mobilecampus.activity.WelcomeActivity",
								true, "0", false);
					}
				}

				@Override
				public void onFailure() {

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showTwo() {
		// Only the first record with MsgType 6 opens a dialog, and the method then returns.
		// Records whose Content is not valid JSON or lacks the keys are skipped by the catch.
		for (int i =0;i<unreadRecords.size();i++) {
			// The dialog's button reads these fields later, so they hold the values of the record
			// that opened it.
			messageID = unreadRecords.get (i).getID ();//获取MessageID

			try {
				// 开始解析JSON数据
				root = new JSONObject( unreadRecords.get (i).getContent ());//获取各种参数
				RecordID = root.getString("RecordID");//获取JZG流水id
				int JZGJl = root.getInt("MsgType");//获取调代课类型
				if (JZGJl == 6) {//调代课提示弹框
					new CustomDialog.Builder(getActivity())
							.setTitle("教务处调代课提示")
							.setMessage("你有新的调代课信息，请查看")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositionButton("进入",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent mIntent1 = new Intent(getActivity(), TiaoDKxqActivity.class);
											mIntent1.putExtra("Tdkid",RecordID);//JZG流水id
											mIntent1.putExtra("Message_ID",messageID);//获取messageid
											mIntent1.putExtra("TdkType","6");//获取是代课还是调课类型
											startActivity(mIntent1);
											System.out.println("教务处调代课RecordID是多少111————》"+RecordID);
										}
									}).create().show();
					return;
				}
			} catch (Exception e) {
				e.toString();
			}
		}
	}



}
