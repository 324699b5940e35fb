/*
 * Collects a lecture evaluation and submits it to the server. The user picks a teacher (request
 * code 3) and then a course slot for that teacher (request code 4), and chooses a teaching type
 * from a list dialog. The user also sets a star score, writes the record text, and attaches up to
 * three images from a picker or the camera. The top bar's right action validates the form and
 * shows a progress dialog; if images are attached, each one goes through uploadSingleFile and its
 * UploadAttachments callback, and those callbacks increment the shared count field until it equals
 * the size of imageList, at which point sendMail posts the record. The per-instance uuid is sent
 * as GroupId with every attachment and with the record, which ties them together. imageList is
 * shared by the grid adapter, the preview and delete actions (through currentPosition) and the
 * upload loop.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MeetingRoomItemAdapter;
import com.peltenor.mobilecampus.adapter.PracticeVisitGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.BottomDialog;
import com.peltenor.mobilecampus.dialog.PantoDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.BjSjUtil;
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
 * 说课定议发布
 */
public class LectureAddActivity extends BaseActivity implements IPantoTopBarClickListener{

	/**
	 * The submit check trims this text before testing for emptiness, but sendMail sends it
	 * untrimmed as Content.
	 */
	@ViewInject(R.id.etRecord)
	private EditText etRecord;
	/**
	 * Inflated once in onCreate; visitStyleLv is looked up inside it, and it becomes the body of
	 * teachStylePd.
	 */
	private View teachStyleView;
	private BottomDialog imagePd;
	private MeetingRoomItemAdapter mVisitStyleApd;
	private ListView visitStyleLv;
	/**
	 * Created on the first tap of the teaching-type row and reused after that.
	 */
	private PantoDialog teachStylePd;
	
	/** 授课类型：1多媒体授课、2理论课、3实训课*/
	private int teachStyle = 1;
	/**
	 * Request codes 1 and 2 are named here, while the teacher and course pickers use the literals
	 * 3 and 4 in both onClick and onActivityResult.
	 */
	private static final int REQUEST_CODE_SELECT_IMAGE = 1;
	private static final int REQUEST_CODE_TAKE_PHOTO = 2;
	@ViewInject(R.id.tvTeachStyle)
	private TextView tvTeachStyle;
	@ViewInject(R.id.tvClass)
	private TextView tvClass;
	@ViewInject(R.id.tvDate)
	private TextView tvDate;
	@ViewInject(R.id.tvWeek)
	private TextView tvWeek;
	@ViewInject(R.id.tvLesson)
	private TextView tvLesson;
	@ViewInject(R.id.tvTeacher)
	private TextView tvTeacher;
	@ViewInject(R.id.picGrid)
	private MyGridview picGrid;
	/**
	 * The order of this list matters: the index tapped, plus one, becomes teachStyle.
	 */
	private List<String> visitStyleList;
	/** 评分*/
	private float score = 4;
	/**
	 * Both bottom-dialog views are passed to ViewUtils.inject in onCreate, so that injected fields
	 * such as tvChoosePic and tvCamera can bind to views inside them.
	 */
	private View diagTextView;
	private View diagImageView;
	private BottomDialog textPd;
	/** 当前选中项的索引值*/
	private int currentPosition;
	/**
	 * The same list instance is handed to PracticeVisitGridAdapter, so changes here show in the
	 * grid after notifyDataSetChanged; new images are inserted at index 0.
	 */
	private List<ImageItem> imageList = new ArrayList<ImageItem>();
	
	@ViewInject(R.id.scoreRatingbar)
	private RatingBar scoreRatingbar;
	private CustomProgressDialog dialog_;
	/** 底部按钮*/
	@ViewInject(R.id.bottomLL)
	private LinearLayout bottomLL;
	@ViewInject(R.id.tvChoosePic)
	private TextView tvChoosePic;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	/** 底部的滑动的ScrollView*/
	@ViewInject(R.id.sv_bottom)
	private ScrollView scrollView;
	@ViewInject(R.id.mainSv)
	private ScrollView mainSv;
	@ViewInject(R.id.tvCamera)
	private TextView tvCamera;
	/** 手势监听器*/
	private GestureDetector gestureDetector;
	private PracticeVisitGridAdapter mAdp;
	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	/**
	 * Created during field initialization, so it posts to the thread that builds the activity; it
	 * is used only to defer the scroll at the end of onActivityResult.
	 */
	private Handler handler = new Handler();
	/**
	 * Set from the teacher picker's result; the course row refuses to open while it is null, and
	 * submission also requires it.
	 */
	private ReturnRecordDetailEntity<?> teacherEntity;
	/**
	 * Course slot returned by the timetable screen; its fields fill the labels and most of the
	 * JSON in sendMail.
	 */
	private TruthCourseEntity tce;
	// 文件上传专用属性参数
	private String uuid = UUID.randomUUID().toString();
	private byte[] bytes = null;
	/**
	 * Counts attachments whose upload the server reported as finished; it is reset before each
	 * upload round and compared with imageList.size().
	 */
	private int count = 0;
	
