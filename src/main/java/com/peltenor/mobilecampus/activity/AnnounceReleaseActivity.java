/*
 * Lets a user compose and publish a notice with a title, content, a publishing role, target ranges
 * and attached images. On start it fetches the selectable range types from
 * NoticeService/GetNoticeObject and shows them in a grid. Picking a type opens
 * SelectObjectActivity, and each returned selection is stored in rangeInfos under its range type.
 * Images from the camera or a gallery picker are kept in imageList, which backs the image grid. On
 * submit the inputs are validated, each image is uploaded, and once every upload reports
 * completion the notice is saved under the same random GroupId as its attachments.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AnnounceGvAdapter;
import com.peltenor.mobilecampus.adapter.PracticeVisitGridAdapter;
import com.peltenor.mobilecampus.chongqing.attence.ui.TitleBarActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.BottomDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.NoticeRangeInfo;
import com.peltenor.mobilecampus.entity.NoticeRangeItem;
import com.peltenor.mobilecampus.entity.NoticeSubmitEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.CustomProgressDialog;
import com.peltenor.mobilecampus.view.EmbeddedGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布公告的界面
 */
public class AnnounceReleaseActivity extends TitleBarActivity {
	/**
	 * Fields tagged with ViewInject are filled by ViewUtils.inject in onCreate, so they are null
	 * before that call.
	 */
	@ViewInject(R.id.egv_announce_image)//展示图片
	private EmbeddedGridView egvImage;
	@ViewInject(R.id.egv_announce_object)//发布对象
	private EmbeddedGridView egvObject;
	@ViewInject(R.id.et_announce_title)//标题
	private EditText etTitle;
	@ViewInject(R.id.et_announce_content)//内容
	private EditText etContent;
	@ViewInject(R.id.tv_select_role)//发布角色
	private TextView tvRole;
	@ViewInject(R.id.cb_announce_all)//全部
	private CheckBox cbAll;

	
	/**
	 * Bound to imageList in onCreate, so images must be added to or removed from that same list
	 * object for the grid to show them.
	 */
	private PracticeVisitGridAdapter mAdp;//实习访问适配器
	private List<ImageItem> imageList = new ArrayList<ImageItem>();//图片集合
	private String cameraPicPath;//照相图片路径
	private long timeNow;//系统当前时间戳
	private AnnounceGvAdapter gvAdapter;//发布对象适配器
	/**
	 * Stays null until GetNotice succeeds; onItemClick and the object-selection result both index
	 * into it with a grid position.
	 */
	private List<NoticeRangeItem> rangeItemList;//发布范围适配的集合
	private List<NoticeRangeInfo> rangeList;//选择的发布范围集合
	/**
	 * Keyed by the rangeType returned from SelectObjectActivity, so picking the same type again
	 * replaces that type's earlier selection instead of adding to it.
	 */
	private Map<String, List<NoticeRangeInfo>> rangeInfos = new HashMap<>();//发布范围map集合
	private CustomProgressDialog dialog_;
	/**
	 * Set by onImageItemClick and read later by the preview and delete buttons in the bottom
	 * dialog.
	 */
	private int currentPosition;//点击展示图片适配器的下标
	/**
	 * Generated once per activity instance and sent both with every uploaded attachment and with
	 * the notice, so the server can group the files with the notice.
	 */
	private String uuid = UUID.randomUUID().toString();//群组id
	private BottomDialog textPd;
	private BottomDialog imagePd;
	private View diagTextView;
	/**
	 * Remembers which range grid cell was tapped, so the matching item can be marked selected when
	 * SelectObjectActivity returns.
	 */
	private int currentIndex;//发布范围的下标

