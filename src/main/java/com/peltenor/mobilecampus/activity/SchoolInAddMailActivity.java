/*
 * Composes and sends an in-school mail. The int extra "type" in the starting intent selects the
 * mode (0 new, 1 reply, 2 reply all, 3 forward, 4 opened mail, 5 draft), which decides which
 * recipient fields are prefilled and how sendMail builds the recipient string. Recipients come
 * back from a teacher picker; attachments come from the camera, an image chooser or a file chooser
 * and are collected in the static imageList that the attachment strip shows. The top bar's right
 * button either sends at once or first uploads each attachment in 1 MB chunks, and
 * UploadAttachments calls sendMail once the count of finished files reaches the list size.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AttachmentListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.HorizontalListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInAddMailActivity extends BaseActivity implements IPantoTopBarClickListener {

	/**
	 * Static, so it outlives this activity instance and is shared with the attachment adapter;
	 * every exit path here (back, left button, successful send) clears it together with
	 * MailAddActivity.imageList.
	 */
	public static List<ImageItem> imageList = new ArrayList<ImageItem>();

	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.img_picture)
	ImageView imgPicture;
	@ViewInject(R.id.img_camera)
	ImageView imgCamera;
	@ViewInject(R.id.img_folder)
	ImageView imgFolder;
	@ViewInject(R.id.ll_main)
	LinearLayout llMain;
	@ViewInject(R.id.img_attachment)
	ImageView imgAttachment;
	@ViewInject(R.id.rl_attachment)
	RelativeLayout rlAttachment;
	@ViewInject(R.id.et_title)
	EditText titleET;// 邮件主题
	@ViewInject(R.id.tv_receivedUser)
	TextView receivedUserTV;// 收件人
	@ViewInject(R.id.tv_CCUser)
	TextView CCUserTV;// 抄送人
	@ViewInject(R.id.et_content)
	EditText contentET;// 邮件内容
	@ViewInject(R.id.hlv_attachment)
	HorizontalListView hlvAttachment;// 邮件附件（横向可滑动）
	@ViewInject(R.id.img_addReceivedUser)
	ImageView addReceivedUserIMG;// 添加收件人的加号
	@ViewInject(R.id.img_addCCUser)
	ImageView addCCUserIMG;// 添加抄送人的加号

	/**
	 * Generated once per activity instance; sendMail puts it in data.Remark only when attachments
	 * exist.
	 */
	private String uuid = UUID.randomUUID().toString();

	/**
	 * Kept in step with rlAttachment's visibility by onClick and reset by the layout listener when
	 * the keyboard comes back.
	 */
	private boolean isOpenPopupWindow;// 添加附件的PopupWindow是否打开
	private boolean isKeyBoardShow;// 键盘是否打开
	/**
	 * Last keyboard height measured by getKeyBoardHeight; onClick gives the attachment panel this
	 * height so the panel sits where the keyboard was.
	 */
	private int attachmentWindowHeight;// 添加附件的PopupWindow的高度

	private AttachmentListAdapter attachmentAdapter;
	/**
	 * Comma-joined picker results kept in parallel: the Nth ID belongs to the Nth name, e.g. IDs
	 * "5,8" with names "A,B".
	 */
	private StringBuffer addReceivedUserIDs = new StringBuffer();
	private StringBuffer addReceivedUserNames = new StringBuffer();
	private StringBuffer addCCUserIDs = new StringBuffer();
	private StringBuffer addCCUserNames = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmail_schoolin);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		if (!isOpenPopupWindow) {
			KeyBoardUtils.openKeybord(this);// 默认打开键盘
		}

		// Order matters: requestData must set type and data.Datas before setValuesForViews
		// switches on them, and setValuesForViews creates the adapter that onActivityResult later
		// notifies.
		requestData();
		setValuesForViews();
		getKeyBoardHeight();
	}

	@OnClick({ R.id.img_addReceivedUser, R.id.img_addCCUser, R.id.img_attachment, R.id.img_picture, R.id.img_camera, R.id.img_folder })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_addReceivedUser:// 添加收件人
			startActivityForResult(new Intent(this, SelectTeacherActivity.class), 200);
			break;
		case R.id.img_addCCUser:// 添加抄送人
			startActivityForResult(new Intent(this, SelectTeacherActivity.class), 201);
			break;
		case R.id.img_attachment:
			// Opening path: hide the keyboard, wait 200 ms on this thread for it to go, then size
			// the panel to the stored keyboard height and show it.
			if (!isOpenPopupWindow) { // 如果PopupWindow没有打开
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ViewGroup.LayoutParams params = this.rlAttachment.getLayoutParams();
				params.height = this.attachmentWindowHeight;// PopupWindow的高度等于键盘的高度
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				this.rlAttachment.setLayoutParams(params);
				this.rlAttachment.setVisibility(View.VISIBLE);
				isOpenPopupWindow = true;

			} else { // 如果PopupWindow已经打开
				// Closing path: hide the panel and toggle the soft keyboard back in its place.
				rlAttachment.setVisibility(View.GONE);
				// 切换键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				isOpenPopupWindow = false;
			}
			break;
		case R.id.img_camera:
			// 拍照获取数据
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, 1);
			break;
		case R.id.img_picture:
			Intent picturesIntent = new Intent(this, ImageBucketChooseActivity.class);
			startActivityForResult(picturesIntent, 2);
			break;
		case R.id.img_folder:
			Intent fileIntent = new Intent(this, FileChooseActivity.class);
			startActivityForResult(fileIntent, 3);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results count only when the picker returns result code 200; the chosen user
		// arrives as a serializable "data" extra.
		if (requestCode == 200 && resultCode == 200) {
			ReturnRecordDetailEntity<?> user = (ReturnRecordDetailEntity<?>) data.getSerializableExtra("data");
			// 把多个收件人或者抄送人的名字放入StringBuffer中
			addReceivedUserIDs.append(",").append(user.UserID);
			addReceivedUserNames.append(",").append(user.UserName);

			// Each pick appends ",id", so only the first pick leaves a leading comma to strip.
			// Example: first pick 5 gives ",5" then "5"; a second pick 8 gives "5,8", whose first
			// char is a digit, so nothing is removed.
			if (addReceivedUserNames.charAt(0) == ',') {
				addReceivedUserIDs.deleteCharAt(0);
				addReceivedUserNames.deleteCharAt(0);
			}
			receivedUserTV.setText(addReceivedUserNames.toString());

		} else if (requestCode == 201 && resultCode == 200) {
			ReturnRecordDetailEntity<?> user = (ReturnRecordDetailEntity<?>) data.getSerializableExtra("data");
			addCCUserIDs.append(",").append(user.UserID);
			addCCUserNames.append(",").append(user.UserName);

			if (addCCUserNames.charAt(0) == ',') {
				addCCUserIDs.deleteCharAt(0);
				addCCUserNames.deleteCharAt(0);
			}
			CCUserTV.setText(addCCUserNames.toString());
		}
		switch (requestCode) {
		case 1:
			// Camera result: prefer the returned content Uri and load the full bitmap from it;
			// without a Uri, fall back to the "data" Bitmap extra.
			if (data != null) {
				Uri mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						Bitmap image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
						if (image != null) {
							// The current millisecond value names both the saved file and the item
							// ID, e.g. <millis>.jpg under Constant.CAMERA_PIC_PATH.
							String timeNow = String.valueOf(System.currentTimeMillis());
							File file = new File(Constant.CAMERA_PIC_PATH);
							if (!file.exists())
								file.mkdirs();
							String cameraPicPath = Constant.CAMERA_PIC_PATH + timeNow + ".jpg";
							File cameraPicFile = new File(cameraPicPath);
							try {
								cameraPicFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
							FileOutputStream fileOutputStream = null;
							try {
								fileOutputStream = new FileOutputStream(cameraPicPath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// Written as JPEG at quality 100; the item size is then read from the
							// file on disk, so it is the encoded length rather than the bitmap's
							// memory size.
							image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
							fileOutputStream.close();

							File picFile = new File(cameraPicPath);
							ImageItem item = new ImageItem();
							item.imageId = timeNow;
							item.picName = timeNow + ".jpg";
							item.size = String.valueOf(picFile.length());
							item.sourcePath = cameraPicPath;
							// New attachments go to the front of the list, so the newest shows
							// first in the strip.
							imageList.add(0, item);
							attachmentAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap image = extras.getParcelable("data");
						if (image != null) {
							String timeNow = String.valueOf(System.currentTimeMillis());
							File file = new File(Constant.CAMERA_PIC_PATH);
							if (!file.exists())
								file.mkdirs();
							String cameraPicPath = Constant.CAMERA_PIC_PATH + timeNow + ".jpg";
							File cameraPicFile = new File(cameraPicPath);
							try {
								cameraPicFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
							FileOutputStream fileOutputStream = null;
							try {
								fileOutputStream = new FileOutputStream(cameraPicPath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								// Leaves the switch without adding an item when the output file
								// cannot be opened.
								break;
							}
							image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
							try {
								fileOutputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}

							File picFile = new File(cameraPicPath);
							ImageItem item = new ImageItem();
							item.imageId = timeNow;
							item.picName = timeNow + ".jpg";
							item.size = String.valueOf(picFile.length());
							item.sourcePath = cameraPicPath;
							imageList.add(0, item);
							attachmentAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;
		case 2:
			// Reversing and then inserting each at index 0 keeps the chooser's order at the front.
			// Example: values A,B,C reverse to C,B,A; the inserts give C, then B,C, then A,B,C.
			List<ImageItem> list = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
			Collections.reverse(list);
			for (int i = 0; i < list.size(); i++) {
				imageList.add(0, list.get(i));
			}
			attachmentAdapter.notifyDataSetChanged();
			// The chooser's static selection is emptied so the same images are not added again on
			// the next return.
			ImageChooseActivity.selectedImgs.clear();
			break;
		case 3:
			// No item is added here; the adapter only redraws the shared static list.
			attachmentAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Working mail record for every mode; requestData puts the incoming mail in Datas, and
	 * setValuesForViews and sendMail read and overwrite its other fields.
	 */
	private ReturnRecordDetailEntity<SchoolInMailEntity<AttactDetailEntity>> data = new ReturnRecordDetailEntity<SchoolInMailEntity<AttactDetailEntity>>();
	private SchoolInMailEntity<AttactDetailEntity> data_return;
	private String[] UserIDsAndUserNames;
	private ArrayList<SchoolInMailEntity<AttactDetailEntity>> allName = new ArrayList<SchoolInMailEntity<AttactDetailEntity>>();
	private String allName_str = "";
	private Integer type;

	private void requestData() {
		// Defaults to -1 when no extra is given, which matches no case in either switch.
		type = getIntent().getIntExtra("type", -1);
		data_return = (SchoolInMailEntity<AttactDetailEntity>) getIntent().getSerializableExtra("data");
		// 用于回复获取状态的数据
		data.Datas = data_return;
	}

	private void setValuesForViews() {
		switch (type) {
		case 0:// 写新校内邮
			addReceivedUserIMG.setVisibility(View.VISIBLE);
			addCCUserIMG.setVisibility(View.VISIBLE);
			// A fresh record replaces the one requestData filled, so a new mail carries no Datas.
			data = new ReturnRecordDetailEntity<SchoolInMailEntity<AttactDetailEntity>>();
			break;
		case 1:// 回复邮件
		
			receivedUserTV.setText(data.Datas.getSenderUserName());
			titleET.setText("回复:");
			break;
		case 2:// 回复全部邮件
			// The sender and every receiver of this message, the current user left out.
			data.UserID = data.Datas.getSenderId();
			data.UserName = data.Datas.getSenderUserName();
			data.UserIDs = data.Datas.getRcvuserId();
			data.UserNames = data.Datas.getRcvsavenames();
			// Runs after UserID, UserName, UserIDs and UserNames are copied from the incoming
			// mail, because dealUserIDsAndUserNames reads those fields from data.
			UserIDsAndUserNames = dealUserIDsAndUserNames(data.UserIDs, data.UserNames);
			allName = (ArrayList<SchoolInMailEntity<AttactDetailEntity>>) getIntent().getSerializableExtra("allList");
			receivedUserTV.setText(UserIDsAndUserNames[1]);
         
			break;
		case 3:// 转发邮件
		
			titleET.setText("转发:" + data.Title);
			contentET.setText(Html.fromHtml(data.Content == null ? "" : data.Content).toString());

			addReceivedUserIMG.setVisibility(View.VISIBLE);
			addCCUserIMG.setVisibility(View.VISIBLE);
			break;
		case 4:// 打开邮件
			receivedUserTV.setText(data.UserName);
			break;
		case 5:// 保存草稿
			addReceivedUserIMG.setVisibility(View.VISIBLE);
			addCCUserIMG.setVisibility(View.VISIBLE);
			if (CommonUtil.isNotEmpty(data.UserNames)) {
				// Draft names are stored as "receivers;cc", so the part before ';' fills the
				// receiver view and a non-empty second part fills the CC view.
				String[] sub = data.UserNames.split(";");
				receivedUserTV.setText(sub[0]);

				if (sub.length == 2 && CommonUtil.isNotEmpty(sub[1])) {
					CCUserTV.setText(sub[1]);
				}
			}
			titleET.setText(data.Title);
			contentET.setText(Html.fromHtml(data.Content == null ? "" : data.Content));
			break;
		}
		// Built after the switch in every mode; onActivityResult and the layout listener rely on
		// it existing.
		attachmentAdapter = new AttachmentListAdapter(this, imageList);
		hlvAttachment.setAdapter(attachmentAdapter);

	}

	/**
	 * Produces {receiver IDs, receiver names, CC IDs, CC names} from data's fields. The sender is
	 * put in front of the receivers, the string is split on ';' into receiver and CC parts, and
	 * the current user is dropped from each. Example: sender 7, UserIDs "3,9;12", current user 9
	 * gives "7,3,9;12" and results "7,3" and "12".
	 */
	private String[] dealUserIDsAndUserNames(String UserIDs, String UserNames) {
		String[] users = new String[4];
		// This rewrites data.UserIDs and data.UserNames in place, so both fields hold the
		// sender-prefixed form afterwards.
		data.UserIDs = data.UserID + "," + data.UserIDs;
		data.UserNames = data.UserName + "," + data.UserNames;
		String[] ids_Users = data.UserIDs.split(";");
		String[] name_Users = data.UserNames.split(";");

		String[] oldAllReceivedUserIDs = ids_Users[0].split(",");
		String[] oldAllReceivedUserNames = name_Users[0].split(",");
		StringBuffer newAllReceivedUserIDs = new StringBuffer();
		StringBuffer newAllReceivedUserNames = new StringBuffer();
		for (int i = 0; i < oldAllReceivedUserIDs.length; i++) {
			if (!SharedPrefrenceUtil.getUserID().equals(oldAllReceivedUserIDs[i])) {
				newAllReceivedUserIDs.append(oldAllReceivedUserIDs[i]).append(",");
				// IDs and names are filtered by the same index, which keeps the pairs aligned only
				// while both lists have the same order and length.
				newAllReceivedUserNames.append(oldAllReceivedUserNames[i]).append(",");
			}
		}
		// Each kept entry ends with a comma, so the last char is cut off: "7,3," becomes "7,3".
		users[0] = newAllReceivedUserIDs.substring(0, newAllReceivedUserIDs.length() - 1);
		users[1] = newAllReceivedUserNames.substring(0, newAllReceivedUserNames.length() - 1);

		StringBuffer newAllCCUserIDs = new StringBuffer();
		StringBuffer newAllCCUserNames = new StringBuffer();

		if (ids_Users.length == 2 && CommonUtil.isNotEmpty(ids_Users[1])) {
			String[] oldAllCCUserIDs = ids_Users[1].split(",");
			String[] oldAllCCUserNames = name_Users[1].split(",");
			for (int i = 0; i < oldAllCCUserIDs.length; i++) {
				if (!SharedPrefrenceUtil.getUserID().equals(oldAllCCUserIDs[i])) {
					newAllCCUserIDs.append(oldAllCCUserIDs[i]).append(",");
					newAllCCUserNames.append(oldAllCCUserNames[i]).append(",");
				}
			}
			// With every CC entry filtered out, the buffers are empty and an empty string is
			// stored instead of cutting a character.
			users[2] = newAllCCUserIDs.length() > 0 ? newAllCCUserIDs.substring(0, newAllCCUserIDs.length() - 1) : "";
			users[3] = newAllCCUserNames.length() > 0 ? newAllCCUserNames.substring(0, newAllCCUserNames.length() - 1) : "";
		} else {
			users[2] = "";
			users[3] = "";
		}
		return users;
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		// The activity finishes and the shared attachment lists are cleared; the returned listener
		// is null.
		finish();
		imageList.clear();
		MailAddActivity.imageList.clear();
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// With attachments the mail is sent only after the uploads finish, through
		// UploadAttachments; otherwise it is sent at once.
		if (imageList.size() > 0) {// 是否添加了附件
			uploadAttachment();
		} else {
			sendMail();
		}
		return null;
	}

	/**
	 * 将邮件附件按1M分割，循环上传
	 * 
	 * @param path
	 *            ：附件路径
	 * @param position
	 *            ：起始位置
	 * @param entity
	 *            :文件实体
	 * @throws Exception
	 */
	private void uploadSingleFile(String path, int position, final SendSchoollInMailEntity entity) throws Exception {
		// Sends one chunk of the file starting at position. ContentLength is the whole file size,
		// and the read length is Length or whatever remains. Example: a 2621440-byte file with
		// Length 1048576 reads 1048576 bytes at 0 and again at 1048576, then 524288 bytes at
		// 2097152.
		SendSchoollInMailEntity uploadFileEntity = entity;
		File file = new File(path);
		uploadFileEntity.ContentLength = Integer.parseInt(String.valueOf(file.length())); // 页面原始长度
		FileInputStream fileInputStream = new FileInputStream(file);
		// The byte buffer is an instance field shared by every upload in progress; it holds at
		// most one chunk, or the whole file when the file is smaller.
		bytes = null;
		if (file.length() < uploadFileEntity.Length) {
			bytes = new byte[(int) file.length()];
		} else {
			bytes = new byte[uploadFileEntity.Length];
		}

		if (fileInputStream != null) {
			int length;
			if ((file.length() - position) > uploadFileEntity.Length) {
				length = uploadFileEntity.Length;
			} else // 最后一次读取
			{
				length = Integer.parseInt(String.valueOf(file.length() - position)); // 得到本次读取长度，=剩余内容=文件长度-上一次位置
			}
			// Skips to the chunk's start and reads this chunk into the buffer.
			fileInputStream.skip(position);
			fileInputStream.read(bytes, 0, length);// 读取内容到byte中
			fileInputStream.close();
			int total_bytes[] = new int[bytes.length];// 转换成int[] 到时转换成字符串传输
			for (int i = 0; i < bytes.length; ++i) {
				// Masking with 0xff turns signed bytes into 0–255, e.g. byte -1 becomes 255,
				// before the array goes into the request entity.
				total_bytes[i] = bytes[i] & 0xff;
			}
			uploadFileEntity.ToInt_bytes = total_bytes;
			SendRecordDetailEntity<SendSchoollInMailEntity> sendEntity = new SendRecordDetailEntity<SendSchoollInMailEntity>();
			sendEntity.UserID = SharedPrefrenceUtil.getUserID();
			sendEntity.UserName = SharedPrefrenceUtil.getAccount();
			sendEntity.Datas = uploadFileEntity;

			String url = PantoHttpRequestUtils.getUrl("SendMessageService", "UploadAttachments");
			System.out.println(sendEntity);
			// The callback carries the path, offset and entity so the next chunk can continue from
			// where this one started.
			PantoHttpRequestUtils.request(this, url, sendEntity, new UploadAttachments(path, position, uploadFileEntity));
		}
	}

	private byte[] bytes = null;
	private JSONArray _64Info = new JSONArray();

	// 上传附件
	private void uploadAttachment() {
		// Reset on each send attempt; UploadAttachments adds one entry per finished file, and the
		// mail's "Datas" field is this array.
		_64Info = new JSONArray();
		try {
			for (int i = 0; i < imageList.size(); i++) {
				ImageItem item = imageList.get(i);
				SendSchoollInMailEntity uploadFileEntity = new SendSchoollInMailEntity();
				uploadFileEntity.FileExtension = MailUtils.getHou(item.picName);// 文件扩展名
				uploadFileEntity.OriginalFileName = MailUtils.getQian(item.picName);// 文件原始名称
				uploadFileEntity.FilePath = "";
				// Chunk size is 1048576 bytes (1 MB). Every file starts an upload at offset 0 in
				// this loop, without waiting for earlier files to finish.
				uploadFileEntity.Length = 1048576;// 默认读取长度1M
				uploadSingleFile(item.sourcePath, 0, uploadFileEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// One toast covers a read failure on any file; files handled before the failing one
			// have already started uploading.
			Toast.makeText(this, "附件读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 上传附件回调
	private class UploadAttachments implements IPantoHttpRequestCallBack {

		private String path;
		private int position;
		private SendSchoollInMailEntity fileEntity;

		public UploadAttachments(String path, int position, SendSchoollInMailEntity fileEntity) {
			this.path = path;
			this.position = position;
			this.fileEntity = fileEntity;
		}

		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<ReturnUploadFileEntity> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>() {
			}.getType());
			// UploadStatus 2 means the file is complete, 1 means more chunks are wanted, and any
			// other value is shown as a server error.
			if (entity.isSuccess()) {
				ReturnUploadFileEntity returnUploadFileEntity = entity.RecordDetail.get(0);
				if (returnUploadFileEntity.UploadStatus == 2) { // 成功，转到发邮件
					SendSchoollInMailEntity uploadFileEntity = fileEntity;
					uploadFileEntity.FileName = returnUploadFileEntity.FileName;
					uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
					// The chunk bytes are dropped from the entity once the file is done.
					uploadFileEntity.ToInt_bytes = null;
					try {
						JSONObject obj = new JSONObject();
						obj.put("AttachName", returnUploadFileEntity.FileName);
						obj.put("AttachPath", returnUploadFileEntity.PhysicsFilePath);
						_64Info.put(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The message goes once, with all the attachments, when the last one is done.
					if (_64Info.length() == imageList.size()) {
						sendMail();
					}

				} else if (returnUploadFileEntity.UploadStatus == 1) {// 未传完，继续上传
					SendSchoollInMailEntity uploadFileEntity = fileEntity;
					// The server's Position and paths are stored in the entity for the next
					// request, but the next read offset is computed here as position + Length.
					uploadFileEntity.Position = returnUploadFileEntity.Position;
					uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
					uploadFileEntity.FileName = returnUploadFileEntity.FileName;
					uploadFileEntity.PhysicsFilePath = returnUploadFileEntity.PhysicsFilePath;
					try {
						uploadSingleFile(path, position + uploadFileEntity.Length, uploadFileEntity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(SchoolInAddMailActivity.this, "上传失败,服务器异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SchoolInAddMailActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(SchoolInAddMailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}

	}

	private JSONObject object = new JSONObject();

	// 发邮件
	private void requestSendMail(String SenduserIDs) {
		try {
			object.put("UserIDs", SenduserIDs);// 收件人ID列表
			object.put("UserID", SharedPrefrenceUtil.getUserID());
			object.put("Title", titleET.getText().toString());// 邮件主题
			object.put("Content", contentET.getText().toString());
			// Attachment names and server paths gathered in _64Info; the array is empty when
			// nothing was uploaded.
			object.put("Datas", _64Info);

			System.out.println(object);

			String url = PantoHttpRequestUtils.getUrl("SendMessageService", "SendMessage");
			PantoHttpRequestUtils.request(this, url, object, new RestTimeRequest());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 发邮件回调
	private class RestTimeRequest implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			System.out.println(result);
			ReturnResultEntity<ReturnRecordDetailEntity> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity>>() {
			}.getType());
			if (entity != null) {
				if (entity.isSuccess()) {
					Toast.makeText(SchoolInAddMailActivity.this, "发送信息成功！", Toast.LENGTH_SHORT).show();
					// On a successful send the activity closes and both static attachment lists
					// are emptied.
					finish();
					imageList.clear();
					MailAddActivity.imageList.clear();
					
				} else {
					Toast.makeText(SchoolInAddMailActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		public void onFailure() {
			Toast.makeText(SchoolInAddMailActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Content must be non-empty; otherwise only a toast is shown and nothing is sent. Recipients
	 * then depend on type, and the activity finishes and clears the lists right after the request
	 * is started, without waiting for the reply.
	 */
	private void sendMail() {

		data.Content = contentET.getText().toString();

		// type 来判断是写邮件新增邮件还是回复邮件
		if (CommonUtil.isNullOrEmpty(contentET.getText().toString())) {
			Toast.makeText(this, "请填写邮件内容", Toast.LENGTH_SHORT).show();

		} else {
			if (imageList.size() > 0) {
				// The per-instance UUID is used as Remark only when attachments exist.
				data.Remark = uuid;
			} else {
				data.Remark = "";
			}

			switch (type) {
			case 0:// 写新邮件
			case 3:// 转发邮件
			case 5:// 保存草稿
					// 收件人和邮件内容
				if (CommonUtil.isNotEmpty(addReceivedUserIDs.toString())) {
					data.UserIDs = addReceivedUserIDs.toString();
					data.UserNames = addReceivedUserNames.toString();
					if (CommonUtil.isNotEmpty(addCCUserIDs)) {
						// Receivers and CC are joined with ';', e.g. "5,8;12", matching the form
						// that type 5 splits when it loads a draft.
						data.UserIDs = data.UserIDs + ";" + addCCUserIDs.toString(); // 加入抄送人
						data.UserNames = data.UserNames + ";" + addCCUserNames.toString();
					}
					requestSendMail(data.UserIDs);
				} else {
					Toast.makeText(this, "请添加收件人", Toast.LENGTH_SHORT).show();
					// Returning here keeps the activity open so the user can add a receiver.
					return;
				}
				break;
			case 1:// 回复邮件
				data.UserIDs = data.UserID + ";";
				data.UserNames = data.UserName + ";";
				requestSendMail(data.Datas.getSenderId());

				break;
			case 2:// 回复全部（和回复差不多，只是收件人是全部人，包含抄送人）
				data.UserIDs = UserIDsAndUserNames[0] + ";" + UserIDsAndUserNames[2];
				data.UserNames = UserIDsAndUserNames[1] + ";" + UserIDsAndUserNames[3];
				// The combined "receivers;cc" IDs are sent only when the CC part is non-empty,
				// e.g. "7,3;12"; otherwise only the receiver IDs "7,3" are sent.
				requestSendMail(CommonUtil.isNotEmpty(UserIDsAndUserNames[2]) ? data.UserIDs : UserIDsAndUserNames[0]);
				break;
			case 4:// 打开邮件，直接回复（UserIDs和名字不动）
				requestSendMail(data.Datas.getSenderId());
				break;
			}
			finish();
			imageList.clear();
			MailAddActivity.imageList.clear();
		}
	}

	public synchronized void getKeyBoardHeight() {
		// Runs on every global layout pass. The gap between the root view's height and the visible
		// frame, minus 50, is taken as the keyboard height; a gap under 100 counts as no keyboard.
		// Example: root 1920 and visible 1100 give 770.
		llMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				llMain.getWindowVisibleDisplayFrame(r);
				int screenHeight = llMain.getRootView().getHeight();
				int heightDifference = screenHeight - (r.bottom - r.top) - 50;
				if (heightDifference < 100) {
					isKeyBoardShow = false;
				} else {
					attachmentWindowHeight = heightDifference;
					// When the keyboard reappears while the panel is marked open, the flag is
					// cleared and the panel stays visible only if attachments exist.
					if (isOpenPopupWindow && !isKeyBoardShow) {
						isOpenPopupWindow = false;
						if (imageList.size() > 0) {
							rlAttachment.setVisibility(View.VISIBLE);
						} else {
							rlAttachment.setVisibility(View.GONE);
						}
					}
					isKeyBoardShow = true;
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing after super.onBackPressed still works because the lists are static and not tied
		// to this instance.
		imageList.clear();
		MailAddActivity.imageList.clear();
	}

}
