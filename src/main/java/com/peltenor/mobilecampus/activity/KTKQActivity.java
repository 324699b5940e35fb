/*
 * Shows classroom attendance records in a paged pull-to-refresh list, filtered by class, date and
 * lesson slot. onCreate binds the views and sets the date filter to today. For user type 0 it
 * first fetches the user's classes and loads attendance for the first one; for other types it
 * hides the class picker and loads attendance at once. Every filter change clears m_dor_info,
 * resets index to 1 and calls requestData, while a pull-up raises index to append the next page of
 * 9. requestSeq tags each request so only the newest response touches the list and page counter.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
 * 课堂考勤
 *
 */
public class KTKQActivity extends Activity {
	private PullToRefreshListView m_listView;
	private LinearLayout ll_banji;
	private TextView tv_banji,tv_shijian;
	private ImageView iv_fanhui;
	private MyDorAapter myDorA;
	private MyClassAapter myClassA;
	private ListView m_class_list;
	private LinearLayout ll_keji;
	private TextView tv_1,tv_2,tv_3,tv_4,tv_5,tv_6,tv_7,tv_8,tv_quanbu;
	private TextView tv_keci;
	/**
	 * One-based page number sent as PageIndex; filter changes and pull-down reset it to 1, pull-up
	 * raises it, and the failure paths lower it again.
	 */
	private int index = 1;//考勤
	/**
	 * Rows from every loaded page so far; MyDorAapter reads this list directly, so it must be
	 * changed before notifyDataSetChanged is called.
	 */
	private List<KaoQinInfo.RecordDetailBean> m_dor_info = new ArrayList<KaoQinInfo.RecordDetailBean>();
	/**
	 * Holds one parsed page until its rows are copied into m_dor_info; it is cleared right after
	 * the copy.
	 */
	private List<KaoQinInfo.RecordDetailBean> templist = new ArrayList<KaoQinInfo.RecordDetailBean>();
	/**
	 * Classes returned by requestClassId; MyClassAapter indexes it by list position.
	 */
	private List<MyZZkClassInfo.RecordDetailBean> m_class = new ArrayList<MyZZkClassInfo.RecordDetailBean>();
	/**
	 * Sent as ClassID; only requestClassId and a class-row click set it, so for user types other
	 * than 0 it stays null.
	 */
	private String bjbh;//班级编号
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Date filter in yyyy-MM-dd form, sent as StartDate; starts as today and is replaced by the
	 * picker's choice.
	 */
	private String shijianbh = "";//时间编号
	/**
	 * Lesson filter sent as LessonID: empty means all lessons, "1" to "8" pick one slot.
	 */
	private String kecibh = "";
	/**
	 * Set to "meiyou" when the class lookup returns no classes, which turns both pull gestures
	 * into no-ops.
	 */
	private String ymybj = "you";
	/**
	 * Raised on each requestData call; a callback whose captured seq differs is dropped. Example:
	 * picking lesson 3 and then lesson 5 issues seq 1 and 2, and if seq 1 answers last it is
	 * ignored.
	 */
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ktkqactivity);
		ViewUtils.inject(this);
		// Must run before any view field is used, since the lines below write to tv_shijian and
		// m_listView.
		FindID();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		// Same format as getTime, so the initial filter matches what the picker produces.
		shijianbh = formatter.format(curDate);
		tv_shijian.setText(shijianbh);
		Calendar ca = Calendar.getInstance();
	    mYear = ca.get(Calendar.YEAR);
	    mMonth = ca.get(Calendar.MONTH);
	    mDay = ca.get(Calendar.DAY_OF_MONTH);
		myDorA = new MyDorAapter();
		m_listView.setAdapter(myDorA);
		BjSjUtil.SCXX("Classattendance001", "课堂考勤", "查看了课堂考勤", this);
		// Type 0 users need a class ID first; their first attendance request is made from
		// requestClassId's success callback.
		if(SharedPrefrenceUtil.getUserType() == 0){
			requestClassId();
		}else{
			ll_banji.setVisibility(View.GONE);
			requestData();
		}
		initData();
	}
	
	/**请求数据，课堂考勤内容*/
	private void requestData() {
		// Captured per call so the callbacks can tell whether a newer request has replaced this
		// one.
		final int seq = ++requestSeq;
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("ClassID",bjbh);
			obj.put("PageIndex", index);
			// Page n covers rows (n-1)*9+1 to n*9; for example index 3 asks for rows 19 to 27.
			obj.put("PageSize", 9);
			obj.put("Type", SharedPrefrenceUtil.getUserType());
			obj.put("StartDate", shijianbh);
			obj.put("LessonID", kecibh);
			String url = PantoHttpRequestUtils.getUrl("Attendance", "QueryAttendanceDetail");
			System.out.println("参数为+"+obj);
			PantoHttpRequestUtils.request(KTKQActivity.this, url,obj,new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					if (seq != requestSeq) return;
					System.out.println("考勤结果为——》"+result);
					if(result != null){
						try {
							// An empty result is detected from the message text rather than from
							// parsed JSON; the notify redraws the list, which filter changes have
							// already cleared.
							if (result.indexOf("没有考勤记录") != -1) {
								myDorA.notifyDataSetChanged();
								Toast.makeText(KTKQActivity.this,"没有哦~",Toast.LENGTH_SHORT).show();
							}else{
								Gson gson = new Gson();
								templist = gson.fromJson(result, KaoQinInfo.class).getRecordDetail();
								m_dor_info.addAll(templist);
								// Page 1 binds a new adapter; later pages only notify the current
								// one, so their rows appear after the rows already shown.
								if(index == 1){
									myDorA = new MyDorAapter();
									m_listView.setAdapter(myDorA);
								}
								myDorA.notifyDataSetChanged();
								templist.clear();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Puts the page number back so the next pull-up asks for the same page
							// again; page 1 is never lowered.
							if (index > 1) index--;
						}
					}
					// Reached on every success path of the latest request, including a parse
					// exception, so the pull-to-refresh indicator never stays spinning.
					m_listView.onRefreshComplete();
				}
				@Override
				public void onFailure() {
					if (seq != requestSeq) return;
					// Same rollback as the parse-failure path, because pull-up raised index before
					// the request was sent.
					if (index > 1) index--;
					Toast.makeText(KTKQActivity.this,"亲，服务器连接失败了哦~",Toast.LENGTH_SHORT).show();
					m_listView.onRefreshComplete();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		iv_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The class list and the lesson panel are never shown together; opening one hides the
		// other.
		tv_banji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_class_list.setVisibility(View.VISIBLE);
				ll_keji.setVisibility(View.GONE);
			}
		});
		tv_quanbu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty lesson ID asks for every lesson of the chosen class and date.
				kecibh = "";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("全部课次");
				index = 1;
				m_dor_info.clear();
				requestData();
			}
		});
		// tv_1 to tv_8 share one pattern: set the lesson ID, close the panel, relabel tv_keci,
		// drop the loaded rows, reset to page 1 and reload. A change to one should be copied to
		// all eight.
		tv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kecibh = "1";
				ll_keji.setVisibility(View.GONE);
				tv_keci.setText("第1课次");
				m_dor_info.clear();
				index = 1;
				requestData();
			}
		});
		tv_2.setOnClickListener(new View.OnClickListener() {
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
		tv_3.setOnClickListener(new View.OnClickListener() {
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
		tv_4.setOnClickListener(new View.OnClickListener() {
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
		tv_5.setOnClickListener(new View.OnClickListener() {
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
		tv_6.setOnClickListener(new View.OnClickListener() {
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
		tv_7.setOnClickListener(new View.OnClickListener() {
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
		tv_8.setOnClickListener(new View.OnClickListener() {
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
		tv_keci.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_keji.setVisibility(View.VISIBLE);
				m_class_list.setVisibility(View.GONE);
			}
		});
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which appends the next
		// page.
		m_listView.setMode(PullToRefreshBase.Mode.BOTH);
		m_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Skipped when the user has no class, so no request is sent without a class ID.
				if(ymybj.equals("you")){
					m_dor_info.clear();
					index = 1;
					requestData();
				}

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(ymybj.equals("you")){
					// Raised before the request; the failure handlers lower it again if this page
					// does not load.
					index ++;
					requestData();
				}
			}
		});
		
		tv_shijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_class_list.setVisibility(View.GONE);
				ll_keji.setVisibility(View.GONE);
				// 时间选择器
				TimePickerView pvTime = new TimePickerView.Builder(KTKQActivity.this, new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {//选中事件回调
						shijianbh = getTime(date);
						tv_shijian.setText(shijianbh);
						m_dor_info.clear();
						index = 1;
						requestData();
					}
				})
				.setType(new boolean[]{true, true, true,false, false, false})// 只显示年月日
				.setLabel("年  ", "月   ", "日   ", "", "", "")
				.build();
				pvTime.show();
			}});
		
	}
	/**
	 * Produces the same yyyy-MM-dd form as onCreate, so StartDate looks the same whether it came
	 * from today's date or the picker.
	 */
	private String getTime(Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**请求班级编号*/
	private void requestClassId() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// This service takes the key UserType, while the attendance query sends the same value
			// as Type.
			obj.put("UserType", SharedPrefrenceUtil.getUserType());
			String url = "";
			url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService", "GetInterrelatedClass");

			PantoHttpRequestUtils.request(KTKQActivity.this, url,obj,new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					System.out.println("班级结果——》"+result);
					try {
						Gson gson = new Gson();
						m_class = gson.fromJson(result, MyZZkClassInfo.class).getRecordDetail();
						// The first class becomes the default selection, and this is the only
						// place that starts the first attendance load for type 0 users.
						if(m_class.size()>0){
							bjbh = m_class.get(0).getBjdm();
							tv_banji.setText(m_class.get(0).getBjmc());
							myClassA = new MyClassAapter();
							m_class_list.setAdapter(myClassA);
							requestData();
						}else{
							// The adapter is still bound, to an empty list, and later pulls do
							// nothing because of this flag.
							ymybj = "meiyou";
							myClassA = new MyClassAapter();
							m_class_list.setAdapter(myClassA);
							tv_banji.setText("没有班级");
							if(SharedPrefrenceUtil.getUserType() == 0){
								Toast.makeText(KTKQActivity.this, "没有班级哦", Toast.LENGTH_SHORT).show();
							}
						}
						
					} catch (Exception e) {
						// A parse failure leaves the class label and ID unchanged and requests no
						// attendance.
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure() {
					// No retry follows, so the attendance list stays empty until the screen is
					// opened again.
					Toast.makeText(KTKQActivity.this,"亲，服务器连接失败了哦~",Toast.LENGTH_SHORT).show();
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

	/**
	 * Row view cache stored as the row's tag, so recycled rows skip findViewById.
	 */
	private class viewHolder{
		TextView banji;
		RelativeLayout rl_item;
	}
	
	private class MyClassAapter extends BaseAdapter{

		@Override
		public int getCount() {
			return m_class.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the class record; callers read m_class themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewHolder holder = new viewHolder();
			if(convertView == null){
				convertView = View.inflate(KTKQActivity.this, R.layout.item_my_class, null);
				holder.banji = (TextView) convertView.findViewById(R.id.item_my_dorm);
				holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.item_my_dor_rl);
				convertView.setTag(holder);
			}else{
				holder = (viewHolder) convertView.getTag();
			}
			holder.banji.setText(m_class.get(position).getBjmc());
			holder.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing a class updates the label and ClassID, closes the list and reloads
					// attendance from page 1.
					tv_banji.setText(m_class.get(position).getBjmc());
					bjbh = m_class.get(position).getBjdm();
					m_class_list.setVisibility(View.GONE);
					m_dor_info.clear();
					index = 1;
					requestData();
				}
			});
			return convertView;
		}
		
	}
	
	private class DorHolder{
		TextView tv_km,tv_kq,tv_jl,tv_kc,tv_mz,tv_sj;
		LinearLayout ll_jl;
	}
	
	/**
	 * Binds one attendance record per row from m_dor_info, whose contents requestData builds page
	 * by page.
	 */
	private class MyDorAapter extends BaseAdapter{
		@Override
		public int getCount() {
			return m_dor_info.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			DorHolder holder = new DorHolder();
			if(convertView == null){
				convertView = View.inflate(KTKQActivity.this, R.layout.item_kao_qin, null);
				holder.tv_mz = (TextView) convertView.findViewById(R.id.item_kq_mz);
				holder.tv_km = (TextView) convertView.findViewById(R.id.item_kq_km);
				holder.tv_kq = (TextView) convertView.findViewById(R.id.item_kq_kq);
				holder.tv_jl = (TextView) convertView.findViewById(R.id.item_kq_jl);
				holder.tv_kc = (TextView) convertView.findViewById(R.id.item_kq_kc);
				holder.tv_sj = (TextView) convertView.findViewById(R.id.item_kq_sj);
				holder.ll_jl = (LinearLayout) convertView.findViewById(R.id.item_ll_jv);
				convertView.setTag(holder);
			}else{
				holder = (DorHolder) convertView.getTag();
			}
			// The ll_jl section is hidden on every bind, so a recycled row never shows it.
			holder.ll_jl.setVisibility(View.GONE);
			holder.tv_mz.setText(m_dor_info.get(position).getStudentName());
			holder.tv_km.setText(m_dor_info.get(position).getCourseName());
			holder.tv_kq.setText(m_dor_info.get(position).getStatusName());
			holder.tv_jl.setText(m_dor_info.get(position).getAttitudeName());
			holder.tv_kc.setText(m_dor_info.get(position).getLesson());
			// Every field is set on each bind, so a recycled row shows none of its previous
			// record.
			holder.tv_sj.setText(m_dor_info.get(position).getTeachingDate());
			return convertView;
		}
	}
}
