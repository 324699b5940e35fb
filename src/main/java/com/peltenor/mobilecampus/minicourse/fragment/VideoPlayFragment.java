/*
 * Plays a course's chapter videos in a SurfaceView with one MediaPlayer, with tap-to-show
 * controls, a landscape popup bar with volume, and moves to the next chapter on completion. The
 * player exists only while the surface does: surfaceCreated builds it and reloads mUrl at the
 * saved offset, surfaceDestroyed releases it, and setSource resets and prepares it asynchronously
 * for each chapter or seek. onPrepared starts playback and a one-second Timer whose task posts
 * SEND_CURRTIME to playerhandler, so the clock and seek bar are updated on the main thread.
 * Seeking reloads the URL with a start parameter and keeps the jump in mOffsetTime, which is added
 * to the player's position. The host must set the operation listener before the view is created
 * and call setChapterList after, since onCreateView uses the first and the second writes to an
 * injected view.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.adapter.AskAdp;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.entity.NewCapterEmtity;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.NetUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.sur_video)
    private SurfaceView mSurfaceView;
    @ViewInject(R.id.iv_loading)
    private ImageView img_loding;
    @ViewInject(R.id.tv_video_title)
    private TextView mtv_title;
    @ViewInject(R.id.bar)
    private SeekBar mSeekBar;
    @ViewInject(R.id.start_pause)
    private ImageView mStartOrPasue;
    @ViewInject(R.id.totletime)
    private TextView mTv_totalTime;
    @ViewInject(R.id.currtime)
    private TextView tv_currtime;
    @ViewInject(R.id.imgview_mediaplay_back_mini)
    private ImageView mImg_black;
    @ViewInject(R.id.imgview_mediaplay_praise_mini)
    private ImageView mSomePraise;
    @ViewInject(R.id.imgview_mediaplay_note_mini)
    private ImageView mLearnto;
    @ViewInject(R.id.imgview_mediaplay_cart)
    private ImageView mAddCourse;
    @ViewInject(R.id.maxscreen)
    private ImageView mMax_Screen;
    @ViewInject(R.id.control_top)
    private RelativeLayout mTop_Control;
    @ViewInject(R.id.control_bottom)
    private RelativeLayout mBottom_Control;
    @ViewInject(R.id.video_loading_percent)
    private TextView tv_hintInfo;
    @ViewInject(R.id.btn_videoplay)
    private ImageView btn_videoplay;
    @ViewInject(R.id.video_loading_bar)
    private LinearLayout mlin_loding_bar;
    @ViewInject(R.id.fre_video_layout)
    private FrameLayout mFre_videolayout;
    /**
     * Landscape-only control bar holding a second start/pause button, a next button and the volume
     * bar; built in initview and shown by inOrientationShow.
     */
    private PopupWindow mPop_ControlWindow;
    private ImageView mvieo_control;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    /**
     * True between surfaceCreated and surfaceDestroyed; onCompletion only advances chapters while
     * it is set.
     */
    private boolean mIsSurfaceCreated;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * 旋转动画
     **/
    private AnimationDrawable loadingAnim;
    /**
     * True means the next onPrepared belongs to a newly chosen chapter and must reset duration,
     * labels and offset; a seek or retry leaves it false so those values survive the reload.
     */
    private boolean isfrist = true;
    /**
     * Index of the chapter that just finished or was skipped, set by AutomaticPlayNextSet and then
     * passed to setCapterIsRead and the chapter list.
     */
    private int mCurrentPosition = -1;
    /**
     * Mirrors the orientation passed to setScreenOrientation; true selects the landscape layout,
     * the popup bar and the back-to-portrait behaviour.
     */
    private boolean isScreenOrentation = false;
    /**
     * 视频总时长（毫秒）
     **/
    private int mDuration;
    private String mUrl;
    /**
     * Cleared at the start of every setSource and set in onPrepared, so a completion event from a
     * player that never prepared does not advance chapters.
     */
    private boolean isVideoPrepared = false;
    private Bundle mBundle;
    /**
     * Index into mVideoURL of the current chapter; -1 until setUrlstartPlayer supplies one, which
     * also keeps onCompletion from advancing.
     */
    private int mIndex = -1;
    /**
     * Set by the next button so that reaching the end of the list shows the last-video message
     * instead of the finished message; reset once used there.
     */
    private boolean isOclickNext = false;
    private String[] mVideoURL;
    private boolean isOnMediaSaveState = false;
    private boolean isOnclickScreen = false;
    /**
     * Starts false, so the first setUrlstartPlayer that doesn't qualify for autoplay only leaves
     * the play button showing; it is then set, and later calls start playback directly.
     */
    private boolean isFirstPlay = false;
    /**
     * True while the chosen chapter's isClick flag hides the controls; taps on the video are
     * ignored until onPrepared of a fresh chapter clears it.
     */
    private boolean isShowOperation = false;
    private MediaPlayMinAty.onCourseOperationListener mCourseOperationListener;

    /**
     * Reads the chapter URL array used by AutomaticPlayNextSet and sets the title. It writes to
     * the injected title view, so it must run after onCreateView; a bundle without Urls leaves the
     * previous array in place.
     */
    public void setChapterList(Bundle bundle) {
        mBundle = bundle;
        if (mBundle != null && mBundle.containsKey("Urls")) {
            mVideoURL = mBundle.getStringArray("Urls");
        }
        if (mBundle != null) {
            mtv_title.setText(mBundle.getString("course_title"));
        }
    }

    public boolean isOnclickScreen() {
        return isOnclickScreen;
    }

    public void setOnclickScreen(boolean isOnclickScreen) {
        this.isOnclickScreen = isOnclickScreen;
    }

    public void setCourseOperationListener(MediaPlayMinAty.onCourseOperationListener callBack) {
        mCourseOperationListener = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videoplay_layout, null);
        ViewUtils.inject(this, view);
        // Injection must come first, since both init methods use injected views; the surface
        // callback registered here fires only once the view is attached, by which time initview
        // has created the Timer.
        initPlayer();
        initview();
        // Calls the host listener unconditionally, so setCourseOperationListener must already have
        // been called.
        mCourseOperationListener.initVideoFragment();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled java.util.Timer cannot schedule again, so the field is nulled; resetTimer
        // and releaseTimer then do nothing for this view.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    private void initview() {
        mTimer = new Timer();
        // Sizes the surface to the display width with a 16:9 height; for a width of 1080 the
        // height is 1080 * 9 / 16 = 607 after integer division.
        CommonUtil.setViewWidthAndHeight(mSurfaceView, Constant.DISPLAY_WIDTH, (Constant.DISPLAY_WIDTH * 9) / 16);
        // Disabled views don't deliver clicks, so tapping the video does nothing until onPrepared
        // enables it.
        mSurfaceView.setEnabled(false);
        loadingAnim = (AnimationDrawable) img_loding.getBackground();
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_videoplayer_layout, null);
        initPopupWndow(popView);
        // Not focusable, so the popup does not take key events away from the activity.
        mPop_ControlWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

    }

    private int maxVolume;
    private SeekBar mSeeksoud;
    private AudioManager audioManager;

    private void initPopupWndow(View view) {
        mvieo_control = (ImageView) view.findViewById(R.id.pop_start_pause );
        ImageView vieo_next = (ImageView) view.findViewById(R.id.next);
        ImageView video_soud = (ImageView) view.findViewById(R.id.soud);
        mSeeksoud = (SeekBar) view.findViewById(R.id.soundBar);
        // Writes the stream volume on every progress change, including ones made by setProgress in
        // both setVolume methods, which pass the volume just read so the write changes nothing.
        mSeeksoud.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
        // The AudioManager must be assigned before setVolume below, because setting the bar's
        // progress triggers the listener above, which uses it.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolume(mSeeksoud);
        mvieo_control.setOnClickListener(this);
        vieo_next.setOnClickListener(this);
        video_soud.setOnClickListener(this);

    }

    /**
     * 设置音量条的进度
     *
     * @param soundBar
     */
    private void setVolume(SeekBar soundBar) {
        // The bar's range is set to the stream's range before the progress, since SeekBar clamps
        // progress to its current max.
        int currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        soundBar.setMax(maxVolume);
        soundBar.setProgress(currentVolume);
    }

    /**
     * Steps the music stream by one for the volume keys, clamped to 0..maxVolume (at 15 of 15, up
     * stays 15), then syncs the popup bar to the volume actually set; other key codes only resync
     * the bar. Needs initPopupWndow to have run.
     */
    public void setVolume(int keyCode) {
        int currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume + 1 > maxVolume ? maxVolume
                            : currentVolume + 1, 0);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume - 1 < 0 ? 0 : currentVolume - 1, 0);
        }
        mSeeksoud.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void initPlayer() {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mIsSurfaceCreated = false;
                // Pending clock, auto-hide and retry messages are dropped and the timer task
                // cancelled before the player is released, so none of them acts on a player that
                // is gone.
                if (playerhandler != null) {
                    playerhandler.removeMessages(SEND_CURRTIME);
                    playerhandler.removeMessages(CONTROL_BOX);
                    playerhandler.removeMessages(RETRYTOPLAY);
                }
                releaseTimer();

                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mStartOrPasue.setImageResource(R.drawable.mediaplay_pause);
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.d("surfaceCreated");
                mIsSurfaceCreated = true;
                try {
                    // A new player is built for each surface; every other method checks
                    // mMediaPlayer for null because it only exists between these two callbacks.
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Three separate videoOfStateMedia instances are registered; they hold no
                    // state of their own and all work on this fragment's fields.
                    mMediaPlayer.setOnPreparedListener(new videoOfStateMedia());
                    mMediaPlayer.setOnCompletionListener(new videoOfStateMedia());
                    mMediaPlayer.setOnBufferingUpdateListener(new videoOfStateMedia());
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Log.v("videotag", "onError:" + what);
                            // Returning true keeps MediaPlayer from calling onCompletion, so a
                            // failed chapter is neither left for the next one nor marked read.
                            return true;
                        }
                    });
                    mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            String toastString = null;
                            Log.v("videotag", "what" + what);
                            switch (what) {
                                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                    toastString = "正在努力加载";

                                    break;

                                default:
                                    break;
                            }
                            // Toasts only when buffering starts; returning false marks the info as
                            // not handled.
                            if (toastString != null) {
                                new DialogFactory(getActivity()).showToast(toastString, 0);
                            }
                            return false;
                        }
                    });

                    mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reloads the current chapter at the last seek offset in whole seconds, or
                // ?start=0 if there was none. If mUrl is still null, setUrlstartPlayer loads it
                // later.
                if (mUrl != null) {
                    setSource(mUrl + "?start=" + mOffsetTime / 1000);
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

    }


    /**
     * Takes the chapter from the bundle and either starts it or waits for the play button. A
     * bundle without NewCapterEmtity keeps the previous mUrl and index. Needs the views from
     * onCreateView.
     */
    public void setUrlstartPlayer(Bundle bundle) {
        if (bundle != null && bundle.containsKey("NewCapterEmtity")) {
            NewCapterEmtity chapter = (NewCapterEmtity) bundle.getSerializable("NewCapterEmtity");
            isShowOperation = chapter.isClick;
            // Chapters flagged isClick start with all controls hidden; isShowOperation keeps taps
            // from bringing them back until the chapter prepares.
            if (isShowOperation) {
                if (mBottom_Control.getVisibility() == View.VISIBLE) {
                    mBottom_Control.setVisibility(View.GONE);
                }
                if (mTop_Control.getVisibility() == View.VISIBLE) {
                    mTop_Control.setVisibility(View.GONE);
                }
                if (mPop_ControlWindow != null && mPop_ControlWindow.isShowing()) {
                    mPop_ControlWindow.dismiss();
                }

            }
            mUrl = chapter.ConvertUrl;
            // The index falls back to 0 when the bundle has none.
            mIndex = bundle.getInt("index", 0);
        }

        if (mUrl != null) {
            // Marks the coming prepare as a fresh chapter so duration and offset are reset.
            isfrist = true;
            // Autoplays when NetUtil reports type 1, when a play button has already been offered
            // once, or when the mobile autoplay setting is on; otherwise the play button stays
            // visible and the next call autoplays.
            if (NetUtil.getNetType() == 1 || (isFirstPlay) || SharedPreferencesKey.ISMOBLIE_AUTOPLAY) {
                btn_videoplay.setVisibility(View.GONE);
                mlin_loding_bar.setVisibility(View.VISIBLE);
                loadingAnim.start();
                setSource(mUrl);
            } else {
                isFirstPlay = true;
            }
        } else {
            // With no URL the loading area is reused, without animation, to say the course has no
            // video address.
            btn_videoplay.setVisibility(View.GONE);
            loadingAnim.stop();
            mlin_loding_bar.setVisibility(View.VISIBLE);
            tv_hintInfo.setText("课程下暂无视频播放地址！");
        }
    }

    private static final int SEND_CURRTIME = 1;

    public void setSource(String url) {
        // Cleared before the null check so that even a skipped load counts as unprepared.
        isVideoPrepared = false;
        // Without a surface there is no player; surfaceCreated calls this again with mUrl once the
        // surface exists.
        if (mMediaPlayer == null) {
            return;
        }
        try {
            // reset returns the player to its idle state so a new data source can follow any
            // earlier one; prepareAsync then reports through onPrepared or the error listener.
            mMediaPlayer.reset();
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            showSourceError();
        } catch (SecurityException e) {
            e.printStackTrace();
            showSourceError();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showSourceError();
        } catch (IOException e) {
            e.printStackTrace();
            showSourceError();
        }
    }

    /**
     * Shared by the four catch blocks of setSource: stops the loading indicator and tells the user
     * the address could not be loaded.
     */
    private void showSourceError() {
        loadingAnim.stop();
        mlin_loding_bar.setVisibility(View.GONE);
        new DialogFactory(getActivity()).showToast("获取播放地址失败!", 0);
    }

    /**
     * Moves mIndex to the next chapter with a non-empty URL and loads it, after recording the old
     * index in mCurrentPosition. Called on completion and by the next button; needs mVideoURL from
     * setChapterList.
     */
    public void AutomaticPlayNextSet() {
        IntroduceFragment introduceFragment = (IntroduceFragment) AppVarManage.getInstance().getFragment();
        mCurrentPosition = mIndex;
        mIndex++;
        //视频播放完自动播放下一个或者是点击了下一个
        if (mIndex > mVideoURL.length - 1) {
            if (isOclickNext) {
                new DialogFactory(getActivity()).showToast("当前是最后一个视频!", 0);
                isOclickNext = false;
            } else {
                new DialogFactory(getActivity()).showToast("视频播放完毕!", 0);
                if (mlin_loding_bar.getVisibility() == View.VISIBLE) {
                    mlin_loding_bar.setVisibility(View.GONE);
                    loadingAnim.stop();
                }
            }
            if (introduceFragment != null) {
                introduceFragment.notifyDataSetChangedCapterInfo(mCurrentPosition, mIndex);
            }
            mIndex = mVideoURL.length;
            return;
        } else {
            // In browse mode "1" a positive limit caps the chapters that may play: with a limit of
            // 2, reaching index 3 shows the add-course message and sets mIndex back to 2. A limit
            // of 0, or any other mode, skips the cap.
            if (!Constant.BROWSEMODE.equals("1") || mLimitPlayer == 0 || mIndex <= mLimitPlayer) {
                boolean frist = true;
                // Skips chapters with empty URLs: with {"a", "", "c"} and mIndex 0, index 1 is
                // skipped and "c" plays, reported as (0, 2). If every remaining URL is empty it
                // returns with mUrl unchanged and mIndex past the end.
                while (frist) {
                    if (mIndex > mVideoURL.length - 1) {
                        return;
                    }
                    if (!TextUtils.isEmpty(mVideoURL[mIndex])) {
                        frist = false;
                    } else {
                        mIndex++;
                    }
                }
                if (introduceFragment != null) {
                    introduceFragment.notifyDataSetChangedCapterInfo(mCurrentPosition, mIndex);
                }
                // isfrist is set before setSource so the new chapter's prepare resets the duration
                // and offset.
                isfrist = true;
                mUrl = mVideoURL[mIndex];
                setSource(mVideoURL[mIndex].toString());
                return;
            } else {
                new DialogFactory(getActivity()).showToast("视频播放完成,如需继续观看，请添加课程到我的课程里进行学习!", 0);
                mIndex = mLimitPlayer;
                if (mlin_loding_bar.getVisibility() == View.VISIBLE) {
                    mlin_loding_bar.setVisibility(View.GONE);
                    loadingAnim.stop();
                }
                return;
            }
        }
    }


    /**
     * Handles clicks bound by the OnClick annotation and those set in initPopupWndow; the popup's
     * sound button has no case and does nothing.
     */
    @Override
    @OnClick({R.id.next, R.id.start_pause, R.id.maxscreen, R.id.pop_start_pause, R.id.imgview_mediaplay_back_mini, R.id.sur_video, R.id.imgview_mediaplay_note_mini, R.id.imgview_mediaplay_cart, R.id.imgview_mediaplay_praise_mini, R.id.btn_videoplay})
    public void onClick(View v) {
        switch (v.getId()) {
            // 设置视频播放顺序
            case R.id.next:
                isOclickNext = true;
                AutomaticPlayNextSet();
                break;
            case R.id.sur_video:
                // Each tap toggles the controls and restarts the five-second auto-hide countdown,
                // so the bars stay up while the user keeps tapping.
                if (!isShowOperation) {
                    inOrientationShow(v, isScreenOrentation);
                    if (playerhandler != null) {
                        playerhandler.removeMessages(CONTROL_BOX);
                        playerhandler.sendEmptyMessageDelayed(CONTROL_BOX, DELAY_DISSMISS);
                    }
                }
                break;
            case R.id.btn_videoplay:
                // Manual start for chapters that did not autoplay; marks the load as a fresh
                // chapter just as setUrlstartPlayer does.
                if (mUrl != null) {
                    isfrist = true;
                    btn_videoplay.setVisibility(View.GONE);
                    mlin_loding_bar.setVisibility(View.VISIBLE);
                    loadingAnim.start();
                    setSource(mUrl);
                } else {
                    new DialogFactory(getActivity()).showToast("获取播放地址失败!", 0);
                }
                break;
            case R.id.imgview_mediaplay_back_mini:
                // In portrait back closes the activity; in landscape it only asks for portrait
                // orientation.
                if (!isScreenOrentation) {
                    getActivity().finish();
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.imgview_mediaplay_praise_mini:
                mCourseOperationListener.onSomePraise(v);
                break;
            case R.id.imgview_mediaplay_note_mini:
                mCourseOperationListener.onlearningCompletion(v);
                break;
            case R.id.imgview_mediaplay_cart:
                mCourseOperationListener.onAddCourse(v);
                break;
            // Same toggle as pop_start_pause below, but it updates the portrait bar's icon; the
            // icon shown is the action the next tap performs.
            case R.id.start_pause:
                if (mMediaPlayer == null) {
                    break;
                }
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mStartOrPasue.setImageResource(R.drawable.mediaplay_start);
                } else {
                    mMediaPlayer.start();
                    mStartOrPasue.setImageResource(R.drawable.mediaplay_pause);
                }
                break;
            case R.id.maxscreen:
                // Records that the user asked for the switch, readable through isOnclickScreen;
                // the layout itself changes only when setScreenOrientation is called.
                isOnclickScreen = true;
                if (isScreenOrentation) {//竖屏
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else { //横屏
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.pop_start_pause:
                if (mMediaPlayer == null) {
                    break;
                }
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mvieo_control.setImageResource(R.drawable.mediaplay_start);
                } else {
                    mMediaPlayer.start();
                    mvieo_control.setImageResource(R.drawable.mediaplay_pause);
                }
                break;

            default:
                break;
        }
    }


    //是否显示加入课程按钮
    public void isAddCourseIconIsVisible(boolean isvisible) {
        if (isvisible) {
            mAddCourse.setVisibility(View.VISIBLE);
        } else {
            mAddCourse.setVisibility(View.GONE);
        }
    }

    //是否显示学习完成按钮
    public void isLearnIconIsVisible(boolean isvisible) {
        if (isvisible) {
            mLearnto.setVisibility(View.VISIBLE);
        } else {
            mLearnto.setVisibility(View.GONE);
        }
    }

    //是否显示点赞
    public void isSomePraiseIconIsVisible(boolean isvisible) {
        if (isvisible) {
            mSomePraise.setVisibility(View.VISIBLE);
        } else {
            mSomePraise.setVisibility(View.GONE);
        }
    }

    // 设置点赞按钮
    public void setPraiseBackground(boolean isPraise) {
        if (isPraise) {
            mSomePraise.setBackgroundResource(R.drawable.imgview_videoplay_ispraise);
        } else {
            mSomePraise.setBackgroundResource(R.drawable.mediaplay_praise);
        }
    }

    /**
     * @param islearn true, 学习完成按钮置灰，false，显示学习完成按钮
     */
    public void setIsLearntoBackground(boolean islearn) {
        if (islearn) {
            mLearnto.setImageResource(R.drawable.imgview_media_isreaded);
        } else {
            mLearnto.setImageResource(R.drawable.mediaplay_note);
        }
    }

    /**
     * Receives prepared, completion and buffering events for each player built in surfaceCreated.
     */
    class videoOfStateMedia implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            isVideoPrepared = true;
            // Fresh chapter only: reads the duration and resets the clock, seek bar and offset. A
            // seek or retry reload leaves isfrist false, so the full chapter's duration and the
            // seek offset are kept.
            if (isfrist) {
                mDuration = mMediaPlayer.getDuration();
                mTv_totalTime.setText(millisecondsToDate(mDuration));
                tv_currtime.setText("00:00:00");
                mSeekBar.setProgress(0);
                // From here taps on the video reach onClick.
                mSurfaceView.setEnabled(true);
                mStartOrPasue.setImageResource(R.drawable.mediaplay_pause);
                mprogress = 0;
                mOffsetTime = 0;
                isfrist = false;
                // Clearing it lets taps show the controls again for chapters that started with
                // them hidden.
                isShowOperation = false;
            }
            // Playback and the timer start only once the player reports a non-zero video size;
            // otherwise the loading indicator stays up.
            if (mp.getVideoWidth() != 0 && mp.getVideoHeight() != 0) {
                if (mlin_loding_bar.getVisibility() == View.VISIBLE) {
                    mlin_loding_bar.setVisibility(View.GONE);
                    loadingAnim.stop();
                }

                // While AskAdp reports a voice clip playing, the video is prepared but left paused
                // with the start icon showing.
                if (!AskAdp.isVoicePlaying) {
                    mp.start();
                } else {
                    mStartOrPasue.setImageResource(R.drawable.mediaplay_start);
                }
                // The clock task runs even while paused, but MyTimerTask only posts updates while
                // the player is playing.
                resetTimer();
            }

        }


        @Override
        public void onCompletion(MediaPlayer mp) {
            // Only counts when the chapter prepared, an index was set and the surface still
            // exists. AutomaticPlayNextSet must run before setCapterIsRead, since it sets
            // mCurrentPosition to the chapter that just ended.
            if (isVideoPrepared && mIndex != -1 && mIsSurfaceCreated) {
                mlin_loding_bar.setVisibility(View.VISIBLE);
                loadingAnim.start();
                AutomaticPlayNextSet();
                mCourseOperationListener.setCapterIsRead(mCurrentPosition);

            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    }

    /**
     * Toggles both bars; in landscape (isorentation true) the popup bar is also shown at the
     * bottom, 85 pixels up, or dismissed. Hiding also drops a pending auto-hide message.
     */
    public void inOrientationShow(View v, boolean isorentation) {
        if (mBottom_Control.getVisibility() == View.GONE) {
            mBottom_Control.setVisibility(View.VISIBLE);
            mTop_Control.setVisibility(View.VISIBLE);
            if (isorentation) {//横屏
                mPop_ControlWindow.showAtLocation(v, Gravity.BOTTOM, 0, 85);
            }
        } else {
            playerhandler.removeMessages(CONTROL_BOX);
            mBottom_Control.setVisibility(View.GONE);
            mTop_Control.setVisibility(View.GONE);
            if (isorentation) {//横屏
                if (mPop_ControlWindow != null && mPop_ControlWindow.isShowing()) {
                    mPop_ControlWindow.dismiss();
                }
            }
        }
    }

    /**
     * Hides all controls and adapts them to isScreenOrentation, which must already be updated:
     * landscape hides the bar's start/pause button in favour of the popup's and shows the
     * min-screen icon. Play icons are synced to the player, so mMediaPlayer must not be null.
     */
    public void hideShowView() {
        if (mBottom_Control.getVisibility() == View.VISIBLE) {
            mBottom_Control.setVisibility(View.GONE);
            mTop_Control.setVisibility(View.GONE);

        }

        if (mPop_ControlWindow != null && mPop_ControlWindow.isShowing()) {
            mPop_ControlWindow.dismiss();
        }

        if (isScreenOrentation) {
            mStartOrPasue.setVisibility(View.GONE);
            mMax_Screen.setImageResource(R.drawable.mediaplay_minscreen);
            if (mMediaPlayer.isPlaying()) {//播放状态
                mvieo_control.setImageResource(R.drawable.mediaplay_pause);
            } else {

                mvieo_control.setImageResource(R.drawable.mediaplay_start);
            }
        } else {
            mStartOrPasue.setVisibility(View.VISIBLE);
            mMax_Screen.setImageResource(R.drawable.mediaplay_maxscreen);
            if (mMediaPlayer.isPlaying()) {//播放状态
                mStartOrPasue.setImageResource(R.drawable.mediaplay_pause);
            } else {
                mStartOrPasue.setImageResource(R.drawable.mediaplay_start);
            }
        }

    }

    /**
     * Cancels any running task before scheduling a new one, so only one task posts clock updates;
     * the new one runs at once and then every 1000 ms. Does nothing after onDestroyView nulls the
     * Timer.
     */
    private void resetTimer() {
        if (null != mTimer) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, 0, 1000);

        }

    }

    /**
     * Cancels the task but keeps the Timer so resetTimer can schedule again.
     */
    public void releaseTimer() {
        if (null != mTimer) {
            if (null != mTimerTask) {
                mTimerTask.cancel();
            }
        }
    }

    /**
     * Hides the controls and resizes the surface: landscape uses the landscape screen constants,
     * portrait the portrait width with a 16:9 height of the display width. Without a player only
     * the flag changes.
     */
    public void setScreenOrientation(boolean isorentation) {
        isScreenOrentation = isorentation;
        if (mMediaPlayer != null) {
            hideShowView();//先隐藏控制栏
            if (isorentation) {
                setFixedSize(Constant.SCREEN_WIDTH_LANDSCAPE, Constant.SCREEN_HEIGHT_LANDSCAPE);
            } else {
                setFixedSize(Constant.SCREEN_WIDTH_PORTRAIT, (Constant.DISPLAY_WIDTH * 9) / 16);
            }
        }
    }

    /**
     * 设置视频宽高
     *
     * @param width
     * @param height
     */
    public void setFixedSize(int width, int height) {
        // The view is resized only when a player exists, but the holder's buffer size is always
        // set, so mSurfaceHolder must exist, which initPlayer ensures.
        if (mMediaPlayer != null && mSurfaceHolder != null) {
            CommonUtil.setViewWidthAndHeight(mSurfaceView, width, height);
        }
        mSurfaceHolder.setFixedSize(width, height);
    }


    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves view updates to
     * playerhandler on the main thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The player may be released on the main thread while this runs, so its state
            // exception is caught here instead of ending the Timer thread.
            MediaPlayer player = mMediaPlayer;
            try {
                if (player != null && player.isPlaying()) {
                    // No update while the user holds the seek bar, so the drag position isn't
                    // overwritten.
                    if (!mSeekBar.isPressed()) {
                        playerhandler.sendEmptyMessage(SEND_CURRTIME);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Milliseconds into the chapter at which the current stream began, from the last seek; added
     * to getCurrentPosition for the clock.
     */
    private int mOffsetTime; // 拖动偏移量
    /**
     * Last seek bar progress, read as a percentage of mDuration when the drag ends.
     */
    private int mprogress; //进度条


    /**
     * Formats milliseconds as HH:mm:ss in GMT, so the value reads as a duration and isn't shifted
     * by the local time zone; 3723000 gives 01:02:03.
     */
    private String millisecondsToDate(int milliseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(milliseconds);
    }

    //  设置拖动条
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mprogress = progress;
            int currtime = (mDuration * mprogress) / 100;
            tv_currtime.setText(millisecondsToDate(currtime));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses during the drag so the clock task, which only posts while playing, leaves the
            // bar alone; the icon of whichever bar is in use shows start.
            if ((mMediaPlayer != null && mMediaPlayer.isPlaying())) {
                mMediaPlayer.pause();
                if (isScreenOrentation) {
                    mvieo_control.setImageResource(R.drawable.mediaplay_start);
                } else {
                    mStartOrPasue.setImageResource(R.drawable.mediaplay_start);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Shows the loading indicator and the pause icon while the seek reloads; the player
            // starts again in onPrepared.
            if (mlin_loding_bar != null && mlin_loding_bar.getVisibility() == View.GONE) {
                mlin_loding_bar.setVisibility(View.VISIBLE);
                if (isScreenOrentation) {
                    mvieo_control.setImageResource(R.drawable.mediaplay_pause);
                } else {
                    mStartOrPasue.setImageResource(R.drawable.mediaplay_pause);
                }
                loadingAnim.start();
            }
            // Seeking reloads the URL: progress 25 of 600000 ms gives an offset of 150000 ms and
            // the suffix ?start=150.
            mOffsetTime = (mprogress * mDuration) / 100;
            setSource(mUrl + "?start=" + (mOffsetTime) / 1000);
            if (playerhandler != null) {
                playerhandler.removeMessages(RETRYTOPLAY);
                // If the reload still hasn't started playing after BUFFERTIME (10 s), RETRYTOPLAY
                // tries again; any earlier pending retry is replaced.
                playerhandler.sendEmptyMessageDelayed(RETRYTOPLAY, BUFFERTIME);
            }

        }
    }

    private static final int BUFFERTIME = 10000;

    //刷新播放视频的当前时间
    private Handler playerhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_CURRTIME:
                    if (mMediaPlayer == null) {
                        break;
                    }
                    // The player's position counts from the reloaded stream's start, so the seek
                    // offset is added: offset 150000 plus 30000 played gives 180000 ms, and with
                    // max 100 and duration 600000 the bar goes to 30.
                    int position = mOffsetTime + mMediaPlayer.getCurrentPosition();
                    tv_currtime.setText(millisecondsToDate(position));//刷新时间
                    if (mDuration > 0 && position <= mDuration) {
                        long pos = mSeekBar.getMax() * position / mDuration;
                        mSeekBar.setProgress((int) pos);
                    }
                    break;
                case CONTROL_BOX:
                    if (mBottom_Control.getVisibility() == View.VISIBLE) {
                        mBottom_Control.setVisibility(View.GONE);
                        mTop_Control.setVisibility(View.GONE);
                    }
                    if (mPop_ControlWindow != null && mPop_ControlWindow.isShowing()) {
                        mPop_ControlWindow.dismiss();
                    }
                    break;
                case RETRYTOPLAY:
                    // Retries only while still loading and not playing; above 3 s the offset steps
                    // back 2 s per retry, e.g. 150000 becomes 148000 and ?start=148.
                    if (mlin_loding_bar.getVisibility() == View.VISIBLE && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        if (mOffsetTime > 3000) {
                            mOffsetTime = mOffsetTime - 2000;// 回退2秒后重新从拖动位置播放
                        }
                        setSource(mUrl + "?start=" + (mOffsetTime) / 1000);
                    }
                    break;

                default:
                    break;
            }

        }
    };
    private static final int CONTROL_BOX = 2;
    private static final int RETRYTOPLAY = 3;
    /**
     * Auto-hide delay for the controls after a tap on the video, in milliseconds.
     */
    private static final int DELAY_DISSMISS = 5000;
    /**
     * 暂停后将播放按钮切换为开始图标
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mStartOrPasue.setImageResource(R.drawable.mediaplay_start);
        }

    };


    /**
     * Pauses only a playing player; the icon change is posted to mHandler, whose sole action is to
     * show the start icon, and the message code is not checked.
     */
    public void onPlayerPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Counterpart of onPlayerPause, but it sets the icon directly, so it must be called on the
     * main thread.
     */
    public void onPlayerStart() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mStartOrPasue.setImageResource(R.drawable.mediaplay_pause);
        }
    }

    /**
     * Highest chapter index that may play in browse mode "1"; -1 until setLimitPlayer is called.
     */
    private int mLimitPlayer = -1;

    public void setLimitPlayer(int mLimitPlayer) {
        this.mLimitPlayer = mLimitPlayer;
    }

}
