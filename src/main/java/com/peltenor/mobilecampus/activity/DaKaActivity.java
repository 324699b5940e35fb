/*
 * Shows an attendance punch screen: it fetches the server clock, advances it locally every second,
 * loads today's attendance record for the logged-in user and lets the user punch in or out for the
 * morning or afternoon session, sending the time together with the position reported by the Baidu
 * location SDK. onCreate starts location, then dqdasj gets the server time, starts mRunnable and
 * only afterwards calls requestClassId(1), whose date parameter is taken from that time. The
 * zshifou flag is set to "shi" only when a usable record arrives, and it gates the session tabs
 * and the punch button. The genxin field selects which of the four session slots a punch or update
 * writes. After a successful punch, requestClassId(2) reloads the record.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.DaKaHQXxInfo;
import com.peltenor.mobilecampus.entity.FuWuQiTime;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DaKaActivity extends Activity {
	private TextView tv_dqsj;
	private TextView tv_sbdk;
	private TextView tv_xbdk;
	private TextView tv_daka;
	private TextView tv_dksj;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Latitude and longitude as decimal strings, set once from the first location fix and sent
	 * unchanged with every punch; they are null until that fix arrives.
	 */
	private String Latitude;
	private String Longitude;
	private TextView tv_genxi;
	/**
	 * Written by the tab and punch-button handlers just before initGxsc reads it. The update
	 * button also reads it and refuses slots 1 and 3.
	 */
	private int genxin = 1;// 1.上午上班 2.上午下班 3.下午上班 4.下午下班
	/**
	 * Only element 0 is ever read. The handlers index it only while zshifou is "shi", and
	 * requestClassId sets that value only after checking that the list is non-empty.
	 */
	private List<DaKaHQXxInfo.RecordDetailBean> dakaxxInfo = new ArrayList<DaKaHQXxInfo.RecordDetailBean>();
	/**
	 * Parsed response of the record load, kept so that its remark can be shown when the record
	 * list is empty.
	 */
	private DaKaHQXxInfo hqdkxxinfo = new DaKaHQXxInfo();
	/**
	 * Parsed response of the last punch upload; its RecordStatus decides whether the record is
	 * reloaded.
	 */
	private DaKaHQXxInfo daKaHQXxInfo = new DaKaHQXxInfo();
	private TextView tv_kqjl;
	private FuWuQiTime fuWuQiTimeInfo = new FuWuQiTime();
	/**
	 * Server time in milliseconds, advanced by mRunnable. It is the punch timestamp, the source of
	 * the request date and the HH:mm value used for session decisions. It stays 0 until GetCurTime
	 * succeeds.
	 */
	private long szTime;
	private String dqSj;
	/**
	 * "shi" allows punching and "fou" blocks it. The "shi" default is overwritten in onCreate
	 * before any listener is attached.
	 */
	private String zshifou = "shi";
	private ImageView tv_fanhui;
	private String fwqTime;
	/**
	 * Address text that is sent with a punch. It is filled either by the location listener or by
	 * the reverse-geocoding callback, and stays null if neither has finished.
	 */
	private String dizhia;
	/**
	 * 处理time信息
	 */
	private Handler mHandler = new Handler();
	/**
	 * Only the first fix is used, even though the client reports a new position every second.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private LocationClient mLocationClient;
	
	private MyLocationListener myListener = new MyLocationListener();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组间之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_da_ka);
		initFindID();
		// 百度地图控件
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 获取百度地图对象
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		// 定位配置
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 坐标系为百度经纬度
		option.setCoorType("bd09ll");
		// 设置发送定位请求的间隔时长为1S
		option.setScanSpan(1000);
		// 开启GPS定位,默认值false
		option.setOpenGps(true);
		// 需要位置描述
		option.setIsNeedLocationDescribe(true);

		// The option is passed to the client once here and again below, after the address flag has
		// been set and before start().
		mLocationClient.setLocOption(option);
		// 需要地址
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Blocks the punch button until requestClassId has loaded a usable record, so early taps
		// only show the waiting toast.
		zshifou="fou";
		//统计
		BjSjUtil.SCXX("PunchTheClock001", "考勤打卡", "打开了考勤打卡", DaKaActivity.this);
		// Both requests are asynchronous, so initData attaches the listeners before any response
		// arrives.
		dqdasj();
		initData();
	}

	private void initData() {
		tv_sbdk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_sbdk.setTextColor(0xff2c99ec);
				tv_sbdk.setBackgroundColor(0xffffffff);
				tv_xbdk.setTextColor(0xffffffff);
				tv_xbdk.setBackgroundColor(0xff2c99ec);
				// Before the record is loaded, a tab tap only swaps the colours.
				if (zshifou.equals("fou")) {
				} else {
					//如果是上午
					if(BjSjUtil.getTimeCompareSize(hqdqshijian(),dakaxxInfo.get(0).getMorningOffDeadline())==3){
						genxin = 1;
						// A time string containing "1900-01-01" is how the record marks a slot
						// with no punch yet.
						if (dakaxxInfo.get(0).getMorningGoWorkTimeStr().indexOf("1900-01-01") != -1) {
							tv_dksj.setText("没有打卡");
							tv_daka.setText("上班打卡");
							tv_daka.setEnabled(true);
						} else {
							tv_dksj.setText("打卡时间：" + dakaxxInfo.get(0).getMorningGoWorkTimeStr());
							tv_daka.setText("已打卡");
							tv_daka.setEnabled(false);
						}
					}else{
						genxin = 3;
						if (dakaxxInfo.get(0).getAfternoonGoWorkTimeStr().indexOf("1900-01-01") != -1) {
							tv_dksj.setText("没有打卡");
							tv_daka.setText("上班打卡");
							tv_daka.setEnabled(true);
						} else {
							tv_dksj.setText("打卡时间：" + dakaxxInfo.get(0).getAfternoonGoWorkTimeStr());
							tv_daka.setText("已打卡");
							tv_daka.setEnabled(false);
						}										
					}
				}
		}
		});
			tv_xbdk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_xbdk.setTextColor(0xff2c99ec);
					tv_xbdk.setBackgroundColor(0xffffffff);
					tv_sbdk.setTextColor(0xffffffff);
					tv_sbdk.setBackgroundColor(0xff2c99ec);
					if (zshifou.equals("fou")) {
					} else {
						//如果是下班区分上午下午
						if(BjSjUtil.getTimeCompareSize(hqdqshijian(),dakaxxInfo.get(0).getAfternoonGoDeadline())==3){
							genxin = 2;
							if (dakaxxInfo.get(0).getMorningOffWorkTimeStr().indexOf("1900-01-01") != -1) {
								tv_dksj.setText("没有打卡");
								tv_daka.setText("下班打卡");
								tv_daka.setEnabled(true);
							} else {
								tv_dksj.setText("打卡时间：" + dakaxxInfo.get(0).getMorningOffWorkTimeStr());
								tv_daka.setText("已打卡");
								tv_daka.setEnabled(false);
							}
						}else{
							genxin = 4;
							if (dakaxxInfo.get(0).getAfternoonOffWorkTimeStr().indexOf("1900-01-01") != -1) {
								tv_dksj.setText("没有打卡");
								tv_daka.setText("下班打卡");
								tv_daka.setEnabled(true);
							} else {
								tv_dksj.setText("打卡时间：" + dakaxxInfo.get(0).getAfternoonOffWorkTimeStr());
								tv_daka.setText("已打卡");
								tv_daka.setEnabled(false);
							}										
						}
					}				
			}
			});
			// 上/下班打卡
				tv_daka.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (zshifou.equals("fou")) {
							Toast.makeText(DaKaActivity.this, "未获取到信息，请稍等", Toast.LENGTH_SHORT).show();
						} else {
							// The button label decides the direction. Exactly "上班打卡" takes the
							// go-to-work path, and any other enabled label takes the off-work
							// path.
							if(tv_daka.getText().toString().equals("上班打卡")){
								//确定为上班
								if (BjSjUtil.getTimeCompareSize(hqdqshijian(),dakaxxInfo.get(0).getMorningOffDeadline())==3) {
									genxin = 1;
									initGxsc(szTime, genxin);
								}else{
									genxin = 3;
									initGxsc(szTime, genxin);
								}
							}else{
								//确定为下班，早退时先弹出提示
								if(BjSjUtil.getTimeCompareSize(hqdqshijian(),dakaxxInfo.get(0).getAfternoonGoDeadline())==3){
									//上午下班
									genxin = 2;
									if(BjSjUtil.getTimeCompareSize(hqdqshijian(),dakaxxInfo.get(0).getMorningOffDeadline())==3){
									//早退提示对话框	
										TSzaotui();
									}else{
										//上午不早退直接打
										initGxsc(szTime,genxin);
									}
								}else{
									//下午下班
									genxin = 4;
									// A result of 3 against the afternoon off-work deadline is
									// treated as early leave, so the confirmation dialog is shown
									// instead of an immediate upload.
									if(BjSjUtil.getTimeCompareSize(hqdqshijian(),dakaxxInfo.get(0).getAfternoonOffDeadline())==3){
										//早退提示对话框	
										TSzaotui();
									}else{
										//下午不早退直接打
										initGxsc(szTime,genxin);
									}
								}
							}						
						}
					}
				});
				// 更新打卡
				tv_genxi.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Updating is offered only for off-work slots. For slot 2 or 4, TuiSong
						// asks for confirmation and then uploads the same slot again, overwriting
						// the earlier time and position.
						if (genxin == 1||genxin==3) {
							Toast.makeText(DaKaActivity.this, "上班不支持更新功能", Toast.LENGTH_SHORT).show();
						} else {
							TuiSong();
						}
					}
				});
				tv_kqjl.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(DaKaActivity.this, DaKaJLActivity.class);
						startActivity(intent);
					}
				});
				tv_fanhui.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The ticker re-posts itself, so it is removed before finishing to stop
						// further posts to this activity.
						mHandler.removeCallbacks(mRunnable);
						finish();						
					}
				});
	}
	/**
	 * 早退提示
	 */
	private void TSzaotui() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("早退警告!!!");
		builder.setMessage("现在打卡属于早退，是否打卡");
		builder.setPositiveButton("打卡", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialogs, int which) {
				// genxin is read when the dialog button is pressed, and the punch handler set it
				// just before showing the dialog.
				initGxsc(szTime, genxin);
			}
		});
		builder.setNegativeButton("不打卡", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 隐藏当前对话框
				return;
			}
		});
		builder.show();
	}

	// 更新打卡确认对话框
	private void TuiSong() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新打卡");
		builder.setMessage("点击更新打卡，将重新并覆盖之前上传打卡时间及位置信息");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialogs, int which) {
				initGxsc(szTime, genxin);
			}
		});
		builder.setNegativeButton("不更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 隐藏当前对话框
			}
		});
		builder.show();
	}
	/**
	 * 上，下班打卡
	 * 
	 * @param ssjj 打卡时间戳
	 * @param tey 打卡类型
	 */
	private void initGxsc(long ssjj, int tey) {
		//统计
		BjSjUtil.SCXX("PunchTheClock001", "考勤打卡", "打卡",DaKaActivity.this);
		// The server call starts inside the try block, so a JSONException while building the body
		// means no request is sent.
		try {
			JSONObject obj = new JSONObject();
			// The ID of record element 0 tells the server which attendance record to update.
			obj.put("ID", dakaxxInfo.get(0).getID());		
			// Each tey value from 1 to 4 fills only that slot's fields. Any other value sends just
			// the ID.
			if (tey == 1) {
				obj.put("AttendanceType", 1);
				// The millisecond timestamp is wrapped in the /Date(...)/ form; for example, ssjj
				// 5000 becomes "/Date(5000)/".
				obj.put("MorningGoWorkTime", "/Date(" + ssjj + ")/");
				obj.put("MorningGoWorkAddress", dizhia);
				obj.put("MorningGoWorkLatitude", Latitude);
				obj.put("MorningGoWorkLongitude", Longitude);
			} else if (tey == 2){
				obj.put("AttendanceType", 2);
				obj.put("MorningOffWorkTime", "/Date(" + ssjj + ")/");
				obj.put("MorningOffWorkAddress", dizhia);
				obj.put("MorningOffWorkLatitude", Latitude);
				obj.put("MorningOffWorkLongitude", Longitude);
				
			}else if(tey==3){
				obj.put("AttendanceType", 3);
				obj.put("AfternoonGoWorkTime", "/Date(" + ssjj + ")/");
				obj.put("AfternoonGoWorkAddress", dizhia);
				obj.put("AfternoonGoWorkLatitude", Latitude);
				obj.put("AfternoonGoWorkLongitude", Longitude);
			}else if(tey==4){
				obj.put("AttendanceType", 4);
				obj.put("AfternoonOffWorkTime", "/Date(" + ssjj + ")/");
				obj.put("AfternoonOffWorkAddress", dizhia);
				obj.put("AfternoonOffWorkLatitude", Latitude);
				obj.put("AfternoonOffWorkLongitude", Longitude);			
			}
			String url = PantoHttpRequestUtils.getUrl("OAService", "UpdateAttendanceInfoByMobile");
			System.out.println("这些111——》" + obj);
			System.out.println("这些222——》" + url);
			PantoHttpRequestUtils.request(DaKaActivity.this, url, obj, new IPantoHttpRequestCallBack() {
						@Override
						public void onSuccess(String result) {
							System.out.println("这些333——》" + result);
							try {
								Gson gson = new Gson();
								daKaHQXxInfo = gson.fromJson(result, DaKaHQXxInfo.class);
								// Status "1" reloads the record with sha 2, which marks the button
								// as punched. Any other status only shows the server remark. A
								// missing status throws and is printed.
								if (daKaHQXxInfo.getRecordStatus().equals("1")||daKaHQXxInfo.getRecordStatus()=="1"){
									requestClassId(2);
									Toast.makeText(DaKaActivity.this, daKaHQXxInfo.getRecordRemark(), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(DaKaActivity.this, daKaHQXxInfo.getRecordRemark(), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure() {
							Toast.makeText(DaKaActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
						}
					});
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前时间
	 */
	private void dqdasj() {
		JSONObject obj = new JSONObject();
		try {
			String url = PantoHttpRequestUtils.getUrl("OAService", "GetCurTime");
			PantoHttpRequestUtils.requestss(DaKaActivity.this, url, obj, new IPantoHttpRequestCallBack() {
						@Override
						public void onSuccess(String result) {
							try {
								Gson gson = new Gson();
								fuWuQiTimeInfo = gson.fromJson(result,FuWuQiTime.class);
								// The digits that BjSjUtil.getNumbers extracts from RecordDetail
								// are parsed as milliseconds. Non-numeric text throws, and the
								// catch then leaves the ticker and the record load unstarted.
								szTime = Long.parseLong(BjSjUtil.getNumbers(fuWuQiTimeInfo.getRecordDetail()));
								fwqTime = BjSjUtil.getDateToString(szTime,"yyyy-MM-dd HH:mm:ss");
								System.out.println("这些结果服务器时间戳fwqTime——》"+ szTime);
								// Starts the one-second ticker. Its first run adds 1000 ms
								// immediately.
								mHandler.post(mRunnable);
								// Runs only after szTime is set, because the record request's date
								// is derived from it.
								requestClassId(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure() {
							Toast.makeText(DaKaActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e1) {
		}
	}
	/**
	 * 获取时分
	 * @return
	 */
	private String hqdqshijian() {
		// Formats the locally advanced server time as HH:mm for the deadline comparisons, and
		// stores it in dqSj as a side effect.
		dqSj = BjSjUtil.getDateToString(szTime,"HH:mm");
		return dqSj;	
	}
	
	/**
	 * 请求服务器获取打卡信息
	 * 
	 * @param sha
	 */
	private void requestClassId(final int sha) {
		// Actions stay blocked while the request is pending. Only a successful load with a
		// usable record sets it to "shi".
		zshifou = "fou";
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// The date comes from the server clock rather than the device clock, e.g. szTime 0
			// formats to the epoch date in the device time zone.
			obj.put("AttendanceDateStr", BjSjUtil.getDateToString(szTime,"yyyy-MM-dd"));
			String url = PantoHttpRequestUtils.getUrl("OAService", "GetAttendanceInfoByMobile");
			System.out.println("这些obj——》" + obj + "这些url——》" + url);
			PantoHttpRequestUtils.request(DaKaActivity.this, url, obj, new IPantoHttpRequestCallBack() {
						@Override
						public void onSuccess(String result) {
							try {
								System.out.println("获取打卡信息-----这些结果——》" + result);
								Gson gson1 = new Gson();
								hqdkxxinfo = gson1.fromJson(result, DaKaHQXxInfo.class);
								//如果1）status=0或 2）返回的数据为“没有数据”都获取失败	
								if (hqdkxxinfo.getRecordStatus().equals("0")) {
									zshifou = "fou";
									Toast.makeText(DaKaActivity.this, "没有获取到考勤数据，请联系领导", Toast.LENGTH_SHORT).show();
									tv_daka.setEnabled(false);
								} else if (result.indexOf("\"没有数据\"") !=-1) {
									zshifou = "fou";
									Toast.makeText(DaKaActivity.this, "没有获取到考勤数据，请联系领导", Toast.LENGTH_SHORT).show();
									tv_daka.setEnabled(false);
								} else {
									Gson gson = new Gson();
									// The body is parsed a second time so that only the
									// RecordDetail list is kept in dakaxxInfo.
									dakaxxInfo = gson.fromJson(result,DaKaHQXxInfo.class).getRecordDetail();	
									if(dakaxxInfo.size()>0){
										// If neither go-to-work deadline is set, there is no
										// schedule, so punching stays blocked.
										if(dakaxxInfo.get(0).getMorningGoDeadline() == null&& dakaxxInfo.get(0).getAfternoonGoDeadline() == null){
											// 上午和下午的上班截止时间都为空则没有打卡时间
											Toast.makeText(DaKaActivity.this, "没有设置打卡时间", Toast.LENGTH_LONG).show();
											//给一个参数区分
											zshifou = "fou";
											tv_daka.setEnabled(false);
										}else{
											// Punching is enabled here, before the sha branch, so
											// later tab taps work for both sha values.
											zshifou = "shi";
											//sha=1为首次获取，sha=2为打卡后刷新
											if(sha==1){
												//属于上午还是下午
												if (BjSjUtil.getTimeCompareSize(hqdqshijian(), dakaxxInfo.get(0).getMorningOffDeadline())==3) {
													//如果是上午
													if (dakaxxInfo.get(0).getMorningGoWorkTimeStr().indexOf("1900-01-01") != -1) {
														tv_dksj.setText("没有打卡");
														tv_daka.setEnabled(true);
													} else {
														tv_dksj.setText("打卡时间：" + dakaxxInfo.get(0).getMorningGoWorkTimeStr());
														tv_daka.setText("已打卡");
														tv_daka.setEnabled(false);
													}
												}else{
													if (dakaxxInfo.get(0).getAfternoonGoWorkTimeStr().indexOf("1900-01-01") != -1) {
														tv_dksj.setText("没有打卡");
														tv_daka.setEnabled(true);
													} else {
														tv_dksj.setText("打卡时间：" + dakaxxInfo.get(0).getAfternoonGoWorkTimeStr());
														tv_daka.setText("已打卡");
														tv_daka.setEnabled(false);
													}									
												}								
											}else{
												// After a punch, the locally ticked time is shown as
												// the punch time instead of re-reading the slot from
												// the response.
												tv_dksj.setText("打卡时间：" + BjSjUtil.getDateToString(szTime,"yyyy-MM-dd HH:mm:ss"));
												tv_daka.setText("已打卡");
												tv_daka.setEnabled(false);	
											}															
										}	
									}else{
										// An empty list shows the server remark and keeps punching
										// blocked.
										zshifou = "fou";
										Toast.makeText(DaKaActivity.this, hqdkxxinfo.getRecordRemark(), Toast.LENGTH_SHORT).show();
										tv_daka.setEnabled(false);
									}																	
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								// Any parse or access failure also leaves the screen in the
								// blocked state.
								zshifou = "fou";
								Toast.makeText(DaKaActivity.this, "发生错误请联系管理员", Toast.LENGTH_SHORT).show();
								tv_daka.setEnabled(false);
							}
						}

						@Override
						public void onFailure() {
							Toast.makeText(DaKaActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
							// Unlike the other failure paths, this also disables both tabs, and
							// nothing in this activity enables them again.
							tv_sbdk.setEnabled(false);
							tv_xbdk.setEnabled(false);
							tv_daka.setEnabled(false);				
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
			// A failure while building the body disables the same three controls as a network
			// failure.
			tv_sbdk.setEnabled(false);
			tv_xbdk.setEnabled(false);
			tv_daka.setEnabled(false);
		}

	}
	/**
	 * 初始化布局
	 */
	private void initFindID() {
		tv_kqjl = (TextView) findViewById(R.id.da_ka_lsjl);
		tv_sbdk = (TextView) findViewById(R.id.da_ka_tv_sbdk);
		tv_xbdk = (TextView) findViewById(R.id.da_ka_tv_xbdk);
		tv_daka = (TextView) findViewById(R.id.da_ka_tv_daka);
		tv_dqsj = (TextView) findViewById(R.id.da_ka_dqsj);
		tv_dksj = (TextView) findViewById(R.id.da_ka_dksj);
		tv_fanhui = (ImageView) findViewById(R.id.da_ka_fanhui);
		tv_genxi = (TextView) findViewById(R.id.da_ka_genxi);
	}

	// 坐标转地址
	private void HQdizhi(final String Latitude, final String Longitude) {
		// Runs on a new thread that only enqueues an OkHttp call. The result is written to dizhia
		// from the OkHttp callback thread, and no view is updated.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse&location="+Latitude+","+Longitude+"&output=json&pois=0&mcode=YOUR_BAIDU_MCODE";
				OkHttpClient client = new OkHttpClient();				
				Request request = new Request.Builder().url(url).build();
				Call call = client.newCall(request);
				call.enqueue(new Callback(){
					@Override
					public void onFailure(Call call, IOException e) {
					}
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String result = response.body().string();
						// The response is wrapped in the renderReverse callback, so the JSON is
						// taken from between the parentheses before parsing.
						String ss=BjSjUtil.getInsideString(result,"(",")");
						try {
						JSONObject object=new JSONObject(ss);
						String neirong=object.getString("result");
						System.out.println("获取的地址是——111——》"+neirong);
						JSONObject rootss = new JSONObject(neirong);
						System.out.println("获取的地址是——1112——》"+rootss);
						rootss.getString("formatted_address");
						// sematic_description becomes the punch address. If a key is missing, the
						// catch prints a message and dizhia keeps its previous value.
						String fujing=rootss.getString("sematic_description");
						dizhia = fujing;
						}catch(Exception e){
							System.out.println("错了——》》》123");
						}
						System.out.println("获取的地址是——》"+dizhia);		
					}					
				});								
			}			
		}).start();
   }
	// 定位SDK监听函数
	private class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 没有位置或地图控件为空时不处理
			if (location == null || mMapView == null)
				return;
			// Clearing the flag first makes every later fix return here without changing the map,
			// the coordinates or the address.
			if (isFirstLoc) {
				isFirstLoc = false;
				// 设置定位数据
				MyLocationData locData = new MyLocationData.Builder().accuracy(0)
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// 设置缩放中心点；缩放比例；
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				// Coordinates are stored using Java's default double-to-string form, and that form
				// is what gets uploaded.
				Latitude = location.getLatitude() + "";
				Longitude = location.getLongitude() + "";
				String district = location.getDistrict();// 区县
				String street = location.getStreet();// 街道
				String locationDescribe = location.getLocationDescribe();// 位置语义化信息
				if (locationDescribe != null && street != null) {
					// For example, district "A区", street "B路" and description "C附近" give
					// "A区B路,C附近".
					dizhia = district + street+","+locationDescribe;
				} else {
					// 坐标--》地址转换
					HQdizhi(Latitude, Longitude);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 处理时间
	 */
		private Runnable mRunnable = new Runnable() {
		public void run() {
			// Each run adds exactly 1000 ms, so the displayed clock follows the server value plus
			// the number of ticks, not the device clock.
			szTime = szTime + 1000;
			tv_dqsj.setText("当前时间：" + BjSjUtil.getDateToString(szTime,"yyyy-MM-dd HH:mm:ss"));
			tv_dqsj.invalidate();
			// The runnable re-posts itself, so one extra post would make the clock advance twice
			// per second.
			mHandler.postDelayed(mRunnable, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// The ticker and location updates are stopped before super.onDestroy(). The map view is
		// destroyed last.
		mHandler.removeCallbacks(mRunnable);
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
		// 在activity执行ondestroy时，执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onresume时，执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onpause时，执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}
	//获取当前时间
	private void zaicihuoqu() {
		// Same server-time request as dqdasj, but it neither sets fwqTime nor reloads the
		// attendance record.
		JSONObject obj = new JSONObject();
		try {
			String url = PantoHttpRequestUtils.getUrl("OAService", "GetCurTime");
			PantoHttpRequestUtils.requestss(DaKaActivity.this, url, obj, new IPantoHttpRequestCallBack() {
						@Override
						public void onSuccess(String result) {
							try {
								Gson gson = new Gson();
								fuWuQiTimeInfo = gson.fromJson(result,FuWuQiTime.class);
								szTime = Long.parseLong(BjSjUtil.getNumbers(fuWuQiTimeInfo.getRecordDetail()));
								System.out.println("这些结果服务器时间戳fwqTime——》"+ szTime);
								mHandler.post(mRunnable);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure() {
							Toast.makeText(DaKaActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e1) {
		}
	}
	@Override
	protected void onRestart() {
		// The old tick chain is removed before zaicihuoqu posts a new one, so only one chain runs
		// after the activity returns.
		mHandler.removeCallbacks(mRunnable);
		zaicihuoqu();
		super.onRestart();
	}
}
