/*
 * Lets the user ask a question about a timetabled lesson, answer a question, or edit an existing
 * answer, with up to three photos attached. onCreate reads the mode, lesson and record list from
 * the launching Intent, then wires the views; in edit mode it also shows the answer's existing
 * photos. Tapping publish first sends delete requests for existing photos the user removed. It
 * then uploads each new photo under the shared uuid group id and, once every upload has succeeded,
 * sends the question (fabu) or reply (huifu). On success it returns result code 201 with a
 * position.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.entity.TiWenInfo;
import com.peltenor.mobilecampus.entity.TruthCourseEntity;
import com.peltenor.mobilecampus.utils.ChangeChineseInUrl;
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

public class TiWenActivity extends Activity {
    private EditText et_nr;
    private LinearLayout ll_pz;
    private LinearLayout ll_zp;
    private TextView tv_quxiao;
    private TextView tv_fabu;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private AttachmentListAdapter mAdp;
    /**
     * Public flag sent with a reply: 1 when the checkbox is unchecked, 2 when checked; set from
     * the record in isGongKai and from the checkbox listener.
     */
    private int Status = 1;
    private HorizontalListView gridView;
    private String date = "";
    /**
     * Number of new photos whose upload has finished; reset to 0 before each batch and compared
     * with imageList.size() to decide when to send the text.
     */
    private int count = 0;
    private TruthCourseEntity newTce;
    /**
     * Group id sent with every uploaded attachment and with the question or reply so the server
     * can link them; in edit mode xgwt replaces it with the answer's existing group id.
     */
    private String uuid= UUID.randomUUID().toString();
    private StringBuffer lessonStr;
    private StringBuffer classIdStr;
    /**
     * New, not yet uploaded photos shown in the horizontal list; camera and album results are
     * inserted at index 0, so the newest come first.
     */
    private List<ImageItem> imageList = new ArrayList<>();
    private Handler handler = new Handler();
    private CheckBox cbChoose;
    private LinearLayout chooseLL;
    private String anwser;
    private int leixing;//1 提出问题  2 回答问题  3 修改回答
    private TextView tv_bt2;
    private TextView tv_bt1;
    private String tilb;
    private LinearLayout ll_tupian;
    /**
     * Number of existing attachments of the edited answer that are still kept; added to
     * imageList.size() to enforce the three-photo limit and decremented when one is deleted.
     */
    private int changdu=0;
    private List<TiWenInfo.RecordDetailBean> tiWenInfos = new ArrayList<>();
    /**
     * File ids of existing attachments to delete on publish; index 0 is filled in onCreate and is
     * never sent, because the delete loop starts at index 1.
     */
    private List<String> tupianID = new ArrayList<>();
    /**
     * Index of the selected record in tiWenInfos, used to read it and returned to the caller after
     * a reply.
     */
    private int positions;
    private static String newPreviewContent = "";//新的预览内容
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_wen);
        // The lesson entity must be present in every mode, because findID builds the lesson and
        // class id strings from it.
        newTce= (TruthCourseEntity) getIntent().getSerializableExtra("TruthCourseEntity");
        date = getIntent().getExtras().getString("date");
        tilb = getIntent().getStringExtra("Detail");
        positions = getIntent().getIntExtra("position",0);
        leixing = getIntent().getIntExtra("leixing",1);
        // Occupies index 0 so that ids added by tck at index 1 and the delete loop starting at 1
        // skip this entry.
        tupianID.add(0,"123");
        System.out.println("newTce是什么——》"+newTce);
        imageList.clear();
        // Views must be bound before the adapter is attached and before the mode branches below
        // touch the titles and checkbox.
        findID();
        mAdp = new AttachmentListAdapter(TiWenActivity.this, imageList);
        gridView.setAdapter(mAdp);

        // Mode 2 answers and mode 3 edits an answer; both parse the record list in isGongKai
        // first, and xgwt depends on that list. Any other value is treated as asking, where the
        // record list stays empty and the public checkbox is hidden.
        if (leixing==2){
            tv_bt1.setText("回答问题");
            tv_bt2.setText("回答问题");
            isGongKai();
        }else if (leixing==3){
            tv_bt1.setText("修改回答");
            tv_bt2.setText("修改回答");
            isGongKai();
            xgwt();
        }else {
            tv_bt1.setText("提出问题");
            tv_bt2.setText("提出问题");
            chooseLL.setVisibility(View.GONE);
        }
        // Listeners are registered after isGongKai has set the checkbox, so that initial
        // setChecked does not go through the listener.
        initData();
    }

    /**
     * 修改问题
     */
    private void xgwt(){
        et_nr.setText(tiWenInfos.get(positions).getDatas().getReplyDetail());
        //修改的时候是回到原来的groupid
        uuid = tiWenInfos.get(positions).getDatas().getGroupId();
        // For example, 2 existing files hide iv_3 and load files 0 and 1 into iv_1 and iv_2; with
        // more than 3 files only the first three are shown.
        changdu=tiWenInfos.get(positions).getDatas().getFilePathJson().size();
        if (changdu >0){
            ll_tupian.setVisibility(View.VISIBLE);
            if (changdu==1){
                iv_2.setVisibility(View.GONE);
                iv_3.setVisibility(View.GONE);
                Picasso.with(TiWenActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(positions).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);
            }else if (changdu==2){
                iv_3.setVisibility(View.GONE);
                Picasso.with(TiWenActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(positions).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);
                Picasso.with(TiWenActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(positions).getDatas().getFilePathJson().get(1).getFilePath()))).into(iv_2);
            }else if (changdu >2){
                Picasso.with(TiWenActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(positions).getDatas().getFilePathJson().get(0).getFilePath()))).into(iv_1);
                Picasso.with(TiWenActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(positions).getDatas().getFilePathJson().get(1).getFilePath()))).into(iv_2);
                Picasso.with(TiWenActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(tiWenInfos.get(positions).getDatas().getFilePathJson().get(2).getFilePath()))).into(iv_3);
            }
        }

        //当长点的时候删除已经存在的图片
        iv_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                tck(1,tiWenInfos.get(positions).getDatas().getFilePathJson().get(0).getFileID());
                return false;
            }
        });
        iv_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                tck(2,tiWenInfos.get(positions).getDatas().getFilePathJson().get(1).getFileID());
                return false;
            }
        });

        iv_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                tck(3,tiWenInfos.get(positions).getDatas().getFilePathJson().get(2).getFileID());
                return false;
            }
        });

    }

    /**
     * Registers the cancel, publish, camera, album, public-checkbox and list long-click handlers.
     */
    private void initData() {
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_fabu.setOnClickListener(new View.OnClickListener() {//发布
            @Override
            public void onClick(View view) {
                // Content is trimmed, so whitespace-only input counts as empty and only shows the
                // toast.
                anwser = et_nr.getText().toString().trim();
                if (anwser.length()>0){
                    // Disabled to stop a second submit while requests are in flight; every failure
                    // path in the upload, question and reply callbacks enables it again.
                    tv_fabu.setEnabled(false);
                    // Delete requests for removed existing photos are fired one by one without
                    // waiting for their results, before the upload or send starts.
                    if (tupianID.size()>1){
                        for (int i=1;i<tupianID.size();i++){
                            shanchu(tupianID.get(i));
                        }
                    }
                    // With photos, the text is sent from the upload callback after the last photo
                    // finishes; without photos it is sent right away. Every mode other than 1
                    // sends a reply.
                    if (imageList != null && imageList.size() > 0){
                        count = 0;
                        uploadAttachment();//1提问 2回复
                    }else {
                        if (leixing==1){
                            fabu();
                        }else {
                            huifu();
                        }

                    }
                }else {
                    Toast.makeText(TiWenActivity.this,"请填写内容",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_pz.setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View view) {
                // The limit counts new and kept existing photos: with 2 kept and 1 new, 1 + 2 = 3
                // > 2, so a fourth is refused.
                if(imageList != null && imageList.size()+changdu > 2){
                    Toast.makeText(TiWenActivity.this, "最多3张图片", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1);
                }
            }
        });

        ll_zp.setOnClickListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View view) {
                if(imageList != null && imageList.size()+changdu > 2){
                    Toast.makeText(TiWenActivity.this, "最多3张图片", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intentImage = new Intent(TiWenActivity.this, ImageBucketChooseActivity.class);
                    startActivityForResult(intentImage, 2);
                }
            }
        });

        // The checked state maps to Status 2 and unchecked to Status 1; only huifu sends this
        // value.
        cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked == true) {
                    Status = 2;
                    cbChoose.setChecked(true);
                } else {
                    Status = 1;
                    cbChoose.setChecked(false);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Mode 0 tells tck to remove the new photo at this list position.
                tck(0,position);
                return false;
            }
        });
    }

    /**
     * 一体的长点和删除
     * @param leixings  leixings为0的时候   是删除新加的照片/相册    大于0时候删除原有的火回复照片/拍照
     * @param pos  新加图片在列表中的位置，或原有图片的文件ID
     */
    private void tck(final int leixings, final int pos){
        new CustomDialog.Builder(this)
                .setTitle("删除图片？")
                .setMessage("是否删除")
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositionButton("删除",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (leixings==0){
                                    imageList.remove(pos);
                                    mAdp.notifyDataSetChanged();
                                }else {
                                    changdu=changdu-1;
                                    if (leixings==1){
                                        iv_1.setVisibility(View.GONE);
                                    }if (leixings==2){
                                        iv_2.setVisibility(View.GONE);
                                    }       if (leixings==3){
                                        iv_3.setVisibility(View.GONE);
                                    }
                                    // Inserted at index 1, behind the reserved entry at index 0,
                                    // so every queued id is reached by the delete loop.
                                    tupianID.add(1,""+pos);
                                }

                            }
                        }).create().show();
    }
    /**
     * Sends a DeleteAttachment request with the file id as RecordID; a success result is silent,
     * and only a failed result or a failed connection is shown as a toast.
     */
    private void shanchu(String poss) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("RecordID", poss);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("删除图片——obj》"+obj);
        String url = PantoHttpRequestUtils.getUrl("UploadService", "DeleteAttachment");
        PantoHttpRequestUtils.requestss(this, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                System.out.println("删除图片——result》"+result);
                ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                }.getType());
                if (!entity.isSuccess()) {
                    Toast.makeText(TiWenActivity.this, "删除图片失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(TiWenActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves a reply to the selected record with the current public Status and group id. On success
     * it returns 201 with the record position so the caller can refresh that entry; on failure it
     * re-enables publish.
     */
    private void huifu() {//回复提问
        JSONObject obj = new JSONObject();
        try {
            obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", tiWenInfos.get(positions).getRecordID());
            obj.put("Content", anwser);
            obj.put("Status", Status);
            // Same group id that the uploaded photos carried, so the server links them to this
            // reply; in edit mode it is the answer's original group.
            obj.put("GroupId", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("EducationalService", "SaveQuestionReply");
        PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                }.getType());
                if (entity.isSuccess()) {
                    System.out.println("回复成功——》"+result);
                    Toast.makeText(TiWenActivity.this, "成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("position",positions);
                    setResult(201,intent);
                    finish();
                } else {
                    Toast.makeText(TiWenActivity.this, "失败！", Toast.LENGTH_SHORT).show();
                    tv_fabu.setEnabled(true);
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(TiWenActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                tv_fabu.setEnabled(true);
            }
        });
    }

    /**
     * Saves a question for the current lesson, using the course, teacher, term, week, day and date
     * from the launching Intent and the comma-joined class and lesson ids from findID. On success
     * it returns 201 with position 0.
     */
    private void fabu() {//发布提问
        // Checked again because this method is also reached from the upload callback, not only
        // from the publish button.
        if (anwser.length()>0){
            JSONObject obj = new JSONObject();
            try {
                obj.put("CurrentUserID", SharedPrefrenceUtil.getUserID());
                obj.put("RecordID", newTce.lessonList.CourseID);
                obj.put("UserID", newTce.lessonList.TeacherID);
                obj.put("ClassID", classIdStr.toString());
                obj.put("TermID", newTce.TermID);
                obj.put("WeekID", newTce.WeekID);
                obj.put("LessonID", lessonStr.toString()); //课程表上的课程次序
                obj.put("Days", newTce.week); //week
                obj.put("Content", anwser);
                obj.put("StartDate", date);
                obj.put("GroupId", uuid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("提出问题的obj——》"+obj);

            String url = PantoHttpRequestUtils.getUrl("EducationalService", "SaveQuestion");
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                    }.getType());
                    if (entity.isSuccess()) {
                        Toast.makeText(TiWenActivity.this, "提问成功！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("position", 0);
                        setResult(201, intent);
                        finish();
                    } else {
                        Toast.makeText(TiWenActivity.this, "提问失败！", Toast.LENGTH_SHORT).show();
                        tv_fabu.setEnabled(true);
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(TiWenActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                    tv_fabu.setEnabled(true);
                }
            });
        }else {
            Toast.makeText(this,"请填写问题内容",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the record list from the Detail JSON extra and sets the public checkbox from the
     * selected record's status. Statuses 0 and 1 both map to unchecked and Status 1, and status 2
     * maps to checked and Status 2. Any other status leaves the defaults.
     */
    private void isGongKai() {//判断回答是否公开
        Gson gson = new Gson();
        TiWenInfo EntityList = gson.fromJson(tilb, TiWenInfo.class);
        tiWenInfos =  EntityList.getRecordDetail();
        chooseLL.setVisibility(View.VISIBLE);
        if (tiWenInfos.get(positions).getStatus()==0){
            cbChoose.setChecked(false);
            Status = 1;
        }else if (tiWenInfos.get(positions).getStatus()==1){
            cbChoose.setChecked(false);
            Status = 1;
        }else if (tiWenInfos.get(positions).getStatus()==2){
            cbChoose.setChecked(true);
            Status = 2;
        }
    }

    /**
     * 一张图片一张图片上传
     */
    private void uploadAttachment() {
        try {
            for (int i = 0; i < imageList.size(); i++) {
                ImageItem item = imageList.get(i);
                String path = item.sourcePath;

                SendSchoollInMailEntity uploadFileEntity = new SendSchoollInMailEntity();
                uploadFileEntity.FileExtension = MailUtils.getHou(item.picName);
                uploadFileEntity.OriginalFileName = MailUtils.QinKongQZ(MailUtils.getQian(item.picName));
                uploadFileEntity.FilePath = "";
                // Caps the buffer size used by uploadSingleFile at 1048576 bytes.
                uploadFileEntity.Length = 1048576;
                uploadSingleFile(path, 0, uploadFileEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(TiWenActivity.this, "图片读取失败！", Toast.LENGTH_SHORT).show();
            tv_fabu.setEnabled(true);
        }
    }

    /**
     * 上传单个文件
     *
     * @param position 第二次开始的位置,第一次为0
     */
    private void uploadSingleFile(String path, int position, SendSchoollInMailEntity entity) throws Exception {
        SendSchoollInMailEntity uploadFileEntity = entity;
        File file = new File(path);

        String wenjian = (fileToBase64(file));
        uploadFileEntity.ContentLength = Integer.parseInt(String.valueOf(file.length()));
        FileInputStream fileIs = new FileInputStream(file);
        byte[] bytes;
        // The buffer is the file size or the cap, whichever is smaller: a 300000-byte file gets
        // 300000 bytes, and a 2500000-byte file gets 1048576.
        if (file.length() < uploadFileEntity.Length) {
            bytes = new byte[(int) file.length()];//图片大小，文件大小不变
        } else {
            bytes = new byte[uploadFileEntity.Length];
        }
        if (fileIs != null) {
            int length;
            // With offset 0, a 300000-byte file reads all 300000 bytes, and a 2500000-byte file
            // reads the capped 1048576.
            if (file.length() - position > uploadFileEntity.Length) {//文件中剩余的未传的进度大于每次上传的最大值
                length = uploadFileEntity.Length;
            } else {
                length = Integer.parseInt(String.valueOf(file.length() - position));
            }
            int readLength = fileIs.read(bytes, 0, length);
            fileIs.close();

            if (readLength != 0) {
                int[] total_bytes = new int[bytes.length];
                for (int j = 0; j < bytes.length; j++) {
                    total_bytes[j] = (bytes[j] & 0xff);
                }
                uploadFileEntity.bytes = wenjian;
                uploadFileEntity.GroupId = uuid;
                SendRecordDetailEntity<SendSchoollInMailEntity> sendEntity = new SendRecordDetailEntity<>();
                sendEntity.UserID = SharedPrefrenceUtil.getUserID();
                sendEntity.UserName = SharedPrefrenceUtil.getAccount();
                sendEntity.Datas = uploadFileEntity;
                System.out.println("前路径是——》"+uploadFileEntity.OriginalFileName);
                String url = PantoHttpRequestUtils.getUrl("UploadService", "UploadAttachment");
                System.out.println("上传文件参数——》"+sendEntity);
                PantoHttpRequestUtils.request(url, sendEntity, new UploadAttachments(path, position, uploadFileEntity));
            }
        }
    }

    /**
     * Reads the whole file, sized by available(), and returns it as Base64 with the default line
     * wrapping; it returns null if opening or reading throws an IOException.
     */
    private String fileToBase64(File file) {
        String result = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            result = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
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
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the camera and request 2 the album chooser; resultCode is not checked, so a
        // cancelled capture simply yields no image.
        switch (requestCode) {
            case 1:
                Bitmap image = null;
                Uri mImageCaptureUri = null;
                // Some cameras return a content Uri that is loaded as a full bitmap; otherwise the
                // bitmap is taken from the "data" extra.
                if (data != null) {
                    mImageCaptureUri = data.getData();
                    if(mImageCaptureUri != null){
                        try {
                            image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            image = extras.getParcelable("data");
                        }
                    }
                            if (image != null) {
                                String timeNow=String.valueOf(System.currentTimeMillis());
                                File file = new File(Constant.CAMERA_PIC_PATH);
                                if(!file.exists()){//路径不存在
                                    file.mkdirs();
                                }
                                // The file name is appended directly, so CAMERA_PIC_PATH must end
                                // with a path separator; the current time in milliseconds also
                                // serves as the image id.
                                String cameraPicPath=Constant.CAMERA_PIC_PATH+timeNow+".jpg";
                                file = new File(cameraPicPath);
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                FileOutputStream fileOutputStream = null;
                                try {
                                    fileOutputStream = new FileOutputStream(cameraPicPath);
                                    image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (fileOutputStream != null) {
                                            fileOutputStream.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                file = new File(cameraPicPath);
                                ImageItem imageItem = new ImageItem();
                                imageItem.imageId = timeNow;
                                imageItem.picName = timeNow+".jpg";
                                imageItem.size = String.valueOf(file.length());
                                imageItem.sourcePath =cameraPicPath;
                                imageList.add(0,imageItem);
                                mAdp.notifyDataSetChanged();
                            }
                }
                break;
            case 2:
                // Selected images come from a static map filled by the chooser. Reversing, then
                // inserting each at index 0, keeps the map's order at the head of the list: A,B,C
                // becomes C,B,A, then the inserts give A,B,C before the earlier items.
                List<ImageItem> mList = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
                Collections.reverse(mList);
                if(imageList == null){
                    imageList = new ArrayList<ImageItem>();
                }
                for(int i = 0; i < mList.size(); i++){
                    imageList.add(0,mList.get(i));
                }
                mAdp.notifyDataSetChanged();
                // Cleared so the same selection is not added again on the next return from the
                // chooser.
                ImageChooseActivity.selectedImgs.clear();
                break;
            default:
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
     * Binds the views and joins the lesson's lesson numbers and class ids into comma-separated
     * strings for fabu; for example {3,4} becomes "3,4", and an empty array gives "".
     */
    private void findID() {
        tv_quxiao = (TextView)findViewById(R.id.previews_fanhui);
        tv_fabu = (TextView)findViewById(R.id.previews_fabu);
        et_nr = (EditText) findViewById(R.id.previews_et_nr);
        gridView = (HorizontalListView) findViewById(R.id.previews_hl_attachment);
        ll_pz = (LinearLayout) findViewById(R.id.previews_pz);
        ll_zp = (LinearLayout) findViewById(R.id.previews_xc);
        ll_tupian = (LinearLayout) findViewById(R.id.previews_ll_tp);
        iv_1 = (ImageView) findViewById(R.id.previews_iv_1);
        iv_2 = (ImageView) findViewById(R.id.previews_iv_2);
        iv_3 = (ImageView) findViewById(R.id.previews_iv_3);
        cbChoose = (CheckBox) findViewById(R.id.cbChoose);
        chooseLL = (LinearLayout) findViewById(R.id.chooseLL);
        tv_bt1 = (TextView) findViewById(R.id.wen_tv_bt1);
         tv_bt2 = (TextView) findViewById(R.id.wen_tv_bt2);
        lessonStr = new StringBuffer();
        for (int i = 0; i < newTce.lessonDetail.length; i++) {
            if (i == newTce.lessonDetail.length - 1) {
                lessonStr.append(newTce.lessonDetail[i]);
            } else {
                lessonStr.append(newTce.lessonDetail[i] + ",");
            }
        }

        classIdStr = new StringBuffer();
        for (int i = 0; i < newTce.classIDs.size(); i++) {
            if (i == newTce.classIDs.size() - 1) {
                classIdStr.append(newTce.classIDs.get(i));
            } else {
                classIdStr.append(newTce.classIDs.get(i) + ",");
            }
        }
    }

    /**
     * 上传文件的回调接口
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
            System.out.println("上传文件结果——》"+result);
            ReturnResultEntity<ReturnUploadFileEntity> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>() {
            }.getType());
            if (entity.isSuccess()) {
                // Only the first record detail is read; an upload reply is expected to describe
                // exactly this one file.
                ReturnUploadFileEntity returnUploadFileEntity = entity.RecordDetail.get(0);
                if (returnUploadFileEntity.UploadStatus == 2) {
                    fileEntity.FileName = returnUploadFileEntity.FileName;
                    fileEntity.FilePath = returnUploadFileEntity.FilePath;
                    fileEntity.GroupId = uuid;
                    // ToInt_bytes is cleared on the finished entity so it no longer holds array
                    // data.
                    fileEntity.ToInt_bytes = null;
                    count++;
                    // count tracks finished files across all upload callbacks, and the last one to
                    // finish sends the question or reply. count is reset when publish starts uploads.
                    if (count == imageList.size()){
                        if (leixing==1){
                            fabu();
                        }else {
                            huifu();
                        }
                    }
                } else if (returnUploadFileEntity.UploadStatus == 1) {
                    fileEntity.Position = returnUploadFileEntity.Position;
                    fileEntity.FilePath = returnUploadFileEntity.FilePath;
                    fileEntity.FileName = returnUploadFileEntity.FileName;
                    fileEntity.PhysicsFilePath = returnUploadFileEntity.PhysicsFilePath;
                    try {
                        // Continues with the same path and the offset this callback was built
                        // with, reusing the entity that now holds the server's position and paths.
                        uploadSingleFile(path, position, fileEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TiWenActivity.this, "图片读取失败！", Toast.LENGTH_SHORT).show();
                        tv_fabu.setEnabled(true);
                    }
                } else {
                    Toast.makeText(TiWenActivity.this, "上传失败,服务器异常", Toast.LENGTH_SHORT).show();
                    tv_fabu.setEnabled(true);
                }
            }else {
                // The server's own remark is shown as the error text.
                Toast.makeText(TiWenActivity.this,entity.RecordRemark,Toast.LENGTH_SHORT).show();
                tv_fabu.setEnabled(true);
            }
        }
        @Override
        public void onFailure() {
            Toast.makeText(TiWenActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
            tv_fabu.setEnabled(true);
        }
    }

}
