/*
 * Builds the mini-course home screen: a TabHost with four tabs, each hosting its own activity,
 * switched by a RadioGroup of buttons. Before any view wiring, onCreate runs initMobleinfo, which
 * fills process-wide static state used elsewhere: a default storage path, user settings and the
 * server base URL, the download manager start, screen metrics, and two shared image loaders. If
 * that setup throws, the process is killed. Otherwise init builds the tabs and clickEvent attaches
 * the listener that maps each button to a tab tag.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.BaseTabActivity;
import com.peltenor.mobilecampus.minicourse.activity.CourseSquareAty;
import com.peltenor.mobilecampus.minicourse.activity.MyCourseAty;
import com.peltenor.mobilecampus.minicourse.activity.MyDownloadAty;
import com.peltenor.mobilecampus.minicourse.activity.PersonCenterAty;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.entity.ChapterEntity;
import com.peltenor.mobilecampus.minicourse.utils.SettingsUtil;
import com.peltenor.mobilecampus.minicourse.utils.SharedPreferencesUtils;
import com.peltenor.mobilecampus.minicourse.widgt.BitmapHelp;

/**
 * 进行一些基础的操作
 *
 */
public class MiniCourseMainActivity extends BaseTabActivity {

    /**
     * Set to this in onCreate before init runs, because init uses it to build each tab's Intent.
     */
    private Context context;

    /**
     * Prototype given name and id "1" in onCreate; getChapterEntity clones it rather than building
     * a new one.
     */
    private ChapterEntity chapterEntity = new ChapterEntity();

    private TabHost tabHost;
    private RadioButton rdobtn1;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        chapterEntity.name = "1";
        chapterEntity.id = "1";
        /************** 基础设置项 *****************/
        try {
            // Any exception here, including the CloneNotSupportedException declared by
            // initMobleinfo, goes to the catch, which kills this process; init and clickEvent then
            // never run.
            this.initMobleinfo();
        } catch (Exception e) {
            e.printStackTrace();

            //结束掉当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Must be assigned before init(), otherwise each tab Intent would be built with a null
        // context.
        context = this;
        init();
        clickEvent();
    }

