/*
 * Collects a moral-education check record and submits it to the server: one or more selected
 * students, a chosen check item, a text description and up to three photos. The top bar's right
 * button validates the form. With photos, it starts one upload per image; each UploadAttachments
 * callback adds to the shared count, and sendMail runs when count reaches the image total. Without
 * photos, sendMail runs directly. Selections come back through onActivityResult, keyed by the four
 * request codes, and fill students, recordID and name, and imageList. The shared uuid ties the
 * uploaded attachments to the record's GroupId, and dialog_ is shown at submission and dismissed
 * by the callbacks.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.peltenor.mobilecampus.adapter.MoarlSelectStudentAdapter;
import com.peltenor.mobilecampus.adapter.PracticeVisitGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.BottomDialog;
import com.peltenor.mobilecampus.dialog.PantoDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SelectRecordInfo;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.notice.utils.DefaultDialog;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.mobilecampus.utils.NetUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.CustomProgressDialog;
import com.peltenor.mobilecampus.view.HorizontalListView;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 德育过程检查记录提交
 *
 */
public class MoralEducationSubmitActivity extends BaseActivity implements
        IPantoTopBarClickListener {
    /**
     * Matched in onActivityResult; onClick passes the same values to startActivityForResult.
     */
    private static final int REQUEST_CODE_SELECT_CHECK_ITEM = 4;
    /**
     * Gallery picks come back through the static ImageChooseActivity.selectedImgs map, not through
     * the result Intent, so the data argument is not read for this code.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;
    private static final int REQUEST_CODE_SELECT_STUDENT = 3;
    /**
     * The camera writes straight to cameraPicPath via EXTRA_OUTPUT, so on return only resultCode
     * is checked.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.picGrid)
    // 手持终端拍摄照片等
    private MyGridview gridview;
    /**
     * Created on the first image added in onActivityResult; the grid has no items to tap before
     * that, so the delete path in onClick finds it set.
     */
    private PracticeVisitGridAdapter mAdp;
    @ViewInject(R.id.iv_add)
    // 小加号
            ImageView ivAdd;
    @ViewInject(R.id.img_checkStudents)
    // 小加号
            ImageView checkStudents;
    //检查项目id
    String recordID;
    //检查项目名称
    String name;
    /**
     * Shown in setOnRightClickListener and dismissed by the upload or save callbacks when they
     * finish or fail.
     */
    private CustomProgressDialog dialog_;
    SelectRecordInfo detailEntity;

    /*******************************Dialog开始***************************************/
    @ViewInject(R.id.tvCamera)
    private TextView tvCamera;
    @ViewInject(R.id.tvChoosePic)
    private TextView tvChoosePic;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    @ViewInject(R.id.et_content)
    EditText content;
    @ViewInject(R.id.rl_recordItem)//检查项
            RelativeLayout recordItem;
    @ViewInject(R.id.tv_recordItemName)
    TextView recordItemName;
    @ViewInject(R.id.horizon_listview)
    HorizontalListView horizon_listview;
    /**
     * Replaced as a whole from SelectStudentActivity's result; sendMail joins these UserID values,
     * and long-press removal edits this same list, so the shown row and the submitted IDs match.
     */
    List<ReturnRecordDetailEntity<?>> students;
    private BottomDialog textPd, imagePd;
    private View diagImageView, diagTextView;
    /**
     * Set in onClick just before the camera is launched, and read afterwards by compressPhoto and
     * saveBitmap, so it must keep its value until the camera returns.
     */
    private String cameraPicPath;
    /**
     * Shared by the camera file name and the ImageItem built from it; for example timeNow 12345
     * gives IMG_12345.jpg and imageId "12345".
     */
    private long timeNow;
    /**
     * Passed unchanged to NetUtils.uploadSingleFile on every upload; nothing in this class assigns
     * it.
     */
    private byte[] bytes = null;
    /**
     * Holds at most three images: onClick won't open the picker or camera at three, and
     * onActivityResult rejects a gallery batch that would pass three.
     */
    private List<ImageItem> imageList = new ArrayList<ImageItem>();
    /**
     * One value per screen instance. It is sent with every attachment upload and as the record's
     * GroupId, which links the files to the record.
     */
    private String uuid = UUID.randomUUID().toString();
    PantoDialog dialog;
    /**
     * Fed every touch from onTouchEvent; RightSlideGestureListener is given this activity.
     */
    private GestureDetector gestureDetector;

    /*******************************Dialog结束***************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moraleducationsubmit);
        // Both bottom-sheet layouts are inflated up front so ViewUtils.inject can bind their
        // buttons to this activity's fields and to its onClick handler.
        diagImageView = LayoutInflater.from(this).inflate(
                R.layout.dialog_bottom_lecture_item, null);
        diagTextView = LayoutInflater.from(this).inflate(
                R.layout.dialog_bottom_item, null);
        ViewUtils.inject(this);
        ViewUtils.inject(this, diagImageView);
        ViewUtils.inject(this, diagTextView);
        dialog_ = new CustomProgressDialog(this, "玩命加载中...", R.anim.dialog_loading);
        // The top bar calls back into setOnLeftClickListener and setOnRightClickListener on this
        // activity.
        topBarView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes the screen directly within this call and returns null rather than handing back a
        // listener.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Checks run in order: students, then check item, then description. The first failure
        // shows its toast and nothing is sent; a label still reading its placeholder 点击选择 counts
        // as no item chosen.
        if(CommonUtil.isNullOrEmpty(students)){
            Toast.makeText(this,"请选择检查对象",Toast.LENGTH_SHORT).show();
        }else if(CommonUtil.isNullOrEmpty(recordItemName.getText().toString()) || "点击选择".equals(recordItemName.getText().toString())){
            Toast.makeText(this,"请选择检查项目",Toast.LENGTH_SHORT).show();
        }else if(CommonUtil.isNullOrEmpty(content.getText().toString().trim())){
            Toast.makeText(this,"请输入检查结果描述",Toast.LENGTH_SHORT).show();
        }else{
            // The progress dialog stays up across the asynchronous upload chain until a callback
            // dismisses it.
            dialog_.show();
            // With images, saving waits until the last upload callback reports completion; without
            // images, the record is saved at once.
            if (imageList != null && imageList.size() > 0) {
                uploadAttachment();
            } else {
                sendMail();
            }
        }
        return null;
    }

    //添加附件方法
    private void uploadAttachment() {
        // Reset before any request is issued, so the completion count in UploadAttachments starts
        // from zero for this submission.
        count = 0;
        try {
            // Every upload is started without waiting on the others; each request gets its own
            // callback holding that item's path and entity, and replies may come back in any
            // order.
            for (int i = 0; i < imageList.size(); i++) {
                ImageItem item = imageList.get(i);
                SendSchoollInMailEntity uploadFileEntity = new SendSchoollInMailEntity();
                // The picture name is split into extension and base name for the server; FilePath
                // starts empty and is filled from the server's reply.
                uploadFileEntity.FileExtension = MailUtils.getHou(item.picName);//后缀
                uploadFileEntity.OriginalFileName = MailUtils.QinKongQZ(MailUtils.getQian(item.picName));//前缀
                uploadFileEntity.FilePath = "";//服务器路径
                // Length is the constant 1024 * 1024 = 1048576, not the file's size.
                uploadFileEntity.Length = 1024 * 1024;
                // Builds the request for item.sourcePath starting at offset 0, tagged with the
                // shared uuid.
                SendRecordDetailEntity<SendSchoollInMailEntity> sendEntity = NetUtils
                        .uploadSingleFile(item.sourcePath, 0, uploadFileEntity, bytes, uuid);
                String url = PantoHttpRequestUtils.getUrl(
                        "UploadService",
                        "UploadAttachment");
                PantoHttpRequestUtils.request(url, sendEntity,
                        new UploadAttachments(item.sourcePath, 0, uploadFileEntity));
            }
        } catch (Exception e) {
            // An exception while building a request ends the loop; requests already issued still
            // reach their callbacks.
            e.printStackTrace();
            dialog_.dismiss();
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    //提交检查记录
    private void sendMail() {
        // Joins the UserID values with "|": students A, B, C become "A|B|C", and a single student
        // is sent without a separator.
        String UserIDs = "";
        if(students.size()> 1){
            for(int i= 0;i<students.size()-1;i++){
                UserIDs += students.get(i).UserID +"|";
            }
            UserIDs += students.get(students.size()-1).UserID;
        }else{
            UserIDs = students.get(0).UserID;
        }
        try {
            // Payload: UserIDs for the targets, UserID for the signed-in submitter, Content from
            // the description, ProjectID from the chosen check item, and GroupId for the
            // attachments.
            JSONObject object = new JSONObject();
            object.put("UserIDs", UserIDs);
            object.put("UserID",SharedPrefrenceUtil.getUserID());
            object.put("Content", content.getText().toString());
            object.put("ProjectID", recordID);
            // GroupId carries the uuid only when images exist, matching the GroupId set on each
            // uploaded file.
            if (imageList != null && imageList.size() > 0) {
                object.put("GroupId", uuid);
            } else {
                object.put("GroupId", "");
            }
            System.out.println(object);
            String url = PantoHttpRequestUtils.getUrl("MoralEducationSubmitService", "SaveMoralRecord");
            PantoHttpRequestUtils.request(url, object, new RequestResult());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //添加附件回调方法
    private class UploadAttachments implements IPantoHttpRequestCallBack {
        private String path;
        private int position;
        private SendSchoollInMailEntity fileEntity;

        public UploadAttachments(String path, int position, SendSchoollInMailEntity
                fileEntity) {
            this.path = path;
            this.position = position;
            this.fileEntity = fileEntity;
        }

        @Override
        public void onSuccess(String result) {
            // A TypeToken is used so the generic RecordDetail list holds ReturnUploadFileEntity
            // items; if isSuccess is false, the server's RecordRemark is shown.
            ReturnResultEntity<ReturnUploadFileEntity> entity = new Gson().fromJson(result,
                    new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>() {
                    }.getType());
            if (entity.isSuccess()) {
                ReturnUploadFileEntity returnUploadFileEntity = entity.RecordDetail.get(0);
                // The first RecordDetail entry decides the next step. Status 2 counts this file as
                // done; status 1 sends it again from the returned Position; any other value stops
                // with an error toast.
                if (returnUploadFileEntity.UploadStatus == 2) {
                    SendSchoollInMailEntity uploadFileEntity = fileEntity;
                    uploadFileEntity.FileName = returnUploadFileEntity.FileName;
                    uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
                    uploadFileEntity.GroupId = uuid;
                    uploadFileEntity.ToInt_bytes = null;
                    // count is shared by every file's callback. When it equals imageList.size(),
                    // for example on the third of three files, the record is saved.
                    count++;
                    if (count == imageList.size()) {
                        sendMail();
                    }
                } else if (returnUploadFileEntity.UploadStatus == 1) {
                    // The same entity takes the server's Position, paths and name, then is sent
                    // again from that offset with a new callback, so one file may take several
                    // round trips before reaching status 2.
                    SendSchoollInMailEntity uploadFileEntity = fileEntity;
                    uploadFileEntity.Position = returnUploadFileEntity.Position;
                    uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
                    uploadFileEntity.FileName = returnUploadFileEntity.FileName;
                    uploadFileEntity.PhysicsFilePath = returnUploadFileEntity.PhysicsFilePath;
                    try {
                        PantoHttpRequestUtils.request(PantoHttpRequestUtils.getUrl("UploadService", "UploadAttachment"),
                                NetUtils.uploadSingleFile(path, (int) uploadFileEntity.Position, uploadFileEntity, bytes, uuid),
                                new UploadAttachments(path, (int) uploadFileEntity.Position, uploadFileEntity));
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog_.dismiss();
                        Toast.makeText(MoralEducationSubmitActivity.this, "上传失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialog_.dismiss();
                    Toast.makeText(MoralEducationSubmitActivity.this, "上传失败,服务器异常",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                dialog_.dismiss();
                Toast.makeText(MoralEducationSubmitActivity.this, entity.RecordRemark,
                        Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onFailure() {
            dialog_.dismiss();
            Toast.makeText(MoralEducationSubmitActivity.this, "亲，服务器连接失败了哦~",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the SaveMoralRecord reply. On success it shows a toast and closes the screen; on a
     * server refusal it shows RecordRemark and keeps the form open for another try.
     */
    private class RequestResult implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            ReturnResultEntity<ReturnRecordDetailEntity> entity = new Gson()
                    .fromJson(
                            result,
                            new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity>>() {
                            }.getType());
            if (entity != null) {
                if (entity.isSuccess()) {
                    dialog_.dismiss();
                    Toast.makeText(MoralEducationSubmitActivity.this, "添加记录成功！",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    dialog_.dismiss();
                    Toast.makeText(MoralEducationSubmitActivity.this, entity.RecordRemark,
                            Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onFailure() {
            dialog_.dismiss();
            Toast.makeText(MoralEducationSubmitActivity.this, "亲，服务器连接失败了哦~",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private class SaveMoralRecord implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson()
                    .fromJson(
                            result,
                            new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
                            }.getType());
            if (entity.isSuccess()) {
                Toast.makeText(MoralEducationSubmitActivity.this, entity.RecordRemark,
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(MoralEducationSubmitActivity.this, entity.RecordRemark,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(MoralEducationSubmitActivity.this, "亲，服务器连接失败了哦~",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // 项点击
    @OnItemClick(R.id.picGrid)
    public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
                            long arg3) {
        // Remembers which thumbnail was tapped; the dialog's preview and delete buttons act on
        // imageList at this index.
        currentPosition = position;
        // The two buttons are relabelled 预览 and 删除, with delete in red, so onClick's tvChoosePic
        // and tvCamera cases act as preview and delete.
        tvChoosePic.setText("预览");
        tvCamera.setText("删除");
        tvCamera.setTextColor(getResources().getColor(R.color.red));
        // Built once and reused on later taps.
        if (null == textPd) {
            textPd = new BottomDialog(this, diagTextView);
        }
        showDialog(textPd);
    }

    // 存放当前选中图片
    private int currentPosition;

    @OnClick(value = {R.id.tvCancel, R.id.tvChoosePic, R.id.tvCamera,
            R.id.ivImage, R.id.ivPhoto, R.id.iv_add, R.id.img_checkStudents, R.id.rl_recordItem})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:// 取消
                if (null != textPd && textPd.isShowing()) {
                    textPd.dismiss();
                }
                break;
            case R.id.iv_add:
                if (null == imagePd) {
                    imagePd = new BottomDialog(this, diagImageView);
                }
                showDialog(imagePd);
                break;
            case R.id.img_checkStudents:
                // The selection comes back in onActivityResult under REQUEST_CODE_SELECT_STUDENT
                // as the serializable students extra.
                Intent intent = new Intent(this, SelectStudentActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_STUDENT);
                break;
            case R.id.rl_recordItem:
                // The result carries the extras child_ and child_ID, which onActivityResult reads
                // into name and recordID.
                Intent it =new Intent(this,SelectRecord_itemActivity.class);
                startActivityForResult(it, REQUEST_CODE_SELECT_CHECK_ITEM);
                break;
            case R.id.tvChoosePic:// 预览
                Intent intentDisplay = new Intent(this, ImageBigActivity.class);
                // The tapped ImageItem is passed to the viewer as the data extra.
                intentDisplay.putExtra("data", imageList.get(currentPosition));
                startActivity(intentDisplay);
                if (null != textPd && textPd.isShowing()) {
                    textPd.dismiss();
                }
                break;
            case R.id.tvCamera:// 删除
                // Removal shifts later items down, so the adapter is refreshed at once to keep
                // grid positions matched to the list.
                imageList.remove(currentPosition);
                mAdp.notifyDataSetChanged();
                if (null != textPd && textPd.isShowing()) {
                    textPd.dismiss();
                }
                break;
            case R.id.ivImage:// 图片
                // When the list is full, break skips the dismiss below, so the image dialog stays
                // open with the toast.
                if (imageList != null && imageList.size() == 3) {
                    Toast.makeText(this, "最多3张图片", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Intent intentImage = new Intent(this,
                            ImageBucketChooseActivity.class);
                    startActivityForResult(intentImage, REQUEST_CODE_SELECT_IMAGE);
                }
                if (null != imagePd && imagePd.isShowing()) {
                    imagePd.dismiss();
                }
                break;
            case R.id.ivPhoto:// 拍照
                if (imageList != null && imageList.size() == 3) {
                    Toast.makeText(this, "最多3张图片", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // The camera needs mounted external storage because the photo is written under
                    // Constant.CAMERA_PIC_PATH.
                    if (Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState())) {
                        timeNow = System.currentTimeMillis();
                        // For example, timeNow 12345 gives CAMERA_PIC_PATH + "IMG_12345.jpg".
                        cameraPicPath = Constant.CAMERA_PIC_PATH + "IMG_" + timeNow
                                + ".jpg";
                        File imageFile = new File(cameraPicPath);
                        // Creates missing parent folders; if they are absent and mkdirs fails, the
                        // camera is not launched.
                        if (!imageFile.getParentFile().exists()
                                && !imageFile.getParentFile().mkdirs()) {
                            Toast.makeText(this, "创建文件失败...", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Intent intentPhoto = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera save the full photo to cameraPicPath, so
                        // the returned Intent carries no image.
                        intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(imageFile));
                        startActivityForResult(intentPhoto, REQUEST_CODE_TAKE_PHOTO);
                    } else {
                        Toast.makeText(this, "没有SD卡...", Toast.LENGTH_SHORT).show();
                    }
                }
                if (null != imagePd && imagePd.isShowing()) {
                    imagePd.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Count of finished uploads; reset in uploadAttachment and raised in UploadAttachments.
     */
    private int count = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Dispatch by request code; only the camera branch checks resultCode.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_IMAGE:
                // Copies the chooser's static selection. If the total would pass three, the whole
                // batch is rejected, and selectedImgs is left as it is.
                List<ImageItem> mList = new ArrayList<ImageItem>(
                        ImageChooseActivity.selectedImgs.values());
                if (imageList == null) {
                    imageList = new ArrayList<ImageItem>();
                }
                if (mList.size() + imageList.size() > 3) {
                    Toast.makeText(this, "最多3张图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Appends to the same list object the adapter holds, so notifyDataSetChanged is
                // enough to show the new items.
                imageList.addAll(mList);

                if (mAdp == null) {
                    mAdp = new PracticeVisitGridAdapter(imageList, this);
                    gridview.setAdapter(mAdp);
                } else {
                    mAdp.notifyDataSetChanged();
                }
                // Clearing the static map stops the next pick from adding these images again.
                ImageChooseActivity.selectedImgs.clear();
                break;

            case REQUEST_CODE_TAKE_PHOTO:
                // 取消拍照时没有图片文件
                if (resultCode != RESULT_OK) {
                    break;
                }
                // compressPhoto overwrites the camera file with a smaller copy and returns null if
                // saving fails.
                ImageItem item = compressPhoto();
                if (item == null) {
                    Toast.makeText(this, "创建文件失败...", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (imageList == null) {
                    imageList = new ArrayList<ImageItem>();
                }
                imageList.add(item);
                if (mAdp == null) {
                    mAdp = new PracticeVisitGridAdapter(imageList, this);
                    gridview.setAdapter(mAdp);
                } else {
                    mAdp.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_SELECT_STUDENT://选择学生返回
                if (data != null) {
                    // The returned list replaces the old one, and a new adapter is bound each
                    // time.
                    students = (List<ReturnRecordDetailEntity<?>>) data.getSerializableExtra("students");
                    if (CommonUtil.isNotEmpty(students)) {
                        final MoarlSelectStudentAdapter adapter = new MoarlSelectStudentAdapter(this, students);
                        horizon_listview.setAdapter(adapter);
                        /*解决item长按时会显示 “选择的人数xx个”
                         * 获取选择的人数的TextView，并赋值空，即使弹出对话框时也不会造成影响
						*/
                        View view_item_head = LayoutInflater.from(this).inflate(R.layout.selectstudent_item, null);
                        final TextView tv_totleselect = (TextView) view_item_head.findViewById(R.id.tv_totleselect);
                        // A long press asks for confirmation, then removes that student from
                        // students, the list that both the adapter and sendMail read.
                        horizon_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                tv_totleselect.setVisibility(View.VISIBLE);
                                final DefaultDialog mDialog = new DefaultDialog(MoralEducationSubmitActivity.this, "确定要删除" + students.get(position).UserName +
                                        "吗？", R.layout.dialog_default, true);
                                mDialog.show();
                                mDialog.mButtonOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                        students.remove(position);
                                        adapter.notifyDataSetChanged();
                                        Toast.makeText(MoralEducationSubmitActivity.this, "删除成功！", Toast.LENGTH_LONG).show();

                                    }
                                });
                                // Returning false leaves the long press unconsumed, so normal
                                // item-click handling can still follow.
                                return false;
                            }
                        });


                    }
                }
                break;
            case REQUEST_CODE_SELECT_CHECK_ITEM://选择检查项
                if (data != null) {
                    // recordID is overwritten whenever data is present, even with null, while the
                    // label changes only for a non-empty name.
                    name = data.getStringExtra("child_");
                    recordID = data.getStringExtra("child_ID");
                    if(CommonUtil.isNotEmpty(name))
                    recordItemName.setText(name);
                }
                break;
            default:
                break;

        }
    }

    private ImageItem compressPhoto() {
        // //////// 压缩图片 /////////
        final float densityX = getResources().getDisplayMetrics().density;
        // maxW is 80 dp in pixels, rounded; at density 3.0 it is 240.
        int maxW = (int) (80 * densityX + 0.5f);
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cameraPicPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / maxW, photoH / maxW);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(cameraPicPath, bmOptions);
        // The smaller bitmap replaces the original at cameraPicPath, so the item's size is the
        // compressed file's length.
        if (saveBitmap(bitmap)) {
            ImageItem item = new ImageItem();
            item.imageId = "" + timeNow;
            item.picName = "IMG_" + timeNow + ".jpg";
            item.size = String.valueOf(new File(cameraPicPath).length());
            item.sourcePath = cameraPicPath;
            return item;
        } else {
            return null;
        }

    }

    /**
     * Deletes and recreates cameraPicPath, then writes the bitmap as JPEG at quality 100; returns
     * true only if every step finishes without an IOException.
     */
    public boolean saveBitmap(Bitmap bitmap) {
        boolean result = false;
        FileOutputStream fOut = null;
        File f = new File(cameraPicPath);
        if (null != f) {
            try {
                f.delete();
                f.createNewFile();
                fOut = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /* 增加手势滑动处理 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch goes first to the gesture detector so a right swipe can act through
        // RightSlideGestureListener, then to the default handling.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
	
	/* 返回上一界面 */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation as the top bar's left button.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 点击编辑,拍照或选图的dailog
     */
    private void showDialog(BottomDialog pd) {
        // 保证dailog宽度与手机屏幕宽度相同
        Window window = pd.getWindow();
        window.setGravity(Gravity.BOTTOM); // 底部显示
        window.setWindowAnimations(R.style.PantoDialog); // 添加动画
        pd.setCanceledOnTouchOutside(true);
        pd.show();
        // The width is applied after show() and set to the display width, so the bottom sheet
        // spans the whole screen.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = pd.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度与手机屏幕宽度相同
        pd.getWindow().setAttributes(p);
    }
}
