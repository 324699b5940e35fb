package com.peltenor.mobilecampus.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.LoadHtmlNoTitleActivity;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.AdjustmentDetailsActivity;
import com.peltenor.mobilecampus.activity.ContactsTalkActivity;
import com.peltenor.mobilecampus.activity.H5BaoAnCKActivity;
import com.peltenor.mobilecampus.activity.HomePageActivity;
import com.peltenor.mobilecampus.activity.MailDetailActivity;
import com.peltenor.mobilecampus.activity.SeeClassDetailsActivity;
import com.peltenor.mobilecampus.activity.TiaoDKxqActivity;
import com.peltenor.mobilecampus.activity.TzGgLhXQActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.TuiSongInfo;
import com.peltenor.mobilecampus.utils.AppShortCutUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JGReceiver extends BroadcastReceiver {


    private String biaoti;
    private String RecordID;
    private int leixingID;
    private String UserID;
    private String UserName;
    private int ggll;
    private String InNetUrl;
    private String OutNetUrl;
    private String HouZui;
    private String ApprovalUrl;
    private String CurUserId;
    private long MessageID;
    private JSONObject root;

    private PowerManager.WakeLock mWakelock;

    private List<TuiSongInfo.RecordDetailBean> tzGglhInfo = new ArrayList<>();

    private String NWW;

    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP , "target");

        Bundle bundle = intent.getExtras();


        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

            System.out.println("收到了自定义消息@@消息内容是:" + content);
            System.out.println("收到了自定义消息@@消息extra是:" + extra);

            int leixing = 0;

            try {
                root = new JSONObject(extra);
                leixing = root.getInt("MsgType");
                RecordID = root.getString("RecordID");
                biaoti = root.getString("Title");
                ggll = root.getInt("SubNoticeType");
                UserID = root.getString("UserID");
                UserName = root.getString("UserName");
                InNetUrl = root.getString("InNetUrl");
                OutNetUrl = root.getString("OutNetUrl");
                HouZui = root.getString("UrlParam");
                CurUserId = root.getString("CurUserIds");
                MessageID = root.getLong("MessageID");
            } catch (Exception e) {

            }
            final int finalLeixing = leixing;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ApprovalUrl = OutNetUrl+HouZui;


            if (!(finalLeixing==2&&isForeground(context, "ContactsTalkActivity"))&&!(SharedPrefrenceUtil.getUserType() == 1 && ggll != 3)&&!(SharedPrefrenceUtil.getUserType()== 0&&ggll==3)&&!(finalLeixing==1&& SharedPrefrenceUtil.getUserType()== 1)) {

                String sfwk = "";
                JSONArray jsonArray = JSONArray.parseArray(CurUserId);
                if (jsonArray.size() > 0) {
                    sfwk = "bushi";
                } else {
                    sfwk = "shi";
                }


                if (sfwk.equals("bushi") && CurUserId.indexOf(SharedPrefrenceUtil.getUserID()) == -1) {

                } else if (SharedPrefrenceUtil.getUserID()==null||SharedPrefrenceUtil.getUserID().equals("")) {

                } else {
                    TanChu(context, finalLeixing);
                }
            }

                }
            }).start();

            try {
                JSONObject obj = new JSONObject();
                obj.put("UserID", SharedPrefrenceUtil.getUserID());//用户账号信息

                obj.put("StartDate", "2018-07-05 00:00");//时间

                obj.put("ReadState", "false");  //  是否已读 true 代表已读   false代表 未读

                obj.put("PageIndex", Constant.PAGE_INDEX);
                obj.put("PageSize", 99);

                String url = PantoHttpRequestUtils.getUrl("JPushService", "GetHistoryPushMsg");
                PantoHttpRequestUtils.requestss(context, url,obj,
                        new IPantoHttpRequestCallBack() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onSuccess(String result) {
                                System.out.println("这些未读极光推送的地方——》"+result);
                                try {
                                    Gson gson = new Gson();
                                    TuiSongInfo info2 = gson.fromJson(result, TuiSongInfo.class);
                                    tzGglhInfo = info2.getRecordDetail();


                                    if (result.indexOf("\"RecordRemark\":\"成功\"") != -1) {

                                        if (tzGglhInfo.size() > 0) {

                                            AppShortCutUtil.addNumShortCut(context,"com.peltenor.mobilecampus.activity.WelcomeActivity",
                                                    true,""+tzGglhInfo.size(),false);

                                        } else {
                                            AppShortCutUtil.addNumShortCut(context,"com.peltenor.mobilecampus.activity.WelcomeActivity",
                                                    true,"0",false);
                                        }
                                    } else {
                                        AppShortCutUtil.addNumShortCut(context,"com.peltenor.mobilecampus.activity.WelcomeActivity",
                                                true,"0",false);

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

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
        }
    }

    /**
     * 弹出推送通知。
     */
    private void TanChu(Context context, int leiX) {
        System.out.println("我要开始弹出推送—》");

        mWakelock.acquire();

        Intent mIntent = null;

        String bbtt = "移动教务";
        leixingID = (int) MessageID;

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        mIntent = new Intent();
        if (leiX == 0) {
            mIntent = new Intent(context, HomePageActivity.class);
            bbtt = "有条新的通知公告";
        } else if (leiX == 1) {
            mIntent = new Intent(context, LoadHtmlNoTitleActivity.class);
            mIntent.putExtra("webview_url", ApprovalUrl);
            mIntent.putExtra("Message_ID", (int) MessageID);
            bbtt = "有条新的代办";
        } else if (leiX == 2) {
            ReturnRecordDetailEntity entity_ = new ReturnRecordDetailEntity();
            entity_.UserID = UserID;
            entity_.UserName = UserName;
            mIntent = new Intent(context, ContactsTalkActivity.class);
            mIntent.putExtra("data", entity_);
            bbtt = "有条新的聊天消息";
        } else if (leiX == 3) {
            mIntent = new Intent(context, MailDetailActivity.class);
            mIntent.putExtra("position", 1);
            mIntent.putExtra("type", 1);
            mIntent.putExtra("IDzzk", RecordID);
            mIntent.putExtra("Message_ID", (int) MessageID);
            System.out.println("RecordID是多少111————》"+RecordID);
            bbtt = "有条新的邮箱";

        } else if (leiX == 4) {
            mIntent = new Intent(context, TzGgLhXQActivity.class);
            mIntent.putExtra("XQid", RecordID);
            mIntent.putExtra("Message_ID", (int) MessageID);
            System.out.println("RecordID是多少111————》"+RecordID);
            InterfaceConfig.jib=1;
            bbtt = "有条新的通知";

        } else if (leiX == 5) {
            mIntent = new Intent(context, SeeClassDetailsActivity.class);
            mIntent.putExtra("Tdkid", RecordID);
            mIntent.putExtra("Message_ID", (int) MessageID);
            mIntent.putExtra("TdkType", "5");
            System.out.println("调代课RecordID是多少111————》"+RecordID);
            bbtt = "调代课通知";

        } else if (leiX == 6) {
            mIntent = new Intent(context, TiaoDKxqActivity.class);
            mIntent.putExtra("Tdkid", RecordID);
            mIntent.putExtra("Message_ID", (int) MessageID);
            mIntent.putExtra("TdkType", "6");
            System.out.println("教务处调代课RecordID是多少111————》"+RecordID);
            bbtt = "教务处调代课通知";

        } else if (leiX == 7) {

            try {
                leixingID = Integer.parseInt(RecordID);
            } catch (Exception e) {
                leixingID = (int) MessageID;
            }

            mIntent = new Intent(context, H5BaoAnCKActivity.class);
            mIntent.putExtra("Tdkid", RecordID);
            mIntent.putExtra("Message_ID", (int) MessageID);

            bbtt = "出门请求";

        } else if (leiX == 999) {
            mIntent = new Intent(context, AdjustmentDetailsActivity.class);
            mIntent.putExtra("TKnr", biaoti);
            mIntent.putExtra("Message_ID", (int) MessageID);
            bbtt = "您有一条新通知";
        }
        mIntent.putExtra("shifou","shi");
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, leixingID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setDefaults(1);
        notification.setContentIntent(pendingIntent).setAutoCancel(true).setContentText(biaoti)
                .setContentTitle(bbtt).setSmallIcon(R.drawable.lhjxlog).setNumber(10);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(leixingID, notification.build());

    }

    /**
     * 判断指定的Activity是否处于前台
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (cpn.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    private boolean innerIP(String ip) {

        String pattern = "((192\\.168|172\\.([1][6-9]|[2]\\d|3[01]))(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){2}|^(\\D)*10(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){3})";

        Pattern reg = Pattern.compile(pattern);
        Matcher match = reg.matcher(ip);
        return match.find();
    }


}