    /**
     * Relies on init having stored tabHost; the listener only switches tabs, and the first tab is
     * shown by default because it was added first.
     */
    private void clickEvent() {
        rdobtn1 = (RadioButton) findViewById(R.id.rdobtn_main_1);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_main);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Each tag must equal the newTabSpec tag used in init exactly; a checked id not
                // listed here falls to default and leaves the current tab unchanged.
                switch (id) {
                    case R.id.rdobtn_main_1:// 课程广场
                        tabHost.setCurrentTabByTag("课程广场");
                        break;
                    case R.id.rdobtn_main_2:// 我的课程
                        tabHost.setCurrentTabByTag("我的课程");
                        break;
                    case R.id.rdobtn_main_4:// 个人中心
                        tabHost.setCurrentTabByTag("个人中心");
                        break;
                    case R.id.rdobtn_main_5:// 我的下载
                        tabHost.setCurrentTabByTag("我的下载");
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Tabs are added in this order, so "课程广场" becomes the default current tab; the indicator
     * strings are replaced visually by the RadioGroup in the layout.
     */
    private void init() {
        tabHost = getTabHost();
        TabHost.TabSpec ts1, ts2, ts4, ts5;

        // 课程广场
        ts1 = tabHost.
                newTabSpec("课程广场").
                setIndicator("课程广场");
        ts1.setContent(new Intent(context, CourseSquareAty.class));
        tabHost.addTab(ts1);

        // 我的课程
        ts2 = tabHost
                .newTabSpec("我的课程")
                .setIndicator("我的课程");
        ts2.setContent(new Intent(context, MyCourseAty.class));
        tabHost.addTab(ts2);

        // 个人中心
        ts4 = tabHost
                .newTabSpec("个人中心")
                .setIndicator("个人中心");
        ts4.setContent(new Intent(context, PersonCenterAty.class));
        tabHost.addTab(ts4);

        // 我的下载
        ts5 = tabHost.
                newTabSpec("我的下载").
                setIndicator("我的下载");
        ts5.setContent(new Intent(context, MyDownloadAty.class));
        tabHost.addTab(ts5);

    }

    /***
     * 初始化方法
     */
    private void initMobleinfo() throws CloneNotSupportedException {
        //获取章节实体
        getChapterEntity();

        /**记录上次点击播放时间**/
        SharedPreferencesUtils.getClickTime(this);

        //获取保存在SharedPreferences的存储路径
        if (TextUtils.isEmpty(getSharedPreferences("USER_SETTINGS", MODE_PRIVATE).getString("STORAGE_PATH", ""))) {
            //获取多存储状态
            String[] storagepath = SettingsUtil.getStoragePaths(MiniCourseMainActivity.this);
            // Runs only when USER_SETTINGS has no STORAGE_PATH yet; a null array saves nothing,
            // and the path stays empty.
            if (storagepath != null) {
                // The second path wins when present, saved with type "0"; for example {"/a", "/b"}
                // saves "/b" with "0", while {"/a"} saves "/a" with "1".
                if (storagepath.length > 1 && storagepath[1] != null) {
                    SharedPreferencesUtils.saveStoragepPath(MiniCourseMainActivity.this, "0", storagepath[1]);
                } else {
                    if (storagepath.length > 0 && storagepath[0] != null) {
                        SharedPreferencesUtils.saveStoragepPath(MiniCourseMainActivity.this, "1", storagepath[0]);
                    }
                }
            }
        }

        /**ApplicationContext**/
        AppVarManage.getInstance().setBaseContext(getApplicationContext());
        /**SharedPrefernces中的变量**/
        initUserSetting();
        /**启动下载事件**/
        DownLoadManage.getInstance().start();

        /** 获取屏幕 **/
        Constant.DISPLAY_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
        Constant.DISPLAY_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
        // Fills the orientation-independent screen sizes and density, after the raw display width
        // and height above.
        getDeviceInfo();

        /**只需创建一个图片加载对象 BitmapUtils图片加载参数设置**/
        Constant.BITMAP_UTILS_PERSON = BitmapHelp.getBitmapUtils(getApplicationContext());
        // Loader for person images: the same placeholder is shown while loading and after a
        // failure.
        Constant.BITMAP_UTILS_PERSON.configDefaultLoadingImage(R.drawable.imgview_introduce_head);//默认显示的图片
        Constant.BITMAP_UTILS_PERSON.configDefaultLoadFailedImage(R.drawable.imgview_introduce_head);//如果加载失败，默认显示的图片
        // RGB_565 stores two bytes per pixel and drops alpha, halving memory against ARGB_8888.
        Constant.BITMAP_UTILS_PERSON.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//全局默认的bitmap配置参数
        // Decoded bitmaps are capped at the screen size scaled down by a factor of 3.
        Constant.BITMAP_UTILS_PERSON.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getApplicationContext()).scaleDown(3));//设置全局默认配置参数


