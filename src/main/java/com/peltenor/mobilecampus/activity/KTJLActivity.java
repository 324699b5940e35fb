/*
 * Shows a paged, pull-to-refresh list of a class's discipline and attendance records, filtered by
 * class, date and lesson number. onCreate sets today's date as the filter. For user type 0 it then
 * calls requestClassId, which loads the user's classes, picks the first one and then calls
 * requestData. Other users get no class picker and go straight to requestData. The filters, the
 * page counter index and the record list m_dor_info are shared fields: each filter change clears
 * the list, sets index to 1 and requests again, while pull-up raises index and appends the next
 * page.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.KaoQinInfo;
import com.peltenor.mobilecampus.entity.MyZZkClassInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the UI thread. Both request callbacks below change fields and views directly, so the
 * rest of this class relies on them being delivered on the main thread.
 */
public class KTJLActivity extends Activity {

	private ImageView iv_fanhui;
	private LinearLayout ll_banji, ll_keji;
	private TextView tv_banji, tv_shijian, tv_keci, tv_quanbu, tv_1, tv_2, tv_3,
			tv_4, tv_5, tv_6, tv_7, tv_8;
	private PullToRefreshListView m_listView;
	private MyDorAapter myDorA;
	private MyClassAapter myClassA;
	private ListView m_class_list;
	/**
	 * Page number sent as PageIndex, starting at 1. Every filter change and every pull-down puts
	 * it back to 1; each pull-up adds one.
	 */
	private int index = 1;
	private int mYear, mMonth, mDay;
	/**
	 * Backing list for MyDorAapter; pages are appended here, so it must be cleared before asking
	 * again for page 1.
	 */
	private List<KaoQinInfo.RecordDetailBean> m_dor_info = new ArrayList<>();
	/**
	 * Holds the page most recently parsed from the server until its rows have been copied into
	 * m_dor_info.
	 */
	private List<KaoQinInfo.RecordDetailBean> templist = new ArrayList<>();
	private List<MyZZkClassInfo.RecordDetailBean> m_class = new ArrayList<>();
	/**
	 * Date filter in yyyy-MM-dd form, sent as StartDate; onCreate and the date picker both set it.
	 */
	private String shijianbh = "";
	/**
	 * Lesson filter sent as LessonID: empty means all lessons, and "1" to "8" pick one lesson.
	 */
	private String kecibh = "";
	/**
	 * Class code of the selected class. It stays null for users who are not type 0, and org.json's
	 * put drops a key whose value is null, so ClassID is then left out of the request.
	 */
	private String bjbh;
	/**
	 * Becomes "meiyou" only when the class lookup returns no classes; pull-down and pull-up then
	 * send no request.
	 */
	private String ymybj = "you"; // 判断有没有班级，没有班级就不刷新记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ktjlactivity);
		ViewUtils.inject(this);
		// 温馨提示：这个类的UI布局，和考勤一样，所以下面，初始化控件，用的是考勤的
		FindID();
		// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		// The formatted date is both the first filter value and the text shown on the date button,
		// so the two start out matching.
		shijianbh = formatter.format(curDate);
		tv_shijian.setText(shijianbh);
		Calendar ca = Calendar.getInstance();
		mYear = ca.get(Calendar.YEAR);
		mMonth = ca.get(Calendar.MONTH);
		mDay = ca.get(Calendar.DAY_OF_MONTH);
		// 初始化页面
		myDorA = new MyDorAapter();
		// The adapter is bound before any data arrives, so the list is empty at first; getCount
		// reads m_dor_info.size().
		m_listView.setAdapter(myDorA);
		
		BjSjUtil.SCXX("ClassDiscipline001", "课堂纪律", "查看了课堂纪律", this);
		
