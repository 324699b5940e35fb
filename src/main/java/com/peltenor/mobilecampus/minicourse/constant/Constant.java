/*
 * Mixes two kinds of static members. The first kind is final constants: display limits, label
 * strings, list-category ids, broadcast action names and chart color resources. The second kind is
 * mutable globals shared across the app, such as screen metrics, the current user, a media player,
 * image loaders, version info and a download thread pool. The mutable fields start at 0, false,
 * true or null until some caller assigns them, so any reader must run after the code that fills
 * them in. Nothing here synchronizes access.
 */
package com.peltenor.mobilecampus.minicourse.constant;

import android.app.Activity;
import android.media.MediaPlayer;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.entity.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 此类管理常量
 * */
public class Constant {

    /**
     * 0x009 is simply the integer 9.
     */
    public static final int LOGIN_SUCCESS = 0x009;

    /**
     * The default IP and port are stored as separate strings, apart from the combined
     * Config.IP_HOST.
     */
    public static final String DEFAULT_IP = "203.0.113.10";
    public static final String DEFAULT_HOST = "8001";

    /**
     * Upper bounds for how many items each list shows. Per the comments, the logged-in limit of 10
     * and the logged-out limit of 5 apply to different lists.
     */
    public static final int ALLCOURSE_MAXCOUNT = 100;// 全部课程的显示最多的课程数量
    public static final int MYCOURSE_LOGIN_MAXCOUNT = 10;// 我的课程最多显示10条最新观看课程记录
    public static final int MYCOURSE_NOLOGIN_MAXCOUNT = 5;// 未登录状态下，最多显示5条最新收藏记录

    public static final int STUDYGROUP = 2;// 主页学习圈

    /**
     * A mutable counter that starts at 0 and is not tied to DOWNLOAD_THREAD_POOL's fixed size.
     */
    public static int THREAD_COUNT = 0;// 下载文件的线程总个数

    public static final String OPERATEMODE = "2";// 微课广场操作界面模式：0代表小组模式，1代表搜索模式,2代表主界面

    /**
     * The cover sizes start at 0, so any layout that reads them before they are assigned gets
     * zero-sized images.
     */
    public static int MYCOURSE_WIDTH = 0;// 封面图控件宽度
    public static int MYCOURSE_HEIGHT = 0;// 封面图控件高度
    public static int GROUPIMG_WIDTH = 0;// 封面图控件宽度
    public static int GROUPIMG_HEIGHT = 0;// 封面图控件高度
    public static boolean DELITEM = true;// 判断删除下拉列表中item操作是否结束
    public static final int SEARCH_HISRECORD_MAXCOUNT = 5;// 用户最近的历史搜索记录显示5条

    public static final int SEARCH_PEOPLESCHRECORD_MAXCOUNT = 10;// 热门搜索记录显示10条
    public static final String INTRODUCE = "介绍";// 获取课程信息界面跳转"介绍"字符串
    public static final String RELEVANT = "相关";// 相关字符串

    public static final String UPGRADE = "练级";// 练级字符串
    public static final String LEAVEMSG = "留言";// 留言字符串

    public static final int SEARCHRESULT_MAXCOUNT = 99;// 每次访问，最多获取课程数量

    public static final String TEACHER_NAME = "老师：";// 老师字符串
    public static final String LESSON = "课时：";// 课时字符串
    public static final String SCORE = "课程评分：";// 评分字符串
    public static final String CREATOR = "创建人：";// 创建人字符串
    public static final String TOPICCOUNT = "话题：";// 话题字符串
    public static final String MAJOR_COUNT = "学习人数：";
    public static final String MAJORCOUNT = "成员：";
    public static final String UNIT_GE = "个";
    public static final String ASK = "提问";// 提问字符串
    public static final String NEW_ONLINE_NAME = "最新上线";// 最新上线字符串
    /**
     * The category ids run from 1 to 6 across these name-and-id pairs. They are distinct only
     * within this group: MYCOURSE reuses 1 and STUDYGROUP reuses 2.
     */
    public static final int NEW_ONLINE = 1;

