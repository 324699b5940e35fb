/*
 * Shows the message list for the current course chapter, and lets the user post text or recorded
 * voice messages and delete their own. Loading starts from setUserVisibleHint when the shared
 * chapter-changed flag is set. initData runs LeaveMsgAsyTask for page 1, and onLoadMore fetches
 * later pages on a worker thread and hands them to mHandler through newList. Sending goes through
 * SendMsgAsyTask, either straight from the send button or, for voice, after a Base64 step on a
 * worker thread and a message to mHandler2. mList is shared by every task, the adapter and the
 * click handlers, and opening or closing the input box is paired with pausing or resuming playback
 * through the media interaction callback.
 */
package com.peltenor.mobilecampus.minicourse.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.adapter.AskAdp;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.AskEntity;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.utils.VoiceUtils;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;
import com.peltenor.mobilecampus.minicourse.view.MyDialog;
import com.peltenor.mobilecampus.minicourse.view.SingleLayoutListView;
import com.peltenor.mobilecampus.minicourse.view.SingleLayoutListView.OnLoadMoreListener;
import com.peltenor.mobilecampus.minicourse.view.SingleLayoutListView.OnRefreshListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose only constructor takes the playback callback; the lint suppression covers
 * Android's expectation that fragments can be re-created through a no-argument constructor, which
 * this class does not have.
 */
@SuppressLint("ValidFragment")
public class LeaveMsgFragment extends BaseFragment implements OnClickListener, OnRefreshListener, OnLoadMoreListener ,OnItemClickListener{

	/**
	 * Load task for the first page; initData replaces it on each load.
	 */
	private LeaveMsgAsyTask leaveMsgAsyTask;
	/**
	 * Rows shown by askAdp; replaced wholesale by LeaveMsgAsyTask, appended to by mHandler,
	 * prepended to by a successful send and shrunk by a delete.
	 */
	private List<AskEntity> mList;
	/**
	 * Page fetched by onLoadMore, copied into mList and then emptied by mHandler on message 1.
	 */
	private List<AskEntity> newList;
	private SingleLayoutListView lvi_leavemsg;
	private AskAdp askAdp;
	private RelativeLayout leavemsgLinearLayout,rel_empty_lay;
	private EditText edtTxt_leaveMsg;
	private ProgressBar mProgressBar;
	private Handler mHandler;
	private Handler mHandler2;
	/**
	 * Cleared after the first page load reaches onPostExecute with a list; until then onLoadMore
	 * skips the all-loaded toast.
	 */
	private boolean firstInit = true;

	private TextView btn_send;
	private TextView voiceTextView;
	private ImageView mImg_select,imv_icon;
	private TextView mTv_text,mtv_data;
	private String msgstr;
	/**
	 * Sent as Exchangetype: 1 by default, 3 while the checkbox next to the input is selected.
	 */
	private int exchangeType = 1;
	/**
	 * Sent as ContentType: the send button sets 0, and any touch on the voice button sets 1.
	 */
	private int contentType = 0;
	/**
	 * pageIndex is 1-based and reset to 1 by initData; pageSize 5 is both the request size and the
	 * threshold below which paging stops.
	 */
	private int pageIndex = 1, pageSize = 5;
	private String allcount;
	private AskEntity askEntity;
	private NewCourseEntity entity;
	private boolean isSelect = false;
	/**
	 * Press and release times of the voice button in milliseconds, compared by
	 * isLimitRecordingTime.
	 */
	private long currentTime, lastClickTime;
	private LinearLayout txtLinearLayout,voiceLinearLayout;
	private ImageView changeToVoice, changeToTxt;
	private VoiceUtils voiceUtils;
	private MediaRecorder mediaRecorder;
	private FrameLayout frameLayout;
	/**
	 * Exchange id and list index of the row chosen for deletion, set by the confirm dialog and
	 * read by DeleteMsgAsyTask.
	 */
	private int currentExID,currentPosition;
	private MyDialog myDialog;
	public static ImageView sendImageView;
	private static final String TAG = LeaveMsgFragment.class.getSimpleName();
	private DialogFactory mDialogFactory;
	public static String pathString;
	/**
	 * Last recording length in whole seconds, rounded by isLimitRecordingTime and sent as
	 * DetailSize.
	 */
	private int timeLength;
	/**
	 * Guards initLienters so the send button listener is bound only once.
	 */
	private boolean isFirstInit = true;
	/**
	 * Base64 text of the last recording, written on a worker thread and sent when mHandler2
	 * receives message 1.
	 */
	private String teString = null;
	private byte[] addByte;
	/**
	 * Set when the fragment became visible before a chapter id existed; noticeChaptersComplete
	 * then runs the load.
	 */
	private boolean isreloadLoaded = false;
	private MediaPlayMinAty.onMediaplayInteraction mMediaplayInteraction;
	private ErrorDialog timeoutErrorDialog;

