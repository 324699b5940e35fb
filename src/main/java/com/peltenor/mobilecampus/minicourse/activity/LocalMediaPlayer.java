/*
 * Plays a local video full screen, taking its path from the launching intent's "videopath" extra.
 * The surface, seek bar and a MediaPlayEntity holding the control views are handed to a
 * LocalMediaPlayFactory, which the rest of the class drives. A dynamically registered receiver
 * pauses playback when the screen goes off and starts it again once the user unlocks. The
 * music-stream volume is kept in step across the hardware volume keys, the sound seek bar and the
 * AudioManager. Leaving by the back key or the back button cancels the factory's timer task before
 * finishing.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.broadcast.BroadcastUtils;
import com.peltenor.mobilecampus.minicourse.broadcast.HomeKeyEventBroadcast;
import com.peltenor.mobilecampus.minicourse.constant.MediaConfig;
import com.peltenor.mobilecampus.minicourse.entity.MediaPlayEntity;
import com.peltenor.mobilecampus.minicourse.factory.LocalMediaPlayFactory;

public class LocalMediaPlayer extends BaseActivity implements View.OnClickListener {

	
	private SurfaceView sfView;
	private ImageView imgView_soud;
	private TextView txtView_currtime;
	private TextView txtView_totletime;
	private ProgressBar progressBar;
	private ImageView imgView_start_pause;
	private ImageView imgView_next;
	private ImageView mBack;
	private SeekBar seekBar;
	private TextView txtView_msg;
	private RelativeLayout rlayout_control_bottom;
	private RelativeLayout rlayout_control_top;
	private LocalMediaPlayFactory mFactory;
	private SeekBar soundBar;
	private AudioManager audioManager;
	/**
	 * Read once from STREAM_MUSIC in initView; serves as the sound bar's max and as the upper
	 * clamp in setVolume(int).
	 */
	private int maxVolume;
	
	private HomeKeyEventBroadcast receiver1;

	/**
	 * 监听锁屏事件,采用动态注册监听器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Only screen-off and user-present act on playback; any other action the filter delivers
		// falls through and is ignored.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 锁屏
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				mFactory.pause();
			} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
				mFactory.start();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.local_mediaplaler);
		// initView must run before initData, because setMediaPlayEntity copies view references
		// that initView looks up; otherwise the factory would receive nulls.
		initBroadcast();
		initView();
		initData();
	}

	private void initBroadcast() {
		registerReceiver(receiver1, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		IntentFilter intentFilter = BroadcastUtils.getMediaPlayMaxFilter();
		registerReceiver(receiver, intentFilter);
	}
	private void initView() {
		sfView = (SurfaceView) findViewById(R.id.sfview);
		seekBar = (SeekBar) findViewById(R.id.bar);
		txtView_currtime = (TextView) findViewById(R.id.currtime);
		txtView_totletime = (TextView) findViewById(R.id.totletime);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		txtView_msg = (TextView) findViewById(R.id.txt_msg);
		rlayout_control_bottom = (RelativeLayout) findViewById(R.id.control_bottom);
		rlayout_control_top = (RelativeLayout) findViewById(R.id.control_top);
		imgView_start_pause = (ImageView) findViewById(R.id.start_pause);
		imgView_next = (ImageView) findViewById(R.id.next);
		imgView_soud = (ImageView) findViewById(R.id.soud);
		mBack = (ImageView) findViewById(R.id.imgview_mediaplay_back);
		imgView_next.setOnClickListener(this);
		imgView_soud.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		soundBar = (SeekBar) findViewById(R.id.soundBar);
		soundBar.setOnSeekBarChangeListener(new SoundSeekBarChangeListener());
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Must be read before setVolume(SeekBar), which uses it as the bar's maximum.
		maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
	    setVolume(soundBar);
	}
	/**
	 * The launching intent must carry extras, since getExtras() returns null otherwise and the
	 * getString call would throw.
	 */
	private void initData() {
		Intent intent = getIntent();
		String videopath = intent.getExtras().getString("videopath");
		mFactory = new LocalMediaPlayFactory(this, sfView, seekBar,
				setMediaPlayEntity(),videopath);
	}
	
	/**
	 * Back is consumed here (returns true) and ends the activity through maxToMin. Volume keys
	 * change the stream volume here and still pass to super, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			maxToMin();
			value = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			setVolume(KeyEvent.KEYCODE_VOLUME_UP);
			value = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			setVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
			value = super.onKeyDown(keyCode, event);
			break;
		default:
			value = super.onKeyDown(keyCode, event);
			break;
		}
		return value;
	}
	
	/**
	 *  由全屏模式变小屏幕模式
	 */
	private void maxToMin(){
		// The factory's timer task is cancelled before finish so it does not keep running after
		// the activity is gone.
		mFactory.cancelTimerTask();
		finish();
	}
	
	/**
	 * Groups the control views by reference, so the factory updates the very widgets shown on
	 * screen.
	 */
	private MediaPlayEntity setMediaPlayEntity() {
		MediaPlayEntity entity = new MediaPlayEntity();
		entity.txtView_currtime = txtView_currtime;
		entity.txtView_totletime = txtView_totletime;
		entity.progressBar = progressBar;
		entity.rlayout_control_bottom = rlayout_control_bottom;
		entity.rlayout_control_top = rlayout_control_top;
		entity.imgView_start_pause = imgView_start_pause;
		entity.imgView_next = imgView_next;
		entity.txtView_msg = txtView_msg;
		return entity;
	}
	/**
	 * Sets the bar's range to 0..maxVolume and its thumb to the current stream volume, e.g. max 15
	 * and current 7 put the thumb at 7.
	 */
	private void setVolume(SeekBar soundBar) {
		int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundBar.setMax(maxVolume);
		soundBar.setProgress(currVolume);
	}
	
	/**
	 * Steps the volume by one and clamps it to 0..maxVolume. With max 15, pressing up at 15 stays
	 * at 15 and pressing down at 0 stays at 0. Flags 0 means the system volume panel is not shown.
	 */
	private void setVolume(int keyCode) {
		int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(currVolume + 1)>maxVolume?maxVolume:(currVolume + 1), 0);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(currVolume - 1)<0?0:(currVolume - 1), 0);
		}
		// The bar is refreshed from the stream's actual volume rather than from the computed
		// value, so it shows what the AudioManager applied.
		soundBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
	
	class SoundSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Runs for every progress change, including the programmatic setProgress in setVolume,
			// which writes the same value back to the stream.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					progress, 0);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			mFactory.playNext();
			break;
		case R.id.imgview_mediaplay_back:
			// Unlike the back-key path in maxToMin, this path also raises the shared
			// MediaConfig.MAX_TO_MIN flag before closing.
			MediaConfig.MAX_TO_MIN = true;
			mFactory.cancelTimerTask();
			finish();
			break;
		default:
			break;
		}
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Undoes the registration made in initBroadcast; receiver1 is unregistered only when it
		 // is non-null.
		 unregisterReceiver(receiver);
		 if(receiver1 != null)
			 unregisterReceiver(receiver1);
	}
}