    public static final String GET_SAYGOOD_COURSE_NAME = "大家都说好";// 大家都说好字符串
    public static final int GET_SAYGOOD_COURSE = 2;

    public static final String GET_MANY_LEARNING_NAME = "很多人在学";// 很多人在学字符串
    public static final int GET_MANY_LEARNING = 3;

    public static final String GET_SEE_AGAIN_NAME = "看了又看";// 看了又看字符串
    public static final int GET_SEE_AGAIN = 4;

    public static final String GET_LIKE_COURSE_NAME = "猜你喜欢";// 猜你喜欢字符串
    public static final int GET_LIKE_COURSE = 5;
    
    public static final String GET_TECHCATE_REALTAION_NAME = "专业推荐";// 专业推荐字符串
    public static final int GET_TECHCATE_REALTAION = 6;

    public static final String CANCEL_FOCUS = "取消关注";// 取消关注字符串
    public static final String ADD_FOCUS = "+ 关注";// 关注字符串
    /**
     * Unlike OPERATEMODE and VIEWMODE, this one is not final and can be reassigned at runtime.
     */
    public static String BROWSEMODE = "1";// 记录是进入详情课程页面，还是收藏标志

    public static final int MYCOURSE = 1;// 我的课程标识

    /**
     * Created when the class loads, with five threads. Tasks submitted while all five are busy
     * wait in the pool's queue.
     */
    public static ExecutorService DOWNLOAD_THREAD_POOL = Executors
            .newFixedThreadPool(5);

    public static final String WHICHATY = "whichaty";

    /**
     * Both image loaders stay null until assigned elsewhere, so they must be set before first use.
     */
    public static BitmapUtils BITMAP_UTILS_CLASS;// 课程封面
    public static BitmapUtils BITMAP_UTILS_PERSON;// 个人头像

    public static HttpHandler handler;

    public static final int MESSAGE_MAXCOUNT = 10;// 最大消息显示值
    public static final boolean isOpenCrash = true;

    public static final String MOBLESTORAGETYPE = "1";// 手机内部存储类型
    public static final String MOBLESDCARDSTORAGETYPE = "0";// 手机外部存储类型

    public static final int QUADRATE_200 = 200;// 正方形规格200*200
    public static final int QUADRATE_96 = 96;// 正方形规格96*96
    public static final int QUADRATE_55 = 55;// 正方形规格55*55
    public static String presentVersion;// 当前apk版本
    public static String apkVersionName;// 最新apk的版本号
    public static String apkRemark;// 最新apk的备注
    public static String apkPath;// 最新apk的路径

    public static final String VIEWMODE = "1";// 播放器模式：1:视频模式，2:ppt
    /**
     * The player-size flags start in the shown-down state: SHOWUP false and SHOWDOWN true.
     */
    public static boolean VIDEOPLAYER_SHOWUP = false;
    public static boolean VIDEOPLAYER_SHOWDOWN = true;

    /** 增加课程广播名字 */
    public static final String ACTION_CHANGE_COURSE = "action.changecourse";

    /** 播放器放大broadcast名字 */
    public static final String ACTION_VIDEOPLAYER_SHOWUP = "action.videoplayer_showup";
    /** 播放器缩小broadcast名字 */
    public static final String ACTION_VIDEOPLAYER_SHOWDOWN = "action.videoplayer_showdown";

    /** 改变章节broadcast名字 */
    public static final String ACTION_CHANGE_CHAPTER = "action.changechapter";

    /**
     * The exit flag starts false.
     */
    public static boolean isQuit = false;

    /**
     * Both longs are declared together and start at 0.
     */
    public static long ENTER_VIDEO, EXIT_VIDEO;

    public static final int UPGRADE_MAXCOUNT = 5;// 练级界面最多显示条数
    public static final int RELEVANT_MAXCOUNT = 9;// 相关界面最多显示条数
    public static final int LEAVEMSG_MAXCOUNT = 5;// 留言界面最多显示条数
    /**
     * A mutable counter that starts at 0.
     */
    public static int ERROR_COUNT_DEL = 0;
    public static final int ASK_MAXCOUNT = 5;// 源生界面最多显示提问条数
    public static final int ERRORCOLLECTION_MAXCOUNT = 5;// 错题收藏界面最多显示题目条数
    public static final int ERRCOLMAIN_MAXCOUNT = 15;

