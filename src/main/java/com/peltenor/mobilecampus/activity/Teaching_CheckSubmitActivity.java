/*
 * Collects an inspection record (a date, a course period, a class and a note) plus up to three
 * photos from the camera or an album picker, and submits it to the server. Photos are kept in
 * imageList, shown through the grid adapter, and can be previewed or deleted from a bottom sheet.
 * On submit, each photo is uploaded on its own, tagged with the activity's single uuid as GroupId.
 * Once every upload reports a stored file, sendMail posts the record with the same GroupId, which
 * links the record to its photos. Without photos, sendMail runs at once. The progress dialog stays
 * up from submit until a final success or failure callback.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.DateTimePickDialogUtil;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AttachmentListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.BottomDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.entity.TeachingCheckListInfo;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.mobilecampus.utils.NetUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.CustomProgressDialog;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top bar's left and right callbacks serve as back and submit.
 */
public class Teaching_CheckSubmitActivity extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView includeTop;

	/** gridview */
	@ViewInject(R.id.picGrid)
	private MyGridview gridView;

	@ViewInject(R.id.etRecord)
	private EditText etRecord;
	
	/**
	 * Filled by the date picker opened from teacherRL, and sent as StartDate.
	 */
	@ViewInject(R.id.tvXunDate)
	private TextView tvXunDate;

	/**
	 * Its text is sent as Remark, not under a field of its own.
	 */
	@ViewInject(R.id.tvCourseTime)
	private EditText tvCourseTime;
	
	/**
	 * Its raw text is sent as ClassID.
	 */
	@ViewInject(R.id.tvClass)
	private EditText tvClass;

	/**
	 * Lives in the bottom-sheet view; onItemClick relabels this and tvCamera as preview and
	 * delete, and onClick handles them under those meanings.
	 */
	@ViewInject(R.id.tvChoosePic)
	private TextView tvChoosePic;

	@ViewInject(R.id.tvCamera)
	private TextView tvCamera;

	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;

	@ViewInject(R.id.mainSv)
	private ScrollView mainSv;

	private List<TeachingCheckListInfo> list = new ArrayList<TeachingCheckListInfo>();

	// 从相册获取
	private BottomDialog imagePd;
	// 弹出
	private BottomDialog textPd;

	private AttachmentListAdapter mAdp;

	/**
	 * Backs the grid through mAdp, so each change must be followed by notifyDataSetChanged. New
	 * photos go in at index 0, and the add buttons refuse once the list holds exactly three.
	 */
	private List<ImageItem> imageList = new ArrayList<ImageItem>();

	/**
	 * Used only to post the scroll so it runs after the grid has been laid out again.
	 */
	private Handler handler = new Handler();

	/**
	 * Shown at submit. Every ending path, whether success, server error or connection failure,
	 * dismisses it.
	 */
	private CustomProgressDialog dialog;
	
	// 时间
	private String initStartDateTime = "2015-9-3"; // 初始化开始时间

	/**
	 * Grid position of the last tapped photo, read later by the preview and delete buttons.
	 */
	private int currentPosition;

	private View diagImageView;

	private View diagTextView;

	/**
	 * Made once per activity instance and sent as GroupId with every upload and with the record,
	 * so the server can join them. A retried submit reuses it.
	 */
	private String uuid = UUID.randomUUID().toString();

	/*
	 * 上传文件的关键参数
	 */
	private byte bytes[] = null;

	/**
	 * Snapshots of the form taken at submit. sendMail reads them later, possibly after
	 * asynchronous uploads, rather than reading the views again.
	 */
	private String record = "", tvXunDateString="", tvCourseTimeString="", tvClassString="";

	private String cameraPicPath;

	@ViewInject(R.id.ivAdd)
	private ImageView ivAdd;
	@ViewInject(R.id.teacherRL)
	private RelativeLayout teacherRL;

	private ReturnRecordDetailEntity<?> teacherEntity;
	/**
	 * Number of photos whose upload ended with status 2 in the current submit; uploadAttachment
	 * resets it.
	 */
	private int count = 0;
	private long timeNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching__submit_detail);
		// Injection must run before includeTop is used on the next line, or the field would still
		// be null.
		ViewUtils.inject(this);
		includeTop.setonTopBarClickListener(this);
		diagImageView = LayoutInflater.from(this).inflate(
				R.layout.dialog_bottom_lecture_item, null);
		diagTextView = LayoutInflater.from(this).inflate(
				R.layout.dialog_bottom_item, null);
		// The bottom-sheet layouts are injected separately, so their buttons bind to this
		// activity's fields and @OnClick handler.
		ViewUtils.inject(this, diagImageView);
		ViewUtils.inject(this, diagTextView);
		dialog = new CustomProgressDialog(this, "玩命加载中...", R.anim.dialog_loading);
		// The adapter keeps the imageList reference, so later additions and removals show up after
		// notifyDataSetChanged.
		mAdp = new AttachmentListAdapter(this, imageList);
		gridView.setAdapter(mAdp);
	}

	@OnItemClick(R.id.picGrid)
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Remembered for the tvChoosePic/tvCamera actions, which run after the sheet is shown.
		currentPosition = position;
		tvChoosePic.setText("预览");
		tvCamera.setText("删除");
		tvCamera.setTextColor(getResources().getColor(R.color.red));
		// Created once and reused on later taps.
		if (null == textPd) {
			textPd = new BottomDialog(this, diagTextView);
		}
		showDialog(textPd);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the ivPhoto camera intent and 2 from the ivImage album picker.
		switch (requestCode) {
		case 1:
			// A camera result may carry a content Uri or only a thumbnail Bitmap under the "data"
			// extra; both are handled.
			if (null != data) {
				Uri mImageCaptureUri = data.getData();
				Bitmap image = null;
				if (mImageCaptureUri != null) {
					try {
						image = android.provider.MediaStore.Images.Media
								.getBitmap(this.getContentResolver(),
										mImageCaptureUri);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						image = extras.getParcelable("data");
					}
				}
				if (image != null) {
							// The current millis is used as the file name and as imageId, so a
							// value of 123456 gives 123456.jpg under CAMERA_PIC_PATH.
							String timeNow = String.valueOf(System
									.currentTimeMillis());
							File file = new File(Constant.CAMERA_PIC_PATH);
							if (!file.exists()) {
								file.mkdirs();// 创建文件夹
							}
							String cameraPicPath = Constant.CAMERA_PIC_PATH + timeNow
									+ ".jpg";
							file = new File(cameraPicPath);
							try {
								file.createNewFile();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							FileOutputStream fileOs = null;
							try {
								fileOs = new FileOutputStream(cameraPicPath);
								// Written as JPEG at quality 100; the size recorded below is read
								// from the file after this write.
								image.compress(Bitmap.CompressFormat.JPEG, 100,
										fileOs);
								fileOs.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							file = new File(cameraPicPath);
							ImageItem item = new ImageItem();
							item.imageId = timeNow;
							item.picName = timeNow + ".jpg";
							item.size = String.valueOf(file.length());
							item.sourcePath = cameraPicPath;

							// Inserted at the front, so the newest photo shows first.
							imageList.add(0, item);

							mAdp.notifyDataSetChanged();

				}
			}
			break;
		case 2:
			// Reversing, then inserting each item at index 0, keeps the picker's order ahead of
			// older items: values [A,B,C] become [C,B,A], and the inserts give [A,B,C,...].
			List<ImageItem> mList = new ArrayList<ImageItem>(
					ImageChooseActivity.selectedImgs.values());
			Collections.reverse(mList);
			if (null == imageList) {
				imageList = new ArrayList<ImageItem>();
			}

			for (int i = 0; i < mList.size(); i++) {
				ImageItem item = mList.get(i);
				imageList.add(0, item);
			}

			mAdp.notifyDataSetChanged();
			// Cleared so the next picker session starts with no leftover selection.
			ImageChooseActivity.selectedImgs.clear();
			break;
		}

		// Posted so the scroll happens after the grid grows, which keeps the newest row in view.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mainSv.fullScroll(View.FOCUS_DOWN);
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * <pre>
	 *   点击事件
	 *   @param view
	 * </pre>
	 */
	@OnClick({ R.id.teacherRL, R.id.tvCancel, R.id.ivAdd,
			R.id.tvChoosePic, R.id.tvCamera, R.id.ivImage, R.id.ivPhoto })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.teacherRL:
			// The picker opens at initStartDateTime and writes its choice straight into tvXunDate.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					Teaching_CheckSubmitActivity.this, initStartDateTime);
			dateTimePicKDialog.dateTimePicKDialog(tvXunDate);
			break;
		case R.id.tvCancel: // 取消
			if (null != textPd && textPd.isShowing()) {
				textPd.dismiss();
			}
			break;
		case R.id.ivAdd:

			if (null == imagePd) {
				imagePd = new BottomDialog(this, diagImageView);
			}
			showDialog(imagePd);

			break;

		case R.id.tvChoosePic: // 预览
			/*
			 * 预览转跳
			 */
			Intent intent = new Intent(this, ImageBigActivity.class);
			// Relies on currentPosition from the tap that opened this sheet.
			intent.putExtra("data", imageList.get(currentPosition));
			startActivity(intent);
			if (null != textPd && textPd.isShowing()) {
				textPd.dismiss();
			}

			break;
		case R.id.tvCamera: // 删除
			imageList.remove(currentPosition);
			mAdp.notifyDataSetChanged();
			if (null != textPd && textPd.isShowing()) {
				textPd.dismiss();
			}
			break;
		case R.id.ivImage:
			/*
			 * 从相册获取
			 */
			if (null != imageList && imageList.size() == 3) {
				Toast.makeText(this, "最多3张图片", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intentImage = new Intent(this,
					ImageBucketChooseActivity.class);
			startActivityForResult(intentImage, 2);

			if (null != imagePd && imagePd.isShowing()) {
				imagePd.dismiss();
			}

			break;
		case R.id.ivPhoto:
			/*
			 * 手机拍照
			 */
			if (null != imageList && imageList.size() == 3) {
				Toast.makeText(this, "最多3张图片", Toast.LENGTH_SHORT).show();
				break;
			}
			// No output Uri is given, so the camera returns its image through the result Intent,
			// handled in case 1 of onActivityResult.
			Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intents.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intents, 1);
			if (null != imagePd && imagePd.isShowing()) {
				imagePd.dismiss();
			}
			break;
		}
	}

	/**
	 * Anchors the dialog at the bottom with the sheet animation and lets a tap outside close it.
	 * After show, it sets the window width to the full display width.
	 */
	private void showDialog(BottomDialog pd) {
		Window window = pd.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.PantoDialog);
		pd.setCanceledOnTouchOutside(true);
		pd.show();
		WindowManager manager = getWindowManager();
		Display d = manager.getDefaultDisplay();
		LayoutParams p = pd.getWindow().getAttributes();
		p.width = d.getWidth();
		pd.getWindow().setAttributes(p);
	}

	@Override
	public OnClickListener setOnLeftClickListener() {
		// The back action just closes the screen; nothing entered is saved.
		finish();
		return null;
	}

	@Override
	public OnClickListener setOnRightClickListener() {
		// Fields are checked in order (date, period, class, note), and only the first empty one is
		// reported.
		record = etRecord.getText().toString().trim();
		tvXunDateString = tvXunDate.getText().toString();
		tvCourseTimeString = tvCourseTime.getText().toString();
		tvClassString = tvClass.getText().toString();
		if (CommonUtil.isNullOrEmpty(tvXunDateString)) {
			Toast.makeText(this, "请选择巡堂日期", Toast.LENGTH_SHORT).show();
			
		} else if (CommonUtil.isNullOrEmpty(tvCourseTimeString)) {
			Toast.makeText(this, "请填写巡堂节次", Toast.LENGTH_SHORT).show();
			
		} else if (CommonUtil.isNullOrEmpty(tvClassString)) {
			Toast.makeText(this, "请填写班级", Toast.LENGTH_SHORT).show();
			
		} else if(CommonUtil.isNullOrEmpty(record) || "最多50个字...".equals(record)) {
			Toast.makeText(this, "请填写巡堂记录", Toast.LENGTH_SHORT).show();
		}else{
			// With photos, sendMail waits until all uploads finish; without any, it runs at once.
			dialog.show();
			if (null != imageList && imageList.size() > 0) {
				uploadAttachment();
			} else {
				sendMail();
			}

		}
		return null;
	}

	/**
	 * 上传附件
	 */
	private void uploadAttachment() {
		// Reset so a retried submit counts from zero.
		count = 0;
		try {
			for (int i = 0; i < imageList.size(); i++) {
				ImageItem item = imageList.get(i);

				SendSchoollInMailEntity uploadFileEntity = new SendSchoollInMailEntity();
				uploadFileEntity.FileExtension = MailUtils
						.getHou(item.picName);
				uploadFileEntity.OriginalFileName = MailUtils
						.QinKongQZ(MailUtils.getQian(item.picName));
				uploadFileEntity.FilePath = "";
				// 1048576 bytes (1 MiB) is the read cap that uploadSingleFile uses to size its
				// buffer.
				uploadFileEntity.Length = 1048576;

				// Each upload starts at position 0. Requests for all photos go out back to back,
				// and their callbacks may return in any order.
				uploadSingleFile(item.sourcePath, 0, uploadFileEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog.dismiss();
			Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传单个文件
	 * 
	 * @param path
	 * @param position
	 * @param uploadFileEntity
	 * @throws Exception
	 */
	private void uploadSingleFile(final String path, final int position,
			final SendSchoollInMailEntity uploadFileEntity) throws Exception {

		File file = new File(path);
		// The whole file is Base64-encoded here, and this string is what goes out as bytes.
		final String wenjian = fileToBase64(file);
		// 总文件大小
		uploadFileEntity.ContentLength = Integer.parseInt(String
				.valueOf(file.length()));
		FileInputStream fis = new FileInputStream(file);
		byte[] bytes;
		// The buffer is min(file length, Length): 300,000 bytes for a 300,000-byte file, 1,048,576
		// for a 3 MB one.
		if (file.length() < uploadFileEntity.Length) {
			bytes = new byte[(int) file.length()];
		} else {
			bytes = new byte[uploadFileEntity.Length];
		}

		int read_length = 0;
		if (null != fis) {

			// Reads min(Length, length − position) bytes, always from the start of the stream,
			// since nothing is skipped.
			if (file.length() - position > uploadFileEntity.Length) {
				read_length = uploadFileEntity.Length;
			} else {
				read_length = Integer.parseInt(String.valueOf(file.length()
						- position));
			}
			read_length = fis.read(bytes, 0, read_length);

			fis.close();
			// For an empty file the read returns 0, so no request is sent and that photo never
			// adds to count.
			if (read_length != 0) {
				int[] total_bytes = new int[bytes.length];
				for (int i = 0; i < bytes.length; i++) {
					total_bytes[i] = bytes[i] & 0xff;
				}

				uploadFileEntity.bytes = wenjian;

				uploadFileEntity.GroupId = uuid;

				SendRecordDetailEntity<SendSchoollInMailEntity> sendEntity = new SendRecordDetailEntity<SendSchoollInMailEntity>();

				sendEntity.UserID = SharedPrefrenceUtil.getUserID();
				sendEntity.UserName = SharedPrefrenceUtil
						.getAccount();
				sendEntity.Datas = uploadFileEntity;
				 System.out.println("前路径是——》"+uploadFileEntity.OriginalFileName);
				String url = PantoHttpRequestUtils.getUrl("UploadService",
						"UploadAttachment");
				 System.out.println("上传文件参数——》" + sendEntity);
				// The callback keeps path, position and entity so a status-1 reply can send the
				// same file again.
				PantoHttpRequestUtils.request(url, sendEntity,
						new UploadAttachments(path, position, uploadFileEntity));
			}
		}
	}

	/**
	 * 文件转成base64格式
	 * 
	 * @param file
	 * @return
	 */
	private String fileToBase64(File file) {
		String base64 = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// available() is taken as the file size, and a single read fills the buffer.
			// Base64.DEFAULT adds line breaks to the output. Returns null if opening or reading
			// fails.
			byte[] bytes = new byte[in.available()];
			int length = in.read(bytes);
			base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return base64;
	}

	/**
	 * 保存发件
	 */
	private void sendMail() {

		JSONObject obj = new JSONObject();

		try {
			// The current user is sent both as the author and as the only entry in UserIDs.
			obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
			obj.put("UserIDs", SharedPrefrenceUtil.getUserID());
			
			obj.put("ClassID", tvClassString);

			obj.put("TermID", "");

			obj.put("Content", record);

			obj.put("StartDate", tvXunDateString);

			obj.put("Remark", tvCourseTimeString);

			// With photos, the uuid their uploads carried links them to this record.
			if (null != imageList && imageList.size() > 0) {
				obj.put("GroupId", uuid);
			} else {
				obj.put("GroupId", "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println(obj);
		String url = PantoHttpRequestUtils.getUrl("EducationalService",
				"SaveLookRecord");
		System.out.println("巡堂参数——》"+obj);
		// On success the screen closes. On any failure it stays open with the form intact, so the
		// user can submit again.
		PantoHttpRequestUtils.request(url, obj, new IPantoHttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson()
						.fromJson(
								result,
								new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
								}.getType());
				if (entity.isSuccess()) {
					// 显示消息
					dialog.dismiss();
					Toast.makeText(Teaching_CheckSubmitActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					dialog.dismiss();
					Toast.makeText(Teaching_CheckSubmitActivity.this,
							"提交失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				// 显示消息
				dialog.dismiss();
				Toast.makeText(Teaching_CheckSubmitActivity.this,
						"连接服务器失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * One instance per upload request. It follows that file through repeated sends and adds to
	 * count when the server stores it.
	 */
	private class UploadAttachments implements IPantoHttpRequestCallBack {
		private String path;
		private int position;
		private SendSchoollInMailEntity fileEntity;

		public UploadAttachments(String path, int position,
				SendSchoollInMailEntity fileEntity) {
			this.path = path;
			this.position = position;
			this.fileEntity = fileEntity;
		}

		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<ReturnUploadFileEntity> reEntity1 = new Gson()
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>() {
							}.getType());
			if (reEntity1.isSuccess()) {
				// Only the first RecordDetail entry is read.
				ReturnUploadFileEntity uploadFileEntity = reEntity1
						.RecordDetail.get(0);
				// Status 2 means the server stored the file: keep its name and path. Status 1
				// means more is expected: send again with the Position the server returns, through
				// this callback. Any other value ends the submission with the progress dialog closed.
				if (uploadFileEntity.UploadStatus == 2) {
					fileEntity.FileName = uploadFileEntity.FileName;
					fileEntity.FilePath = uploadFileEntity.FilePath;
					fileEntity.GroupId = uuid;

					fileEntity.ToInt_bytes = null;

					count++;

					// With three photos, the third status-2 reply makes count 3 and triggers
					// sendMail once.
					if (count == imageList.size()) {
						sendMail();
					}

				} else if (uploadFileEntity.UploadStatus == 1) {
					fileEntity.Position = uploadFileEntity.Position;
					fileEntity.FilePath = uploadFileEntity.FilePath;
					fileEntity.FileName = uploadFileEntity.FileName;
					fileEntity.PhysicsFilePath = uploadFileEntity.PhysicsFilePath;
					try {
						// Sends again with the original position argument, while the server's
						// Position travels in fileEntity.
						uploadSingleFile(path, position, fileEntity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 显示消息
					dialog.dismiss();
					Toast.makeText(Teaching_CheckSubmitActivity.this,
							"上传失败,服务器异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The server's RecordRemark is shown with a fixed suffix appended.
				dialog.dismiss();
				Toast.makeText(Teaching_CheckSubmitActivity.this,
						reEntity1.RecordRemark + "是的尴尬", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			// Dismisses the dialog even though uploads for other photos may still be pending.
			dialog.dismiss();
			Toast.makeText(Teaching_CheckSubmitActivity.this,
					"亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
	}
}