        /**只需创建一个图片加载对象 BitmapUtils图片加载参数设置**/
        Constant.BITMAP_UTILS_CLASS = BitmapHelp.getBitmapUtils(getApplicationContext());
        // Second, separate loader for course images, configured the same way except for its
        // placeholder drawable.
        Constant.BITMAP_UTILS_CLASS.configDefaultLoadingImage(R.drawable.img_default);//默认显示的图片
        Constant.BITMAP_UTILS_CLASS.configDefaultLoadFailedImage(R.drawable.img_default);//如果加载失败，默认显示的图片
        Constant.BITMAP_UTILS_CLASS.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//全局默认的bitmap配置参数
        Constant.BITMAP_UTILS_CLASS.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getApplicationContext()).scaleDown(3));//设置全局默认配置参数

    }

    /**
     * Copies the prototype via clone and sets id "2" on the copy; the CloneNotSupportedException
     * propagates to onCreate, which then kills the process.
     */
    private ChapterEntity getChapterEntity() throws CloneNotSupportedException {
        //原型模式进行获取
        ChapterEntity chapterEntity1=chapterEntity.clone();
        chapterEntity1.id = "2";
       return chapterEntity1;
    }

    /**
     * 获取屏幕的宽和高，密度
     */
    public void getDeviceInfo() {
        // Reads metrics from the window manager so the values match the current display, in
        // pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        //重置屏幕的宽和高
        if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
            //竖屏
            Constant.SCREEN_WIDTH_PORTRAIT = displayMetrics.widthPixels;
            // Portrait (width smaller): e.g. 1080x1920 gives portrait 1080x1920 and landscape
            // width 1920, height 1080, so portrait width is always the short side.
            Constant.SCREEN_HEIGHT_PORTRAIT = displayMetrics.heightPixels;
            Constant.SCREEN_HEIGHT_LANDSCAPE = displayMetrics.widthPixels;
            Constant.SCREEN_WIDTH_LANDSCAPE = displayMetrics.heightPixels;
        } else {
            // 横屏
            Constant.SCREEN_WIDTH_PORTRAIT = displayMetrics.heightPixels;
            // Also taken when width equals height; a landscape 1920x1080 reading yields the same
            // four values as the portrait example.
            Constant.SCREEN_HEIGHT_PORTRAIT = displayMetrics.widthPixels;
            Constant.SCREEN_HEIGHT_LANDSCAPE = displayMetrics.heightPixels;
            Constant.SCREEN_WIDTH_LANDSCAPE = displayMetrics.widthPixels;
        }
        // densityDpi is the integer dots-per-inch bucket, density the scale factor relative to 160
        // dpi.
        Constant.DENSITYDPI = displayMetrics.densityDpi;
        Constant.DENSITY = displayMetrics.density;

        Log.i("BaseApplication","setupBaseData, SCREEN_WIDTH = " + displayMetrics.widthPixels + ", SCREEN_HEIGHT = "
                + displayMetrics.heightPixels + ", densityDpi = " + displayMetrics.densityDpi);
    }

    /**
     * 从SharedPreferences中读取用户的设置内容
     */
    private void initUserSetting() {

        // Restore preferences
        SharedPreferences settings = getSharedPreferences("USER_SETTINGS", MODE_PRIVATE);
        /**一.基本设置**/
        SharedPreferencesKey.isScreenLongBright = settings.getBoolean("SCREEN_LONGBRIGHT", true);
        // Defaults apply when a key is absent: storage type "0", an empty path, screen kept
        // bright, images displayed, auto-play off.
        SharedPreferencesKey.storagetype = settings.getString("STORAGE_TYPE", "0");
        SharedPreferencesKey.storagepath = settings.getString("STORAGE_PATH", "");
        SharedPreferencesKey.isDisplayImages = settings.getBoolean("MOBLE_DISPLAYIMAGES", true);

        /**二.Wifi设置**/
        SharedPreferencesKey.isMessageNotice = settings.getBoolean("MESSAGENOTICE", true);
        SharedPreferencesKey.isWifiUpdate = settings.getBoolean("WIFI_AUTOUPDATE", true);

        /**三.移动网络设置**/
        SharedPreferencesKey.ISMOBLIE_AUTOPLAY = settings.getBoolean("AUTO_PLAY_VIDEO", false);

        /**url**/
        SharedPreferences preferences = getSharedPreferences("settingUri", MODE_PRIVATE);

        // Selects which saved server pair to use; any value other than "0" or "1" leaves ipAddress
        // and Host unchanged from before.
        SharedPreferencesKey.NET_POSITION = preferences.getString("netposition", "0");
        if ("0".equals(SharedPreferencesKey.NET_POSITION)) {
            SharedPreferencesKey.ipAddress = preferences.getString("ip1", "203.0.113.10");
            SharedPreferencesKey.Host = preferences.getString("host1", "8001");
        } else if ("1".equals(SharedPreferencesKey.NET_POSITION)) {
            SharedPreferencesKey.ipAddress = preferences.getString("ip2", "203.0.113.10");
            SharedPreferencesKey.Host = preferences.getString("host2", "8001");
        }
        Config.IP_HOST = "http://" + SharedPreferencesKey.ipAddress + ":" + SharedPreferencesKey.Host;

    }
}
