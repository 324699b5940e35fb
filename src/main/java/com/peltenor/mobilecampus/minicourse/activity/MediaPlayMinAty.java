/*
 * Hosts a course video screen: a video fragment on top and a tabbed fragment below, both built
 * from the course entity passed in the intent. The fragments talk back through the nested callback
 * interfaces, whose listeners initData creates before either fragment exists, so each fragment is
 * handed live listeners. Chapter data, course switches and button taps arrive through those
 * callbacks; the activity then starts background tasks for praise state, learned state, chapter
 * reading and online time, and keeps shared flags in Constant in step. A sensor listener and
 * onConfigurationChanged together choose between portrait and full-screen landscape, while one
 * receiver pauses or resumes playback on screen and player broadcasts.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.AskAdp;
import com.peltenor.mobilecampus.minicourse.asynctasks.AddMyCourseTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.IsLearnedTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.OnlineTimeAsyncTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.PraiseCousrseAsyncTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.SaveIsLearnedTask;
import com.peltenor.mobilecampus.minicourse.asynctasks.SetCapterIsReadTask;
import com.peltenor.mobilecampus.minicourse.broadcast.BroadcastUtils;
import com.peltenor.mobilecampus.minicourse.broadcast.HomeKeyEventBroadcast;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.db.MyCourseDaos;
import com.peltenor.mobilecampus.minicourse.entity.NewCapterEmtity;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.entity.PraisedByUserIdEntity;
import com.peltenor.mobilecampus.minicourse.entity.TabIndicator;
import com.peltenor.mobilecampus.minicourse.fragment.LeaveMsgFragment;
import com.peltenor.mobilecampus.minicourse.fragment.UpgradeFragment;
import com.peltenor.mobilecampus.minicourse.fragment.VideoPlayFragment;
import com.peltenor.mobilecampus.minicourse.fragment.ViewPageFragment;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/***
 * 视频播放
 *
 */
public class MediaPlayMinAty extends BaseActivity {

    private static final String TAG = MediaPlayMinAty.class
            .getSimpleName();

    /**
     * Mode codes for createOrReplaceFragment: the first tab fragment is added, and later ones
     * replace it.
     */
    private static final int ADD_VIEWPAGE_FRAGMENT = 1;
    private static final int REPLACE_VIEWPAGE_FRAGMENT = 2;

	/* 是否已学 */
    private boolean isLearned = false;
    /*是否已加入学习*/
    private boolean isLearning = false;

    @ViewInject(R.id.fragment_video)
    private RelativeLayout mVideoFragment;

    @ViewInject(R.id.tab_fragment)
    private LinearLayout mTabFragmentLayout;

    /* 视频fragment */
    private VideoPlayFragment mVideoPlayFragment;
    /* 顶部tab自定义 */
    private ViewPageFragment mViewFragment;
    private FragmentManager mFragmentManager;

    /**
     * Chapter position taken from the last chapter bundle and passed on to each rebuilt tab
     * fragment under "index".
     */
    private int index;
    /**
     * ViewPage标签
     */
    private List<TabIndicator> mindicators;
    private FragmentTransaction mFragmentTransaction;

    private HashMap<Integer, Fragment> fragmetnHasMap;

    private PraisedByUserIdEntity praisedByUserIdEntity;

    private NewCourseEntity entity;

    /*媒体播放外部传递参数*/
    private onMediaplayInteraction mMediaplayInteraction;
    /*视频播放相关操作*/
    private onCourseOperationListener mCourseOperationListener;

    /**
     * Handed to every tab fragment so it can report when chapters have loaded; see
     * onNotifyRefresh.
     */
    private onNotifyChaptersLoaded notifyChaptersLoaded;

    /**
     * URL and chapter-id arrays from the last chapter bundle, read by limitPlayCount and
     * setCapterIsReads.
     */
    private String[] Urls;
    private String[] mCapterId;

    /*重新刷新视频播放*/
    private boolean isRefreshVideo = false;
    /**
     * Stays -1 until the tab fragment reports a play position through onCurrentPlayIndex; it is
     * copied into each new tab bundle.
     */
    private int mCurrentPlayIndex = -1;

    /**
     * These button views are stored only when their callbacks fire, so the methods that re-enable
     * or restyle them depend on that callback having run first.
     */
    private ImageView imgView_praise;
    private ImageView imgView_note;
    /*加入课程*/
    private MyCourseDaos courseDao;
    private ImageView imgview_cart;
    private Context context;
    /*输入框*/
    private RelativeLayout mInputboxView;

