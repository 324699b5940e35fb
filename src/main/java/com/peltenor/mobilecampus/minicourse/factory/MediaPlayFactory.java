/*
 * Streams a list of network video URLs through a MediaPlayer onto a SurfaceView, with a SeekBar
 * and the control views held in a MediaPlayEntity. The MediaPlayer exists only between
 * surfaceCreated and surfaceDestroyed, so start, pause, isplaying and distroy need the surface to
 * have been created first. Seeking reloads the URL with a "?start=" query in seconds and keeps
 * that offset in offsetTime, so the shown position is offsetTime plus the player's own position.
 * Two Timers post to Handlers: one refreshes time and progress every second, the other hides the
 * control bars after ten seconds. When a clip ends, AutomaticPlayNextSet moves index to the next
 * URL that is not empty and loads it.
 */
package com.peltenor.mobilecampus.minicourse.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.MediaPlayEntity;
import com.peltenor.mobilecampus.minicourse.entity.MediaPlayRecordEntity;
import com.peltenor.mobilecampus.minicourse.fragment.IntroduceFragment;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * MediaPlayer工厂类,实现播放，暂停，加载，缓存很网络视频
 */
public class MediaPlayFactory {

	private SurfaceView sfview;
	private SurfaceHolder holder;
	private SeekBar seekBar;
	private MediaPlayer mediaPlayer;
	private MediaPlayEntity entity;
	/**
	 * When true, the next onPrepared reads the clip length from the player and resets progress and
	 * offsetTime; it is then set back to false.
	 */
	private boolean isFirst;// 是否是第一次加载
	private Timer timer;
	private TimerTask timerTask;
	private Timer controlTimer;
	private TimerTask controlTask;
	/**
	 * Milliseconds into the clip at which the current stream was requested; it is added to
	 * getCurrentPosition wherever the real position is needed.
	 */
	private int offsetTime;// 拖动时间
	/**
	 * Only onPrepared with isFirst set, or a restored record, changes this, so reloads after a
	 * seek keep the first length.
	 */
	private int duration;// 总时间
	private int progress;// 拖动进度
	private String[] mUrls;
	private String playPath;
	private boolean isPrepared;
	private Context mContext;
	/**
	 * Position in mUrls of the current clip; after the last clip it is left at mUrls.length.
	 */
	private int index;
	private IntroduceFragment mIntroduceFragment;
	/**
	 * The index before the last advance; it is passed to the fragment and to setCapterIsReads.
	 */
	private int CurrentIndex;
	/**
	 * Set by playNext so that reaching the end shows a different toast; cleared once that toast is
	 * shown.
	 */
	private boolean islastVideo = false;

	public MediaPlayFactory(Context mActivity, SurfaceView sfview,
			SeekBar seekBar, MediaPlayEntity entity) {
		this.mContext = mActivity;
		this.sfview = sfview;
		this.holder = sfview.getHolder();
		this.seekBar = seekBar;
		this.entity = entity;
		init();
	}
	/**
	 * 是媒体播放器加载内容
	 * @param urls
	 */
	public void setUrls(String[] urls) {
		this.mUrls = urls;
	}