	private final static int REQUEST_CODE_TAKE_PHOTO = 1;//拍照
	private final static int REQUEST_CODE_SELECT_IMAGE = 2;//选择图片
	private final static int REQUEST_CODE_SELECT_OBJECT = 3;//发布范围
	private final static int REQUEST_CODE_SELECT_ROLE = 4;//发布角色
	private String title;//标题
	private String content;//内容
	private String announcer;//发布角色
	/**
	 * Counts uploads the server reported as finished; uploadAttachment resets it to zero before
	 * each submit.
	 */
	private int count = 0;
	private JSONObject root;
	@ViewInject(R.id.view_gridview)
	private View viewGridView;
	/**
	 * tvChoosePic and tvCamera sit inside diagTextView, not the main layout, and are injected by
	 * the second ViewUtils.inject call in onCreate.
	 */
	@ViewInject(R.id.tvChoosePic)
	private TextView tvChoosePic;
	@ViewInject(R.id.tvCamera)
	private TextView tvCamera;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announce);
		// Injection must come before any use of the annotated fields, and it also wires up the
		// OnClick and OnItemClick handlers below.
		ViewUtils.inject(this);

		setTitleText("发布公告");

		imageList.clear();
		dialog_ = new CustomProgressDialog(this, "玩命加载中...",R.anim.dialog_loading);
        //底部弹出框
      	diagTextView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_item, null);
      	// Injecting into the inflated dialog layout fills the fields that live there and routes
      	// its tvCancel, tvChoosePic and tvCamera clicks to onClick.
      	ViewUtils.inject(this,diagTextView);
		mAdp = new PracticeVisitGridAdapter(imageList, this);
		egvImage.setAdapter(mAdp);
		
		// Loads the range types asynchronously; until GetNotice succeeds, the range grid has no
		// adapter.
		requestDatas();
	}

	/**
	 * 获取发布范围
	 *
	 */
	private void requestDatas() {
		try {
			JSONObject obj = new JSONObject();
			// The range types returned depend on the logged-in user's ID read from shared
			// preferences.
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			String url = PantoHttpRequestUtils.getUrl("NoticeService","GetNoticeObject");
			PantoHttpRequestUtils.request(this, url, obj, new GetNotice());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取选择的范围
	 * @return
	 */
	private List<NoticeRangeInfo> getSelectedRangeInfos() {
		// Merges every range type's selection into one list, skipping types whose stored list is
		// null; the order follows HashMap iteration, not the order in which the user picked them.
		List<NoticeRangeInfo> list = new ArrayList<>();
		for (List<NoticeRangeInfo> infolist : rangeInfos.values()) {
			if (infolist != null) {
				list.addAll(infolist);
			}
		}
		return list;
	}

	/**
	 * 保存公告到服务器
	 */
	private void saveNotice() {
		title = etTitle.getText().toString().trim();
		content = etContent.getText().toString().trim();
		announcer = tvRole.getText().toString().trim();
		rangeList = getSelectedRangeInfos();
		// Checks run in a fixed order and only the first failing one shows a toast; the target
		// check is skipped when "all" is ticked, so an empty range list is then allowed.
		if (!cbAll.isChecked() && rangeList.size() == 0) {
			Toast.makeText(AnnounceReleaseActivity.this, "请选择发布对象", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(title)) {
			Toast.makeText(AnnounceReleaseActivity.this, "请填写标题", Toast.LENGTH_SHORT).show();
		} else if (announcer.equals("点击选择发布角色")) {
			Toast.makeText(AnnounceReleaseActivity.this, "请选择发布角色", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(AnnounceReleaseActivity.this, "请填写公告内容", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog stays up until SaveNotice, an upload callback or an upload error
			// dismisses it.
			dialog_.show();
			// With images, the notice is sent from the upload callback after the last file
			// finishes; without images it is sent at once.
			if (imageList != null && imageList.size() > 0) {
				// 有附件
				uploadAttachment();
			} else {
				fabuKS();
			}
		}
	}

	/**
	 * Sends the notice with fields captured by saveNotice, so it must run after saveNotice has set
	 * title, content, announcer and rangeList.
	 */
	private void fabuKS() {
		try {
			NoticeSubmitEntity obj = new NoticeSubmitEntity();
			obj.GroupId = uuid;
			// A NoticeID of 0 marks a new notice rather than an edit of an existing one.
			obj.NoticeID = 0;
			obj.NoticeContent = content;
			obj.NoticeTitle = title;
			obj.Announcer = announcer;
			obj.CreateUser = SharedPrefrenceUtil.getUserID();
			obj.Ranges = rangeList;
			String url = PantoHttpRequestUtils.getUrl("NoticeService", "SaveNotice");
			PantoHttpRequestUtils.request(url, obj, new SaveNotice());
		} catch (Exception e) {
		}
	}

	/**
	 * 选择发布的范围
	 * @param position
	 */
	@OnItemClick(R.id.egv_announce_object)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cell's visible label is forwarded as the title of the selection screen, and the
		// item's ObjectID tells it which kind of range to list.
		TextView v = (TextView)view.findViewById(R.id.tv_item_content);
        currentIndex = position;  
 		Intent intent = new Intent(this, SelectObjectActivity.class);
 		intent.putExtra("selectTitle", v.getText());
 		intent.putExtra("Type", rangeItemList.get(position).ObjectID);
 		startActivityForResult(intent, REQUEST_CODE_SELECT_OBJECT);
	}

	/**
	 * 全选/取消全选
	 * @param buttonView
	 * @param isChecked
	 */
	@OnCompoundButtonCheckedChange(R.id.cb_announce_all)
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking "all" discards every per-type selection, so getSelectedRangeInfos returns an
		// empty list while only the checkbox marks the target; unticking keeps the map as it is.
		if (isChecked) {
			rangeInfos.clear();
		}
		if (rangeItemList != null && gvAdapter != null) {
			for (NoticeRangeItem item : rangeItemList) {
				item.isSelected = isChecked;
			}
			// gvAdapter and rangeItemList are set only after GetNotice succeeds, so this handler
			// skips the highlights until then and onItemClick relies on that response having arrived.
			gvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击事件
	 * @param v
	 */
	@OnClick({R.id.tv_select_role, R.id.iv_announce_camera,R.id.iv_announce_photo,
		R.id.tv_announce_submit, R.id.tv_announce_cancel,R.id.tvCancel,R.id.tvChoosePic,R.id.tvCamera })
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_select_role:
			intent = new Intent(this, SelectRoleActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT_ROLE);
			break;
		case R.id.iv_announce_camera:
			// Both image sources compare against exactly three images already held before
			// starting.
			if(imageList!=null&&imageList.size()==3){
				Toast.makeText(AnnounceReleaseActivity.this, "最多3张图片", Toast.LENGTH_SHORT).show();
			}else{
				 // The camera result comes back under REQUEST_CODE_TAKE_PHOTO, and the gallery
				 // result under REQUEST_CODE_SELECT_IMAGE.
				 intent =new Intent("android.media.action.IMAGE_CAPTURE");  
				 intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);              
				 startActivityForResult(intent,  
						 REQUEST_CODE_TAKE_PHOTO);			
			}
			break;
		case R.id.iv_announce_photo://本地图库
			if(imageList!=null&&imageList.size()==3){
				Toast.makeText(AnnounceReleaseActivity.this, "最多3张图片", Toast.LENGTH_SHORT).show();
			}else{	
				Intent intentImage = new Intent(AnnounceReleaseActivity.this,ImageBucketChooseActivity.class);
				startActivityForResult(intentImage,REQUEST_CODE_SELECT_IMAGE);			
			}
			break;
		case R.id.tv_announce_submit:
			saveNotice();
			break;
		case R.id.tv_announce_cancel:
			finish();
			break;
		case R.id.tvCancel:
			if(textPd != null && textPd.isShowing()){
	  			textPd.dismiss();
	  		}
			break;
		// Inside the image bottom dialog this button acts as "preview" and opens the image at
		// currentPosition full screen.
		case R.id.tvChoosePic://预览
			Intent intentDisplay = new Intent(AnnounceReleaseActivity.this,ImageBigActivity.class);
			intentDisplay.putExtra("data", imageList.get(currentPosition));
			startActivity(intentDisplay);
				
			if(textPd != null && textPd.isShowing()){
				textPd.dismiss();
			}
			break;
		// Inside the image bottom dialog this button acts as "delete"; removing from imageList and
		// notifying the adapter updates the grid.
		case R.id.tvCamera://删除
			imageList.remove(currentPosition);
			mAdp.notifyDataSetChanged();
			if(textPd != null && textPd.isShowing()){
				textPd.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 上传文件
	 */
	private void uploadAttachment() {
		// Every file is sent at once without waiting for the previous one; count is how
		// UploadAttachments learns when the last one has finished.
		count = 0;
		try {
			for (int i = 0; i < imageList.size(); i++) {
				ImageItem item = imageList.get(i);
				//封装文件类
				SendSchoollInMailEntity uploadFileEntity = new SendSchoollInMailEntity();
				// The extension and the base file name are both derived from picName with
				// MailUtils helpers.
				uploadFileEntity.FileExtension = MailUtils.getHou(item.picName);// 文件扩展名
				uploadFileEntity.OriginalFileName = MailUtils.QinKongQZ(MailUtils.getQian(item.picName));// 文件名
				uploadFileEntity.FilePath = "";
				// Length is the chunk size, 1048576 bytes; uploadSingleFile reads at most this
				// many bytes per call.
				uploadFileEntity.Length = 1048576;// 1MB
				// Each file starts at position 0; an exception for one file stops the loop, but
				// requests already sent for earlier files still run.
				uploadSingleFile(item.sourcePath, 0, uploadFileEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog_.dismiss();
			Toast.makeText(AnnounceReleaseActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传单个文件
	 * @param path
	 * @param position
	 * @param entity
	 * @throws Exception
	 */
	private void uploadSingleFile(String path, int position, SendSchoollInMailEntity entity) throws Exception {
		SendSchoollInMailEntity uploadFileEntity = entity;
		File file = new File(path);
		byte[] bytes;
		// The request payload is the Base64 text of the whole file, not just the chunk read below.
		String wenjian=fileToBase64(file);
		// File sizes beyond the int range make parseInt throw NumberFormatException, which reaches
		// the caller's catch.
		uploadFileEntity.ContentLength = Integer.parseInt(String.valueOf(file.length()));
		FileInputStream fileIs = new FileInputStream(file);
		// The buffer is the smaller of the file size and the chunk size, e.g. 300000 bytes for a
		// 300000-byte file, or 1048576 for a 2.5 MB file.
		if (file.length() < uploadFileEntity.Length) {// 文件太小，小于
			// 1M
			bytes = new byte[(int) file.length()];
		} else {
			bytes = new byte[uploadFileEntity.Length];
		}
		int readLength = 0;
		if (fileIs != null) {
			int length;
			// Bytes to read are the smaller of what remains after position and the chunk size: for
			// a 2.5 MB file at position 0 this is 1048576.
			if (file.length() - position > uploadFileEntity.Length) {
				length = uploadFileEntity.Length;
			} else {
				length = Integer.parseInt(String.valueOf(file.length() - position));
			}
			readLength = fileIs.read(bytes, 0, length);
			fileIs.close();
			// An empty file gives a read length of 0, and then no request is sent for it.
			if (readLength != 0) {
				int[] total_bytes = new int[bytes.length];
				for (int i = 0; i < bytes.length; i++) {
					total_bytes[i] = 0x00FF & bytes[i];
				}
				uploadFileEntity.bytes=wenjian;
				// Tags the attachment with the same uuid that fabuKS later sends as the notice's
				// GroupId.
				uploadFileEntity.GroupId = uuid;
				SendRecordDetailEntity<SendSchoollInMailEntity> sendEntity = new SendRecordDetailEntity<SendSchoollInMailEntity>();
				sendEntity.UserID = SharedPrefrenceUtil.getUserID();
				sendEntity.UserName = SharedPrefrenceUtil.getAccount();
				sendEntity.Datas = uploadFileEntity;

				String url = PantoHttpRequestUtils.getUrl("UploadService", "UploadAttachment");
				System.out.println("上传文件参数——》" + sendEntity);
				PantoHttpRequestUtils.request(url, sendEntity, new UploadAttachments(path, position, uploadFileEntity));
			}
		}
	}

	/**
	 * Per-file upload callback that keeps the path, position and entity it was created with, so
	 * the same file can be sent again when the server asks for more.
	 */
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
			System.out.println("上传文件结果——》" + result);
			Gson gson = new Gson();
			ReturnResultEntity<ReturnUploadFileEntity> entity = gson.fromJson(result,
					new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>() {
					}.getType());
			if (entity.isSuccess()) {
				// Only the first element of RecordDetail is read as this file's upload status.
				ReturnUploadFileEntity returnUploadFileEntity = entity.RecordDetail.get(0);
				if (returnUploadFileEntity.UploadStatus == 2) {// 传完了
					SendSchoollInMailEntity uploadFileEntity = fileEntity;
					uploadFileEntity.FileName = returnUploadFileEntity.FileName;
					uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
					uploadFileEntity.GroupId = uuid;
					uploadFileEntity.ToInt_bytes = null;
					// count is compared with the image list size at the moment of each reply, so
					// the notice is sent only after the last file reports status 2.
					count++;
					if (count == imageList.size()) {
						fabuKS();
					}
				} else if (returnUploadFileEntity.UploadStatus == 1) {// 还没传完,服务器未处理完
					SendSchoollInMailEntity uploadFileEntity = fileEntity;
					uploadFileEntity.Position = returnUploadFileEntity.Position;
					uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
					uploadFileEntity.FileName = returnUploadFileEntity.FileName;
					uploadFileEntity.PhysicsFilePath = returnUploadFileEntity.PhysicsFilePath;
					try {
						uploadSingleFile(path, position, uploadFileEntity);
					} catch (Exception e) {
						e.printStackTrace();
						dialog_.dismiss();
						Toast.makeText(AnnounceReleaseActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any status other than 1 or 2 ends the submit with an error toast.
					dialog_.dismiss();
					Toast.makeText(AnnounceReleaseActivity.this, "上传失败,服务器异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				dialog_.dismiss();
				// When the server reports failure, its own RecordRemark text is shown to the user.
				Toast.makeText(AnnounceReleaseActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			dialog_.dismiss();
			Toast.makeText(AnnounceReleaseActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_TAKE_PHOTO://拍照
			// The resultCode is not checked; a null Intent skips the branch entirely.
			if (data != null) {
				// Some camera apps return a content URI and others only a small bitmap under the
				// "data" extra; both cases are handled.
				Uri mImageCaptureUri = data.getData();
				Bitmap image = null;
				if (mImageCaptureUri != null) {
					try {
						image = MediaStore.Images.Media.getBitmap( this.getContentResolver(),  mImageCaptureUri);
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
							// These local timeNow and cameraPicPath values are separate from the
							// fields of the same names, which this branch leaves unchanged.
							String timeNow = String.valueOf(System.currentTimeMillis());
							File file   = new File(Constant.CAMERA_PIC_PATH);            	        			
    	        			// The camera directory is created on first use so the JPEG can be
    	        			// written into it.
    	        			if(!file.exists()){
    	        				file.mkdirs();
    	        			}    	        			   	       					
    	        				String cameraPicPath = Constant.CAMERA_PIC_PATH +timeNow +".jpg";
    	        				
    	        				file = new File(cameraPicPath);
    	        				try {
									file.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
        	        			
        	        			FileOutputStream fileOutputStream = null;
        	        			try {
        	        				
        	        				fileOutputStream = new FileOutputStream(cameraPicPath);
									
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} 
        	        			// The bitmap is written as a JPEG at quality 100 to a file named
        	        			// by the current milliseconds, e.g. CAMERA_PIC_PATH +
        	        			// "1700000000000.jpg".
        	        			image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream); 
        	        			try {
        	        				fileOutputStream.close();
        	        			} catch (IOException e) {
        	        				e.printStackTrace();
        	        			}
								
								File mFile = new File(cameraPicPath);						
								
								ImageItem item  = new ImageItem();
								item.imageId = timeNow;	
								item.picName = timeNow+".jpg";
								item.size = String.valueOf(mFile.length());
								item.sourcePath = cameraPicPath;
								// New photos go to the front of the list, so the grid shows the
								// latest image first.
								imageList.add(0,item);
								mAdp.notifyDataSetChanged();
							
						}
			}
			break;
		case REQUEST_CODE_SELECT_IMAGE:
			// The gallery picker reports its choice through the static
			// ImageChooseActivity.selectedImgs map rather than the result Intent.
			List<ImageItem> mList = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
			// Reversing and then inserting each item at index 0 keeps the map's order at the front
			// of the list: values [a,b,c] become [c,b,a] and end as [a,b,c,...].
			Collections.reverse(mList);//倒叙
			if(imageList==null){
				imageList = new ArrayList<ImageItem>();
			}
			
			for(int i=0;i<mList.size();i++){
				imageList.add(0, mList.get(i));
			}
			mAdp.notifyDataSetChanged();
			// Clearing the shared static map stops the same images from being added again on the
			// next pick.
			ImageChooseActivity.selectedImgs.clear();
			break;
		case REQUEST_CODE_SELECT_OBJECT:
			if (data != null) {
				String rangeType = data.getStringExtra("rangeType");//选择的范围类型
				List<NoticeRangeInfo> list = (List<NoticeRangeInfo>) data.getSerializableExtra("selectedRangeList");
				// A null list is stored too, and it leaves the cell unselected.
				rangeInfos.put(rangeType, list);
				// currentIndex is the cell tapped in onItemClick before SelectObjectActivity was
				// started.
				rangeItemList.get(currentIndex).isSelected = (list != null);
				gvAdapter.notifyDataSetChanged();
			}
			break;
		case REQUEST_CODE_SELECT_ROLE:
			// The role label changes only for a non-empty result, so the prompt text remains when
			// nothing was chosen.
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("selectRole"))) {
				tvRole.setText(data.getStringExtra("selectRole"));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@OnItemClick(R.id.egv_announce_image)
	public void onImageItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The tapped image index is kept for the dialog's preview and delete buttons, which read
		// it later.
		currentPosition = position;
		tvChoosePic.setText("预览");
       	tvCamera.setText("删除");		
       	tvCamera.setTextColor(getResources().getColor(R.color.red));
       	// The dialog is built once from diagTextView and reused for every later tap.
       	if(textPd == null){
	    	textPd = new BottomDialog(this,diagTextView);
		}	
		showDialog(textPd);
	}
	
	
	/**
	 * Decodes the photo at the cameraPicPath field at reduced size, rewrites it as a JPEG and
	 * wraps it in an ImageItem, returning null if saving fails.
	 */
	private ImageItem compressPhoto(){
		final float scale = getResources().getDisplayMetrics().density;
		// The target size is 80 dp in pixels, rounded: at density 2.0 this is (int)(160 + 0.5) =
		// 160.
		int desSize = (int)(80 * scale + 0.5f);
		
		// Get the dimensions of the photo
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	    // A first decode with inJustDecodeBounds reads only the width and height, without
	    // allocating pixels.
	    bmOptions.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(cameraPicPath, bmOptions);
	    int photoW = bmOptions.outWidth;
	    int photoH = bmOptions.outHeight;

	    // Determine how much to scale down the image
	    int scaleFactor = Math.min(photoW/desSize, photoH/desSize);
		
	 // Decode the image file into a scaled-down Bitmap
	    bmOptions.inJustDecodeBounds = false;
	    bmOptions.inSampleSize = scaleFactor;
	    bmOptions.inPurgeable = true;
	    
	    Bitmap bitmap = BitmapFactory.decodeFile(cameraPicPath, bmOptions);
	    ImageItem item = null;
	    if(saveBitmap(bitmap)){
			item = new ImageItem();
			item.imageId = "" + timeNow;
			item.picName = "IMG_" + timeNow + ".jpg";
			item.size = String.valueOf(	new File(cameraPicPath).length());
			item.sourcePath = cameraPicPath;
		}
	    return item;
	    
	}
	
	/**
	 * 处理照相后的图片为压缩jpg格式
	 * @param bitmap
	 * @return
	 */
	public boolean saveBitmap(Bitmap bitmap) {
		File f = new File(cameraPicPath);
		boolean isSuc = true;
		if (f != null) {
			try {
				f.delete();
				f.createNewFile();
				FileOutputStream fOut = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				isSuc = false;
			}
		}
		return isSuc;
	}
	
	/**
	 * Shows the given dialog pinned to the bottom with the PantoDialog animation, dismissed by a
	 * touch outside.
	 */
	private void showDialog(final BottomDialog pd) {
        final Window window = pd.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PantoDialog);

        pd.setCanceledOnTouchOutside(true);
        pd.show();
        // The width is set after show(), using the image grid's current width in pixels.
        WindowManager.LayoutParams lp = pd.getWindow().getAttributes();
        // 设置窗口宽度与图片网格一致
        lp.width = egvImage.getWidth();
        pd.getWindow().setAttributes(lp);
    }
	
	
	/**
     * 文件转base64字符串
     */
    private String fileToBase64(File file){
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            // Base64.DEFAULT wraps the output with line breaks, and that text is what gets sent as
            // the attachment bytes.
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                // The stream is closed in finally so it is also released when reading throws.
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }
	
	
	//获取发布范围
	private class GetNotice implements IPantoHttpRequestCallBack{

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			ReturnResultEntity<List<NoticeRangeItem>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<List<NoticeRangeItem>>>() {}.getType());
			if (entity.isSuccess()) {
				if (entity.RecordDetail != null) {
					// The range types are taken from the first element of RecordDetail; the grid
					// adapter is only created here, on a successful reply.
					rangeItemList = entity.RecordDetail.get(0);
					gvAdapter = new AnnounceGvAdapter(AnnounceReleaseActivity.this, rangeItemList);
					egvObject.setAdapter(gvAdapter);
				}
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(AnnounceReleaseActivity.this,"访问服务器失败", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * 提交公告
	 *
	 */
	class SaveNotice implements IPantoHttpRequestCallBack {
		@Override
		public void onSuccess(String result) {
			// The progress dialog shown by saveNotice is dismissed whatever the outcome.
			dialog_.dismiss();
			Gson gson = new Gson();
			ReturnResultEntity<NoticeRangeItem> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<NoticeRangeItem>>() {}.getType());
			if (entity.isSuccess()) {
				Toast.makeText(AnnounceReleaseActivity.this, "公告发布成功", Toast.LENGTH_SHORT).show();
				// The activity closes only when the server confirms the notice was saved; on
				// failure it stays open with its inputs intact.
				finish();
			} else {
				Toast.makeText(AnnounceReleaseActivity.this, "公告发布失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			dialog_.dismiss();
			Toast.makeText(AnnounceReleaseActivity.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
		}
	}

}
