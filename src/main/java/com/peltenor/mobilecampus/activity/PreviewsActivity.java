/*
 * Lets a user write or edit the preparation text for one lesson, attach images, and publish both
 * to the server. On creation, request loads any saved content. It fills the editor, takes over the
 * saved GroupId and shows up to three saved thumbnails. New photos come from the camera or a
 * gallery picker. They collect in imageList and appear in a horizontal list, and each add button
 * checks a three-image total first. A long press either drops a pending image from the list or
 * queues a saved image's file ID in tupianID. Publishing first sends the queued deletions, then
 * either uploads every pending image and publishes once all report done, or publishes the text
 * directly; uploads and the text share uuid as GroupId.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AttachmentListAdapter;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.CustomDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.PrerviewsInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.ChangeChineseInUrl;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.HorizontalListView;
import com.squareup.picasso.Picasso;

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

public class PreviewsActivity extends Activity {
	/**
	 * Start date taken from the launching intent and sent as StartDate in both the query and the
	 * publish request.
	 */
	private String date="";
	/**
	 * Number of images in the current upload round that reported UploadStatus 2; it is compared
	 * with imageList's size to decide when to publish.
	 */
	private int count=0;
	/**
	 * Sent as GroupId with every uploaded attachment and with the published text. It starts random
	 * and is replaced by the saved record's GroupId when request finds existing content, so new
	 * attachments join that group.
	 */
	private String uuid=UUID.randomUUID().toString();
	/**
	 * Local images picked or shot on this screen and not yet uploaded, shown through mAdp; new
	 * entries are inserted at index 0.
	 */
	private List<ImageItem> imageList=new ArrayList<ImageItem>();
	private Handler handler = new Handler();
	private TruthCourseEntity newTce;
	private HorizontalListView gridView;
    private LinearLayout ll_pz;
    private LinearLayout ll_zp;
    private TextView tv_quxiao;
    private TextView tv_fabu;
    private EditText et_nr;
    private AttachmentListAdapter mAdp;
    /**
     * Static, so it outlives this activity instance; it holds PrepContent from the intent or the
     * text of the last successful publish.
     */
    private static String newPreviewContent="";
    /**
     * Records from the query reply; the thumbnails and their click handlers read only entry 0 and
     * its file list.
     */
    private List<PrerviewsInfo.RecordDetailBean> prerviewsinfo = new ArrayList<PrerviewsInfo.RecordDetailBean>();
    private PrerviewsInfo prerviewsinfos = new PrerviewsInfo();
    private LinearLayout ll_tupian;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    /**
     * Number of saved server images still counted on screen. It is set from the query reply,
     * lowered by one for each saved-image deletion, and added to imageList's size in the
     * three-image check.
     */
    private int changdu=0;
	private	List<String> tupianID=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previews);
		// newTce and its lessonList are dereferenced right below and in both requests, so the
		// launching intent must carry them.
		newTce= (TruthCourseEntity) getIntent().getSerializableExtra("newTce");
		date=getIntent().getExtras().getString("date");
		System.out.println("这个时间是——》"+date);
		// index 0 is a placeholder; IDs of attachments to delete follow it
		tupianID.add(0,"123");
		// A null PrepContent leaves whatever the static field held from an earlier instance.
		if (newTce.lessonList.PrepContent!=null){
			newPreviewContent = newTce.lessonList.PrepContent;
		}
		imageList.clear();
		// Views must be bound before the adapter is set and before initData attaches listeners to
		// them.
		findID();
		mAdp = new AttachmentListAdapter(this,imageList);
		gridView.setAdapter(mAdp);
		// The query is asynchronous, so listeners are wired before the reply; the thumbnail
		// handlers read prerviewsinfo only when tapped.
		request();
		initData();

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
				// Type 0 tells tck that pos is a position in the pending imageList.
				tck(0,pos);
				return false;
			}
		});
	}

	/**
	 * Asks for confirmation, then type 0 removes the pending image at pos and refreshes the list.
	 * Types 1 to 3 hide the matching saved thumbnail, lower changdu and queue pos, which is then a
	 * server file ID, for deletion on publish. Nothing is sent to the server here.
	 */
	private void tck(final int leixing, final int pos){
		new CustomDialog.Builder(this)
				.setTitle("删除图片？")
				.setMessage("是否删除")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).setPositionButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						if (leixing==0){
							imageList.remove(pos);
							mAdp.notifyDataSetChanged();
						}else {
							changdu=changdu-1;
							if (leixing==1){iv_1.setVisibility(View.GONE);};
							if (leixing==2){iv_2.setVisibility(View.GONE);};
							if (leixing==3){iv_3.setVisibility(View.GONE);};
							// Each ID is inserted at index 1, so later picks come first: deleting
							// file 11 and then file 33 turns ["123"] into ["123","33","11"].
							tupianID.add(1,""+pos);
						}
					}
				}).create().show();
	}

	/**
	 * Sends one DeleteAttachment request with the saved file's ID as RecordID; the publish handler
	 * calls it once per queued ID.
	 */
	private void shanchu(final String poss){
		JSONObject obj = new JSONObject();
		try {
			obj.put("RecordID", poss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The delete reply is checked, so a failed delete gives a message.
		System.out.println("删除图片——obj》"+obj);
		PantoHttpRequestUtils.requestss(PreviewsActivity.this, PantoHttpRequestUtils.getUrl("UploadService","DeleteAttachment"), obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				System.out.println("删除图片——result》"+result);
				Gson gson=new Gson();
				ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity=gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>(){}.getType());
				if (entity == null || !entity.isSuccess()){
					Toast.makeText(PreviewsActivity.this, "删除图片失败！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(PreviewsActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}


	private void initData() {
    	tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
    	tv_fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Index 0 is the placeholder, so only entries from index 1 are sent; the deletions
				// go out before publishing, without waiting for their replies.
				if (tupianID.size()>1){
					for (int i=1;i<tupianID.size();i++){
						shanchu(tupianID.get(i));
					}
				}
				// With pending images and non-empty text, publishing is left to the upload
				// callback; otherwise fabu runs now and itself refuses empty text.
				if (imageList != null && imageList.size() > 0 && et_nr.getText().toString().trim().length() > 0) {
					uploadAttachment();
				}else {
					fabu();
				}
			}
		});
		ll_pz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Adding is allowed only while pending plus saved images total at most 2. With 2
				// saved and 1 pending the sum is 3, so the toast shows instead of the camera.
				if (! (imageList == null || imageList.size() +changdu<= 2)){
					Toast.makeText(PreviewsActivity.this,"最多3张图片",Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					// Request code 1 routes the camera result to the photo branch of
					// onActivityResult.
					PreviewsActivity.this.startActivityForResult(intent, 1);
				}
			}
		});
		ll_zp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (! (imageList == null || imageList.size() +changdu<= 2)){
					Toast.makeText(PreviewsActivity.this,"最多3张图片",Toast.LENGTH_SHORT).show();
				}else {
					Intent intentImage = new Intent(PreviewsActivity.this, ImageBucketChooseActivity.class);
					// Request code 2 routes to the branch that reads ImageChooseActivity's static
					// selection map.
					startActivityForResult(intentImage, 2);
				}
			}
		});
		iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(PreviewsActivity.this,TpYlActivity.class);
				// Each thumbnail opens the image at the same index of the saved record's file
				// list, passing the converted path as tpdz.
				intent.putExtra("tpdz",String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(0).getFilePath())));
				startActivity(intent);
			}
		});
		iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(PreviewsActivity.this,TpYlActivity.class);
				intent.putExtra("tpdz",String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(1).getFilePath())));
				startActivity(intent);
			}
		});
		iv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(PreviewsActivity.this,TpYlActivity.class);
				intent.putExtra("tpdz",String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(2).getFilePath())));
				startActivity(intent);
			}
		});
		iv_1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Passes the saved file's ID, not a list position, so tck queues that ID for
				// deletion.
				tck(1,prerviewsinfo.get(0).getDatas().getFilePathJson().get(0).getFileID());
				// Returning true consumes the long press, so the view's click listener does not
				// also run on release and open the preview.
				return true;
			}
		});
		iv_2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				tck(2,prerviewsinfo.get(0).getDatas().getFilePathJson().get(1).getFileID());
				return true;
			}
		});
		iv_3.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				tck(3,prerviewsinfo.get(0).getDatas().getFilePathJson().get(2).getFileID());
				return true;
			}
		});
	}

	/**
	 * Starts one upload per pending image, and count is reset so the callback counts only this
	 * round. Each entity carries the name split by MailUtils, an empty FilePath and a Length of
	 * 1024*1024 = 1048576 bytes. An exception from any item ends the loop, so later images are not
	 * started.
	 */
	private void uploadAttachment() {
		count=0;
		try {
			for (int i =0;i<imageList.size(); i++){
				ImageItem item=imageList.get(i);
				SendSchoollInMailEntity uploadFileEntity=new SendSchoollInMailEntity();
				uploadFileEntity.FileExtension=MailUtils.getHou(item.picName);
				uploadFileEntity.OriginalFileName=MailUtils.QinKongQZ(MailUtils.getQian(item.picName));
				uploadFileEntity.FilePath="";
				uploadFileEntity.Length=1024*1024;
				uploadSingleFile(item.sourcePath, 0, uploadFileEntity);
			}
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(PreviewsActivity.this, "上传失败",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds and posts one UploadAttachment request for the file at path and returns before the
	 * reply. The request carries the whole file as Base64 and the user's ID and account. Throws if
	 * the file cannot be opened, and callers turn that into a toast.
	 */
	private void uploadSingleFile(String path, int position, SendSchoollInMailEntity entity)throws Exception {
		SendSchoollInMailEntity uploadFileEntity=entity;
		File file=new File(path);
		String wenjian=fileToBase64(file);
		// ContentLength is the file size parsed through a string; a size above Integer.MAX_VALUE
		// makes the parse throw.
		uploadFileEntity.ContentLength=Integer.parseInt(String.valueOf(file.length()));
		FileInputStream fileIs=new FileInputStream(file);
		byte[] bytes=null;
		// The buffer is the smaller of file size and Length: a 300000-byte file gets 300000 bytes,
		// a 3000000-byte file gets 1048576.
		if(file.length()<uploadFileEntity.Length)
			bytes=new byte[(int) file.length()];
		else
			bytes=new byte[uploadFileEntity.Length];
		if(fileIs!=null){
			int length=uploadFileEntity.Length;
			// length is the bytes left after position, capped at Length; with position 0 and a
			// 300000-byte file it is 300000.
			if(file.length()-position>uploadFileEntity.Length){
				length=uploadFileEntity.Length;
			}else{
				length=Integer.parseInt(String.valueOf(file.length()-position));
			}
			int readLength=fileIs.read(bytes,0,length);
			fileIs.close();
			// A zero-byte file reads 0 here, so it is not sent and no callback runs for it.
			if (readLength==0){return;}
			int[] total_bytes=new int[bytes.length];
            for (int j=0;j<bytes.length;j++){
                total_bytes[j]=bytes[j]&0xFF;
            }
			// bytes holds the Base64 of the whole file from fileToBase64, not only the chunk read
			// above.
			uploadFileEntity.bytes=wenjian;
			// The shared GroupId ties this attachment to the text published with the same uuid.
			uploadFileEntity.GroupId=uuid;
			SendRecordDetailEntity<SendSchoollInMailEntity> sendEntity =new SendRecordDetailEntity<SendSchoollInMailEntity>();
			sendEntity.UserID = SharedPrefrenceUtil.getUserID();
			sendEntity.UserName = SharedPrefrenceUtil.getAccount();
			sendEntity.Datas=uploadFileEntity;
			System.out.println("前路径是——》"+uploadFileEntity.OriginalFileName);
			String url = PantoHttpRequestUtils.getUrl("UploadService", "UploadAttachment");
			System.out.println("上传文件参数——》"+sendEntity);
			// The callback keeps path, position and entity so it can send again when the server
			// reports status 1.
			PantoHttpRequestUtils.request(url,sendEntity, new UploadAttachments(path,position,uploadFileEntity));
		}
	}
	/**
	 * 文件转Base64字符串
	 */
	private String fileToBase64(File file) {
		// The buffer is sized from available() and filled by one read. The result is null when
		// opening or reading fails, and Base64.DEFAULT puts line breaks into the encoded text.
		String base64 = null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] bytes = new byte[in.available()];
			int length = in.read(bytes);
			base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1://拍照
            if(data!=null){
                // When the camera returns a content URI, the full bitmap loaded from it replaces
                // the "data" extra, so the block below saves that bitmap rather than the small one
                // the camera puts in the extra.
                Uri mImageCaptureUri = data.getData();
                if(mImageCaptureUri!=null){
                    Bitmap image;
                    try {
                        image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                        data.putExtra("data", image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap image = extras.getParcelable("data");
                        if (image != null) {
                            String timeNow = String.valueOf(System.currentTimeMillis());
                            File file = new File(Constant.CAMERA_PIC_PATH);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The file is named by the current milliseconds plus .jpg, and that
                            // same value becomes the item's imageId and picName.
                            String path = Constant.CAMERA_PIC_PATH+ timeNow + ".jpg";
                            file = new File(path);
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            FileOutputStream fos = null;
                            try {
                                fos=new FileOutputStream(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (fos == null) {
                                // break leaves the switch, so no item is added; the handler post
                                // and the super call still run.
                                break;
                            }
                            // The bitmap from the "data" extra is written as JPEG
                            // at quality 100.
                            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File mFile=new File(path);
                            ImageItem item = new ImageItem();
                            item.imageId = timeNow;
                            item.picName = timeNow + ".jpg";
                            item.size = String.valueOf(mFile.length());
                            item.sourcePath = path;
                            // The new photo goes to index 0, so it is first in the horizontal
                            // list.
                            imageList.add(0, item);
                            mAdp.notifyDataSetChanged();
                        }
                    }
                }
            }
            break;
        case 2:
            // Reversing and then inserting each at index 0 keeps the map's iteration order at the
            // front: values A,B,C become C,B,A, and the inserts give A,B,C ahead of the older
            // items.
            List<ImageItem> mList = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
            Collections.reverse(mList);
            if(imageList == null){
				imageList = new ArrayList<ImageItem>();
            }
            for(int i =0; i<mList.size(); i++){
				imageList.add(0, mList.get(i));
            }
            mAdp.notifyDataSetChanged();
            // The selection map is static, so it is cleared to keep these images from being added
            // again on the next pick.
            ImageChooseActivity.selectedImgs.clear();
            break;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }
	/**
	 * Upload reply handler for one image; it keeps that image's path, position and entity so the
	 * upload can be continued.
	 */
	private class UploadAttachments implements IPantoHttpRequestCallBack {
		private String path;
		private int position;
		private SendSchoollInMailEntity fileEntity;

		public UploadAttachments(String path, int position, SendSchoollInMailEntity fileEntity){
			this.path=path;
			this.position=position;
			this.fileEntity=fileEntity;
		}
		@Override
		public void onSuccess(String result) {
			System.out.println("上传文件结果——》"+result);
			ReturnResultEntity<ReturnUploadFileEntity> entity=new Gson().fromJson(result,new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>(){}.getType());
			if(entity.isSuccess()){
				ReturnUploadFileEntity ruf=entity.RecordDetail.get(0);
				// UploadStatus 2 is handled as finished, 1 as a request to send again with the
				// server's position and paths, and any other value as a server error.
				if(ruf.UploadStatus==2){
					SendSchoollInMailEntity uploadFileEntity =fileEntity;
					uploadFileEntity.FileName=ruf.FileName;
					uploadFileEntity.FilePath=ruf.FilePath;
					uploadFileEntity.GroupId=uuid;
					uploadFileEntity.ToInt_bytes=null;
					count+=1;
					// Publishing waits until every pending image reports UploadStatus 2. count is
					// reset when an upload starts, and any other final status leaves it short, so
					// fabu is then not called from here.
					if(count ==imageList.size()){
						fabu();
					}
				}else if (ruf.UploadStatus==1){
					SendSchoollInMailEntity uploadFileEntity =fileEntity;
					uploadFileEntity.Position=ruf.Position;
					uploadFileEntity.FilePath=ruf.FilePath;
					uploadFileEntity.FileName=ruf.FileName;
					uploadFileEntity.PhysicsFilePath=ruf.PhysicsFilePath;
					try {
						// Sends again with the same path and the position this callback was built
						// with, while the entity now carries the server's Position, FilePath,
						// FileName and PhysicsFilePath.
						uploadSingleFile(path, position, uploadFileEntity);
					}catch (Exception e){
						e.printStackTrace();
						Toast.makeText(PreviewsActivity.this, "上传失败",Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(PreviewsActivity.this, "上传失败,服务器异常",Toast.LENGTH_SHORT).show();
				}
			}else{
				// An unsuccessful reply shows the server's RecordRemark as the message.
				Toast.makeText(PreviewsActivity.this, entity.RecordRemark,Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onFailure() {
			Toast.makeText(PreviewsActivity.this, "亲，服务器连接失败了哦~",Toast.LENGTH_SHORT).show();

		}

	}
	/**
	 * Saves the text through SavePrepContent with the same lesson keys as the query plus Content
	 * and GroupId. On success it closes the keyboard, stores the text in the static field and
	 * finishes the screen.
	 */
	private void fabu(){
		final String anwser=et_nr.getText().toString().trim();
		// Empty or whitespace-only text is refused. The publish button checks it before any
		// upload, so no attachment is uploaded for a refused publish.
		if (anwser.length()>0){
			JSONObject obj = new JSONObject();
			try {
				obj.put("RecordID", newTce.lessonList.CourseID);
				obj.put("UserID", SharedPrefrenceUtil.getUserID());
				obj.put("ClassID", newTce.classIdStr);
				obj.put("TermID", newTce.TermID);
				obj.put("WeekID", newTce.WeekID);
				obj.put("LessonID", newTce.lessonIdStr);
				obj.put("Days", newTce.week);
				obj.put("StartDate", date);
				obj.put("Content",anwser);
				// GroupId links this text to the attachments uploaded with the same uuid, or to
				// the saved group adopted in request.
				obj.put("GroupId",uuid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			System.out.println("发布预习——obj》"+obj);
			PantoHttpRequestUtils.request(PreviewsActivity.this, PantoHttpRequestUtils.getUrl("EducationalService","SavePrepContent"), obj, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					Gson gson=new Gson();
					ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity=gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>(){}.getType());
					if (entity.isSuccess()){
						Toast.makeText(PreviewsActivity.this,"发布成功！",Toast.LENGTH_SHORT).show();
						KeyBoardUtils.closeKeybord(et_nr, PreviewsActivity.this);
						// Kept in the static field so the latest published text outlives this
						// instance.
						newPreviewContent=anwser;
						finish();
					}else {
						Toast.makeText(PreviewsActivity.this,"发布失败！",Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure() {
					Toast.makeText(PreviewsActivity.this,"连接服务器失败！",Toast.LENGTH_SHORT).show();
				}
			});
		}else {
			Toast.makeText(PreviewsActivity.this,"请填写预习内容",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Queries saved preparation content for this lesson and date, then fills the editor, uuid,
	 * changdu and thumbnails from the first record of the reply.
	 */
	private void request() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("RecordID", newTce.lessonList.CourseID);
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("ClassID", newTce.classIdStr);

			obj.put("TermID", newTce.TermID);
			obj.put("WeekID", newTce.WeekID);

			obj.put("LessonID", newTce.lessonIdStr);
			obj.put("Days", newTce.week);
			obj.put("StartDate", date);


		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("获取预习——obj》"+obj);
		PantoHttpRequestUtils.request(PreviewsActivity.this, PantoHttpRequestUtils.getUrl("EducationalService", "QueryPrepContent"), obj, new IPantoHttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				System.out.println("获取预习——result》"+result);
				Gson gson = new Gson();
				prerviewsinfos=gson.fromJson(result,PrerviewsInfo.class);
				// RecordStatus "1" is taken as success; any other value shows RecordRemark.
				if (prerviewsinfos.getRecordStatus().equals("1")){
				Gson gsons=new Gson();
				PrerviewsInfo prerviewsInfo=gsons.fromJson(result,PrerviewsInfo.class);
				prerviewsinfo= prerviewsInfo.getRecordDetail();
					// Only a first record with non-empty content fills the editor, takes over its
					// GroupId and shows thumbnails; an empty one hides the image row.
					if (prerviewsinfo.get(0).getContent().length()>0){
						et_nr.setText(prerviewsinfo.get(0).getContent());
						uuid=prerviewsinfo.get(0).getGroupId();
						// changdu counts every saved file even beyond three. With 4 files it is 4,
						// so the add buttons refuse because 4 + 0 is more than 2.
						changdu=prerviewsinfo.get(0).getDatas().getFilePathJson().size();
						if (changdu>0){
							ll_tupian.setVisibility(View.VISIBLE);
							System.out.println("走到这里"+changdu);
							// One file shows only iv_1, two show iv_1 and iv_2, and three or more
							// fill all three views from the first three paths.
							if (changdu==1){
								iv_2.setVisibility(View.GONE);
								iv_3.setVisibility(View.GONE);
								Picasso.with(PreviewsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);;
							}
							else if (changdu==2){
								iv_3.setVisibility(View.GONE);
								Picasso.with(PreviewsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);;
								Picasso.with(PreviewsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(1).getFilePath()))).into(iv_2);;

							}else if (changdu>2){
								Picasso.with(PreviewsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);;
								Picasso.with(PreviewsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(1).getFilePath()))).into(iv_2);;
								Picasso.with(PreviewsActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(prerviewsinfo.get(0).getDatas().getFilePathJson().get(2).getFilePath()))).into(iv_3);;
							}
						}
					}else {
						ll_tupian.setVisibility(View.GONE);
					}
				}else {
					Toast.makeText(PreviewsActivity.this,prerviewsinfos.getRecordRemark(),Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure() {
				Toast.makeText(PreviewsActivity.this,"连接服务器失败！",Toast.LENGTH_SHORT).show();
			}
		});
    }
    /**
     * Binds every view field used by the adapter, the listeners and the request callbacks.
     */
    private void findID() {
		tv_quxiao= (TextView) findViewById(R.id.previews_fanhui);
		tv_fabu= (TextView) findViewById(R.id.previews_fabu);
		et_nr= (EditText) findViewById(R.id.previews_et_nr);
		gridView = (HorizontalListView) findViewById(R.id.previews_hl_attachment);
		ll_pz= (LinearLayout) findViewById(R.id.previews_pz);
		ll_zp= (LinearLayout) findViewById(R.id.previews_xc);
		ll_tupian= (LinearLayout) findViewById(R.id.previews_ll_tp);
		iv_1= (ImageView) findViewById(R.id.previews_iv_1);
		iv_2= (ImageView) findViewById(R.id.previews_iv_2);
		iv_3= (ImageView) findViewById(R.id.previews_iv_3);
	}

}