    /**
     * Per-category display caps: 3 for the newest-online list and 6 for each of the other five
     * recommendation lists.
     */
    public static final int ADVICECOURSE_NEWUP_MAXCOUNT = 3;// 大家最新上线
    public static final int ADVICECOURSE_MANYSTUDY_MAXCOUNT = 6;// 很多人在学
    public static final int ADVICECOURSE_SAYGOOD_MAXCOUNT = 6;// 大家都说好
    public static final int ADVICECOURSE_SEEAGAIN_MAXCOUNT = 6;// 看了又看
    public static final int ADVICECOURSE_PROABOUT_MAXCOUNT = 6;// 专业相关
    public static final int ADVICECOURSE_GUESSLIKE_MAXCOUNT = 6;// 猜你喜欢

    public static final int RECTANGLE_WIDTH = 85;// 纵向图表长
    public static final int RECTANGLE_LENGTH = 148;// 横向图表长

    public static MediaPlayer mediaPlayer;
    public static final int INTERESTGROUP_MAXCOUNT = 10;// 兴趣小组获取数量
    public static final int TEACHGROUP_MAXCOUNT = 10;// 课程学习小组

    /**
     * Barchart.execute looks up colors[i] for each series title, so a chart with more than three
     * series indexes past this array and throws.
     */
    public static int[] colors = { R.color.blue, R.color.red,
            R.color.qst_right };// 柱状图设置标签颜色

    /**
     * The jump-to-chapter id starts null. The three chapter flags start true and the course flag
     * starts false.
     */
    public static String CHANGED_CAPTERID;// 跳转固定章节标识
    public static boolean CHANGED_CAPTERID_UPGRADE = true;// 跳转到固定章节：切换到练级界面
    public static boolean CHANGED_CAPTERID_LEAVEMSG = true;// 跳转到固定章节：切换到留言界面
    public static boolean CHANGED_CAPTERID_RELVANT = true;// 跳转到固定章节：切换到相关界面
    public static boolean CHANGED_COURSEID_RELVANT = false;// 跳转到固定课程：切换到相关界面

    /**
     * All four player screen sizes are 0 until measured, separately for landscape and portrait.
     */
    public static int SCREEN_WIDTH_LANDSCAPE = 0;// 视频播放页面横屏状态下屏幕宽度
    public static int SCREEN_HEIGHT_LANDSCAPE = 0;// 视频播放页面横屏状态下屏幕高度

    public static int SCREEN_WIDTH_PORTRAIT = 0;// 视频播放页面竖屏状态下屏幕宽度
    public static int SCREEN_HEIGHT_PORTRAIT = 0;// 视频播放页面竖屏状态下屏幕高度

    /**
     * These start at 0. A float division by them before they are set gives Infinity or NaN rather
     * than throwing.
     */
    public static float DENSITYDPI = 0;
    public static float DENSITY = 0;

    public static int DISPLAY_WIDTH;// 屏幕宽度
    public static int DISPLAY_HEIGHT;// 屏幕高度

    public static int STATUSBARHEIGHT = 0;// 状态栏的高度

    /**
     * Null until a user is assigned, so readers must handle the logged-out case.
     */
    public static UserEntity user;

    /** 存放最近点击时间 */
    public static ArrayList<HashMap<String, Long>> LAST_CLICKTIME = new ArrayList<HashMap<String, Long>>();

    public static final String TEL_ABOUT = "13100000000";// 我们电话
    public static final String WEBSITE_ABOUT = "http://www.vendor.example";// 我们网址

    /** 每个Activity想要自己的唯一标签，以供广播接收者辨认等等使用 */
    public static final HashMap<String, Activity> activities = new HashMap<String, Activity>();

    /**
     * Both update flags start false and are plain statics shared without synchronization.
     */
    public static boolean needUpdate = false;//更新下载图标
    public static boolean isUpdating = false;//判断是否正在更新


}