		// 获取老师或班主任本班班级信息(方正都是自己的班级）
		if (SharedPrefrenceUtil.getUserType() == 0) {
			// The record request waits for this call, because it needs bjbh, which is filled in
			// from the class lookup.
			requestClassId();
		} else {
			// 隐藏班级选择器
			ll_banji.setVisibility(View.GONE);
			// 获取学生考勤记录
			requestData();
		}
		// 监听事件
		initData();

	}

	/*
	 * 获取学生考勤记录接口
	 */
	private void requestData() {
		// Callers clear m_dor_info just before; the list view is told before the reply.
		myDorA.notifyDataSetChanged();
		// Builds the query from the current filter fields, so callers set kecibh, shijianbh, bjbh
		// and index before calling.
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("ClassID", bjbh);
			obj.put("PageIndex", index);
			// Each page holds 9 rows. For example, pull-up after the first page sends PageIndex 2,
			// and those rows (10 to 18 overall) are appended below the first nine.
			obj.put("PageSize", 9);
			obj.put("Type", SharedPrefrenceUtil.getUserType());
			obj.put("StartDate", shijianbh);
			obj.put("LessonID", kecibh); // 设置课次编号，1代表第一节
			String url = PantoHttpRequestUtils.getUrl("Attendance",
					"QueryAttendanceDetail");
			System.out.println("参数为+" + obj);
			PantoHttpRequestUtils.request(KTJLActivity.this, url, obj,
					new IPantoHttpRequestCallBack() {

						@Override
						public void onSuccess(String result) {
							System.out.println("考勤结果为——》" + result);
							// A null reply skips parsing, but the refresh indicator is still
							// stopped below.
							if (result != null) {
								try {
									// 判断有没有考勤
									if (result.indexOf("没有考勤记录") != (-1)) {
										// m_dor_info was already cleared by the caller, so for a
										// new filter this shows an empty list.
										myDorA.notifyDataSetChanged();
										Toast.makeText(KTJLActivity.this,
												"没有哦~", Toast.LENGTH_SHORT)
												.show();
									} else {
										// 解析
										Gson gson = new Gson();
										// Gson parses the whole reply as KaoQinInfo, and the
										// record list inside it replaces templist.
										templist = gson.fromJson(result,
												KaoQinInfo.class)
												.getRecordDetail();
										// Appending is what makes pull-up paging work; a new
										// filter empties the list beforehand instead.
										m_dor_info.addAll(templist);
										// On the first page a fresh adapter is bound, which
										// rebuilds the list view from the top instead of keeping
										// the old scroll position.
										if (index == 1) {
											myDorA = new MyDorAapter();
											m_listView.setAdapter(myDorA);
										}
										myDorA.notifyDataSetChanged();
										// Runs after addAll, so clearing the parsed list leaves
										// the rows already copied into m_dor_info in place.
										templist.clear();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Stops the pull animation on every success path; without it the
							// header or footer would stay in the loading state.
							m_listView.onRefreshComplete();

						}

						@Override
						public void onFailure() {
							Toast.makeText(KTJLActivity.this, "亲，服务器连接失败了哦~",
									Toast.LENGTH_SHORT).show();
							// The failure path must stop the refresh too, and it leaves index
							// where it was. After a failed pull-up, the next pull-up therefore
							// skips one page number.
							m_listView.onRefreshComplete();
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 监听事件
	 */
	private void initData() {
		// 返回按钮
		iv_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 班级选择
		tv_banji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示班级列表，隐藏课程
				m_class_list.setVisibility(View.VISIBLE);
				ll_keji.setVisibility(View.GONE);
			}
		});
		// 全部课次被点击
		tv_quanbu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty lesson code asks for all lessons.
				kecibh = "";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("全部课次");
				index = 1;
				m_dor_info.clear();
				requestData();
			}
		});
		// 1节被点击
		tv_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lesson buttons differ only in the code they send and the label they show;
				// each one resets paging to page 1.
				kecibh = "1";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第1课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		// 2节被点击
		tv_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				kecibh = "2";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第2课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		// 3节被点击
		tv_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				kecibh = "3";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第3课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		// 4节被点击
		tv_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kecibh = "4";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第4课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		// 5节被点击
		tv_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kecibh = "5";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第5课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		// 6节被点击
		tv_6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kecibh = "6";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第6课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		// 7节被点击
		tv_7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kecibh = "7";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第7课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		// 8节被点击
		tv_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				kecibh = "8";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第8课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		// 课次选择被点击
		tv_keci.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_keji.setVisibility(View.VISIBLE);
				// Opening the lesson panel closes the class list, mirroring the class-button
				// handler.
				m_class_list.setVisibility(View.GONE);
			}
		});
		// 刷新
		m_listView.setMode(Mode.BOTH);

		// With Mode.BOTH, pulling down reloads from page 1 and pulling up fetches the next page.
		m_listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down clears the list and sends a request only while a class exists; with no
				// class, the pull does nothing.
				if (ymybj.equals("you")) {
					m_dor_info.clear();
					index = 1;
					requestData();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (ymybj.equals("you")) {
					// The filter stays the same, so the next page is added below the rows already
					// shown.
					index++;
					requestData();
				}
			}
		});
		// 时间选择器
		tv_shijian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏班级和课次
				m_class_list.setVisibility(View.GONE);
				ll_keji.setVisibility(View.GONE);
				// 设置时间选择器
				TimePickerView pvTime = new TimePickerView.Builder(
						KTJLActivity.this,
						new TimePickerView.OnTimeSelectListener() {
							@Override
							public void onTimeSelect(Date date, View v) {// 选中事件回调
								// The picker shows only year, month and day, so formatting gives a
								// date string that matches the StartDate format.
								shijianbh = getTime(date);
								tv_shijian.setText(shijianbh);
								// 清空原有内容
								m_dor_info.clear();
								index = 1;
								// 从新请求数据
								requestData();
							}
						})
						.setType(
								new boolean[] { true, true, true, false,
										false, false })// 只显示年月日
						.setLabel("年  ", "月   ", "日   ", "", "", "")
						.build();
				// A new picker is built on every tap; nothing is kept between taps.
				pvTime.show();

			}
		});
	}

	// 获取时间
	private String getTime(Date date) {
		// SimpleDateFormat is not thread-safe, so a new one is made on each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/*
	 * 权限控制： 获取老师或班长管理班级接口
	 */
	private void requestClassId() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("UserType", SharedPrefrenceUtil.getUserType());
			String url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService",
					"GetInterrelatedClass");
			// The reply decides what happens next: the first class starts the record load, while
			// no classes turn pull-refresh off.
			PantoHttpRequestUtils.request(KTJLActivity.this, url, obj,
					new IPantoHttpRequestCallBack() {

						@Override
						public void onSuccess(String result) {
							System.out.println("班级结果——》" + result);
							try {
								// 解析班级数据
								Gson gson = new Gson();
								// m_class is replaced by the parsed list, which MyClassAapter
								// reads directly.
								m_class = gson.fromJson(result,
										MyZZkClassInfo.class).getRecordDetail();
								if (m_class.size() > 0) {
									// 获取第一个的班级数据待上传的班级
									bjbh = m_class.get(0).getBjdm();
									// 设置第一个班级名称
									tv_banji.setText(m_class.get(0).getBjmc());
									myClassA = new MyClassAapter();
									m_class_list.setAdapter(myClassA);

									// 获取学生考勤记录
									requestData();
								} else {
									// No request for records is sent on this path, so the list
									// stays empty.
									ymybj = "meiyou";
									// The adapter is still bound so that the class dropdown opens
									// as an empty list.
									myClassA = new MyClassAapter();
									m_class_list.setAdapter(myClassA);
									tv_banji.setText("没有班级");
									if (SharedPrefrenceUtil.getUserType() == 0) {
										Toast.makeText(KTJLActivity.this,
												"没有班级哦", Toast.LENGTH_SHORT)
												.show();
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure() {
							Toast.makeText(KTJLActivity.this, "亲，服务器连接失败了哦~",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void FindID() {
		iv_fanhui = (ImageView) findViewById(R.id.a_kaoqin_fanhui);
		ll_banji = (LinearLayout) findViewById(R.id.kaoqin_ll_banji);
		tv_banji = (TextView) findViewById(R.id.kaoqin_tv_banji);
		tv_shijian = (TextView) findViewById(R.id.kaoqin_tv_shijian);
		tv_keci = (TextView) findViewById(R.id.kaoqin_tv_kejie);
		m_listView = (PullToRefreshListView) findViewById(R.id.my_kaoqin_list_view);
		m_class_list = (ListView) findViewById(R.id.my_kaoqin_list_clss);
		ll_keji = (LinearLayout) findViewById(R.id.kaoqin_ll_keci);
		tv_1 = (TextView) findViewById(R.id.kaoqin_tv_yijie);
		tv_2 = (TextView) findViewById(R.id.kaoqin_tv_erjie);
		tv_3 = (TextView) findViewById(R.id.kaoqin_tv_sanjie);
		tv_4 = (TextView) findViewById(R.id.kaoqin_tv_sijie);
		tv_5 = (TextView) findViewById(R.id.kaoqin_tv_wujie);
		tv_6 = (TextView) findViewById(R.id.kaoqin_tv_liujie);
		tv_7 = (TextView) findViewById(R.id.kaoqin_tv_qijie);
		tv_8 = (TextView) findViewById(R.id.kaoqin_tv_bajie);
		tv_quanbu = (TextView) findViewById(R.id.kaoqin_tv_quanbu);
	}

	/*
	 * 考勤信息的适配器
	 */
	private class MyDorAapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Each row comes from m_dor_info, so clearing that list and notifying the adapter
			// empties the view.
			return m_dor_info.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new holder is made on every call, but when a row is reused it is replaced by the
			// one stored in the view's tag.
			DorHolder holder = new DorHolder();
			if (convertView == null) {
				convertView = View
						.inflate(KTJLActivity.this, R.layout.item_kao_qin, null);
				holder.tv_mz = (TextView) convertView
						.findViewById(R.id.item_kq_mz);
				holder.tv_km = (TextView) convertView
						.findViewById(R.id.item_kq_km);
				holder.tv_kq = (TextView) convertView
						.findViewById(R.id.item_kq_kq);
				holder.tv_jl = (TextView) convertView
						.findViewById(R.id.item_kq_jl);
				holder.tv_kc = (TextView) convertView
						.findViewById(R.id.item_kq_kc);
				holder.tv_sj = (TextView) convertView
						.findViewById(R.id.item_kq_sj);
				holder.ll_kq = (LinearLayout) convertView.findViewById(R.id.item_ll_kq);
				convertView.setTag(holder);
			} else {
				holder = (DorHolder) convertView.getTag();
			}
			// The layout is shared with the attendance screen, and this part of it is hidden for
			// every row here.
			holder.ll_kq.setVisibility(View.GONE);
			holder.tv_mz.setText(m_dor_info.get(position).getStudentName());
			holder.tv_km.setText(m_dor_info.get(position).getCourseName());
			holder.tv_kq.setText(m_dor_info.get(position).getStatusName());
			holder.tv_jl.setText(m_dor_info.get(position).getAttitudeName());
			holder.tv_kc.setText(m_dor_info.get(position).getLesson());
			holder.tv_sj.setText(m_dor_info.get(position).getTeachingDate());
			return convertView;
		}

	}

	/**
	 * Holds each row's views so that reused rows skip the findViewById lookups.
	 */
	private class DorHolder {
		TextView tv_mz, tv_km, tv_kq, tv_jl, tv_kc, tv_sj;
		LinearLayout ll_kq;
		
	}

	/*
	 * 班级选择框的适配器
	 */

	private class MyClassAapter extends BaseAdapter {

		@Override
		public int getCount() {
			// This count is 0 until the class lookup succeeds.
			return m_class.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			viewHolder holder = new viewHolder();
			if (convertView == null) {
				convertView = View.inflate(KTJLActivity.this,
						R.layout.item_my_class, null);
				holder.banji = (TextView) convertView
						.findViewById(R.id.item_my_dorm);
				holder.rl_item = (RelativeLayout) convertView
						.findViewById(R.id.item_my_dor_rl);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			holder.banji.setText(m_class.get(position).getBjmc());
			// The listener is attached again on each bind, so it sees the position this row shows
			// now and not the one it first showed.
			holder.rl_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_banji.setText(m_class.get(position).getBjmc());
					// 班级id改变
					bjbh = m_class.get(position).getBjdm();
					// 班级列表隐藏
					m_class_list.setVisibility(View.GONE);
					// 清空历史数据
					m_dor_info.clear();
					index = 1;
					requestData();
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the views of one class row; it is stored in the row's tag and reused.
	 */
	private class viewHolder {
		TextView banji;
		RelativeLayout rl_item;
	}

}
