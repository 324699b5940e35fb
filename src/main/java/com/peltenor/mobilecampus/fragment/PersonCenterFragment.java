/*
 * Shows the signed-in user's profile screen and runs its account actions: QR-code login, checking
 * for and downloading updates, clearing the cache, opening the privacy page, logging out and
 * cancelling the account. onCreateView binds the views, fills in the name, ID, cache size and
 * version, and wires each row to a handler that sends a JSON request through PantoHttpRequestUtils
 * and reacts in a callback. Logout and a successful cancellation clear the stored login, call
 * ActivityHelper.exit and set a flag. onDestroy reads that flag and opens either the tourist
 * screen or the login screen. The update check fills the shenji list, and the update dialog later
 * reads its first record to start the download.
 */
package com.peltenor.mobilecampus.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.ActivityHelper;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.H5YeMianActivity;
import com.peltenor.mobilecampus.activity.LoginActivity;
import com.peltenor.mobilecampus.activity.TouristBeforLoginAc;
import com.peltenor.mobilecampus.activity.XgMmActivity;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.dialog.CustomDialog;
import com.peltenor.mobilecampus.entity.BanBenSJInfo;
import com.peltenor.mobilecampus.entity.TuiSongInfo;
import com.peltenor.mobilecampus.utils.AppShortCutUtil;
import com.peltenor.mobilecampus.utils.DataCleanManagers;
import com.peltenor.mobilecampus.utils.MyAsyncTask;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile and settings fragment. Navigation after logout is held back until onDestroy, and the
 * update dialog depends on data left in the fields by the last update check.
 */
public class PersonCenterFragment extends BaseFragment {

    /**
     * Clickable rows for check update, change password, QR scan login and privacy policy; they are
     * found by id in onCreateView.
     */
    private RelativeLayout rl_jcgx, rl_xgmm, rl_dl, rl_yinsixieyi;
    private TextView tv_UID, tv_huancunl, tv_banben;

    private RelativeLayout rlcleanCache, rl_zhuxiaolc;

    @ViewInject(R.id.rl_me)
    RelativeLayout rlMe;

    @ViewInject(R.id.topbar)
    TopBarView topBarView;

    TextView tvUserName;
    RelativeLayout rlLoginOut;

    /**
     * Set only by logout and by a successful cancellation; when true, onDestroy starts the next
     * screen.
     */
    private boolean gotoLoginActivity;
    /**
     * Visitor flag, read once in onCreateView; in onDestroy it picks the tourist screen over the
     * login screen.
     */
    private boolean isOrClick;
    /**
     * Preference handles assigned just before each write: sp for the "tuisongyi" store, sssp for
     * the "SFLog" store.
     */
    private SharedPreferences sp, sssp;
    private String kaiqi;