    /**
     * Built with the current entity and updated in onChangeCourse, so it always holds the course
     * on screen.
     */
    private HomeKeyEventBroadcast receiver1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData builds the video and tab fragments afresh from the intent, so the saved ones,
        // whose listeners cannot be saved, are not brought back.
        super.onCreate(null);
        // The no-title feature has to be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mediaplayer_layout);
        context = this;
        // The receiver is registered before the fragments are created, so pause and resume
        // broadcasts reach the player from the start.
        initBroadcast();
        initData();
        /**监听屏幕旋转的变化*/
        initScreenOrientation();

        /*Home键监听广播*/
        receiver1 = new HomeKeyEventBroadcast(entity);
        // Created after initData, because the entity it is given is only read from the intent
        // there.
        registerReceiver(receiver1, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void initBroadcast() {
        // Registers the playback receiver defined below with the filter that BroadcastUtils builds
        // for this screen; onDestroy unregisters it.
        IntentFilter intentFilter = BroadcastUtils.getMediaPlayMinFilter();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the course entity held by AppVarManage each time the screen comes to the front,
        // so that slot stays empty while this screen shows.
        if (AppVarManage.getInstance().getCourseEntity() != null) {
            AppVarManage.getInstance().setCourseEntity(null);
        }

    }

    /**
     * Creates the video fragment and adds it to the R.id.fragment_video container. Its operation
     * listener is set before the transaction, so the fragment can call back as soon as it is
     * attached. commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    private void createVideoFragment() {
        mVideoPlayFragment = new VideoPlayFragment();

        /*将播放工具数据传递到fragment*/
        mVideoPlayFragment.setCourseOperationListener(mCourseOperationListener);
        FragmentTransaction mfragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        mfragmentTransaction.add(R.id.fragment_video, mVideoPlayFragment);
        mfragmentTransaction
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    /**
     * Reached through the fragment's initVideoFragment callback, so it runs once the video
     * fragment can take icon changes. The learned flag sets both the background and the stored
     * boolean. In browse mode "2" the add-course icon is hidden and learn and praise icons are
     * shown; otherwise the learn icon follows isLearning, the praise icon needs a signed-in user,
     * and add-course is shown.
     */
    private void setViewVisible() {
        if (isLearned) {
            setIsReaded();
            setReaded_bol();
        } else {
            setNotReaded();
            setNotReaded_bol();
        }
        if (Constant.BROWSEMODE.equals("2")) {
            if (mVideoPlayFragment != null) {
                mVideoPlayFragment.isAddCourseIconIsVisible(false);
                mVideoPlayFragment.isLearnIconIsVisible(true);
                mVideoPlayFragment.isSomePraiseIconIsVisible(true);
            }
        } else {
            if (mVideoPlayFragment != null) {
                if (isLearning) {
                    mVideoPlayFragment.isLearnIconIsVisible(true);
                } else {
                    mVideoPlayFragment.isLearnIconIsVisible(false);
                }
                if (CommonUtil.isNotEmpty(Constant.user)) {
                    mVideoPlayFragment.isSomePraiseIconIsVisible(true);
                } else {
                    mVideoPlayFragment.isSomePraiseIconIsVisible(false);
                }
                mVideoPlayFragment.isAddCourseIconIsVisible(true);
            }
        }

        // The praise lookup needs a user, so it runs only when one is signed in.
        if (!CommonUtil.isNullOrEmpty(Constant.user)) {
            //根据课程id获取课程是否赞过
            GetPraisedByUserIDTask getPraisedByUserIDTask = new GetPraisedByUserIDTask(entity.CourseID);
            getPraisedByUserIDTask.execute();
        }
    }

    /**
     * 初始化课程数据
     */
    @SuppressWarnings("null")
    private void initData() {
        // Marks the start of the viewing period that sendTime and onChangeCourse later measure in
        // whole minutes.
        Constant.ENTER_VIDEO = (new Date()).getTime();
        Intent intent = getIntent();
        entity = (NewCourseEntity) intent.getSerializableExtra("obj");
        isLearned = intent.getBooleanExtra("IsLearned", false);
        isLearning = intent.getBooleanExtra("IsLearning", false);
        // The listeners must exist before the fragments are built, since both fragment setups hand
        // them over.
        onMediaplayInteraction();
        createVideoFragment();
        createOrReplaceFragment(ADD_VIEWPAGE_FRAGMENT);
    }

    /**
     * 顶部tab选项
     */
    private void initTabs() {
        mindicators = new ArrayList<TabIndicator>();
        TabIndicator tabIndicator = new TabIndicator();
        tabIndicator.Title = "介绍";
        tabIndicator.Type = TabIndicator.TAB_INTRODUCE;
        mindicators.add(tabIndicator);

        TabIndicator tabIndicator2 = new TabIndicator();
        tabIndicator2.Title = "发言";
        tabIndicator2.Type = TabIndicator.TAB_LEAVE_MESSAGE;
        mindicators.add(tabIndicator2);
        if (Constant.BROWSEMODE.equals("2")) {
            if (Constant.user != null) {
                TabIndicator tabIndicator3 = new TabIndicator();
                tabIndicator3.Title = "练习";
                tabIndicator3.Type = TabIndicator.TAB_PRACTICE;
                mindicators.add(tabIndicator3);
            }
        }
        TabIndicator tabIndicator4 = new TabIndicator();
        tabIndicator4.Title = "相关";
        tabIndicator4.Type = TabIndicator.TAB_RELATED;
        mindicators.add(tabIndicator4);
    }


    /**
     * Pauses the player, if the video fragment exists, for callers outside this activity.
     */
    public void onPauseVoicing() {
        if (mVideoPlayFragment != null) {
            mVideoPlayFragment.onPlayerPause();
        }
    }

    /**
     * 媒体播放外部传递参数
     */
    public void onMediaplayInteraction() {
        // Routes player start and pause requests from the tab fragment to the video fragment; the
        // null checks cover calls that arrive before the fragment is created.
        mMediaplayInteraction = new onMediaplayInteraction() {

            @Override
            public void onStart() {
                if (mVideoPlayFragment != null) {
                    mVideoPlayFragment.onPlayerStart();
                }
            }

            @Override
            public void onPause() {
                if (mVideoPlayFragment != null) {
                    mVideoPlayFragment.onPlayerPause();
                }
            }

            @Override
            public void onComesbackData(Bundle bundle) {
                try {
                    NewCapterEmtity chapter = (NewCapterEmtity) bundle
                            .getSerializable("NewCapterEmtity");
                    Urls = bundle.getStringArray("Urls");
                    index = bundle.getInt("index", 0);
                    mCapterId = bundle.getStringArray("CapterIDs");
                    mVideoPlayFragment.setUrlstartPlayer(bundle);
                    mVideoPlayFragment.setChapterList(bundle);

                    if (Urls != null) {
                        // The play limit is the position of the third non-empty URL;
                        // limitPlayCount has the worked example.
                        if (Urls.length > 0)
                            mVideoPlayFragment.setLimitPlayer(limitPlayCount(Urls));
                    }

                    for (int i = 0; Urls != null && i < Urls.length; i++) {
                    }
                    // Publishes the chapter id, and the two flags tell the practice and
                    // leave-message tabs that the chapter has changed.
                    Constant.CHANGED_CAPTERID = chapter.CapterID;

                    Constant.CHANGED_CAPTERID_UPGRADE = true;
                    Constant.CHANGED_CAPTERID_LEAVEMSG = true;

                    if (CommonUtil.isNotEmpty(Constant.user)) {
                        IsLearnedTask isLearnedTask = new IsLearnedTask(MediaPlayMinAty.this, Constant.CHANGED_CAPTERID);
                        isLearnedTask.execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onChangeCourse(Bundle bundle) {
                Constant.CHANGED_COURSEID_RELVANT = true;
                // The old entity is kept so that the minutes already watched are reported against
                // the course that was playing, not the new one.
                final NewCourseEntity previousEntity = entity;
                entity = (NewCourseEntity) bundle.getSerializable("obj");
                if (Constant.BROWSEMODE.equals("2")) {
                    if (Constant.user != null) {
                        createOrReplaceFragment(REPLACE_VIEWPAGE_FRAGMENT);
                    } else {
                        createOrReplaceFragment(REPLACE_VIEWPAGE_FRAGMENT);
                    }
                } else {
                    createOrReplaceFragment(REPLACE_VIEWPAGE_FRAGMENT);
                }

                mViewFragment.setCurrentItem(0);
                if (!CommonUtil.isNullOrEmpty(Constant.user)) {
                    Constant.EXIT_VIDEO = (new Date()).getTime();
                    // Elapsed milliseconds divided by 60000, truncated: 150000 ms gives 2 minutes,
                    // and anything under a minute gives 0, which is not sent. The start time is
                    // then reset, so those minutes are not counted again.
                    int minutes = (int) ((Constant.EXIT_VIDEO - Constant.ENTER_VIDEO) / (1000 * 60));
                    if (minutes > 0) {
                        OnlineTimeAsyncTask onlineTimeAsyncTask = new OnlineTimeAsyncTask(previousEntity, minutes);
                        onlineTimeAsyncTask.execute();
                    }
                    Constant.ENTER_VIDEO = Constant.EXIT_VIDEO;

                }
                receiver1.setCourseEntity(entity);
                // The new course's IsLearning decides the icons: a course already being learned
                // shows the learn icon in place of add-course.
                if (entity.IsLearning) {
                    mVideoPlayFragment.isAddCourseIconIsVisible(false);
                    mVideoPlayFragment.isLearnIconIsVisible(true);
                } else {
                    mVideoPlayFragment.isAddCourseIconIsVisible(true);
                    mVideoPlayFragment.isLearnIconIsVisible(false);
                }

                Log.v("leizi", "====" + entity.CourseID);
                //根据课程id获取课程是否赞过
                GetPraisedByUserIDTask getPraisedByUserIDTask = new GetPraisedByUserIDTask(MediaPlayMinAty.this.entity.CourseID);
                getPraisedByUserIDTask.execute();

            }

            @Override
            public void onCurrentPlayIndex(int index) {
                Log.v(TAG, "---->" + index);
                mCurrentPlayIndex = index;
            }

            @Override
            public void onHiddenInputbox(RelativeLayout view) {
                mInputboxView = view;
            }

        };

        mCourseOperationListener = new onCourseOperationListener() {


            @Override
            public void onAddCourse(View view) {
                imgview_cart = (ImageView) view;
                imgview_cart.setClickable(false);
                if (Constant.user != null) {
                    new AddMyCourseTask(MediaPlayMinAty.this.context).execute(entity.CourseID, "0");
                } else {
                    if (courseDao == null) {
                        courseDao = new MyCourseDaos(MediaPlayMinAty.this.context);
                    }
                    if (entity != null) {
                        String result = courseDao.QueryOrInsert(entity);
                        imgview_cart.setClickable(true);
                        new DialogFactory(context).showToast(result, 0);

                    } else {
                        new DialogFactory(context).showToast("添加课程失败", 0);
                    }
                }
            }

            @Override
            public void onlearningCompletion(View view) {
                //改变课程的已读，未读
                imgView_note = (ImageView) view;
                imgView_note.setClickable(false);
                SaveIsLearnedTask saveIsLearnedTask = new SaveIsLearnedTask(MediaPlayMinAty.this, isLearned);
                saveIsLearnedTask.execute();
            }


            /** 赞课程 */
            @Override
            public void onSomePraise(View view) {
                // The view is kept so setImagePraised, setImageNotPraised and setImgviewTrue can
                // later restyle or re-enable this button.
                imgView_praise = (ImageView) view;
                PraiseCousrseAsyncTask praiseCousrseAsyncTask = new PraiseCousrseAsyncTask(MediaPlayMinAty.this.context, MediaPlayMinAty.this.entity.CourseID);
                praiseCousrseAsyncTask.execute("");
                imgView_praise.setClickable(false);
            }

            @Override
            public void initVideoFragment() {
                setViewVisible();
            }

            @Override
            public void setCapterIsRead(int index) {
                setCapterIsReads(index);
            }
        };

        /*章节加载完成*/
        notifyChaptersLoaded = new onNotifyChaptersLoaded() {

            @Override
            public void onNotifyRefresh() {
                if (mViewFragment != null) {
                    fragmetnHasMap = mViewFragment.getHasMapFragment();
                    if (fragmetnHasMap != null && fragmetnHasMap.size() > 0) {
                        if (fragmetnHasMap.containsKey(TabIndicator.TAB_LEAVE_MESSAGE)) {
                            LeaveMsgFragment fragment = (LeaveMsgFragment) fragmetnHasMap
                                    .get(TabIndicator.TAB_LEAVE_MESSAGE);
                            fragment.noticeChaptersComplete();
                        }
                        if (fragmetnHasMap.containsKey(TabIndicator.TAB_PRACTICE)) {
                            UpgradeFragment upgradeFragment = (UpgradeFragment) fragmetnHasMap
                                    .get(TabIndicator.TAB_PRACTICE);
                            upgradeFragment.noticeUpgradeComplete();
                        }

                    }
                }
            }
        };
    }

    /***
     * 判断是否达到限制的集数
     */
    public int limitPlayCount(String url[]) {
        int playcount = 0;
        int playindex = 0;
        for (int i = 0; i < url.length; i++) {
            if (url[i] != null && url[i].length() > 0 && ++playcount == 3) {
                playindex = i;
            }
        }
        return playindex;
    }

    /**
     * 新增或替换Fragment方法
     */
    public void createOrReplaceFragment(int type) {
        /*初始化tab标签*/
        initTabs();

        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", entity);
        bundle.putInt("index", index);
        bundle.putBoolean("RefreshVideo", isRefreshVideo);
        bundle.putInt("CurrentPlayIndex", mCurrentPlayIndex);
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mViewFragment = new ViewPageFragment(mindicators, bundle, mMediaplayInteraction);
        // The chapters-loaded listener is set before commit, so the fragment holds it when it
        // attaches.
        mViewFragment.setNotifyChaptersLoaded(notifyChaptersLoaded);
        switch (type) {
            case ADD_VIEWPAGE_FRAGMENT:
                mFragmentTransaction.add(R.id.tab_fragment, mViewFragment);
                break;
            case REPLACE_VIEWPAGE_FRAGMENT:
                mFragmentTransaction.replace(R.id.tab_fragment, mViewFragment);
                mFragmentTransaction.addToBackStack(null);
                break;
            default:
                break;
        }
        mFragmentTransaction.commit();


    }


    /**
     * 当前课程没有赞过
     */
    public void setImageNotPraised() {
        imgView_praise.setBackgroundResource(R.drawable.mediaplay_praise);
    }

    /**
     * 当前课程赞过
     */
    public void setImagePraised() {
        imgView_praise.setBackgroundResource(R.drawable.imgview_videoplay_ispraise);
    }


    /**
     * 设置当前课程没有赞过
     */
    public void setEntity_notPraised() {
        // A failed praise lookup leaves no entity to update.
        if (praisedByUserIdEntity != null) {
            praisedByUserIdEntity.isPraise = "0";
        }
    }

    /**
     * 设置当前课程赞过
     */
    public void setEntity_Praised() {
        if (praisedByUserIdEntity != null) {
            praisedByUserIdEntity.isPraise = "1";
        }
    }

    /**
     * 设置未读
     */
    public void setNotReaded() {
        // Only changes the background; the stored isLearned flag is set separately by
        // setNotReaded_bol.
        if (mVideoPlayFragment != null) {
            mVideoPlayFragment.setIsLearntoBackground(false);
        }

    }

    /**
     * 设置已学背景
     */
    public void setIsReaded() {
        if (mVideoPlayFragment != null) {
            mVideoPlayFragment.setIsLearntoBackground(true);
        }

    }

    /**
     * 切换学习模式
     */
    public void switchLearningMode() {
        if (!isFinishing()) {
            new DialogFactory(MediaPlayMinAty.this.context)
                    .showToast("正在为你切换学习模式", 0);
            Constant.BROWSEMODE = "2";
            isRefreshVideo = true;
            createOrReplaceFragment(REPLACE_VIEWPAGE_FRAGMENT);
            if (mVideoPlayFragment != null) {
                mVideoPlayFragment.isAddCourseIconIsVisible(false);
                mVideoPlayFragment.isLearnIconIsVisible(true);
            }

            GetPraisedByUserIDTask getPraisedByUserIDTask = new GetPraisedByUserIDTask(MediaPlayMinAty.this.entity.CourseID);
            getPraisedByUserIDTask.execute();
        }
    }

    public void setCartTrue() {
        // Uses the cart view stored by onAddCourse, which must have run first.
        imgview_cart.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle the back button to return to our previous activity.
        boolean bool = true;

        // Marking the change as manual lets the portrait switch get past the auto-rotate check in
        // onConfigurationChanged.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            // Only the first branch that matches applies. In landscape, back returns to portrait
            // without leaving the screen.
            mVideoPlayFragment.setOnclickScreen(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mInputboxView != null && mInputboxView.getVisibility() == View.VISIBLE) {
            mInputboxView.setVisibility(View.GONE);
            if (View.GONE == LeaveMsgFragment.sendImageView.getVisibility()) {
                LeaveMsgFragment.sendImageView.setVisibility(View.VISIBLE);
            }
            if (mVideoPlayFragment != null) {
                mVideoPlayFragment.onPlayerStart();
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            sendTime();
            Constant.ENTER_VIDEO = (new Date()).getTime();
            entity = null;
            Constant.CHANGED_CAPTERID = null;
            Constant.CHANGED_CAPTERID_UPGRADE = true;
            Constant.CHANGED_CAPTERID_LEAVEMSG = true;
            finish();

            try {
                if (Constant.mediaPlayer != null) {
                    if (Constant.mediaPlayer.isPlaying()) {
                        Constant.mediaPlayer.stop();
                        Constant.mediaPlayer.release();
                    }
                }
                if (Constant.handler != null) {
                    Constant.handler.cancel();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys adjust the player through the fragment and still fall through to the
            // default handling.
            mVideoPlayFragment.setVolume(KeyEvent.KEYCODE_VOLUME_UP);
            bool = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mVideoPlayFragment.setVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
            bool = super.onKeyDown(keyCode, event);
        } else {
            bool = super.onKeyDown(keyCode, event);
        }

        return bool;
    }

    /**
     * Reports the minutes since ENTER_VIDEO for the current entity, only for a signed-in user and
     * only when at least one whole minute has passed. For example, 90000 ms gives 1 minute.
     */
    private void sendTime() {
        if (!CommonUtil.isNullOrEmpty(Constant.user)) {
            Constant.EXIT_VIDEO = (new Date()).getTime();
            if ((Constant.EXIT_VIDEO - Constant.ENTER_VIDEO) != 0) {
                int minutes = (int) ((Constant.EXIT_VIDEO - Constant.ENTER_VIDEO) / (1000 * 60));

                if (minutes > 0) {
                    OnlineTimeAsyncTask onlineTimeAsyncTask = new OnlineTimeAsyncTask(entity, minutes);
                    onlineTimeAsyncTask.execute();
                }

            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the viewing clock, so the time spent away from the screen is not reported as
        // watching.
        Constant.ENTER_VIDEO = (new Date()).getTime();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both receivers registered in onCreate are unregistered here, and the orientation
        // listener is turned off so it stops requesting orientations.
        unregisterReceiver(receiver);
        unregisterReceiver(receiver1);
        if (myOrientationEventListener != null) {
            myOrientationEventListener.disable();
        }
        AppVarManage.getInstance().setFragment(null);
        // Reports the last viewing period, then clears the shared chapter id and flags the same
        // way the back key does.
        sendTime();
        Constant.CHANGED_CAPTERID = null;
        Constant.CHANGED_CAPTERID_UPGRADE = true;
        Constant.CHANGED_CAPTERID_LEAVEMSG = true;

        /**重置语音播放状态*/
        AskAdp.isVoicePlaying = false;
    }

    /**
     * Marks a chapter as read, only in browse mode "2" and only once chapter ids exist. A position
     * equal to or past the end uses the previous entry: with 5 ids, position 5 marks mCapterId[4].
     */
    public void setCapterIsReads(int index) {
        if (mCapterId != null) {
            if (Constant.BROWSEMODE.equals("2")) {
                if (index >= mCapterId.length) {
                    if (mCapterId[index - 1] != null) {
                        new SetCapterIsReadTask()
                                .execute(mCapterId[index - 1]);
                    }
                } else {
                    if (mCapterId[index] != null) {
                        new SetCapterIsReadTask().execute(mCapterId[index]);
                    }
                }
            }
        }
    }

    public void setImgviewTrue() {
        imgView_praise.setClickable(true);
    }

    /**
     * These set only the stored learned flag. setViewVisible pairs each with the matching
     * background call.
     */
    public void setNotReaded_bol() {
        isLearned = false;
    }

    public void setReaded_bol() {
        isLearned = true;
    }

    public void setImgviewNoteTrue() {
        if (imgView_note != null) {
            imgView_note.setClickable(true);
        }
    }


    /**
     * Asks the course service whether the current user has praised a course. The parsed result
     * goes into the activity's praisedByUserIdEntity field, and onPostExecute reads that field,
     * not the task result; an exception sets it to null.
     */
    public class GetPraisedByUserIDTask extends
            AsyncTask<Void, android.R.integer, PraisedByUserIdEntity> {
        private String mCourseID;

        public GetPraisedByUserIDTask(String courseID) {
            mCourseID = courseID;
        }

        @Override
        protected PraisedByUserIdEntity doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            String jsonString;

            try {

                // Without a user the request still goes out, with an empty UserID.
                if (!CommonUtil.isNullOrEmpty(Constant.user)) {
                    jsonObject.put("UserID", Constant.user.UserID);
                } else {
                    jsonObject.put("UserID", "");
                }

                jsonObject.put("CourseID", mCourseID);

                jsonString = HTTPClientHelper.getResult(Config.IP_HOST
                        + "/CourseService/GetPraiseByUserID", jsonObject);

                praisedByUserIdEntity = JSONUtils.getByUserIdEntity(jsonString);

            } catch (Exception e) {
                praisedByUserIdEntity = null;
                e.printStackTrace();
            }

            // The task result is null when the activity's entity is empty, for example after back
            // has cleared it.
            return !CommonUtil.isNullOrEmpty(entity) ? praisedByUserIdEntity
                    : null;
        }

        @Override
        protected void onPostExecute(PraisedByUserIdEntity result) {
            super.onPostExecute(result);

            // "1" shows the praised background, "0" or a missing result shows the plain one, and
            // any other value leaves it as it is.
            if (!CommonUtil.isNullOrEmpty(praisedByUserIdEntity)) {
                if (praisedByUserIdEntity.isPraise.equals("1")) {
                    mVideoPlayFragment.setPraiseBackground(true);
                } else if (praisedByUserIdEntity.isPraise.equals("0")) {
                    mVideoPlayFragment.setPraiseBackground(false);
                }
            } else {
                mVideoPlayFragment.setPraiseBackground(false);
            }
        }
    }


    /**
     * "action.videoplayer_showup" and screen-off pause playback; "action.videoplayer_showdown" and
     * unlock resume it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("action.videoplayer_showup") || action.equals(Intent.ACTION_SCREEN_OFF)) {//屏幕灭屏 亮屏
                if (mVideoPlayFragment != null) mVideoPlayFragment.onPlayerPause();
            } else if (action.equals("action.videoplayer_showdown") || action.equals(Intent.ACTION_USER_PRESENT)) {
                if (mVideoPlayFragment != null) mVideoPlayFragment.onPlayerStart();
            } else if (action.equals("action.changechapter")) {

            }
        }

    };

    /*手机屏幕旋转事件及视图布局变化处理*/
    private MyOrientationEventListener myOrientationEventListener;
    private boolean mIsLandscape; // 是否为横屏

    /**
     * The last Configuration orientation and the last ActivityInfo orientation chosen by the
     * sensor listener, first set in initScreenOrientation.
     */
    private int orientationOld, reverse_old;// 记录方向，横屏是进行了两次判断
    /**
     * The last sensor reading; ORIENTATION_UNKNOWN here makes the next reading be skipped.
     */
    private int degreesOld;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!getGravityInduction()) {
            if (!mVideoPlayFragment.isOnclickScreen()) {
                if (!mIsLandscape) {
                    mIsLandscape = false;
                    if (mVideoPlayFragment != null) {
                        mVideoPlayFragment.setScreenOrientation(mIsLandscape);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mIsLandscape = true;
                    if (mVideoPlayFragment != null) {
                        mVideoPlayFragment.setScreenOrientation(mIsLandscape);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                return;
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)//横竖屏变化
        {
            mVideoPlayFragment.setOnclickScreen(false);//恢复成重力感应
            Log.v("leizi", "重力感应" + getGravityInduction());
            mIsLandscape = true;

            if (mVideoPlayFragment != null) {

                mVideoPlayFragment.setScreenOrientation(mIsLandscape);
            }

            if (mTabFragmentLayout != null) {
                mTabFragmentLayout.setVisibility(View.GONE);
            }

            updateFullscreenStatus(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoPlayFragment.setOnclickScreen(false);//恢复成重力感应
            Log.v("leizi", "重力感应" + getGravityInduction());
            mIsLandscape = false;

            if (mVideoPlayFragment != null) {
                mVideoPlayFragment.setScreenOrientation(mIsLandscape);
            }

            if (mTabFragmentLayout != null) {
                mTabFragmentLayout.setVisibility(View.VISIBLE);
            }
            updateFullscreenStatus(false);
        }

    }

    /**
     * Reads the system auto-rotate setting: 1 means rotation follows the sensor, and any other
     * value, or a missing setting, which leaves 0, returns false.
     */
    public boolean getGravityInduction() {
        boolean bool = true;
        int screenchange = 0;//0为锁屏状态，1为重力感应状态；
        try {
            screenchange = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (screenchange == 1) {
            bool = true;//重力状态
        } else {
            bool = false;//锁屏状态
        }
        return bool;
    }


    /**
     * Full screen
     *
     * @param bUseFullscreen
     */
    private void updateFullscreenStatus(boolean bUseFullscreen) {
        // Each mode sets one of the two full-screen flags and clears the other, so they are never
        // both set; the layout request applies the change right away.
        if (bUseFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //进行刷新屏幕
        getWindow().getDecorView().requestLayout();
    }

    /**
     * 初始化横竖屏
     */
    private void initScreenOrientation() {
        // 获取当前设备方向：
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLandscape = true;
            orientationOld = Configuration.ORIENTATION_LANDSCAPE;
            reverse_old = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsLandscape = false;
            orientationOld = Configuration.ORIENTATION_PORTRAIT;
            reverse_old = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        myOrientationEventListener = new MyOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        // On a device with no orientation sensor the listener is never enabled, and only
        // configuration changes apply.
        if (myOrientationEventListener.canDetectOrientation())
            myOrientationEventListener.enable();
    }

    class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int degrees) {
            int orientation_new = orientationOld;
            int reverse_new = reverse_old;
            if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
                degreesOld = degrees;
                return;
            } else if (degreesOld == OrientationEventListener.ORIENTATION_UNKNOWN)//上次方向未知时不处理
            {
                degreesOld = degrees;
                return;
            }

            degreesOld = degrees;
            if (degrees > 345 || degrees <= 15) {
                orientation_new = Configuration.ORIENTATION_PORTRAIT;
                reverse_new = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (degrees > 165 && degrees <= 195) {
                orientation_new = Configuration.ORIENTATION_PORTRAIT;
                reverse_new = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (degrees > 255 && degrees <= 285) {
                orientation_new = Configuration.ORIENTATION_LANDSCAPE;
                reverse_new = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (degrees > 75 && degrees <= 105) {
                orientation_new = Configuration.ORIENTATION_LANDSCAPE;
                reverse_new = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else
                return;
            // An orientation is requested only when portrait and landscape swap, or when landscape
            // turns between 90 and 270. Going from portrait to reverse portrait requests nothing,
            // because both count as portrait.
            if (orientation_new != orientationOld) {
                orientationOld = orientation_new;
                reverse_old = reverse_new;
            } else if (reverse_old == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && reverse_new == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
            //第一次右正横屏，90度，第二次左反横屏转，270，要处理下
            {
                orientationOld = orientation_new;
                reverse_old = reverse_new;
            } else if (reverse_old == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && reverse_new == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            //第一次左反横屏，270度，第二次右正横屏转，90，要处理下
            {
                orientationOld = orientation_new;
                reverse_old = reverse_new;
            } else
                return;
            setRequestedOrientation(reverse_old);

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * mediaplayer 变量传递
     */
    public interface onMediaplayInteraction {
        /**
         * Called by the tab fragment to start or pause the player it does not own.
         */
        void onStart();

        void onPause();

        /**
         * The bundle keys each method reads are listed at the matching method in
         * onMediaplayInteraction.
         */
        void onComesbackData(Bundle bundle);

        void onChangeCourse(Bundle bundle);

        void onCurrentPlayIndex(int index);

        /*隐藏输入框*/
        void onHiddenInputbox(RelativeLayout view);
    }

    /**
     * 章节加载完成
     */
    public interface onNotifyChaptersLoaded {
        /**
         * Called by the tab fragment once its chapter list has loaded.
         */
        void onNotifyRefresh();
    }

    /**
     * 视频播放相关操作
     */
    public interface onCourseOperationListener {

        void onSomePraise(View view);

        void onAddCourse(View cart);

        void onlearningCompletion(View view);

        /**
         * Takes a chapter position; setCapterIsReads turns it into a chapter id.
         */
        void setCapterIsRead(int index);

        /**
         * Called by the video fragment when it is ready for setViewVisible to set its icons.
         */
        void initVideoFragment();

    }


}
