package com.peltenor.mobilecampus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.LoadHtmlNoTitleActivity;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseApplication;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.CustomDialog;
import com.peltenor.mobilecampus.entity.BanBenSJInfo;
import com.peltenor.mobilecampus.entity.JgWDsjInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.ApplicationFragment;
import com.peltenor.mobilecampus.fragment.PersonCenterFragment;
import com.peltenor.mobilecampus.fragment.TimeTableFragment;
import com.peltenor.mobilecampus.receiver.JGReceiver;
import com.peltenor.mobilecampus.service.HeartbeatService;
import com.peltenor.mobilecampus.utils.AppShortCutUtil;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.IntentUtil;
import com.peltenor.mobilecampus.utils.MobileInfoUtils;
import com.peltenor.mobilecampus.utils.MyAsyncTask;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.NoScrollViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseFragmentActivity {
    @ViewInject(R.id.viewPager)
    public NoScrollViewPager mViewPager;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<TabIndicator> list;
    private List<Fragment> fragmentList;
    @ViewInject(R.id.tv_yidongOA)
    private TextView tv_yidongOA;//移动OA
    @ViewInject(R.id.tv_timeTable)
    private TextView timeTable;//课表
    @ViewInject(R.id.tv_contacts)
    private TextView contacts;
    @ViewInject(R.id.tv_information)
    private TextView tv_information;
    @ViewInject(R.id.tv_dynamicOrMiniCourse)
    private TextView dynamicOrMiniCourse; //动态或小课堂
    @ViewInject(R.id.tv_application)
    private TextView application;//教务
    private int fragmentPosition = 0;
    private long mLastBackTime = 0;
    private long TIME_DIFF = 2000;
    private int type;
    private TextView tv_txl ,       //通讯录
                     tv_grzx ;  ;    //  个人中心
    private List<TextView> textViews;

    private List<BanBenSJInfo.RecordDetailBean> shenji = new ArrayList<>();             //   版本升级的网络数据

    private SharedPreferences sp;
    private String tuisong = "" ;
    private JSONObject root;
    private String RecordID;    //工作流ID/通讯录消息ID/邮件消息ID/公告通知消息ID/调代课消息ID
    private String biaoti;  //消息标题
    private String UserID;
    private String UserName;
    private String InNetUrl,OutNetUrl,HouZui;
    private String ApprovalUrl;//审批地址
    private int ggll;
    private String CurUserId ;//公告接收者

    private int messageID ;

    private Handler mHandler = new Handler();
    private String SFBdg = "mei";

    private List<JgWDsjInfo.RecordDetailBean>   jgwdinfo = new ArrayList<>();      //     极光未读数据
    private JgWDsjInfo jgwdinfoss = new JgWDsjInfo();
    private Handler mHandlers = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //每十五秒执行一次，直到拿到极光ID并绑定成功
            if (BaseApplication.registrationId.equals("")) {
                BaseApplication.registrationId = JPushInterface.getRegistrationID(HomePageActivity.this);
                System.out.println("走到这里111——》" + BaseApplication.registrationId);
            } else {
                    bindRegistrationId();         //  极光推送绑定
            }
            mHandler.postDelayed(mRunnable, 15 * 1000);
        }
    };
    private String savePath;
    private PowerManager.WakeLock mWl;


    private Runnable mRunnables = new Runnable() {
        @Override
        public void run() {
            //每五秒执行一次
             mHandlers.postDelayed(mRunnables, 5 * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ViewUtils.inject(this);
        tv_txl=(TextView)findViewById(R.id.tv_tongxunlu);
        tv_grzx=(TextView)findViewById(R.id.tv_ggzx);

        // 开启心跳服务
        boolean check =  BjSjUtil.isServiceRunning(getApplicationContext(),"com.peltenor.mobilecampus.service.HeartbeatService");
        if (!check){
            Intent okIntent = new Intent(this, HeartbeatService.class);
            startService(okIntent);
        }

        // 利用java集合，存储textView
        if (textViews == null) {
            textViews = new ArrayList<TextView>();
        }
        type = SharedPrefrenceUtil.getUserType();
        switch (type) {
            case 0://老师显示控件
                textViews.add(application);
                textViews.add(timeTable);
                textViews.add(tv_grzx);
                initTeacherViewPager();
                fragmentPosition = 0;
                mViewPager.setCurrentItem(fragmentPosition);
                ViewPagerUtils.changeTextViewStyle_Main(HomePageActivity.this, fragmentPosition, textViews);
                break;
            case 1://学生显示控件
                SharedPreferences mySharedPreferences = getSharedPreferences("sfts", MODE_PRIVATE); //是否推送
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("tuis", "bus");
                editor.commit();  //是否推送

                textViews.add(application);
                textViews.add(timeTable);
                textViews.add(tv_grzx);

                initStudentViewPager();
                fragmentPosition = 0;
                mViewPager.setCurrentItem(fragmentPosition);
                ViewPagerUtils.changeTextViewStyle_Main(HomePageActivity.this, fragmentPosition, textViews);
                break;
        }


        initData();                                //    升级版本检测
        verifyStoragePermissions(HomePageActivity.this);

        sp = getSharedPreferences("tuisongyi", MODE_PRIVATE); //是否推送一次性
        String tsz = sp.getString("tuisongyi", "1");
        if (tsz.equals("1")){
            SharedPreferences.Editor edit1 = sp.edit();
            edit1.putString("tuisongyi","123");
            edit1.commit();
        }
        System.out.println("走到这里222——》" + BaseApplication.registrationId);
        if (BaseApplication.registrationId.equals("")) {
            mHandler.post(mRunnable);
        } else {
            bindRegistrationId();         //  极光推送绑定
        }
        try {
            mHandlers.removeCallbacks(mRunnables);
            System.out.println("停止成功了aaa");
        } catch (Exception e) {
            System.out.println("停止失败了");
        }
        mHandlers.post(mRunnables);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWl = pm.newWakeLock(pm.PARTIAL_WAKE_LOCK, "MyWakeLock");
        mWl.acquire();
    }

    /**
     * 极光推送绑定
     */
    private void bindRegistrationId() {
        if (SFBdg.equals("mei")) {
            SFBdg = "shi";
            try {
                JSONObject obj = new JSONObject();
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("RegisterID", BaseApplication.registrationId);
                obj.put("Platform", "android");
                String url = PantoHttpRequestUtils.getUrl("JPushService", "BindRegistrationId");
                PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        mHandler.removeCallbacks(mRunnable);
                        requestHistoryPushMessages();
                        System.out.println("绑定——》" + result);
                    }

                    @Override
                    public void onFailure() {
                        SFBdg = "mei";
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void requestHistoryPushMessages() {
        // 接收未读消息
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("StartDate", "2018-07-05 00:00");
            obj.put("ReadState", "false");//false未读，true已读',
            obj.put("PageIndex", Constant.PAGE_INDEX);
            obj.put("PageSize", 99);
            String url = PantoHttpRequestUtils.getUrl("JPushService", "GetHistoryPushMsg");
            PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onSuccess(String result) {
                    System.out.println("获取历史未读数据—住页面—》" + result);
                    Gson gson = new Gson();
                    jgwdinfoss = gson.fromJson(result,JgWDsjInfo.class);
                    if(jgwdinfoss.getTotal()>0){
                        jgwdinfo = gson.fromJson(result,JgWDsjInfo.class).getRecordDetail();
                        AppShortCutUtil.addNumShortCut(HomePageActivity.this,
                                "com.peltenor.mobilecampus.activity.WelcomeActivity",
                                true, jgwdinfo.size()+"", false);
                        showPushNotifications();
                    }else{
                        AppShortCutUtil.addNumShortCut(HomePageActivity.this,
                                "com.peltenor.mobilecampus.activity.WelcomeActivity",
                                true,"0", false);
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
    private void showPushNotifications() {

        System.out.println("走到这里——开始推送");

        for (int i = 0; i < jgwdinfo.size(); i++) {
            messageID = jgwdinfo.get(i).getID();
            int leixing = 0 ;
            try {
                root = new JSONObject(jgwdinfo.get(i).getContent());
                leixing = root.getInt("MsgType");
                RecordID = root.getString("RecordID");
                biaoti = root.getString("Title");
                ggll = root.getInt("SubNoticeType");
                UserID = root.getString("UserID");
                UserName = root.getString("UserName");
                InNetUrl = root.getString("InNetUrl");
                OutNetUrl = root.getString("OutNetUrl");//兼容外网
                HouZui = root.getString("UrlParam");
                CurUserId = root.getString("CurUserIds");
            } catch (Exception e) {
                continue;
            }
            final int finalLeixing = leixing;

            ApprovalUrl = OutNetUrl + HouZui;//审批地址
            if (finalLeixing == 2 && JGReceiver.isForeground(HomePageActivity.this, "ContactsTalkActivity")) {

            } else if (SharedPrefrenceUtil.getUserType() == 1 && ggll != 3) {      // 学生只显示调停课

            } else if (SharedPrefrenceUtil.getUserType() == 0 && ggll == 3) {      // 调停课 -- 老师

            } else {
                if (finalLeixing == 1 && SharedPrefrenceUtil.getUserType() == 1) {   //  代办和登录是学生时候不显示代办

                } else {
                    String sfwk = "shi";
                    if (CurUserId.length() > 2) {
                        sfwk = "bushi";
                    }  //公告
                    if (sfwk.equals("bushi")) {
                        if (CurUserId.indexOf(SharedPrefrenceUtil.getUserID()) != -1) {
                            if (SharedPrefrenceUtil.getUserID()!=null &&
                                    !SharedPrefrenceUtil.getUserID().equals("")) {
                                showNotification(HomePageActivity.this, finalLeixing);
                            }
                        }
                    } else {
                        if (SharedPrefrenceUtil.getUserID()!=null &&
                                !SharedPrefrenceUtil.getUserID().equals("")) {
                            showNotification(HomePageActivity.this, finalLeixing);
                        }
                    }
                }
            }
        }
    }

    private void showNotification(Context context, int leiX) {
        System.out.println("走到这里——推送");
        String bbtt = "移动教务";
        NotificationCompat.Builder notification;
        notification = new NotificationCompat.Builder(context);

        Intent mIntent = new Intent();
        if (leiX == 0) {           //公告
            mIntent = new Intent(context, HomePageActivity.class);
            String sf = BjSjUtil.JGJHgj(messageID);
            System.out.println("行不行—2成功1失败—》" + sf);
            bbtt = "有条新的通知公告";           //标题文字
        } else if (leiX == 1) {    //代办
            mIntent = new Intent(context, LoadHtmlNoTitleActivity.class);
            mIntent.putExtra("webview_url", ApprovalUrl);
            mIntent.putExtra("Message_ID", messageID);     //  消息ID

            bbtt = "有条新的代办";           //标题文字
        } else if (leiX == 2) {    //消息
            ReturnRecordDetailEntity entity_ = new ReturnRecordDetailEntity();
            entity_.UserID = UserID;
            entity_.UserName = UserName;
            mIntent = new Intent(context, ContactsTalkActivity.class);
            mIntent.putExtra("data", entity_);                       // 聊天
            bbtt = "有条新的聊天消息";           //标题文字
        } else if (leiX == 3) {    //邮件
            mIntent = new Intent(context, MailDetailActivity.class);
            mIntent.putExtra("position", 1);                       //接收邮件
            mIntent.putExtra("type", 1);
            mIntent.putExtra("IDzzk", RecordID);            //邮件 ID
            mIntent.putExtra("Message_ID", messageID);     //  消息ID
            System.out.println("RecordID是多少111————》" + RecordID);
            bbtt = "有条新的邮箱";           //标题文字
        } else if (leiX == 4) {    //通知公告 ,
            mIntent = new Intent(context, TzGgLhXQActivity.class);
            mIntent.putExtra("XQid", RecordID);                             //公告 ID
            mIntent.putExtra("Message_ID", messageID);     //  消息ID

            bbtt = "有条新的通知";           //标题文字
        } else if (leiX == 5) {    //调代课
            mIntent = new Intent(context, SeeClassDetailsActivity.class);
            mIntent.putExtra("Tdkid", RecordID);                             //调代课 ID
            mIntent.putExtra("Message_ID", messageID);     //  消息ID
            mIntent.putExtra("TdkType", "5");                                //  调代课
            System.out.println("调代课RecordID是多少111————》" + RecordID);

            bbtt = "调代课通知";           //标题文字
        } else if (leiX == 6) {    //教务处调代课
            mIntent = new Intent(context, SeeClassDetailsActivity.class);
            mIntent.putExtra("Tdkid", RecordID);                             //调代课 ID
            mIntent.putExtra("Message_ID", messageID);     //  消息ID
            mIntent.putExtra("TdkType", "6");                                //  教务处调代课
            System.out.println("教务处调代课RecordID是多少111————》" + RecordID);

            bbtt = "教务处调代课通知";           //标题文字
        } else if (leiX == 999) {    //调代考
            mIntent = new Intent(context, AdjustmentDetailsActivity.class);
            mIntent.putExtra("TKnr", biaoti);
            mIntent.putExtra("Message_ID", messageID);     //  消息ID
            System.out.println("教务处调代课RecordID是多少111————》" + RecordID);

            bbtt = "调代考通知";           //标题文字
        }
        mIntent.putExtra("shifou", "shi");                                //  登陆过后
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, messageID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setDefaults(Notification.DEFAULT_SOUND);// 设置默认的提示音

        notification.setContentIntent(pendingIntent)
                .setAutoCancel(true).setContentText(biaoti)
                .setContentTitle(bbtt).setSmallIcon(R.drawable.lhjxlog).setNumber(10);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(messageID, notification.build());
        System.out.println("这个CurUserId是多少——》" + messageID);
    }


    /*****************针对华为的后台运行**************************************/
    private void showPushPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("推送需要'允许后台运行'或者'自启动'权限");
        builder.setMessage("没有权限将收不到推送");
        builder.setPositiveButton("给权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogs, int which) {
                MobileInfoUtils.enterWhiteListSetting(HomePageActivity.this);
            }
        });
        builder.setNegativeButton("不给", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    /**********6.0权限动态申请**********/
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
    };

    private void verifyStoragePermissions(Activity activity) {
        // Check if we have camera and storage permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int storagePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    1
            );
        }
    }

    // 判断服务是否开启
    private boolean isServiceExisted(String className) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        int myUid = Process.myUid();

        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.uid == myUid && runningServiceInfo.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 升级
     */
    private void initData() {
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
                        Gson gson = new Gson();
                        BanBenSJInfo receivedBanBenSJInfo = gson.fromJson(result, BanBenSJInfo.class);
                        shenji = receivedBanBenSJInfo.getRecordDetail();
                        if (shenji.size()>0){
                            PackageManager manager = getApplicationContext().getPackageManager();
                            PackageInfo pi = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
                            int versionCode = pi.versionCode;              //  当前版本
                            int fuq = Integer.parseInt(shenji.get(0).getVersionCode());       //  服务器
                            if (versionCode < fuq) {
                                showUpdateDialog();
                            }
                        }
                    } catch (Exception e) {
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

    /**
     * 提示用户是否下载升级
     */
    private void showUpdateDialog() {
        new CustomDialog.Builder(this)
                .setTitle("有新版本，是否更新？")
                .setMessage("不更新可能无法正常使用")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositionButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Toast.makeText(HomePageActivity.this,"正在更新",Toast.LENGTH_LONG).show();
                savePath = Constant.SD_PATH + "/PantoAttachment/fssa.apk";
                File destDir = new File(Constant.SD_PATH + "/PantoAttachment/");
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                System.out.println("更新地址是什么——》"+shenji.get(0).getPath());
                MyAsyncTask hf = new MyAsyncTask(HomePageActivity.this);
                hf.execute(shenji.get(0).getPath());
            }
        }).create().show();
    }

    /**
     * 下载文件
     */

    private void downloadFile(String mane, String dizhi) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(dizhi);
                    URLConnection conn = url.openConnection();
                    InputStream is = conn.getInputStream();
                    conn.getContentLength();//获取文件总大小
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File file1 = new File(mane);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    byte[] buf = new byte[1024];
                    OutputStream os = new FileOutputStream(mane);
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    os.close();
                    is.close();
                    handlers.sendEmptyMessage(1);
                } catch (Exception e) {
                    handlers.sendEmptyMessage(2);    //下载失败
                }
            }
        }).start();
    }

    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:         //下载結束  调用系统安装程序
                    IntentUtil.openFile(HomePageActivity.this, savePath);
                    break;
                case 2:
                    Toast.makeText(HomePageActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /***
     * 教师端fragment填充
     */
    private void initTeacherViewPager() {
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(3);
        list = ViewPagerUtils.getTabIndicator(3);
        fragmentList = new ArrayList<>();
        fragmentList.add(new ApplicationFragment());
        fragmentList.add(new TimeTableFragment());
        fragmentList.add(new PersonCenterFragment());
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), list, fragmentList);
        mViewPager.setAdapter(viewPagerFragmentAdapter);
    }

    /***
     * 学生端fragment填充
     */
    private void initStudentViewPager() {
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(3);
        list = ViewPagerUtils.getTabIndicator(3);
        fragmentList = new ArrayList<>();
        fragmentList.add(new ApplicationFragment());
        fragmentList.add(new TimeTableFragment());
        fragmentList.add(new PersonCenterFragment());
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), list, fragmentList);
        mViewPager.setAdapter(viewPagerFragmentAdapter);
    }

    @OnClick({R.id.tv_application, R.id.tv_timeTable,R.id.tv_yidongOA,R.id.tv_ggzx,
            R.id.tv_information,R.id.tv_dynamicOrMiniCourse,R.id.tv_contacts,
            R.id.tv_tongxunlu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tongxunlu:
                // 通讯录
                fragmentPosition = 0;
                 break;
            case R.id.tv_application:
                BjSjUtil.SCXX("SeeAPP001","我的应用","查看了我的应用",this);
                fragmentPosition = 0;
                break;
            case R.id.tv_timeTable:
                BjSjUtil.SCXX("ClassScheduleCard001","课表","查看了课表",this);
                fragmentPosition = 1;
                break;
            case R.id.tv_yidongOA:
                BjSjUtil.SCXX("OA001","OA流程","查询OA流程",this);
                fragmentPosition = 2;
                break;
            case R.id.tv_ggzx:
                BjSjUtil.SCXX("PersonalCenter001","个人中心","查看了个人中心",this);
                fragmentPosition = 2;
                break;
        }
        mViewPager.setCurrentItem(fragmentPosition,false);
        ViewPagerUtils.changeTextViewStyle_Main(HomePageActivity.this,fragmentPosition, textViews);
    }

    //获取当前的Fragment对象
    private Fragment getCurrentFragment() {
        return viewPagerFragmentAdapter.getItem(fragmentPosition);        //找到当前页面Frament
    }

    /**
     * 监听是否点击了回退按键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof ApplicationFragment) {
                if (((ApplicationFragment) currentFragment).onBackPressed()) {
                    //回退已由“我的应用”页面自行处理
                } else {
                    //点击后退回到手机桌面
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                }
            } else {
                //点击后退回到手机桌面
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        fragmentPosition = position;
        ViewPagerUtils.changeTextViewStyle_Main(HomePageActivity.this,position, textViews);
    }



    //自定义一个接口用于在ViewPager的Fragment中处理触控事件
    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent  ev);
    }

    //MyOnTouchListener的集合
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(16);

    /**
     * 重写dispatchTouchEvent()方法，先把触控事件交给注册的监听（Fragment）处理，再交给父类分发
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    //注册监听事件的方法
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    //注销监听事件的方法
    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }


    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        if (mWl != null && mWl.isHeld()) {
            mWl.release();
        }
        super.onDestroy();
    }


    private boolean innerIP(String ip) {
        String pattern = "((192\\.168|172\\.([1][6-9]|[2]\\d|3[01]))(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){2}|^(\\D)*10(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){3})";
        Pattern reg = Pattern.compile(pattern);
        Matcher match = reg.matcher(ip);
        if (match.find()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