    /**
     * Replaced by the update-check response; tck reads element 0, so tck may only run after
     * initData has filled this list with at least one record.
     */
    private List<BanBenSJInfo.RecordDetailBean> shenji = new ArrayList<BanBenSJInfo.RecordDetailBean>();
    /**
     * Push-message records from the last TSXX response; their IDs are used as notification IDs to
     * cancel.
     */
    private List<TuiSongInfo.RecordDetailBean> tzGglhInfo = new ArrayList<TuiSongInfo.RecordDetailBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personcenter, container, false);

        rl_jcgx = (RelativeLayout) view.findViewById(R.id.rl_jianchaGX);
        rl_xgmm = (RelativeLayout) view.findViewById(R.id.rl_xiugaimima);
        rl_yinsixieyi = (RelativeLayout) view.findViewById(R.id.rl_yinsixieyi);
        rl_dl = (RelativeLayout) view.findViewById(R.id.sysdl);
        tvUserName = (TextView) view.findViewById(R.id.tv_userName);
        rlcleanCache = (RelativeLayout) view.findViewById(R.id.rl_cleanCache);
        rlLoginOut = (RelativeLayout) view.findViewById(R.id.rl_loginOut);
        rl_zhuxiaolc = (RelativeLayout) view.findViewById(R.id.rl_zhuxiaolc);
        tv_UID = (TextView) view.findViewById(R.id.tv_userID);
        tv_huancunl = (TextView) view.findViewById(R.id.rezx_tv_huancun);
        tv_banben = (TextView) view.findViewById(R.id.rezx_tv_banben);

        // Falls back to "tuisong" when the "tuis" key has never been saved.
        SharedPreferences getshare = getActivity().getSharedPreferences("sfts", Context.MODE_PRIVATE);
        kaiqi = getshare.getString("tuis", "tuisong");

        // The intent is bound to CaptureActivity by setClass, so the SCAN action does not choose
        // the target; request code 200 must match the check in onActivityResult.
        rl_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("com.google.zxing.client.android.SCAN");
                intent.putExtra("CHARACTER_SET", "UTF-8");
                intent.setClass(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 200);
            }
        });

        isOrClick = SharedPrefrenceUtil.getVisitorFlag();

        tvUserName.setText("姓名：" + SharedPrefrenceUtil.getUserName());
        tv_UID.setText("工号：" + SharedPrefrenceUtil.getAccount());

        rl_jcgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        rl_xgmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), XgMmActivity.class);
                startActivity(intent);
            }
        });
        // Clearing the cache also blanks the stored OA URL, and the label is set to "0 KB" without
        // measuring again.
        rlcleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefrenceUtil.saveoaUrl("");
                DataCleanManagers.clearAllCache(getActivity());
                Toast.makeText(getActivity(), "清除缓存完成", Toast.LENGTH_SHORT).show();
                tv_huancunl.setText("0 KB");
            }
        });
        rl_yinsixieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page address is written to the static InterfaceConfig.H5Dizhi, and
                // nothing goes in the intent, so it must be set before startActivity.
                InterfaceConfig.H5Dizhi = SharedPrefrenceUtil.getHost() + "/PrivacyPolicy";
                Intent intent = new Intent(getActivity(), H5YeMianActivity.class);
                startActivity(intent);
            }
        });
        // Cancellation asks for confirmation first; only the positive button calls ZhuXiao, and
        // the negative one just dismisses.
        rl_zhuxiaolc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog.Builder(getActivity())
                        .setTitle("注销之后清除所有账号信息")
                        .setMessage("是否注销？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositionButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ZhuXiao();
                    }
                }).create().show();
            }
        });
        // TSXX and JCBbID start their requests before the login data is cleared, so both still
        // read the current UserID. Navigation is left to onDestroy through gotoLoginActivity.
        rlLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TSXX();
                JCBbID();
                SharedPrefrenceUtil.clearLoginInfo();
                SharedPrefrenceUtil.saveoaUrl("");
                StaticCache.applications.clear();
                ActivityHelper.getInstance().exit();
                gotoLoginActivity = true;
            }
        });

        // Measuring the cache can throw; in that case the label shows "0 KB" rather than leaving
        // the view empty.
        try {
            tv_huancunl.setText(DataCleanManagers.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            tv_huancunl.setText("0 KB");
            e.printStackTrace();
        }

        tv_banben.setText(DataCleanManagers.packageName(getActivity()));

        return view;
    }

    private int QR_CODE = 1;

    /**
     * A null data intent returns at once, so a scan closed with no result never reaches the
     * switch; only request 200 with RESULT_OK calls initEvent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 200) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Bundle b = data.getExtras();
                    System.out.println("扫码返回的结果3——》" + b.getString("SCAN_RESULT"));
                    initEvent(b.getString("SCAN_RESULT"));

                    break;
                case Activity.RESULT_CANCELED:
                    break;
            }
        }
    }

    /**
     * Sends the UserID and the scanned text (as ProjectID) to MobileQRCode. Success is judged by a
     * substring search of the raw response, not by parsing it: any reply containing "成功" shows the
     * success toast, and anything else shows the failure toast.
     */
    private void initEvent(String jieguo) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("ProjectID", jieguo);
            String url = PantoHttpRequestUtils.getUrl("UserService", "MobileQRCode");
            System.out.println("获取扫码登录——》" + url + "参数" + obj);
            PantoHttpRequestUtils.requestss(getActivity(), url, obj, new IPantoHttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    try {

                        if (result.indexOf("成功") != -1) {
                            Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure() {
                    Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the LogOff service to cancel the account for the stored UserID and UserType. The reply
     * is parsed as BanBenSJInfo, and RecordStatus "1" means success. On success it runs the same
     * teardown as logout and sets the SFLog flag. Any other status shows the server's
     * RecordRemark.
     */
    private void ZhuXiao() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("UserType", SharedPrefrenceUtil.getUserType());
            String url = PantoHttpRequestUtils.getUrl("UserService", "LogOff");
            PantoHttpRequestUtils.requestss(getActivity(), url, obj, new IPantoHttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("注销结果是什么——》" + result);
                        Gson gson = new Gson();
                        // Kept in a field, so banBenSJInfo holds the last cancellation reply.
                        banBenSJInfo = gson.fromJson(result.toString(), BanBenSJInfo.class);
                        if (banBenSJInfo.getRecordStatus().equals("1")) {
                            Toast.makeText(getActivity(), "注销成功", Toast.LENGTH_SHORT).show();
                            sssp = getActivity().getSharedPreferences("SFLog", Context.MODE_PRIVATE);
                            sssp.edit().putString("sftcdl", "you").commit();
                            SharedPrefrenceUtil.clearLoginInfo();
                            SharedPrefrenceUtil.saveoaUrl("");
                            StaticCache.applications.clear();
                            ActivityHelper.getInstance().exit();
                            gotoLoginActivity = true;
                        } else {
                            Toast.makeText(getActivity(), banBenSJInfo.getRecordRemark(), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "亲，注销失败，请联系教务处老师手动注销", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure() {
                    Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Asks GETMobileVersion for the newest release and compares its version code with the
     * installed one. For example, installed 12 and server "13" opens the dialog, while server "12"
     * shows the up-to-date toast. An empty record list gives no message. A non-numeric server code
     * throws NumberFormatException and shows the failure toast.
     */
    private void initData() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", "pantomobile");
            obj.put("ProjectID", "154868541");
            obj.put("Remark", "sdfg");
            String url = PantoHttpRequestUtils.getUrl("ApplicationService", "GETMobileVersion");
            PantoHttpRequestUtils.requestss(getActivity(), url, obj, new IPantoHttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.println("更新结果是什么——》" + result);
                        Gson gson = new Gson();
                        shenji = gson.fromJson(result, BanBenSJInfo.class).getRecordDetail();
                        if (shenji.size() > 0) {
                            // The installed versionCode comes from PackageManager using the
                            // application context's own package name.
                            PackageInfo pi = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0);

                            int versionCode = pi.versionCode;

                            // Only the first record is compared, and tck later downloads that same
                            // record.
                            int fuq = Integer.parseInt(shenji.get(0).getVersionCode());

                            if (versionCode < fuq) {
                                //开弹出框
                                tck();

                            } else {
                                Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "检查更新失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the parsed reply of the last cancellation request; it is written only in ZhuXiao's
     * callback.
     */
    private BanBenSJInfo banBenSJInfo;

    /**
     * 描述：创建一个弹出框
     */
    private void tck() {

        // Offers the update. The positive button makes sure the PantoAttachment folder exists,
        // then hands the first record's path to MyAsyncTask; cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("有新版本，是否更新？");
        builder.setMessage("不更新可能无法正常使用");

        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogs, int which) {
                Toast.makeText(getActivity(), "正在更新", Toast.LENGTH_LONG).show();
                // savePath is given a fixed apk file name inside the folder that is created below.
                savePath = Constant.SD_PATH + "/PantoAttachment/" + "fssa" + ".apk";
                File destDir = new File(Constant.SD_PATH + "/PantoAttachment/");
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                System.out.println("更新地址是什么——》" + shenji.get(0).getPath());
                // The download URL comes from the shenji list as initData left it, not from the
                // dialog.
                new MyAsyncTask(getActivity()).execute(shenji.get(0).getPath());
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private String savePath;

    private void setValuesForViews() {
        tvUserName.setText(SharedPrefrenceUtil.getAccount());
    }

    @OnClick({R.id.tv_revision_pwd, R.id.rl_loginOut, R.id.rl_cleanCache})
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void requestDatas() {

    }

    /**
     * Navigation runs before super.onDestroy, while getActivity still returns the host activity. A
     * non-visitor logout also writes "123" to the "tuisongyi" store before the login screen opens.
     */
    @Override
    public void onDestroy() {
        if (gotoLoginActivity) {
            if (isOrClick) {
                startActivity(new Intent(getActivity(), TouristBeforLoginAc.class));
            } else {
                sp = getActivity().getSharedPreferences("tuisongyi", Context.MODE_PRIVATE);
                sp.edit().putString("tuisongyi", "123").commit();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
        super.onDestroy();
    }

    /**
     * Clears unread push notifications for the user being logged out. It requests their message
     * history with a page size of 999 and cancels one system notification per returned record,
     * using the record's ID. A failed request is ignored.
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
            // Captured before the request, because getActivity() returns null once the fragment is
            // detached, and the callback can arrive after logout has begun.
            final Activity activity = getActivity();
            PantoHttpRequestUtils.requestss(getActivity(), url, obj, new IPantoHttpRequestCallBack() {


                @Override
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onSuccess(String result) {
                    System.out.println("这些未读的信息消失333——》" + result);
                    try {
                        // The launcher badge is reset to "0" before parsing, so it is cleared even
                        // when the parse below fails.
                        AppShortCutUtil.addNumShortCut(activity, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, "0", false);
                        Gson gson = new Gson();
                        tzGglhInfo = gson.fromJson(result, TuiSongInfo.class).getRecordDetail();
                        // Notifications are cancelled only when the raw text contains the exact
                        // RecordStatus "1" pair; a different spacing or a numeric 1 skips the
                        // loop.
                        if (result.indexOf("\"RecordStatus\":\"1\"") != -1) {
                            if (tzGglhInfo.size() > 0) {
                                for (int i = 0; i < tzGglhInfo.size(); i++) {
                                    tzGglhInfo.get(0).getID();
                                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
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
     * Records the logout in the SFLog store at once, then asks the server to unbind the push
     * registration for this UserID. The result is only logged, so logout goes on whether or not
     * unbinding succeeds.
     */
    private void JCBbID() {
        sssp = getActivity().getSharedPreferences("SFLog", Context.MODE_PRIVATE);
        sssp.edit().putString("sftcdl", "you").commit();
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            String url = PantoHttpRequestUtils.getUrl("JPushService", "UnbindRegistrationId");
            PantoHttpRequestUtils.requestss(getActivity(), url, obj, new IPantoHttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    System.out.println("解除绑定——》" + result);
                }

                @Override
                public void onFailure() {
                    System.out.println("解除绑定——》" + "失败");

                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
