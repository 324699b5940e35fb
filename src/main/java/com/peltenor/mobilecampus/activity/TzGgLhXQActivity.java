/*
 * Shows one notice's detail and lets the links in its body open as downloaded files. The screen
 * reads the notice ID from the launching intent, fetches the notice, fills the title, time and
 * body views, and renders the body as HTML in a WebView. After a successful fetch it chains three
 * more server calls in order: it marks the notice read, then fetches read push messages to cancel
 * their system notifications, then counts unread ones to set the launcher badge. A tapped http or
 * https link maps to a per-notice file in the attachment folder. That file is downloaded on a
 * worker thread if absent and opened through a main-thread Handler.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.TuiSongInfo;
import com.peltenor.mobilecampus.entity.TzGgLhInfo;
import com.peltenor.mobilecampus.utils.AppShortCutUtil;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.IntentUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知公告的详情界面
 */

public class TzGgLhXQActivity extends Activity {

    private String XqID;
    private ImageView iv_fanhui;
    private TextView tv_biaoti;
    private TextView tv_shijian;
    private TextView tv_nr;
    private WebView wv_wenjian;
    /**
     * Detail records from the notice fetch. Only element 0 is read, and each reader runs after
     * requestData has confirmed the list is non-empty, since link taps exist only once initData
     * has loaded the body.
     */
    private List<TzGgLhInfo.RecordDetailBean> XqNeiRongInfo = new ArrayList<>();
    /**
     * Replaced by each push-history response: requestDatas reads it as the read-message page, and
     * huoquWeID then overwrites it with the unread list.
     */
    private List<TuiSongInfo.RecordDetailBean> tzGglhInfo = new ArrayList<>();

    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tz_gg_lh_xq);
        // Must run before requestData, because it sets XqID from the intent and requestData sends
        // that ID.
        initFindID();
        BjSjUtil.SCXX("Notice002", "通知", "查看了通知详情", this);


        requestData();
        initEvent();
        InterfaceConfig.jib = 1;
    }

    private void initEvent() {
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the notice by XqID. A response containing the text 失败 anywhere counts as a failure
     * and is not parsed. Otherwise the views are filled and the read-marking chain starts, but
     * only when at least one record came back, so an empty list leaves the screen blank and makes
     * no further calls.
     */
    private void requestData() {
        try {
            JSONObject object = new JSONObject();
            object.put("ID", XqID);
            String url = PantoHttpRequestUtils.getUrl("OAService", "GetMessageInfoByMobile");
            System.out.println("这些111——》" + object);
            PantoHttpRequestUtils.request(this, url, object, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("这些333——》" + result);
                    if (result.indexOf("失败") != -1) {
                        Toast.makeText(TzGgLhXQActivity.this, "亲，获取详情失败了哦~", Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        TzGgLhInfo featchDataInfo = gson.fromJson(result, TzGgLhInfo.class);
                        XqNeiRongInfo = featchDataInfo.getRecordDetail();
                        if (XqNeiRongInfo.size() > 0) {
                            initData();
                            initYueDu();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(TzGgLhXQActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the shown notice read for the stored user. The response body is not inspected: any
     * success callback moves on to requestDatas whatever the body says, while a failed connection
     * shows a toast and stops the chain.
     */
    private void initYueDu() {
        try {
            JSONObject object = new JSONObject();
            object.put("MessageID", XqNeiRongInfo.get(0).getID());
            object.put("UserID", SharedPrefrenceUtil.getUserID());
            object.put("IsRead", true);
            String url = PantoHttpRequestUtils.getUrl("OAService", "UpdateToIsRead");
            System.out.println("这些444——》" + object);
            PantoHttpRequestUtils.request(this, url, object, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("这些555——》" + result);

                    requestDatas();
                }

                @Override
                public void onFailure() {
                    Toast.makeText(TzGgLhXQActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the body twice: as plain text in tv_nr, and wrapped by getHtmlData as rendered HTML in
     * the WebView. Installing MyWebViewClient here routes later link taps to fujianXZ instead of
     * navigating.
     */
    private void initData() {
        tv_biaoti.setText(XqNeiRongInfo.get(0).getMessageSubject());
        tv_shijian.setText(XqNeiRongInfo.get(0).getCreateDateStr());
        tv_nr.setText(XqNeiRongInfo.get(0).getMessageContent());
        String str = getHtmlData(XqNeiRongInfo.get(0).getMessageContent());
        System.out.println("这个HTMLstr是————》" + str);
        wv_wenjian.loadData(str, "text/html; charset=UTF-8", null);
        wv_wenjian.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Returning true stops the WebView from navigating at all. An http or https link in the notice
     * body is handed to fujianXZ as an attachment URL; any other link is ignored.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String str) {
            System.out.println("这个监听url是————》" + str);
            String scheme = Uri.parse(str).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                fujianXZ(str);
            }
            return true;
        }
    }

    /**
     * 返回扩展名
     */
    private String getExtensionName(String filename) {
        // Strips any query or fragment, keeps the last path segment and returns what follows its
        // last dot. For example, .../docs/plan.v2.pdf?dl=1 gives pdf. Both .../docs/readme. and
        // .../docs/file give the empty string, as does a null or empty input.
        if ((filename != null) && (filename.length() > 0)) {
            String name = filename.replaceAll("[?#].*", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf(".");
            if ((dot > -1) && (dot < (name.length() - 1))) {
                return name.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * Maps a link to a cached attachment path and opens it, downloading first when the file is
     * absent. The name is the notice ID plus the link's extension, e.g. ID 42 and .../a.docx give
     * PantoAttachment/42.docx. Links in one notice with the same extension therefore share a path,
     * and a link without an extension yields a name ending in a dot. Once that path exists, it is
     * opened without contacting the server.
     */
    private void fujianXZ(String s) {
        //SD卡保存路径
        savePath = Constant.SD_PATH + "/PantoAttachment/" + XqNeiRongInfo.get(0).getID() + "." + getExtensionName(s);
        File folder = new File(Constant.SD_PATH + "/PantoAttachment/");
        //文件夹不存在就创建文件夹
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The extension is taken from the URL's last path segment. The resolved path must stay
        // under PantoAttachment, or nothing is written or opened.
        if (!isInsideFolder(folder, new File(savePath))) {
            Toast.makeText(TzGgLhXQActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fileIsExists(savePath)) {
            //相同文件不用下载直接预览
            IntentUtil.openFile(this, savePath);
            System.out.println("这个监听url是走到这里111————》" + savePath);
        } else {
            //文件不存在则下载
            Toast.makeText(TzGgLhXQActivity.this, "正在打开请稍等", Toast.LENGTH_SHORT).show();
            System.out.println("这个监听url是走到这里222————》" + savePath);
            XiaZai(savePath, s);
        }
    }

    /**
     * 检查目标文件是否位于指定文件夹内
     */
    private boolean isInsideFolder(File folder, File target) {
        try {
            // Canonical paths resolve .. segments and symlinks before the compare. The appended
            // separator stops a sibling such as PantoAttachmentX from passing as a prefix match.
            // Any IOException counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 检查目标文件是否已经存在
     */
    private boolean fileIsExists(String strFile) {
        // Any exception during the check is reported as not existing, so fujianXZ falls through to
        // a download rather than opening.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Copies the URL's body into the file named mane on a new thread and reports back through
     * handlers: message 1 carrying the path on success, message 2 on any exception. On failure the
     * partial file is deleted first, so the existence check in fujianXZ cannot later open an
     * incomplete copy.
     */
    private void XiaZai(final String mane, final String dizhi) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                try {
                    URL url = new URL(dizhi);
                    URLConnection conn = url.openConnection();
                    is = conn.getInputStream();
                    conn.getContentLength();
                    File file1 = new File(mane);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    // Reads in 1024-byte chunks until read returns -1 at end of stream, writing
                    // only the len bytes actually filled on each pass.
                    byte[] bs = new byte[1024];
                    int len;
                    os = new FileOutputStream(mane);
                    while ((len = is.read(bs)) != -1) {
                        os.write(bs, 0, len);
                    }
                    os.close();
                    is.close();
                    handlers.obtainMessage(1, mane).sendToTarget();
                } catch (Exception e) {
                    new File(mane).delete();
                    handlers.sendEmptyMessage(2);
                } finally {
                    // Also runs after the explicit closes in the try block. Closing an already
                    // closed stream has no effect, and errors here are ignored so they cannot
                    // replace the message already sent.
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may show
     * Toasts and start activities. It opens the path its own download saved to.
     */
    private Handler handlers = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(TzGgLhXQActivity.this, "打开成功", Toast.LENGTH_SHORT).show();
                    IntentUtil.openFile(TzGgLhXQActivity.this, (String) msg.obj);
                    break;
                case 2:
                    Toast.makeText(TzGgLhXQActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * Wraps the notice body in a minimal page. Its viewport meta fits the device width and
     * disables zoom, and its style caps images at the view width while keeping their aspect ratio.
     * The body is inserted as is, so any markup in it is rendered.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    private void initFindID() {
        tv_biaoti = (TextView) findViewById(R.id.tz_gg_xq_biaoti);
        tv_shijian = (TextView) findViewById(R.id.tz_gg_xq_shijian);
        iv_fanhui = (ImageView) findViewById(R.id.tz_gg_xq_fanhui);
        wv_wenjian = (WebView) findViewById(R.id.tz_gg_xq_webView);
        tv_nr = (TextView) findViewById(R.id.tz_gg_tv);

        // Message_ID defaults to 1 when absent. Both branches read XQid and pass it to DaibanYiDu;
        // only a value other than 1 is also passed to JGJHgj.
        if (getIntent().getIntExtra("Message_ID", 1) == 1) {
            XqID = getIntent().getStringExtra("XQid");
            String sendState = BjSjUtil.DaibanYiDu(XqID);
            System.out.println("行不行123——》" + sendState);
        } else {
            XqID = getIntent().getStringExtra("XQid");
            String sendState = BjSjUtil.DaibanYiDu(XqID);
            System.out.println("行不行123——》" + sendState);

            String sf = BjSjUtil.JGJHgj(getIntent().getIntExtra("Message_ID", 1));
            System.out.println("行不行——》" + sf);


        }

    }

    /**
     * Fetches a page of five read push messages for the user, starting at Constant.PAGE_INDEX.
     * Only when the response text contains a RecordStatus of 1 are the matching system
     * notifications cancelled and the unread count refreshed. A failure, another status or a parse
     * exception ends the chain here.
     */
    private void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("StartDate", "2018-07-05 00:00");
            obj.put("ReadState", "true");
            obj.put("PageIndex", Constant.PAGE_INDEX);
            obj.put("PageSize", 5);
            String url = PantoHttpRequestUtils.getUrl("JPushService", "GetHistoryPushMsg");
            PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("这些333——》" + result);
                    try {
                        Gson gson = new Gson();
                        TuiSongInfo featchDataInfo = gson.fromJson(result, TuiSongInfo.class);
                        tzGglhInfo = featchDataInfo.getRecordDetail();
                        if (result.indexOf("\"RecordStatus\":\"1\"") != -1) {
                            if (tzGglhInfo.size() > 0) {
                                for (int i = 0; i < tzGglhInfo.size(); i++) {
                                    tzGglhInfo.get(0).getID();
                                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // Each record's ID is used as the notification ID, so this
                                    // removes only notifications that were posted under those same
                                    // IDs.
                                    manager.cancel(tzGglhInfo.get(i).getID());
                                }
                            }
                            huoquWeID();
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
     * Counts unread push messages, asking for up to 999 in one page, and writes that count as the
     * launcher badge for WelcomeActivity. The badge gets the size of the returned list only when
     * the response contains a RecordRemark of 成功. Any other response, or an empty list, sets it to
     * 0.
     */
    private void huoquWeID() {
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
                    System.out.println("这些未读333——》" + result);
                    try {
                        Gson gson = new Gson();
                        TuiSongInfo featchDataInfo = gson.fromJson(result, TuiSongInfo.class);
                        tzGglhInfo = featchDataInfo.getRecordDetail();
                        if (result.indexOf("\"RecordRemark\":\"成功\"") != -1) {
                            if (tzGglhInfo.size() > 0) {
                                AppShortCutUtil.addNumShortCut(TzGgLhXQActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, tzGglhInfo.size() + "", false);
                            } else {

                                AppShortCutUtil.addNumShortCut(TzGgLhXQActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, 0 + "", false);
                            }
                        } else {
                            AppShortCutUtil.addNumShortCut(TzGgLhXQActivity.this, "com.peltenor.mobilecampus.activity.WelcomeActivity", true, 0 + "", false);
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
}