	/**
	 * The two dialog buttons are relabelled as preview and delete before the dialog is shown, and
	 * currentPosition records which image those buttons act on in onClick.
	 */
	@OnItemClick(R.id.picGrid)
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		currentPosition = position;
		
		tvChoosePic.setText("预览");
		tvCamera.setText("删除");
		tvCamera.setTextColor(getResources().getColor(R.color.red));
		
		if(textPd==null){
			textPd = new BottomDialog(LectureAddActivity.this, diagTextView);
		}
		showDialog(textPd);
	}
	
	/**
	 * Dispatches on the request code; whatever the case, it then posts a scroll of mainSv to the
	 * bottom so the updated section comes into view.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SELECT_IMAGE:// 图片选择的回调
			//拿到那三张图片
			List<ImageItem> mList = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
			//数组反转
			Collections.reverse(mList);
			if(imageList==null){
				imageList = new ArrayList<ImageItem>();
			}
			for (int i = 0; i < mList.size(); i++) {
				imageList.add(0,mList.get(i));
			}
			// The adapter is created lazily on the first image; after that the existing one is
			// only notified.
			if(mAdp==null){
				mAdp = new PracticeVisitGridAdapter(imageList, LectureAddActivity.this);
				picGrid.setAdapter(mAdp);
			}else {
				mAdp.notifyDataSetChanged();
			}
			// The picker's static selection is cleared here so the next pick starts empty.
			ImageChooseActivity.selectedImgs.clear();
			break;
		case REQUEST_CODE_TAKE_PHOTO:// 相机拍照的回调
			if(resultCode != RESULT_OK){
				break;
			}
			// compressPhoto itself inserts the new item into imageList, so this branch only has to
			// refresh the grid.
			ImageItem item = compressPhoto();
			if(imageList==null){
				imageList = new ArrayList<ImageItem>();
			}
			if(mAdp==null){
				mAdp = new PracticeVisitGridAdapter(imageList, LectureAddActivity.this);
				picGrid.setAdapter(mAdp);
			}else {
				mAdp.notifyDataSetChanged();
			}
			break;
		case 3:
			// data is null when the picker closes without returning a result, and the label then
			// stays unchanged.
			if (data != null) {
				teacherEntity = (ReturnRecordDetailEntity<?>) data
						.getSerializableExtra("data");
				tvTeacher.setText(teacherEntity.UserName);
			}
			break;
		case 4:
			if(data!=null){
				tce = (TruthCourseEntity) data.getSerializableExtra("data");
				tvClass.setText(tce.classNameStr);
				tvDate.setText(tce.year+"-"+tce.month+"-"+tce.day);
				tvWeek.setText("星期"+tce.week);
				String lessonStr = tce.lessonIdStr;
				// Only the first and last characters are used: "34" becomes 第3-4节, "1234" becomes
				// 第1-4节, and "5" becomes 第5节.
				if(lessonStr.length()>1){
					String first = lessonStr.substring(0, 1);
					String end = lessonStr.substring(lessonStr.length()-1, lessonStr.length());
					lessonStr = "第"+first+"-"+end+"节";
				}else{
					lessonStr = "第"+lessonStr+"节";
				}
				tvLesson.setText(lessonStr);
			}
			break;
		default:
			break;
		}
		//滚动到底部
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Posted through the handler so the scroll runs after this callback has returned
				// rather than inside it.
				mainSv.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Set in onClick just before the camera starts; the camera writes there, and compressPhoto
	 * then reads the file back and overwrites it.
	 */
	private String cameraPicPath;
	/**
	 * The same timestamp goes into the file name and into the new item's imageId and picName.
	 */
	private long timeNow;
	/**
	 * 拍照的图片进行压缩
	 */
	private ImageItem compressPhoto() {
		// Get the dimensions of the bitmap
		float density=getResources().getDisplayMetrics().density;  
		// n is 80dp converted to pixels and rounded: at density 2.0 it is (int)160.5 = 160.
		int n = (int)(80 * density + 0.5f);
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this first decode reads only the width and height, without
		// allocating pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cameraPicPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / n, photoH / n);
		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(cameraPicPath, bmOptions);
		ImageItem item=null;
		//保存方法
		if (saveBitmap(bitmap)) {
			item = new ImageItem();
			item.imageId = "" + timeNow;
			item.picName = "IMG_" + timeNow + ".jpg";
			item.size = String.valueOf(new File(cameraPicPath).length());
			item.sourcePath = cameraPicPath;
			imageList.add(0,item);
		}
		return item;
	}
	
	/**
	 * Deletes and recreates the file at cameraPicPath, then writes the bitmap into it as JPEG at
	 * quality 100; it returns true once the stream is closed without an IOException.
	 */
	public boolean saveBitmap(Bitmap bitmap) {
		boolean isSaved = false;
		File f = new File(cameraPicPath);
		try {
			//删除
			f.delete();
			//重新创建
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			//以JPEG格式写入
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			//关闭流
			fOut.flush();
			fOut.close();
			isSaved = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSaved;
	}
	
	/**
	 * Handles clicks from the main layout and from the two dialog views; onCreate's inject calls
	 * are what link ids from all three layouts to this method.
	 */
	@OnClick({ R.id.teacherRL, R.id.tvCancel, R.id.courseRL,
		R.id.teachStyleRL, R.id.ivAdd, R.id.ivImage, R.id.ivPhoto,
		R.id.tvChoosePic, R.id.tvCamera})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacherRL:// 教师
			startActivityForResult(new Intent(this, SelectTeacherActivity.class),
					3);
			break;
		case R.id.tvCancel:
			if(textPd!=null && textPd.isShowing()){
				textPd.dismiss();
			}
			break;
		case R.id.courseRL:// 课程
			// The timetable screen receives teacherEntity as an extra, so a teacher has to be
			// chosen first.
			if(teacherEntity==null){
				Toast.makeText(this, "请先选择老师", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, LectureTimeTableActivity.class);
			intent.putExtra("teacherEntity", teacherEntity);
			startActivityForResult(intent,4);
			break;
		case R.id.teachStyleRL:// 授课类型
			if (visitStyleList == null) {
				visitStyleList = new ArrayList<String>();
				visitStyleList.add("多媒体授课");
				visitStyleList.add("理论课");
				visitStyleList.add("实训课");
			}
			if (mVisitStyleApd == null) {
				mVisitStyleApd = new MeetingRoomItemAdapter(this, visitStyleList);
				visitStyleLv.setAdapter(mVisitStyleApd);
			} else {
				mVisitStyleApd.notifyDataSetChanged();
			}
			if (teachStylePd == null) {
				teachStylePd = new PantoDialog(this, "授课方式", teachStyleView, 0);
			}
			teachStylePd.show();
			break;
		case R.id.ivAdd:// 附件
			if(imagePd==null){
				imagePd = new BottomDialog(LectureAddActivity.this, diagImageView);
			}
			//显示对话框
			showDialog(imagePd);
			break;
		case R.id.tvChoosePic://预览
			Intent intent0 = new Intent(this,ImageBigActivity.class);
			// Uses the index saved by the last grid tap.
			intent0.putExtra("data", imageList.get(currentPosition));
			startActivity(intent0);
			if(textPd!=null && textPd.isShowing()){
				textPd.dismiss();
			}
			break;
		case R.id.tvCamera://删除
			
			// Removes the image by the index saved in onItemClick; the grid is refreshed right
			// after.
			imageList.remove(currentPosition);
			mAdp.notifyDataSetChanged();
			if(textPd!=null && textPd.isShowing()){
				textPd.dismiss();
			}
			break;
		case R.id.ivImage:// 选择图片
			// Adding is refused once exactly three images are present.
			if(imageList != null && imageList.size()==3){
				Toast.makeText(LectureAddActivity.this, "最多3张图片", Toast.LENGTH_SHORT).show();
			}else{
				Intent intentImage = new Intent(this, ImageBucketChooseActivity.class);
				startActivityForResult(intentImage, REQUEST_CODE_SELECT_IMAGE);
				if(imagePd!=null && imagePd.isShowing()){
					imagePd.dismiss();
				}
			}
			break;
			
		case R.id.ivPhoto:// 拍照
			if(imageList != null && imageList.size()==3){
				Toast.makeText(LectureAddActivity.this, "最多3张图片", Toast.LENGTH_SHORT).show();
			}else{
				// "mounted" is the value Environment reports when external storage is available.
				if ("mounted".equals(Environment.getExternalStorageState())) {
					timeNow=System.currentTimeMillis();
					cameraPicPath = Constant.CAMERA_PIC_PATH + "IMG_" + timeNow+ ".jpg";
					File imageFile = new File(cameraPicPath);
					// 当目录不存在时，尝试着创建。
					if (!imageFile.getParentFile().exists()&& !imageFile.getParentFile().mkdirs()) {
						Toast.makeText(this, "创建文件失败...", Toast.LENGTH_SHORT).show();
						break;
					}
					Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT the camera writes the full image to this file instead of
					// returning it in the result intent, which is why compressPhoto reads from
					// cameraPicPath.
					intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
					startActivityForResult(intentPhoto,REQUEST_CODE_TAKE_PHOTO);
				}else {
					Toast.makeText(this, "没有SD卡...", Toast.LENGTH_SHORT).show();
				}
				// The image dialog is dismissed whether or not the camera was started.
				if(imagePd!=null && imagePd.isShowing()){
					imagePd.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog layouts are inflated before the inject calls so that fields declared in this
	 * class can be bound to views inside them; visitStyleLv is found only after teachStyleView
	 * exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_add);
		teachStyleView = LayoutInflater.from(this).inflate(
				R.layout.dialog_choose_listview, null);
		diagTextView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_item, null);
		diagImageView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_lecture_item, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this,diagTextView);
		ViewUtils.inject(this,diagImageView);
		dialog_ = new CustomProgressDialog(this, "玩命加载中...",
				R.anim.dialog_loading);
		visitStyleLv = (ListView) teachStyleView.findViewById(R.id.lv_dialog);
		toptitleView.setonTopBarClickListener(this);
		//清空图片列表
		imageList.clear();
		//手势
		gestureDetector = new GestureDetector(this,new RightSlideGestureListener(this));
		//ListView的条目的监听
		visitStyleLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// teachStyle is the index plus one: choosing 理论课 at index 1 gives 2.
				tvTeachStyle.setText(visitStyleList.get(arg2));
				teachStyle = arg2+1;
				teachStylePd.dismiss();
			}
		});
		//评分
		scoreRatingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar arg0, float num, boolean arg2) {
				// A rating of no star is not stored, and score keeps its previous value (4 at
				// start).
				if(num >= 1){
					score = num;
				}else{
					Toast.makeText(LectureAddActivity.this, "至少选择一颗星", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * The top bar calls this for its left action; it finishes with the slide-out animation and
	 * returns null instead of a listener.
	 */
	@Override
	public OnClickListener setOnLeftClickListener() {
		finish();
		//动画风格
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	/**
	 * The top bar calls this for its right action; checks run in order (teacher, course, text) and
	 * only the first failing one is shown.
	 */
	@Override
	public OnClickListener setOnRightClickListener() {
		// 上传说课评议
		String record = etRecord.getText().toString().trim();
		if(teacherEntity==null){
			Toast.makeText(LectureAddActivity.this, "请选择授课老师", Toast.LENGTH_SHORT).show();
		}else if(tce==null){
			Toast.makeText(LectureAddActivity.this, "请选择课程", Toast.LENGTH_SHORT).show();
		}else if (record.length() == 0) {
			Toast.makeText(LectureAddActivity.this, "请填写评课记录", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog stays up until an upload or submit callback, or the catch in
			// uploadAttachment, dismisses it.
			dialog_.show();
			if(imageList!=null && imageList.size()>0){
				//上传附件
				count = 0;
				// count was reset just above, so only completions from this round can reach
				// imageList.size().
				uploadAttachment();
			}else{
				sendMail();
			}
		}
		return null;
	}
	
	/**
	 * 上传附件
	 */
	private void uploadAttachment() {
		try {
			// Requests for all images are started back to back without waiting; each image's
			// callback chain reports back through count.
			for (int i = 0; i < imageList.size(); i++) {
				ImageItem imageItem = imageList.get(i);
				SendSchoollInMailEntity entity = new SendSchoollInMailEntity();
				entity.FileExtension = MailUtils.getHou(imageItem.picName);
				entity.OriginalFileName = MailUtils.QinKongQZ(MailUtils.getQian(imageItem.picName));
				entity.FilePath = "";
				// Chunk limit of 1048576 bytes; uploadSingleFile caps its read buffer at this
				// size.
				entity.Length = 1048576;
				uploadSingleFile(imageItem.sourcePath, 0, entity);
			}
		} catch (Exception e) {
			// An exception while preparing any image stops the loop, although requests for earlier
			// images have already been issued.
			e.printStackTrace();
			dialog_.dismiss();
			Toast.makeText(LectureAddActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reads the whole file as Base64 into entity.bytes and sets ContentLength to the file size; it
	 * then reads up to Length bytes from the start of a new stream and sends the request only if
	 * that read returns a non-zero length. Example: a 300000-byte file at position 0 gets a
	 * 300000-byte buffer and a count of 300000. I/O and number-format errors propagate to the
	 * caller.
	 */
	private void uploadSingleFile(String path, int position, SendSchoollInMailEntity entity) throws Exception {
		// 上传文件的路径
		File file = new File(path);
		String wenjian = fileToBase64(file);
		entity.ContentLength = Integer.parseInt(String.valueOf(file.length()));
		// 读取文件流
		FileInputStream streamIs = new FileInputStream(file);
		// 1M
		byte[] bytes;
		if (file.length() < entity.Length) {
			bytes = new byte[(int) file.length()];
		} else {
			bytes = new byte[entity.Length];
		}
		if (streamIs != null) {
			int count = 0;
			// This local count shadows the completion counter field of the same name.
			if (file.length() - position > entity.Length) {
				count = entity.Length;
			} else {
				count = Integer.parseInt(String.valueOf(file.length() - position));
			}
			int length = streamIs.read(bytes, 0, count);
			streamIs.close();
			// For an empty file the count is 0, read returns 0, and neither a request nor a
			// callback follows.
			if (length != 0) {
				// 将字节转成整形
				int[] total_bytes = new int[bytes.length];
				for (int i = 0; i < bytes.length; i++) {
					total_bytes[i] = bytes[i] & 0xff;
				}
				// 赋值
				entity.bytes = wenjian;
				// Every attachment carries the same uuid, which sendMail also sends as GroupId.
				entity.GroupId = uuid;
				SendRecordDetailEntity<SendSchoollInMailEntity> recordEntity = new SendRecordDetailEntity<SendSchoollInMailEntity>();
				recordEntity.UserID = SharedPrefrenceUtil.getUserID();
				recordEntity.UserName = SharedPrefrenceUtil.getAccount();
				recordEntity.Datas = entity;
				// 上传附件的url
				String uploadUrl = PantoHttpRequestUtils.getUrl(
						"UploadService", "UploadAttachment");
				System.out.println("上传文件参数——》" + recordEntity);
				// The callback keeps the path, position and entity so that it can send the file
				// again when the server asks for more.
				PantoHttpRequestUtils.request(uploadUrl, recordEntity,
						new UploadAttachments(path, position, entity));
			}
		}
	}
	
	/**
	 * Handles the reply for one attachment; only the first RecordDetail entry is read.
	 */
	private class UploadAttachments implements IPantoHttpRequestCallBack {
		private String path;
		private int position;
		private SendSchoollInMailEntity fileEntity;

		public UploadAttachments(String path, int position,SendSchoollInMailEntity fileEntity) {
			this.path = path;
			this.position = position;
			this.fileEntity = fileEntity;
		}

		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<ReturnUploadFileEntity> recordEntity = new Gson().fromJson(
					result,
					new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>() {
					}.getType());
			// Status 2 marks the attachment as done and counts it; status 1 copies the server's
			// Position and paths into the entity and calls uploadSingleFile again with the same
			// path and position; any other status ends the submission with an error.
			if (recordEntity.isSuccess()) {
				ReturnUploadFileEntity entity = recordEntity.RecordDetail
						.get(0);
				if (entity.UploadStatus == 2) {
					SendSchoollInMailEntity subEntity = fileEntity;
					subEntity.FileName = entity.FileName;
					subEntity.FilePath = entity.FilePath;
					subEntity.GroupId = uuid;
					subEntity.ToInt_bytes = null;
					count = count + 1;
					// Example with two images: the first status-2 reply makes count 1, and the
					// second makes it 2, which equals the list size and triggers sendMail exactly
					// once.
					if (count == imageList.size()) {
						sendMail();
					}
				} else if (entity.UploadStatus == 1){
					SendSchoollInMailEntity subEntity = fileEntity;
					subEntity.Position = entity.Position;
					subEntity.FilePath = entity.FilePath;
					subEntity.FileName = entity.FileName;
					subEntity.PhysicsFilePath = entity.PhysicsFilePath;
					try {
						uploadSingleFile(path, position, subEntity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					dialog_.dismiss();
					Toast.makeText(LectureAddActivity.this, "上传失败,服务器异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The server's own remark is shown as the message.
				dialog_.dismiss();
				Toast.makeText(LectureAddActivity.this, recordEntity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onFailure() {
			dialog_.dismiss();
			Toast.makeText(LectureAddActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Records the action through BjSjUtil.SCXX, then builds the JSON record from the chosen
	 * teacher, course slot, text, score, type and uuid and posts it; it relies on teacherEntity
	 * and tce being non-null, which the submit checks guarantee.
	 */
	private void sendMail() {
		BjSjUtil.SCXX("ClassEvaluation001", "评课", "添加了一条评课记录", LectureAddActivity.this);
		// 发送评课议数据
		// 参数列表
		JSONObject obj = new JSONObject();
		// A JSONException is only printed, and the request is still sent with the fields already
		// added.
		try {
			obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
			//课程ID
			obj.put("RecordID", tce.lessonList.CourseID);
			//老师ID
			obj.put("UserID", teacherEntity.UserID);
			//附件
			obj.put("GroupId", uuid);
			//班级ID
			obj.put("ClassID", tce.classIdStr);
			//班级名
			obj.put("Remark", tce.classNameStr);
			//学期
			obj.put("TermID", tce.TermID);
			// 周
			 if(Integer.parseInt(tce.WeekID)>Integer.parseInt(tce.WeekCount)){
				 // The week is capped at WeekCount: WeekID "21" with WeekCount "20" sends 20.
				 obj.put("WeekID", tce.WeekCount);
   	        }else{
   	        	obj.put("WeekID", tce.WeekID);
   	        }
			//节次
			obj.put("LessonID", tce.lessonIdStr);
			//第几天
			obj.put("Days", tce.week);
			//内容
			obj.put("Content", etRecord.getText().toString());
			//分数
			obj.put("Score", score);
			//开始日期
			obj.put("StartDate", tce.year+"-"+tce.month+"-"+tce.day);
			//授课类型
			obj.put("Type", teachStyle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("上传参数——》"+obj);
		// 上传说课评议的url
		String uploadUrl = PantoHttpRequestUtils.getUrl("EducationalService",
				"SaveVisitLessonMission");
		// The progress dialog is dismissed on every outcome, and the screen closes only when the
		// server reports success.
		PantoHttpRequestUtils.request(uploadUrl, obj,
				new IPantoHttpRequestCallBack() {
					public void onSuccess(String json) {
						ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson()
								.fromJson(
										json,
										new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
										}.getType());
						if (entity.isSuccess()) {
							dialog_.dismiss();
							Toast.makeText(LectureAddActivity.this, "提交成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							dialog_.dismiss();
							Toast.makeText(LectureAddActivity.this, "提交失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}

					public void onFailure() {
						dialog_.dismiss();
						Toast.makeText(LectureAddActivity.this, "连接服务器失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 提示框
	 * @param pd
	 */
	private void showDialog(BottomDialog pd) {
		// Gravity and animation are set before show, while the width is applied after show.
		Window window = pd.getWindow();
		//显示位置控制
		window.setGravity(Gravity.BOTTOM);
		//动画风格控制
		window.setWindowAnimations(R.style.PantoDialog);
		//点击外部时关闭
		pd.setCanceledOnTouchOutside(true);
		pd.show();
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = pd.getWindow().getAttributes();
		// The dialog is widened to the full display width in pixels, so it spans the bottom edge.
		lp.width = display.getWidth();
		pd.getWindow().setAttributes(lp);
	}
	
	/**
	 * Each touch is fed to the gesture detector, which is built with a right-slide listener for
	 * this activity, and then to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		// Plays the same slide-out animation as the top bar's left action.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	/**
	 * Reads available() bytes in a single read and encodes them with Base64.DEFAULT, which adds
	 * line breaks; it returns null if the file cannot be opened or read, and an empty string for
	 * an empty file.
	 */
	private String fileToBase64(File f) {
		String str = null;
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			byte[] bs = new byte[in.available()];
			int len = in.read(bs);
			str = Base64.encodeToString(bs, 0, len, Base64.DEFAULT);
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
		return str;
	}
}
