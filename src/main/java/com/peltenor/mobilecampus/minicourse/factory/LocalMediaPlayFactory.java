/*
 * Plays a video file from a path on a SurfaceView and links a MediaPlayer to a seek bar, time
 * labels and overlay controls held in a MediaPlayEntity. The player is created only in
 * surfaceCreated, so start, pause, setSource, release, distroy and the start/pause button need
 * that callback to have run first. setSource prepares asynchronously, and the prepared callback
 * starts playback, resumes from mVideoProgress and arms two timers. One timer ticks each second
 * through timeHandler to move the seek bar and current-time label. The other hides the overlay,
 * and each tap on the surface re-arms it.
 */
package com.peltenor.mobilecampus.minicourse.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.entity.MediaPlayEntity;
import com.peltenor.mobilecampus.minicourse.entity.MediaPlayRecordEntity;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class LocalMediaPlayFactory {

    /**
     * Stays null until surfaceCreated builds it, and is released but not set to null in
     * surfaceDestroyed and distroy.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    private Context mContext;
    private SeekBar seekBar;
    private String mVideoPath;

    /**
     * Drives the one-second progress ticks; once distroy sets it to null, resetTimer does nothing.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Drives the auto-hide of the overlay; once distroy sets it to null, resetControlTask does
     * nothing.
     */
    private Timer controlTimer;
    private TimerTask controlTask;

    /**
     * In milliseconds; it is refreshed from the player in onPrepared when isFirst is set, and on
     * every progress tick.
     */
    private int duration;
    /**
     * Starts false, so onPrepared skips the label and seek bar setup until playNext or a restored
     * record sets it to true.
     */
    private boolean isFirst;
    private MediaPlayEntity entity;
    private SurfaceView sfview;
    /**
     * Playback position in milliseconds, written by each tick and each user seek, and used by
     * onPrepared to resume after starting.
     */
    private int mVideoProgress;
    /**
     * Only carried through the play record; changeMedia copies it into mVideoPath when it is not
     * empty.
     */
    private String playPath;
    /**
     * setSource sets this to false and onPrepared sets it to true; taps on the surface show the
     * overlay only while it is true.
     */
    private boolean isPrepared;

    public int getVideoProgress() {
        return mVideoProgress;
    }

    public void setVideoProgress(int mVideoProgress) {
        this.mVideoProgress = mVideoProgress;
    }

    public LocalMediaPlayFactory(Context mContext, SurfaceView sfview, SeekBar skb_time,
                                 MediaPlayEntity entity, String mediaPlayPath) {
        super();
        this.mContext = mContext;
        this.sfview = sfview;
        holder = sfview.getHolder();
        this.seekBar = skb_time;
        this.entity = entity;
        this.mVideoPath = mediaPlayPath;
        init();
    }

    private void init() {
        sfview.setOnClickListener(new SurfaceClickListener());
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new HolderCallBack());
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // A range of 0 to 100 makes progress a percentage; onStopTrackingTouch and timeHandler
        // both depend on this scale.
        seekBar.setMax(100);
        timer = new Timer();
        controlTimer = new Timer();
        // Chooses the action from the player's current state, then shows the icon for the action
        // the next tap would take.
        entity.imgView_start_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始暂停事件
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    entity.imgView_start_pause.setImageResource(R.drawable.mediaplay_start);
                } else {
                    mediaPlayer.start();
                    entity.imgView_start_pause.setImageResource(R.drawable.mediaplay_pause);
                }
            }
        });
    }

    /**
     * 触摸界面，控制界面显示控制
     */
    class SurfaceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isPrepared) {
                entity.rlayout_control_bottom.setVisibility(View.VISIBLE);
                entity.rlayout_control_top.setVisibility(View.VISIBLE);
                // Restarts the hide countdown, so the overlay stays up for five seconds after the
                // latest tap.
                resetControlTask();
            }
        }
    }

    /**
     * 滑动事件
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            double mProgress = Double.parseDouble(seekBar.getProgress() + "");
            // Maps the percentage onto the media length, e.g. 25 of 200000 ms gives 50000 ms;
            // storing it also makes a later onPrepared resume there.
            mVideoProgress = (int) ((mProgress / 100) * mediaPlayer.getDuration());
            mediaPlayer.seekTo(mVideoProgress);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String millisecondsToDate(int ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(ms);
    }


    /**
     * holder 的回调函数，并在 surfaceCreated 中加载视频文件并设置播放事件
     *
     * @see SurfaceHolder.Callback
     */
    class HolderCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.e("mediaPlayer", "surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e("mediaPlayer", "surfaceCreated");
            try {
                entity.progressBar.setVisibility(View.VISIBLE);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDisplay(LocalMediaPlayFactory.this.holder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new PreparedMedia());
                mediaPlayer.setOnCompletionListener(new CompletionMedia());
                mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateMedia());
                mediaPlayer.setOnErrorListener(new ErrorMedia());
                // With no path, the spinner is hidden and the player waits in idle for setSource
                // or changeMedia.
                if (CommonUtil.isNotEmpty(mVideoPath)) {
                    setSource(mVideoPath);
                } else {
                    entity.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("mediaPlayer", "error", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("mediaPlayer", "surfaceDestroyed");
            //取消定时任务，释放MediaPlayer
            cancelTimerTask();
            // The timer tasks are cancelled before the release, so no further ticks are scheduled
            // against this player.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * 视频加载完毕然后设置好进度条 、控制条 、视频总时长、当前进度条、视频当前时长 ，
     */
    class PreparedMedia implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            isPrepared = true;
            // The labels and seek bar are set only on the first prepare after playNext or after a
            // restored record with isFirst set to true.
            if (isFirst) {
                duration = mediaPlayer.getDuration();
                entity.txtView_currtime.setText(R.string.skb_time);
                entity.txtView_totletime.setText(millisecondsToDate(duration));
                seekBar.setProgress(0);
                isFirst = false;
            }
            // With no video size, the method returns early: the spinner stays visible and neither
            // playback nor the timers start.
            if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
                return;
            }
            entity.progressBar.setVisibility(View.GONE);
            entity.rlayout_control_bottom.setVisibility(View.VISIBLE);
            entity.rlayout_control_top.setVisibility(View.VISIBLE);
            mp.start();
            // The seek comes after start; a value of 0 means playing from the beginning.
            if (mVideoProgress != 0) {
                mediaPlayer.seekTo(mVideoProgress);
            }
            resetTimer();
            resetControlTask();
        }
    }

    /**
     * 播放进入缓冲
     */
    class BufferingUpdateMedia implements MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            seekBar.setSecondaryProgress(100);
        }
    }

    /**
     * 进度条播放完成
     */
    class CompletionMedia implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            //播放完成后背景改为暂停
            entity.imgView_start_pause.setImageResource(R.drawable.mediaplay_start);
            DialogFactory mialog = new DialogFactory(mContext);
            mialog.showToast("视频播放完毕！", 3000 * 1);
        }
    }

    class ErrorMedia implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d("ErrorMedia", "what:::::::::: " + what);
            Log.d("ErrorMedia", "extra:::::::::: " + extra);
            // Only the unknown error hides the spinner. Returning false tells MediaPlayer the
            // error was not handled, so it then calls the completion listener.
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    entity.progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 开始
     */
    public void start() {
        mediaPlayer.start();
    }

    /**
     * 暂停
     */
    public void pause() {
        mediaPlayer.pause();
    }

    /**
     * 播放下一个
     */
    public void playNext() {
        // Only sets the flag; the next onPrepared refreshes the total time and resets the seek
        // bar.
        isFirst = true;
    }

    /**
     * 释放资源
     */
    public void distroy() {
        // Cancels both timers and sets them to null, so this object cannot schedule ticks again,
        // and then releases the player for good.
        cancelTimerTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (controlTimer != null) {
            controlTimer.cancel();
            controlTimer = null;
        }
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * The snapshot leaves out mVideoProgress, which is read separately through getVideoProgress.
     */
    public MediaPlayRecordEntity getMediaPlayRecord() {
        MediaPlayRecordEntity recordEntity = new MediaPlayRecordEntity();
        recordEntity.playPath = playPath;
        recordEntity.duration = duration;
        recordEntity.isFirst = isFirst;
        recordEntity.isPrepared = isPrepared;
        return recordEntity;
    }

    public void setMediaPlayRecord(MediaPlayRecordEntity recordEntity) {
        playPath = recordEntity.playPath;
        duration = recordEntity.duration;
        isFirst = recordEntity.isFirst;
        isPrepared = recordEntity.isPrepared;
        // The total-time label shows the restored duration; a duration of 0 shows 00:00:00.
        entity.txtView_totletime.setText(millisecondsToDate(duration));
    }

    /**
     * reset returns the player to idle, so setDataSource is allowed even while another video is
     * playing. prepareAsync returns at once, and PreparedMedia starts playback later. On an
     * exception the spinner is hidden and isPrepared keeps its old value.
     */
    public void setSource(String paths) {
        try {
            entity.progressBar.setVisibility(View.VISIBLE);
            entity.txtView_msg.setVisibility(View.GONE);
            //如果在播放其他视频，停掉
            mediaPlayer.reset();
            //申明要播放视频文件
            mediaPlayer.setDataSource(paths);
            //准备播放，自动进行播放
            mediaPlayer.prepareAsync();
            isPrepared = false;
        } catch (Exception e) {
            e.printStackTrace();
            entity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * An empty playPath keeps the previous mVideoPath, so the current video is prepared again with
     * the restored state.
     */
    public void changeMedia(MediaPlayRecordEntity paths) {
        setMediaPlayRecord(paths);
        if (CommonUtil.isNotEmpty(paths.playPath)) {
            mVideoPath = paths.playPath;
        }
        setSource(mVideoPath);
    }

    /**
     * Resets the player to idle without releasing it and shows the spinner while waiting for the
     * next setSource.
     */
    public void release() {
        entity.progressBar.setVisibility(View.VISIBLE);
        entity.txtView_msg.setVisibility(View.GONE);
        cancelTimerTask();
        mediaPlayer.reset();
    }

    /**
     * The first tick runs at once and then every 1000 ms. A new task is built each time because a
     * cancelled TimerTask cannot be scheduled again, and cancelling the old one keeps two tickers
     * from running.
     */
    private void resetTimer() {
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new MyTimerTask();
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 取消定时器
     */
    public void cancelTimerTask() {
        // Cancels only the tasks and keeps the timers, so resetTimer and resetControlTask can
        // schedule new ones later.
        if (timer != null && timerTask != null) {
            timerTask.cancel();
        }
        if (controlTimer != null && controlTask != null) {
            controlTask.cancel();
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and only posts a message, so the views change on the
            // handler's thread. Ticks are skipped while the bar is pressed so the thumb does not
            // jump under the user's finger.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                timeHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 进度条定时
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = mediaPlayer.getCurrentPosition();
            entity.txtView_currtime.setText(millisecondsToDate(position));
            duration = mediaPlayer.getDuration();
            if (duration > 0) {
                // Scales the position to the 0 to 100 range, e.g. 100 * 30000 / 120000 gives 25.
                long pos = seekBar.getMax() * position / duration;
                seekBar.setProgress((int) pos);
                mVideoProgress = position;
            }
        }
    };


    private void resetControlTask() {
        if (controlTimer != null) {
            if (controlTask != null) {
                controlTask.cancel();
            }
            controlTask = new ControlTask();
            // The first hide comes 5000 ms after a reset and then repeats every 10000 ms until the
            // task is cancelled.
            controlTimer.schedule(controlTask, 5000, 10000);
        }
    }

    class ControlTask extends TimerTask {
        @Override
        public void run() {
            // Posts to controlHandler so the views are hidden on the handler's thread rather than
            // the Timer thread.
            controlHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 控制条定时
     */
    @SuppressLint("HandlerLeak")
    Handler controlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Also closes the sound popup when one exists, so nothing stays on screen after the
            // overlay hides.
            entity.rlayout_control_bottom.setVisibility(View.GONE);
            entity.rlayout_control_top.setVisibility(View.GONE);
            if (entity.sound_pop != null) {
                entity.sound_pop.dismiss();
            }
        }
    };
}