	/**
	 * 设置播放的索引
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex(){
		return index;	
	
		}

	/**
	 * 初始化视频播放的各种设置,准备一些
	 */
	private void init() {
		sfview.setOnClickListener(new SurfaceClickListener());// 视屏的点击事件

		// Older Android versions need this type before MediaPlayer can draw into a SurfaceView;
		// later versions ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(new HolderCallBack());

		seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		// Tasks are scheduled on these later by resetTimer and resetControlTask; once distroy sets
		// them to null, those methods do nothing.
		timer = new Timer();
		controlTimer = new Timer();

		entity.imgView_start_pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					entity.imgView_start_pause
							.setImageResource(R.drawable.mediaplay_start);
				} else {
					mediaPlayer.start();
					entity.imgView_start_pause
							.setImageResource(R.drawable.mediaplay_pause);
				}
			}
		});
	}

	/**
	 * fragment播放器停止的时候调用
	 */
	public void onStopPlaying() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * 播放下一个
	 */

	public void AutomaticPlayNextSet() {

		boolean isfrist = true;
		if (mIntroduceFragment == null) {
			this.mIntroduceFragment = (IntroduceFragment) AppVarManage
					.getInstance().getFragment();
		}
		// Example: five URLs with index 4 gives index 5, which takes the end-of-list branch and
		// pins index at 5.
		CurrentIndex = index;
		index = index + 1;
		if (index > mUrls.length - 1) {
			if (islastVideo) {
				new DialogFactory(mContext).showToast("已经是最后一个视频!", 0);
				islastVideo = false;
			} else {
				new DialogFactory(mContext).showToast("视频播放完毕!", 0);
			}
			if (mIntroduceFragment != null)
				mIntroduceFragment.notifyDataSetChangedCapterInfo(CurrentIndex,
						index);
			index = mUrls.length;
			isFirst = false;
			return;
		} else if (Constant.BROWSEMODE.equals("1")
				&& index > limitPlayCount()) {
			new DialogFactory(mContext).showToast("视频播放完成,如需继续观看，请添加课程到我的课程里进行学习!", 0);
			index = limitPlayCount();
			isFirst = false;
			return;
		} else {
			// 跳过没有地址的章节
			while (isfrist) {
				if (index > mUrls.length - 1) {
					return;
				}
				if (mUrls[index].equals("null") || mUrls[index].length() == 0) {
					index = index + 1;
				} else {
					isfrist = false;
				}
			}

			if (mIntroduceFragment != null)
				mIntroduceFragment.notifyDataSetChangedCapterInfo(CurrentIndex,
						index);
			// changeMedia copies every field of this record into the factory, so duration,
			// offsetTime and isFirst become whatever this record holds.
			MediaPlayRecordEntity MediaPlayRecord = new MediaPlayRecordEntity(
					mUrls[index].toString());
			changeMedia(MediaPlayRecord);
			return;
		}
	}

	/**
	 * 试看时限制观看的视频
	 * 
	 * @return
	 */
	public int limitPlayCount() {
		int playcount = 0;
		int playindex = 0;
		for (int i = 0; i < mUrls.length; i++) {
			if (mUrls[i] != null && mUrls[i].length() > 0) {
				playcount = playcount + 1;
				if (playcount == 3) {
					playindex = i;
				}
			}
		}
		return playindex;
	}

	/**
	 * 时间转换+进度和时间的改变
	 */
	@SuppressLint("HandlerLeak")
	Handler timeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The stream was restarted at offsetTime, so the absolute position is the sum.
			// Example: offset 60000, current 5000, duration 300000 and max 100 give progress
			// 65000*100/300000 = 21.
			int position = offsetTime + mediaPlayer.getCurrentPosition();
			entity.txtView_currtime.setText(millisecondsToDate(position));// 设置文本类对象的数值，左边显示时间
			if (duration > 0) {
				long pos = seekBar.getMax() * position / duration;// 播放器进度百分比
				seekBar.setProgress((int) pos);// 设置进度条的进度
			}
		};
	};

	@SuppressLint("SimpleDateFormat")
	private String millisecondsToDate(int milliseconds) {
		// GMT makes the value read as an elapsed time rather than a local clock time: 3725000 ms
		// gives "01:02:05". Values of 24 hours or more wrap around.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");// 设置时间样式为：小时、分钟、秒
		format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));//要显示正确时间，只需要设置显示时间的类正确的时区
		return format.format(milliseconds);
	}

	/**
	 * 媒体播放器启动
	 */
	public void start() {
		mediaPlayer.start();
	}

	/**
	 * 媒体播放器暂停
	 */
	public void pause() {
		mediaPlayer.pause();
	}

	/**
	 * 媒体播放器是否在播放状态
	 * 
	 * @return
	 */
	public boolean isplaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * 强制播放下一个
	 */
	public void playNext() {
		// isFirst makes the next prepare read the new clip's length, and islastVideo selects the
		// toast if no clip follows.
		islastVideo = true;
		isFirst = true;
		AutomaticPlayNextSet();
	}

	/**
	 * 销毁视频播放器,释放资源
	 */
	public void distroy() {
		// Tasks and timers are stopped before the player is released; afterwards this instance
		// cannot play again.
		cancelTimerTask();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (controlTimer != null) {
			controlTimer.cancel();
			controlTimer = null;
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();

	}

	/**
	 * 记录播放进度，url，等id
	 */
	public MediaPlayRecordEntity getMediaPlayRecord() {
		MediaPlayRecordEntity record = new MediaPlayRecordEntity();
		record.playPath = playPath;
		record.duration = duration;
		record.progress = progress;
		// Stores the absolute position, so passing this record to changeMedia resumes at the same
		// point.
		record.offsetTime = offsetTime + mediaPlayer.getCurrentPosition();
		record.isFirst = isFirst;
		record.isPrepared = isPrepared;

		return record;
	}

	/**
	 * 设置进度信息
	 */
	public void setMediaPlayRecord(MediaPlayRecordEntity record) {
		playPath = record.playPath;
		duration = record.duration;
		progress = record.progress;
		offsetTime = record.offsetTime;
		isFirst = record.isFirst;
		isPrepared = record.isPrepared;
		entity.txtView_totletime.setText(millisecondsToDate(duration));// 设置文本类对象的数值，右边显示时间
	}

	/**
	 * 视屏路径+进度拖动
	 */
	public void setSource(String playPath) {
		try {
			entity.progressBar.setVisibility(View.VISIBLE);// 显示进度条
			entity.txtView_msg.setVisibility(View.GONE);// 设置文本类出现的信息（错误信息）
			mediaPlayer.reset();// 恢复到未初使化状态
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setDataSource(playPath);
			mediaPlayer.prepareAsync();// 进行缓冲
			isPrepared = false;
		} catch (Exception e) {
			e.printStackTrace();
			entity.progressBar.setVisibility(View.GONE);
			entity.txtView_msg.setVisibility(View.VISIBLE);
			entity.txtView_msg.setText("视频加载失败!");
		}
	}

	/**
	 * 播放器媒体的记录
	 */
	public void changeMedia(MediaPlayRecordEntity entity) {
		setMediaPlayRecord(entity);// 为播放器的监听指定播放的视频路径和缓冲进度条
		// Example: offsetTime 125500 requests "...?start=125", because integer division drops the
		// remainder.
		setSource(playPath + "?start=" + offsetTime / 1000);
	}

	/**
	 * 视频播放器缓存的释放
	 */
	public void release() {
		entity.progressBar.setVisibility(View.VISIBLE);// 显示进度条
		entity.txtView_msg.setVisibility(View.GONE);// 视屏信息
		cancelTimerTask();// 定时器取消
		mediaPlayer.reset();

	}

	/**
	 * 重新设置定时器任务
	 */
	private void resetTimer() {
		// A cancelled TimerTask cannot be scheduled again, so a new task is made each time. It
		// runs at once and then every 1000 ms.
		if (timer != null) {
			if (timerTask != null) {
				timerTask.cancel();
			}
			timerTask = new MyTimerTask();
			timer.schedule(timerTask, 0, 1000);
		}
	}

	/**
	 * Only the tasks are cancelled; the timers stay usable for the reset methods.
	 */
	public void cancelTimerTask() {
		if (timer != null && timerTask != null) {
			timerTask.cancel();
		}

		if (controlTimer != null && controlTask != null) {
			controlTask.cancel();
		}

	}

	/**
	 * 重新设置控制界面任务
	 */
	private void resetControlTask() {
		if (controlTimer != null) {
			if (controlTask != null) {
				controlTask.cancel();
			}
			controlTask = new ControlTask();
			// First run after 10 s and then every 10 s. Each tap reschedules it, so the bars hide
			// 10 s after the last tap.
			controlTimer.schedule(controlTask, 10 * 1000, 10 * 1000);
		}
	}

	/**
	 * 视频点击事件
	 * 
	 * @ClassName: SurfaceClickListener
	 * 
	 */
	class SurfaceClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Taps are ignored until the current source has prepared.
			if (isPrepared) {
				entity.rlayout_control_bottom.setVisibility(View.VISIBLE);
				entity.rlayout_control_top.setVisibility(View.VISIBLE);
				resetControlTask();

			}
		}
	}

	/**
	 * 设置滑动进度条
	 * 
	 * @ClassName: SeekBarChangeEvent
	 * 
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int i, boolean arg2) {
			// This also fires for the changes timeHandler makes, so progress follows playback as
			// well as drags.
			progress = i;
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			// MyTimerTask also skips updates while the bar is pressed, so the thumb is not moved
			// under the finger.
			if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			// progress is read as a percentage. Example: 40 with duration 300000 gives offsetTime
			// 120000 and "?start=120". isFirst stays false, so the total length is kept.
			offsetTime = (progress * duration) / 100;
			setSource(playPath + "?start=" + offsetTime / 1000);
		}
	}

	/**
	 * 视频尺寸变化监听
	 * 
	 * @ClassName: VideoSizeChangedMedia
	 * 
	 */
	class VideoSizeChangedMedia implements OnVideoSizeChangedListener {

		@Override
		public void onVideoSizeChanged(MediaPlayer mediaPlayer, int arg1,
				int arg2) {
			// A reported size of 0x0 reloads the stream from the current offset.
			if (arg1 == 0 && arg2 == 0) {
				setSource(playPath + "?start=" + offsetTime / 1000);
			}
			Log.d("VideoSizeChangedMedia", "arg1:::::::::: " + arg1);
			Log.d("VideoSizeChangedMedia", "arg2:::::::::: " + arg2);
		}
	}

	class InfoMedia implements OnInfoListener {

		@Override
		public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
			Log.d("InfoMedia", "what:::::::::: " + what);
			Log.d("InfoMedia", "what:::::::::: " + extra);
			String toastString = null;
			switch (what) {
			// Only the start of buffering produces a toast.
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				toastString = "正在努力加载";
				break;
			}
			if (toastString != null) {
				new DialogFactory(mContext).showToast(toastString, 0);
			}
			return false;
		}
	}

	class ErrorMedia implements OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.d("ErrorMedia", "what:::::::::: " + what);
			Log.d("ErrorMedia", "extra:::::::::: " + extra);
			// Returning false makes MediaPlayer call the completion listener next, so errors end
			// in CompletionMedia.
			return false;
		}
	}

	class CompletionMedia implements OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer arg0) {
			if (isPrepared) {
				cancelTimerTask();
				// A zero length means the clip never really loaded, so the code offers a
				// tap-to-reload at the current offset instead of moving on.
				if ((mediaPlayer.getDuration() > 0) && (duration != 0)) {
					AutomaticPlayNextSet();
					if (mContext instanceof MediaPlayMinAty) {
						MediaPlayMinAty aty = (MediaPlayMinAty) mContext;
						// CurrentIndex now holds the clip that just ended, because
						// AutomaticPlayNextSet saved it before advancing.
						aty.setCapterIsReads(CurrentIndex);
					}

				} else {
					entity.txtView_msg.setVisibility(View.VISIBLE);// 设置文本类出现的信息
					entity.txtView_msg.setText("网络加载不给力,点击重新加载!");
					entity.txtView_msg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							setSource(playPath + "?start=" + offsetTime / 1000);
						}
					});
				}
			}
		}
	}

	class BufferingUpdateMedia implements OnBufferingUpdateListener {

		@Override
		public void onBufferingUpdate(MediaPlayer player, int bufferingProgress) {
			// After a seek, buffering is placed after the seek point. Example: progress 40, player
			// length 180000, buffering 50 and duration 300000 give 40 + 180000*50/300000 = 70.
			if (progress == 0) {
				seekBar.setSecondaryProgress(bufferingProgress);// 设置第二播放进度
			} else {
				if (isPrepared) {
					seekBar.setSecondaryProgress(progress
							+ ((player.getDuration()) * bufferingProgress / duration));
				}
			}
		}
	}

	class PreparedMedia implements OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer player) {
			isPrepared = true;
			if (isFirst) {
				duration = mediaPlayer.getDuration();
				entity.txtView_currtime.setText(R.string.skb_time);
				entity.txtView_totletime
						.setText(millisecondsToDate(duration));// 转化时间
				seekBar.setProgress(0);
				progress = 0;
				offsetTime = 0;
				isFirst = false;
			}
			// A video with no size is not started; VideoSizeChangedMedia may reload it.
			if ((player.getVideoWidth() == 0) || (player.getVideoHeight() == 0)) {
				return;
			}
			entity.progressBar.setVisibility(View.GONE);// 隐藏进度条
			entity.rlayout_control_bottom.setVisibility(View.VISIBLE);// 显示底部控制栏
			entity.rlayout_control_top.setVisibility(View.VISIBLE);// 显示顶部控制栏
			player.setScreenOnWhilePlaying(true);
			player.start();
			// Starts the one-second progress refresh and the ten-second auto-hide.
			resetTimer();
			resetControlTask();
		}
	}

	/**
	 * 播放界面的回调
	 * 
	 * @ClassName: HolderCallBack
	 * 
	 */

	class HolderCallBack implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
				int arg3) {
			Log.e("mediaPlayer", "surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			Log.e("mediaPlayer", "surfaceCreated");
			try {
				entity.progressBar.setVisibility(View.VISIBLE);
				// A new player is built each time because surfaceDestroyed releases the old one.
				// If playPath is set, it resumes from offsetTime.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDisplay(holder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnPreparedListener(new PreparedMedia());// 当加载好视频时，开始播放
				mediaPlayer.setOnCompletionListener(new CompletionMedia());// 当播放完视频之后
				mediaPlayer
						.setOnBufferingUpdateListener(new BufferingUpdateMedia());
				mediaPlayer.setOnErrorListener(new ErrorMedia());
				mediaPlayer.setOnInfoListener(new InfoMedia());
				mediaPlayer.setOnVideoSizeChangedListener(// 视频高宽发生变化时的监听
						new VideoSizeChangedMedia());
				if (CommonUtil.isNotEmpty(playPath)) {
					setSource(playPath + "?start=" + offsetTime / 1000);
				} else {
					entity.progressBar.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Log.e("mediaPlayer", "error", e);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			// Pending messages are removed so a queued tick does not read the player after it is
			// released.
			if (timeHandler != null) {
				timeHandler.removeMessages(0);
			}
			if (controlHandler != null) {
				controlHandler.removeMessages(0);
			}
			cancelTimerTask();
			try {
				// stop throws IllegalStateException in states such as idle; catching it lets
				// release still run.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.e("mediaPlayer", "stop", e);
			}
			mediaPlayer.release();
		}
	}

	// 线程控制
	class ControlTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's thread, so the view changes are handed to the Handler.
			controlHandler.sendEmptyMessage(0);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler controlHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Hides both control bars and closes sound_pop if it is open.
			entity.rlayout_control_bottom.setVisibility(View.GONE);
			entity.rlayout_control_top.setVisibility(View.GONE);
			if (entity.sound_pop != null) {
				entity.sound_pop.dismiss();
			}
		};
	};

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Posts only while playing and not dragging, so the clock stops when paused.
			if ((mediaPlayer != null) && mediaPlayer.isPlaying()
					&& !seekBar.isPressed()) {
				timeHandler.sendEmptyMessage(0);
			}
		}
	}
}