	/**
	 * The callback is used to pause and resume playback and to hand the input box to the host
	 * while the user writes.
	 */
	public LeaveMsgFragment(MediaPlayMinAty.onMediaplayInteraction mMediaplayInteraction) {

		this.mMediaplayInteraction = mMediaplayInteraction;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.leavemsg, container, false);

		// Created here on the UI thread, so message 1, posted from the Base64 worker thread,
		// starts SendMsgAsyTask back on the UI thread.
		mHandler2 = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:

						SendMsgAsyTask sendMsgAsyTask = new SendMsgAsyTask(getActivity());
						sendMsgAsyTask.execute(teString);
						break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * 获取fragment参数
		 */
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The course entity supplies CourseID; without it, loads send an empty CourseID and
			// sends leave the key out.
			entity = (NewCourseEntity) bundle.getSerializable("obj");
		}

		// A failure while binding views is only logged, so the fragment still returns its view.
		try {
			initview(view);
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The list stays hidden until LeaveMsgAsyTask calls showContentView.
		setSubContentView(lvi_leavemsg);
		hideContentView();

		return view;
	}

	/** 
	 * 将文件转成byte[]数组
	 * @param file
	 * @return
	 */
	public static byte[] getBytesFromFile(File file)
	{
		// Copies the file into memory in 1000-byte chunks; returns null for a null file or when
		// reading throws an IOException.
		byte[] ret = null;
		try {
			if (file == null) {
				return null;
			}
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			out.close();
			ret = out.toByteArray();
		} catch (IOException e) {
			// 读取失败时返回 null
		}
		return ret;
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	/**
	 * Binds the views and their listeners; the send button is bound separately in initLienters.
	 */
	private void initview(View view) throws Exception
	{

		voiceTextView = (TextView) view.findViewById(R.id.txt_leavemsg_voice);
		changeToVoice = (ImageView) view.findViewById(R.id.imgview_linear_leavemsg_changetovoice);
		changeToTxt = (ImageView) view.findViewById(R.id.imgview_linear_leavemsg_changetotxt);
		txtLinearLayout = (LinearLayout) view.findViewById(R.id.linear_leavemsg_txt);
		voiceLinearLayout = (LinearLayout) view.findViewById(R.id.linear_leavemsg_voice);
		rel_empty_lay = (RelativeLayout) view.findViewById(R.id.rel_empty_lay);
		imv_icon = (ImageView) view.findViewById(R.id.image_icon);
		mtv_data = (TextView) view.findViewById(R.id.nodata_text);

		lvi_leavemsg = (SingleLayoutListView) view.findViewById(R.id.my_listview);
		leavemsgLinearLayout = (RelativeLayout) view.findViewById(R.id.relative_leavemsg);
		edtTxt_leaveMsg = (EditText) view.findViewById(R.id.edttxt_leavemsg_editmsg);
		btn_send = (TextView) view.findViewById(R.id.txt_leavemsg_send);
		mImg_select = (ImageView) view.findViewById(R.id.bg_selected);
		// The ask-teacher checkbox starts unselected, matching exchangeType 1.
		mImg_select.setImageResource(R.drawable.bg_upgrade_chk_notselected);


		mTv_text = (TextView) view.findViewById(R.id.to_teacher_ask);
		mProgressBar = (ProgressBar) view.findViewById(R.id.my_progressbar);
		sendImageView = (ImageView) view.findViewById(R.id.imgview_leavemsg_leavemsg);
		frameLayout = (FrameLayout) view.findViewById(R.id.fraem_leavemsg);

		lvi_leavemsg.setOnItemClickListener(this);

		mImg_select.setOnClickListener(this);
		mTv_text.setOnClickListener(this);

		lvi_leavemsg.setOnRefreshListener(this);
		lvi_leavemsg.setOnLoadListener(this);
		// Pull-to-refresh is off and the footer hidden; paging happens only through onLoadMore.
		lvi_leavemsg.setCanRefresh(false);
		lvi_leavemsg.setFooterViewGone();

		setSendImageViewVisible();

		// Opening the input box pauses playback, hands the box to the host and hides this compose
		// button until a touch outside the box restores it.
		sendImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mMediaplayInteraction.onPause();
				leavemsgLinearLayout.setVisibility(View.VISIBLE);
				mMediaplayInteraction.onHiddenInputbox(leavemsgLinearLayout);
				PopupKeyboard();
				sendImageView.setVisibility(View.GONE);
			}
		});


		changeToVoice.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				txtLinearLayout.setVisibility(View.GONE);
				voiceLinearLayout.setVisibility(View.VISIBLE);
				// Switching to voice also hides the keyboard, since the text field is no longer
				// shown.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(leavemsgLinearLayout.getWindowToken(), 0);
				}
			}
		});
		changeToTxt.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				txtLinearLayout.setVisibility(View.VISIBLE);
				voiceLinearLayout.setVisibility(View.GONE);
			}
		});

		// Touching the empty area closes an open input box and resumes playback; returning false
		// leaves the touch to the view itself.
		rel_empty_lay.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (leavemsgLinearLayout != null && leavemsgLinearLayout.getVisibility() == View.VISIBLE)
				{
					leavemsgLinearLayout.setVisibility(View.GONE);
					mMediaplayInteraction.onStart();
				}

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(leavemsgLinearLayout.getWindowToken(), 0);
				}
				setSendImageViewVisible();
				return false;
			}
		});

		// Same closing logic for touches on the list; returning false leaves the touch to the
		// list.
		lvi_leavemsg.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				if (leavemsgLinearLayout != null && leavemsgLinearLayout.getVisibility() == View.VISIBLE)
				{
					leavemsgLinearLayout.setVisibility(View.GONE);
					mMediaplayInteraction.onStart();
				}

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(leavemsgLinearLayout.getWindowToken(), 0);
				}
				setSendImageViewVisible();
				return false;
			}
		});

		voiceTextView.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View arg0, MotionEvent event)
			{
				// Any touch on the voice button marks the next send as voice, including a touch
				// that ends in a too-short recording.
				contentType = 1;
				Log.v("voicetag", event.getAction() + "");
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						voiceTextView.setBackgroundResource(R.drawable.bg_leavemsg_do);
						if (voiceUtils == null)
						{
							voiceUtils = new VoiceUtils(getActivity());
						}
						// Recording starts on press; the start time stored below is what
						// isLimitRecordingTime measures from.
						mediaRecorder = voiceUtils.startVoice();

						if (mDialogFactory == null)
						{
							// Without an activity no dialog can be built, so the start time is not
							// stored either.
							if (getActivity() == null)
								break;
							mDialogFactory = new DialogFactory(getActivity());
						}
						mDialogFactory.showRecordingDialong();
						currentTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						voiceTextView.setBackgroundResource(R.drawable.bg_leavemsg_notdo);

						if (mDialogFactory != null)
						{
							mDialogFactory.dismiss();
						}

						lastClickTime = System.currentTimeMillis();

						// Releases under 1.5 s only stop the recorder and show a toast; nothing is
						// sent.
						if (isLimitRecordingTime())
						{
							if (mDialogFactory != null)
							{
								mDialogFactory.showToast("录音时间过短!", Toast.LENGTH_LONG);
								pathString = voiceUtils.stopVoice(mediaRecorder);
							}
						}
						else
						{
							pathString = voiceUtils.stopVoice(mediaRecorder);
							// Nothing was recorded, so nothing is sent.
							if (pathString == null)
							{
								break;
							}
							File file = new File(pathString);
							// The whole file is read on the UI thread; only the Base64 encoding
							// runs on the worker thread below.
							addByte = getBytesFromFile(file);

							Thread thread = new Thread(new Runnable()
							{

								@Override
								public void run()
								{

									// The result goes into teString, which the mHandler2 message 1
									// case passes to SendMsgAsyTask.
									teString = Base64.encodeToString(addByte, Base64.DEFAULT);

									Message message = new Message();
									message.what = 1;
									mHandler2.sendMessage(message);

								}
							});
							thread.start();

						}

						break;
					// 当手指滑动到了控件之外会cancel
					case MotionEvent.ACTION_CANCEL:
						// Cancel stops the recorder only while the recording dialog is showing,
						// and sends nothing.
						if (mDialogFactory != null && mDialogFactory.isShowing())
						{
							mDialogFactory.dismiss();
							pathString = voiceUtils.stopVoice(mediaRecorder);
						}
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 判断录音时间是否小于1.5s
	 * @return true 时间小于1.5s
	 */
	public boolean isLimitRecordingTime()
	{
		// Example: 2600 ms gives 2 s plus 1 for the 600 ms remainder, so timeLength is 3; 2500 ms
		// stays 2 because the remainder must exceed 500.
		long timeD = lastClickTime - currentTime;
		timeLength = (int) (timeD / 1000);
		int t = (int) (timeD % 1000);
		// 将毫秒数转为秒并四舍五入
		if (t > 500)
		{
			timeLength = timeLength + 1;
		}

		boolean flag = false;
		// Only durations strictly between 0 and 1500 ms count as too short; 1500 ms or more, or a
		// non-positive difference, resets lastClickTime to currentTime and returns false.
		if (0l < timeD && timeD < 1500l)
		{
			flag = true;
		}
		else
		{
			lastClickTime = currentTime;
		}
		return flag;
	}

	/**
	 * 判断fragment是否可见，如果可见的话，就加载数据
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		if (isVisibleToUser) {

			// The shared flag marks a chapter change not yet loaded here; clearing it after the
			// load starts or is deferred stops the next visibility change from reloading.
			if (Constant.CHANGED_CAPTERID_LEAVEMSG) {

				hideContentView();
				mProgressBar.setVisibility(View.VISIBLE);
				// With no chapter id yet, the load waits for noticeChaptersComplete.
				if (Constant.CHANGED_CAPTERID != null) {

					initData();
				} else {
					isreloadLoaded = true;
				}
				if (isFirstInit) {
					initLienters();
					isFirstInit = false;
				}
				Constant.CHANGED_CAPTERID_LEAVEMSG = false;
			}
			if (Constant.CHANGED_COURSEID_RELVANT) {
				setSendImageViewVisible();
				Constant.CHANGED_COURSEID_RELVANT = false;
			}
			// When the full-screen player is marked as shown, a broadcast asks it to close and the
			// two shared flags are flipped.
			if (Constant.VIDEOPLAYER_SHOWUP) { // 如果全屏视频播放器已经显示
				Intent intent = new Intent();
				intent.setAction("action.videoplayer_showdown");
				getActivity().sendBroadcast(intent);

				Constant.VIDEOPLAYER_SHOWUP = false;
				Constant.VIDEOPLAYER_SHOWDOWN = true;

				leavemsgLinearLayout.setVisibility(View.GONE);

			}
		} else {
			// Leaving the tab resumes playback if the input box was open, then hides the box and
			// the keyboard.
			if (leavemsgLinearLayout != null) {

				if (leavemsgLinearLayout.getVisibility() == View.VISIBLE) {
					mMediaplayInteraction.onStart();
				}

				leavemsgLinearLayout.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(leavemsgLinearLayout.getWindowToken(), 0);
				}
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onStart() {

		super.onStart();

	}

	/*
	 * 加載數據
     */
	private void initData() {

		// An empty chapter id shows the no-message placeholder instead of making a request;
		// otherwise page 1 is requested.
		if (CommonUtil.isNullOrEmpty(Constant.CHANGED_CAPTERID)) {

			lvi_leavemsg.setVisibility(View.GONE);
			rel_empty_lay.setVisibility(View.VISIBLE);

			imv_icon.setBackgroundResource(R.drawable.img_no_speech);
			mtv_data.setText(getActivity().getResources().getString(R.string.no_speech));
			mProgressBar.setVisibility(View.GONE);
		} else {
			pageIndex = 1;
			leaveMsgAsyTask = new LeaveMsgAsyTask(getActivity());
			leaveMsgAsyTask.execute("");
		}

		// mHandler is rebuilt on each load and consumes onLoadMore results: 1 appends newList to
		// mList and 2 empties mList; any other code, such as the 0 that onLoadMore sends for an
		// empty page, is ignored.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

					case 1:

						// Example: with pageSize 5, a page of 3 rows turns off further loading
						// before the rows are appended.
						if (newList.size() < pageSize) {
							lvi_leavemsg.setCanLoadMore(false);
						}
						mList.addAll(newList);
						newList.clear();
						askAdp.notifyDataSetChanged();
						break;
					case 2:

						// removeAll with the list itself as argument empties it.
						mList.removeAll(mList);
						askAdp.notifyDataSetChanged();
						Toast.makeText(getActivity(), "刷新完成", Toast.LENGTH_SHORT).show();
						break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * 弹出键盘
     */
	public void PopupKeyboard() {

		// Toggles the soft keyboard, then makes the message field focusable and gives it focus.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 设置可获得焦点
		edtTxt_leaveMsg.setFocusable(true);
		edtTxt_leaveMsg.setFocusableInTouchMode(true);
		// 请求获得焦点
		edtTxt_leaveMsg.requestFocus();
	}


	private void initLienters() {

		btn_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Editable msgEable = edtTxt_leaveMsg.getText();
				msgstr = msgEable.toString();

				// Blank or whitespace-only text only shows a prompt; otherwise the box closes,
				// contentType is set to text and playback resumes while the send runs.
				if (CommonUtil.isNotEmpty(msgstr) && msgstr.trim().length() > 0) {

					leavemsgLinearLayout.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtTxt_leaveMsg.getWindowToken(), 0);

					contentType = 0;
					SendMsgAsyTask sendMsgAsyTask = new SendMsgAsyTask(getActivity());
					sendMsgAsyTask.execute(msgstr);

					mMediaplayInteraction.onStart();
				} else {
					DialogFactory mDialogFactory = new DialogFactory(getActivity());
					mDialogFactory.showToast("请输入留言内容", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		// The checkbox image and its label toggle the same state, switching exchangeType between 1
		// and 3.
		switch (v.getId()) {

			case R.id.bg_selected:
			case R.id.to_teacher_ask:

				if (!isSelect) {
					mImg_select.setImageResource(R.drawable.bg_upgrade_chk_selected);
					isSelect = true;
					exchangeType = 3;
				} else {
					mImg_select.setImageResource(R.drawable.bg_upgrade_chk_notselected);
					isSelect = false;
					exchangeType = 1;
				}
				break;
		}

	}

	/**
	 * 章节加载完成后，若之前未能加载则重新加载
     */
	public void noticeChaptersComplete() {

		// Runs, once, the load that setUserVisibleHint deferred because the chapter id was missing
		// at that time.
		if (isreloadLoaded) {
			isreloadLoaded = false;
			initData();
			Constant.CHANGED_CAPTERID_LEAVEMSG = false;
		}
	}

	/**
	 * 发送留言
	 */
	public class SendMsgAsyTask extends AsyncTask<String, Integer, String> {

		private String msgString;
		private String voicePath;
		private ProgressDialog progressDialog;
		private Context mContext;
		private String msgStringQst;
		private String sendResult;

		public SendMsgAsyTask(Context context) {

			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The dialog is dismissed in both branches of onPostExecute.
			progressDialog = ProgressDialog.show(mContext, null, "正在提交...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			JSONObject jsonObject = new JSONObject();
			// The single argument is message text or Base64 voice data, and it is sent as both
			// title and content.
			msgStringQst = arg0[0];
			try {
				if (entity != null) {
					jsonObject.put("CourseID", entity.CourseID);
				}
				jsonObject.put("CapterID", Constant.CHANGED_CAPTERID);
				jsonObject.put("UserID", Constant.user.UserID);
				jsonObject.put("_title", arg0[0]);
				jsonObject.put("_content", arg0[0]);
				jsonObject.put("Exchangetype", exchangeType);
				jsonObject.put("ContentType", contentType);
				// DetailSize is timeLength as last computed by isLimitRecordingTime.
				jsonObject.put("DetailSize", timeLength);
				msgString = HTTPClientHelper.getResult(Config.IP_HOST + "/ExchangeService/SetExchange", jsonObject);
			} catch (Exception e) {
				// Any failure leaves msgString null and shows a network toast on the UI thread
				// through mHandler2.
				mHandler2.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), "查看网络连接", Toast.LENGTH_SHORT).show();
					}
				});
			}

			return msgString;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			/*
			 * 解析发表结果
			 */
			try {
				// A null or non-JSON response makes this throw, leaving sendResult null so the
				// failure branch runs.
				JSONObject jsonObject = new JSONObject(result);
				sendResult = jsonObject.getString("result");
				voicePath = jsonObject.getString("path");
			} catch (Exception e) {

				e.printStackTrace();
			}

			// On result "1" the new message is added locally at the top of mList instead of
			// reloading from the server.
			if ("1".equals(sendResult)) {

				AskEntity askEntity = new AskEntity();
				askEntity.CreateDate = "刚刚";
				if (CommonUtil.isNullOrEmpty(Constant.user.UserName)) {
					askEntity.UserName = Constant.user.LoginName;
				} else {
					askEntity.UserName = Constant.user.UserName;
				}
				askEntity.UserID = Constant.user.UserID;
				askEntity.ReplyDetail = "null";
				askEntity.Type = contentType;
				askEntity.Photo = Constant.user.Photo;
				askEntity.DetailSize = timeLength;

				// An empty path means text, so the typed msgstr is shown; otherwise the server
				// path of the voice file is stored as the detail.
				if ("".equals(voicePath)) {
					askEntity.Detail = msgstr;
				} else {
					askEntity.Detail = voicePath;
				}
				frameLayout.setVisibility(View.VISIBLE);

				if (mList == null) {
					mList = new ArrayList<AskEntity>();
				}
				if (askEntity != null) {
					mList.add(0, askEntity);
				}

				// Fewer rows than a page means there is nothing left to page in, so the footer is
				// hidden.
				if (mList.size() < pageSize) {
					lvi_leavemsg.setFooterViewGone();
				}

				lvi_leavemsg.setVisibility(View.VISIBLE);
				rel_empty_lay.setVisibility(View.GONE);
				if (askAdp != null) {
					askAdp.notifyDataSetChanged();
				}
				edtTxt_leaveMsg.setText("");
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "发表成功", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "发表失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 加載留言
	 */
	public class LeaveMsgAsyTask extends AsyncTask<String, Integer, List<AskEntity>> {

		private Context mContext;
		private boolean running = true;
		private String jsonString;

		public LeaveMsgAsyTask(Context context) {

			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected List doInBackground(String... params) {

			try {

				JSONObject jsonObject = getJSONObject();

				jsonString = HTTPClientHelper.getResult(Config.IP_HOST + "/ExchangeService/GetExchanges", jsonObject);
				// The parsed page replaces mList directly from this background thread; on an
				// exception mList keeps its previous value, which is then returned.
				mList = JSONUtils.getAskEntity(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return mList;
		}

		@Override
		protected void onPostExecute(List<AskEntity> result)
		{
			// Any result, including a failure, ends the spinner and shows the content area.
			mProgressBar.setVisibility(View.GONE);
			showContentView();

			if (mList != null)
			{
				// A new adapter is built over mList on each load, and the long-press delete
				// listener is attached again with it.
				askAdp = new AskAdp(mContext, mList, leavemsgLinearLayout);
				lvi_leavemsg.setAdapter(askAdp);
				lvi_leavemsg.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
					{
						// List positions are one higher than mList indices, hence position - 1;
						// only rows whose UserID matches the current user, ignoring case, open the
						// delete dialog.
						if (Constant.user.UserID.toLowerCase().equals(mList.get(position - 1).UserID.toLowerCase()))
						{
							View v = LayoutInflater.from(getActivity()).inflate(R.layout.mydialog_txt, null);
							TextView txtview = (TextView) v.findViewById(R.id.textv_content);
							txtview.setText("您确定要删除吗？");
							myDialog = new MyDialog(getActivity(), "提示", v, new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Confirming stores the row's id and index for
									// DeleteMsgAsyTask before starting it.
									currentExID = mList.get(position - 1).ExchangeID;
									currentPosition = position - 1;

									DeleteMsgAsyTask deleteTask = new DeleteMsgAsyTask(getActivity());
									deleteTask.execute();

									myDialog.dismiss();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									myDialog.dismiss();
								}
							}, 0);
							myDialog.setCancelable(false);
							myDialog.show();
						}

						return false;
					}
				});

				firstInit = false;
				if (mList.size() < pageSize) {
					lvi_leavemsg.setCanLoadMore(false);
				}
			}

			// An empty but non-null list shows the placeholder; a null list falls to the else
			// branch and leaves the list visible.
			if (mList != null && mList.size() == 0) {

				frameLayout.setVisibility(View.GONE);
				lvi_leavemsg.setVisibility(View.GONE);
				rel_empty_lay.setVisibility(View.VISIBLE);

				imv_icon.setBackgroundResource(R.drawable.img_no_speech);
				mtv_data.setText(getActivity().getResources().getString(R.string.no_speech));
			} else {
				lvi_leavemsg.setVisibility(View.VISIBLE);
				frameLayout.setVisibility(View.VISIBLE);
				rel_empty_lay.setVisibility(View.GONE);
			}

			// These marker strings are compared against the raw response; the dialog's retry
			// starts a new load with the current pageIndex.
			if ("socketTimeout".equals(jsonString) || "connectTimeout".equals(jsonString)) {
				timeoutErrorDialog = new ErrorDialog(getActivity(), 2, new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						mProgressBar.setVisibility(View.VISIBLE);
						hideContentView();

						LeaveMsgAsyTask leaveMsgAsyTask = new LeaveMsgAsyTask(getActivity());
						leaveMsgAsyTask.execute("");

						timeoutErrorDialog.disDialog();
					}
				}, "发言");
				timeoutErrorDialog.createDialog();
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// On cancel the list gets an adapter with no data.
			askAdp = new AskAdp(mContext, null, leavemsgLinearLayout);
			lvi_leavemsg.setAdapter(askAdp);
		}
	}

	/**
	 * 删除留言
	 */
	public class DeleteMsgAsyTask extends AsyncTask<Void, Void, String> {

		private Context mContext;
		private String msgString;
		private String voicePath;
		private ProgressDialog progressDialog;
		private String sendResult;

		public DeleteMsgAsyTask(Context context) {

			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, null, "正在删除...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			JSONObject jsonObject = new JSONObject();

			try {
				// currentExID was set by the confirm dialog in LeaveMsgAsyTask.
				jsonObject.put("ExchangeID", currentExID);

				msgString = HTTPClientHelper.getResult(Config.IP_HOST + "/ExchangeService/DeleteExchange", jsonObject);
			} catch (Exception e) {
				mHandler2.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), "查看网络连接", Toast.LENGTH_SHORT).show();
					}
				});
			}

			return msgString;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// Unlike sending, the raw response itself must equal "1"; on success the row at
			// currentPosition is removed, and an emptied list shows the placeholder.
			if ("1".equals(result)) {
				mList.remove(currentPosition);
				if (mList.size() == 0) {
					rel_empty_lay.setVisibility(View.VISIBLE);

					imv_icon.setBackgroundResource(R.drawable.img_no_speech);
					mtv_data.setText(getActivity().getResources().getString(R.string.no_speech));
				}
				askAdp.notifyDataSetChanged();
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private JSONObject getJSONObject() throws JSONException {
		
		// Missing course or chapter values become empty strings, so the request always carries all
		// four keys; both first-page and later-page loads use it.
		JSONObject jsonObject = new JSONObject();

		if (entity != null) {
			jsonObject.put("CourseID", entity.CourseID);
		} else {

			jsonObject.put("CourseID", "");
		}
		
		if (Constant.CHANGED_CAPTERID != null) {
			jsonObject.put("CapterID", Constant.CHANGED_CAPTERID);
		} else {

			jsonObject.put("CapterID", "");
		}

		jsonObject.put("_pageIndex", pageIndex);

		jsonObject.put("_pageSize", pageSize);
		return jsonObject;
	}

	@Override
	public void onLoadMore() {
		
		// The request runs on a worker thread; the list is updated back on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				try {

					// pageIndex is advanced before the request and rolled back if the request
					// fails, so the next try asks for the same page. Example: after page 1 this
					// requests page 2, and a failure sets it back to 1.
					pageIndex = pageIndex + 1;
					JSONObject jsonObject = getJSONObject();
					String jsonString =null;
					jsonString = HTTPClientHelper.getResult(Config.IP_HOST + "/ExchangeService/GetExchanges", jsonObject);

					if (newList == null) {
						newList = new ArrayList<AskEntity>();
					}
					newList = JSONUtils.getAskEntity(jsonString);
				} catch (Exception e) {
					pageIndex = pageIndex - 1;
					// On failure an empty list is created only if none exists yet, so the UI step
					// reports an empty page.
					if (newList == null) {
						newList = new ArrayList<AskEntity>();
					}
					
				}
				// Posting through the list view moves the rest onto the UI thread before mHandler
				// is messaged or a toast is shown.
				lvi_leavemsg.post(new Runnable() {

				@Override
				public void run() {
				Message message = new Message();
				// A non-empty page goes to mHandler as 1 to be appended; an empty page is sent as
				// 0, which mHandler ignores.
				if (newList.size() > 0) {
					message.what = 1;
					mHandler.sendMessage(message);
				} else {
					message.what = 0;
					mHandler.sendMessage(message);
				}

				// Example: with pageSize 5, a page of 2 rows shows the all-loaded toast, unless no
				// first load has completed.
				if (newList.size() < pageSize && !firstInit) {
					Toast.makeText(getActivity(), "全部加载完成", Toast.LENGTH_SHORT).show();
				}
				
				// Ends the list's loading state after both successful and failed requests.
				lvi_leavemsg.onLoadMoreComplete();
				}
				});
			}
		}).start();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		// Item positions are one higher than adapter indices, as in the long-press handler.
		askEntity = (AskEntity) askAdp.getItem(position - 1);

		LinearLayout msgLinearLayout = (LinearLayout) v
				.findViewById(R.id.linear_ask_showmsg);
		ImageView showImageView = (ImageView) v
				.findViewById(R.id.imgview_asklist_show);
		TextView lineTextView = (TextView) v
				.findViewById(R.id.txt_asklist_adapter_line);
		// Rows without a reply do not expand; otherwise the reply panel, arrow and divider toggle
		// together, and isOpen keeps the state on the entity.
		if (!CommonUtil.isNullOrEmpty(askEntity.ReplyDetail)) {
			if (msgLinearLayout.getVisibility() == View.GONE) {
				showImageView.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.imgview_introduce_up));
				msgLinearLayout.setVisibility(View.VISIBLE);
				lineTextView.setVisibility(View.VISIBLE);
				askEntity.isOpen = true;
			} else {
				showImageView.setImageDrawable(getActivity().getResources()
						.getDrawable(R.drawable.imgview_down));
				msgLinearLayout.setVisibility(View.GONE);
				lineTextView.setVisibility(View.GONE);
				askEntity.isOpen = false;
			}
		}
	}

	private void setSendImageViewVisible() {

		// The compose button is shown only when BROWSEMODE is "2" and a user is present.
		if (Constant.BROWSEMODE.equals("2") && Constant.user != null) {
			sendImageView.setVisibility(View.VISIBLE);
		} else {
			sendImageView.setVisibility(View.GONE);
		}
	}
}
