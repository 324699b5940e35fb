/*
 * Personal center screen: it shows the stored account name and routes taps to the profile screen,
 * password change, QR scanning, update checking and logout. Update checking posts to a version
 * endpoint, stores the returned records in shenji, and compares the first record's version code
 * with the installed one. If the server's is higher, tck asks the user and hands that record's
 * path to MyAsyncTask. Logout fires the unread-push and unbind requests, clears login info, exits
 * the app's activities and sets gotoLoginActivity, so that onDestroy then opens either the tourist
 * screen or the login screen.
 */
package com.peltenor.mobilecampus.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.ActivityHelper;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.BanBenSJInfo;
import com.peltenor.mobilecampus.entity.TuiSongInfo;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.AppShortCutUtil;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.IntentUtil;
import com.peltenor.mobilecampus.utils.MyAsyncTask;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;
import com.znq.zbarcode.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 * 
 */
public class PersonCenterActivity extends BaseActivity implements IPantoTopBarClickListener {

	/**
	 * Filled by ViewUtils.inject in onCreate, so these stay null until setContentView and inject
	 * have both run.
	 */
	@ViewInject(R.id.rl_me)
	RelativeLayout rlMe;
	@ViewInject(R.id.tv_userName)
	TextView tvUserName;
	@ViewInject(R.id.rl_loginOut)
	RelativeLayout rlLoginOut;
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	/**
	 * Fed every touch from onTouchEvent so RightSlideGestureListener can react to a right swipe.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Set only in the logout branch of onClick; onDestroy reads it to decide whether to start
	 * another screen.
	 */
	private boolean gotoLoginActivity;
	/**
	 * Replaced by each update-check response; tck's positive button reads entry 0, and tck is only
	 * called after a size check shows at least one entry.
	 */
	private List<BanBenSJInfo.RecordDetailBean> shenji = new ArrayList<BanBenSJInfo.RecordDetailBean>();
	/**
	 * Set when the user confirms an update; XiaZai and the handler's success case both read it
	 * afterwards.
	 */
	private String savePath;
	/**
	 * Unread push records from the last TSXX response; their IDs are used as notification IDs to
	 * cancel.
	 */
	private List<TuiSongInfo.RecordDetailBean> tzGglhInfo = new ArrayList<TuiSongInfo.RecordDetailBean>();
	private SharedPreferences sp;
	private SharedPreferences sssp;
	private RelativeLayout rl_jcgx;
	private RelativeLayout rl_xgmm;
	private String kaiqi;
	/**
	 * Read once in onCreate, so onDestroy uses the value from before logout cleared the login
	 * info.
	 */
	private boolean isOrClick; //判断游客模式 进行页面的回退
	/**
	 * Request code passed to the scanner and matched in onActivityResult.
	 */
	private int QR_CODE = 1;



	private RelativeLayout rl_dl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter);
		// Must follow setContentView, or the annotated views cannot be found.
		ViewUtils.inject(this);
		rl_jcgx = (RelativeLayout) findViewById(R.id.rl_jianchaGX);
		rl_xgmm = (RelativeLayout) findViewById(R.id.rl_xiugaimima);
		//二维码登录
		rl_dl = (RelativeLayout) findViewById(R.id.sysdl);
		SharedPreferences spsss = getSharedPreferences("sfts", Context.MODE_PRIVATE);
		 // Falls back to "tuisong" when the "sfts" preferences have no "tuis" entry.
		 kaiqi  = spsss.getString("tuis", "tuisong");

		rl_dl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent =new Intent(PersonCenterActivity.this, CaptureActivity.class);
				startActivityForResult(intent, QR_CODE);


			}
		});
		isOrClick = SharedPrefrenceUtil.getVisitorFlag();
		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		// Shows the account name from shared preferences in tvUserName.
		setValuesForViews();
		//检查更新
		rl_jcgx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		rl_xgmm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonCenterActivity.this,XgMmActivity.class);
				startActivity(intent);

			}
		});
		//添加统计项
		BjSjUtil.SCXX("PersonalCenter001","个人中心","查看了个人中心",PersonCenterActivity.this);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==QR_CODE){
			if(resultCode==RESULT_OK){
				if(data!=null){
					// The scanner returns its text under "extra_string"; here it is only printed.
					String result=data.getExtras().getString("extra_string");
					System.out.println("扫码返回的结果——》"+result);
				}
			}
		}
	}

	/**
	 * 请求检查更新的接口
	 */
	private void initData() {
		// Builds the version-check request from the current user ID plus fixed record, project and
		// remark values.
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", "pantomobile");
			obj.put("ProjectID", "154868541");
			obj.put("Remark", "sdfg");
			String url = PantoHttpRequestUtils.getUrl("ApplicationService", "GETMobileVersion");
			PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {

				@Override
				public void onSuccess(String result) {
					try {
						System.out.println("更新结果是什么——》" + result);
						BanBenSJInfo banBenSJInfo;
						Gson gson = new Gson();
						banBenSJInfo = gson.fromJson(result, BanBenSJInfo.class);
						shenji = banBenSJInfo.getRecordDetail();
						// An empty record list gives no toast at all; the newest version is
						// assumed to be at index 0.
						if (shenji.size() > 0) {
							PackageInfo pi = getApplicationContext().getPackageManager()
									.getPackageInfo(getApplicationContext().getPackageName(), 0);
							int versionCode = pi.versionCode;
							// For example, installed code 12 and server "13" opens the update
							// dialog, while server "12" shows the up-to-date toast. A non-numeric
							// code or a null parse result throws, which the catch below turns into
							// the "检查更新失败" toast.
							int fuq = Integer.parseInt( shenji.get(0).getVersionCode());
							if (versionCode < fuq) {
								tck();
							} else {
								Toast.makeText(PersonCenterActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(PersonCenterActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure() {
					Toast.makeText(PersonCenterActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirm dialog for an update. The positive button makes sure the download directory exists
	 * and passes the first record's path to MyAsyncTask. The negative button only dismisses the
	 * dialog.
	 */
	private void tck() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("有新版本，是否更新？");
		builder.setMessage("不更新可能无法正常使用");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogs, int which) {
				Toast.makeText(PersonCenterActivity.this, "正在更新", Toast.LENGTH_LONG).show();
				// savePath must be set here, before any download, because the handler's success
				// case opens the file at this path.
				savePath = Constant.SD_PATH + "/PantoAttachment/" + "fssa.apk";
				File destDir = new File(Constant.SD_PATH + "/PantoAttachment/");
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				System.out.println("更新地址是什么——》" + shenji.get(0).getPath());
				MyAsyncTask downloadTask = new MyAsyncTask(PersonCenterActivity.this);
				downloadTask.execute(shenji.get(0).getPath());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/**
	 * Downloads dizhi to the file mane on a new thread, copying 1024 bytes at a time after
	 * deleting any existing file. It reports back through handlers: 1 on success, 2 on any
	 * exception. Because of that catch, a bad URL or an I/O error never reaches the caller.
	 */
	private void XiaZai(final String mane, final String dizhi) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(dizhi);
					URLConnection conn = url.openConnection();
					InputStream is = conn.getInputStream();
					int fileSize = conn.getContentLength();
					File file = new File(savePath);

					if (!file.exists()) {

						file.mkdir();

					}
					File file1 = new File(mane);
					if(file1.exists()){
						file1.delete();
					}
					byte[] bs = new byte[1024];
					int len;
					OutputStream os = new FileOutputStream(mane);
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
					}
					os.close();
					is.close();
					handlers.sendEmptyMessage(1);
				} catch (Exception e) {
					handlers.sendEmptyMessage(2);
				}

			}
		}).start();
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and can show toasts or open the downloaded file for the worker thread.
	 */
	private Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				IntentUtil.openFile(PersonCenterActivity.this, savePath);
				break;
			case 2:
				Toast.makeText(PersonCenterActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	private void setValuesForViews() {
		tvUserName.setText(SharedPrefrenceUtil.getAccount());
	}

	@OnClick({ R.id.rl_me, R.id.rl_cleanCache, R.id.rl_loginOut })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_me://我
			startActivity(new Intent(this, MeActivity.class));
			break;
		case R.id.rl_cleanCache://清除缓存
			Toast.makeText(this, "清除缓存完成", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_loginOut://退出程序
      			// TSXX and JCBbID read the user ID while they build their requests, so they must
      			// run before clearLoginInfo. Their callbacks may arrive after the activities have
      			// exited.
      			TSXX();
		    JCBbID();
			SharedPrefrenceUtil.clearLoginInfo();
			ActivityHelper.getInstance().exit();
			// Marks the exit as a logout, so onDestroy starts the next screen instead of just
			// closing.
			gotoLoginActivity = true;
			break;
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {

		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored so that the normal touch handling still runs.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onDestroy() {
		// Only a logout sends the user on: visitors go back to the tourist screen, and everyone
		// else gets the "tuisongyi" flag written and the login screen.
		if (gotoLoginActivity) {

			if(isOrClick){   //说明是从游客模式点击过来的
				startActivity(new Intent(this, TouristBeforLoginAc.class));
			}else {

				sp = getSharedPreferences("tuisongyi",
						Context.MODE_PRIVATE);
				sp.edit().putString("tuisongyi", "123").commit();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
		super.onDestroy();
	}
	/*
	 * 请求未读推送消息并清除对应的通知
	 */
	private void TSXX() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("StartDate", "2018-07-05 00:00");
			obj.put("ReadState", "false");
			obj.put("PageIndex", Constant.PAGE_INDEX);
			obj.put("PageSize", 999);
			String url = PantoHttpRequestUtils.getUrl("JPushService", "GetHistoryPushMsg");
			PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {

				@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onSuccess(String result) {
					System.out.println("这些未读的信息消失333——》"+result);
					try {
						AppShortCutUtil.addNumShortCut(PersonCenterActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, "0", false);
						TuiSongInfo pushdatainfo;
						Gson gson = new Gson();
						pushdatainfo = gson.fromJson(result, TuiSongInfo.class);
						tzGglhInfo = pushdatainfo.getRecordDetail();
						// Checks the status by searching the raw JSON text rather than the parsed
						// object.
						if (result.indexOf("\"RecordStatus\":\"1\"") != -1) {

							if (tzGglhInfo.size() > 0) {
								for (int i = 0; i < tzGglhInfo.size(); i++) {
									int NoticeID = tzGglhInfo.get(0).getID();
									NotificationManager notificationManager = (NotificationManager) getSystemService(
											Context.NOTIFICATION_SERVICE);
									// Cancels the notification whose ID equals the record ID, one
									// record per loop pass.
									notificationManager.cancel(tzGglhInfo.get(i).getID());
								}

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}


				}

				@Override
				public void onFailure() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求解绑极光ID的接口
	 */
	private void JCBbID() {
		sssp= getSharedPreferences("SFLog", Context.MODE_PRIVATE);
		sssp.edit().putString("sftcdl", "you").commit();
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			String url = PantoHttpRequestUtils.getUrl("JPushService", "UnbindRegistrationId");
			PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {

				@Override
				public void onSuccess(String result) {

					System.out.println("解除绑定——》"+result);


				}

				@Override
				public void onFailure() {

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
