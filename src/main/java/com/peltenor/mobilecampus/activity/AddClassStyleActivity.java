/*
 * Posts a class showcase entry made of typed text and photos taken with the camera or picked on a
 * gallery screen. Publishing shows a progress dialog and calls sendMail at once when there are no
 * photos. With photos, uploadAttachment starts one upload per photo. Each UploadAttachments
 * callback either sends the file again for the next part or counts it as done, and the last
 * completed file triggers sendMail. The shared count, imageList and uuid link these steps: uploads
 * carry uuid as GroupId and the post sends the same uuid. Failure paths dismiss the progress
 * dialog and show a toast, and only a successful post closes the screen.
 */
package com.peltenor.mobilecampus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AttachmentListAdapter;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.BottomDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.CustomProgressDialog;
import com.peltenor.mobilecampus.view.HorizontalListView;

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
 * 发布班级风采
 */
@SuppressLint("InflateParams")
@SuppressWarnings({"unchecked", "rawtypes"})
public class AddClassStyleActivity extends Activity {
    private ImageView iv_fanhui;
    private TextView tv_fabu;
    //编辑内容
    private EditText et_nr;
    //添加图片
    private TextView tv_addTP;
    //图片选择底部弹出层
    private BottomDialog imagePd;
    // Bottom sheet layout inflated once in onCreate; the camera and gallery handlers are injected
    // from it, and it is reused when imagePd is built.
    private View diagImageView;
    //展示图片
    private AttachmentListAdapter mAdp;
    //展示添加的图片
    private HorizontalListView gridView;
    //班级编号
    private String BJbh = "";
    // Shown when publishing starts and dismissed on the outcome paths of sendMail and the upload
    // callbacks.
    private CustomProgressDialog dialog_;
    private Handler handler = new Handler();
    //图片展示
    private List<ImageItem> imageList = new ArrayList<>();
    // Number of photos whose upload ended with status 2 in the current publish attempt; it is
    // compared with imageList.size() to decide when to post.
    private int count = 0;
    //groupId
    private String uuid = UUID.randomUUID().toString();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class_style);
        diagImageView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_lecture_item, null);
        ViewUtils.inject(this);
        // This second injection binds the @OnClick handler to buttons inside the dialog layout,
        // which is not part of the activity's content view, so the first injection does not reach
        // them.
        ViewUtils.inject(this, diagImageView);
        imageList.clear();
        dialog_ = new CustomProgressDialog(this, "玩命加载中...", R.anim.dialog_loading);
        FindID();
        // The adapter wraps the same imageList instance that pick results are inserted into, so
        // notifyDataSetChanged after an insert is enough to refresh the strip.
        mAdp = new AttachmentListAdapter(AddClassStyleActivity.this, imageList);
        gridView.setAdapter(mAdp);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        //添加图片
        tv_addTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created on the first tap and kept, so later taps show the same
                // instance again.
                if (imagePd == null) {
                    imagePd = new BottomDialog(AddClassStyleActivity.this, diagImageView);
                }
                showDialog(imagePd);
            }
        });
        //发布
        tv_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_.show();
                // With photos, sendMail waits until every upload has reported completion; without
                // any, the post goes out at once with only the text.
                if (imageList != null && imageList.size() > 0) {
                    uploadAttachment();
                } else {
                    sendMail();

                }
            }
        });
        //返回
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    // Starts one upload per photo, and every request goes out in this loop without waiting;
    // completion is tracked by the callbacks. Each entity starts with an empty FilePath and a part
    // size of 1024 * 1024 = 1048576 bytes, which uploadSingleFile uses to cap its read.
    private void uploadAttachment() {
        // Reset so that a new attempt after a failure counts from zero.
        count = 0;
        try {
            for (int i = 0; i < imageList.size(); i++) {
                ImageItem item = imageList.get(i);
                SendSchoollInMailEntity uploadFileEntity = new SendSchoollInMailEntity();
                uploadFileEntity.FileExtension = MailUtils.getHou(item.picName);
                uploadFileEntity.OriginalFileName = MailUtils.QinKongQZ(MailUtils.getQian(item.picName));
                uploadFileEntity.FilePath = "";
                uploadFileEntity.Length = 1024 * 1024;
                // Position 0 starts the read at the beginning of the file.
                uploadSingleFile(imageList.get(i).sourcePath, 0, uploadFileEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog_.dismiss();
            Toast.makeText(AddClassStyleActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 发布
     */
    private void sendMail() {
        // Called before the post is built, with an event code, a title and a description; it runs
        // whether or not the post later succeeds.
        BjSjUtil.SCXX("Classcontent001", "班级风采", "发布了班级风采", this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            // The text is trimmed, and an empty field is still posted.
            obj.put("Fbwznr", et_nr.getText().toString().trim());
            // Fbtpurl carries the group ID, not a URL. uuid is created once per activity instance,
            // so this post and the attachments uploaded with GroupId = uuid share it, and a retry
            // on the same screen reuses it.
            obj.put("Fbtpurl", uuid);
            // If the caller gave no "bjbh" extra, BJbh is null, and JSONObject.put with a null
            // value removes the key, so Bjdm is left out.
            obj.put("Bjdm", BJbh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService", "AddBanJIFengCai");
        System.out.println("发布请求地址是什么——》" + url + "参数是——》" + obj);
        PantoHttpRequestUtils.request(url, obj, new IPantoHttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                System.out.println("发布结果——》" + result);
                // A plain substring check runs before parsing, and any response containing "失败" is
                // treated as failure without Gson being used.
                if (result.indexOf("失败") != -1) {
                    dialog_.dismiss();
                    Toast.makeText(AddClassStyleActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                    }.getType());
                    if (entity.isSuccess()) {
                        dialog_.dismiss();
                        Toast.makeText(AddClassStyleActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        imageList.clear();
                        finish();
                    } else {
                        dialog_.dismiss();
                        Toast.makeText(AddClassStyleActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure() {
                dialog_.dismiss();
                Toast.makeText(AddClassStyleActivity.this, "连接服务器失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 上传附件
     */
    private void uploadSingleFile(final String path, final int position, final SendSchoollInMailEntity uploadFileEntity) throws Exception {
        // Sends one upload request for the file at path. The body carries the whole file as
        // base64, while a buffer of at most uploadFileEntity.Length bytes is read from the file.
        // For example, a 300 KB file (307200 bytes) gets a 307200-byte buffer and a 3 MB file gets
        // a 1048576-byte one. position is subtracted from the file length to size the read.
        File file = new File(path);
        String fileBase64 = fileToBase64(file);
        // Integer.parseInt on the long's text throws NumberFormatException for files over
        // Integer.MAX_VALUE bytes, and the callers' catch blocks turn that into a failure toast.
        uploadFileEntity.ContentLength = Integer.parseInt(String.valueOf(file.length()));
        FileInputStream fileIs = new FileInputStream(file);
        byte[] bytes;
        if (file.length() < uploadFileEntity.Length) {
            bytes = new byte[(int) file.length()];
        } else {
            bytes = new byte[uploadFileEntity.Length];
        }
        if (fileIs != null) {
            int readLength = 0;
            // With position 0, a file longer than Length reads Length bytes; otherwise it reads
            // file.length() bytes, which matches the buffer size chosen above.
            if (file.length() - position > uploadFileEntity.Length) {
                readLength = fileIs.read(bytes, 0, uploadFileEntity.Length);
            } else {
                readLength = fileIs.read(bytes, 0, Integer.parseInt(String.valueOf((file.length() - position))));
            }
            fileIs.close();
            // read returns 0 here only for a zero-length buffer, that is, an empty file, and then
            // no request is sent.
            if (readLength == 0) {
                return;
            }
            int to_unit8 = 0;
            int j = 0;
            int[] total_bytes = new int[bytes.length];
            for (j = 0; j < bytes.length; j++) {
                to_unit8 = bytes[j] & 0xff;
                total_bytes[j] = to_unit8;
            }

            // The whole-file base64 from fileToBase64 is sent, not the bytes array read above; if
            // that conversion failed, this field is null.
            uploadFileEntity.bytes = fileBase64;
            uploadFileEntity.GroupId = uuid;
            SendRecordDetailEntity<SendSchoollInMailEntity> sendEntity = new SendRecordDetailEntity<>();
            sendEntity.UserID = SharedPrefrenceUtil.getUserID();
            sendEntity.UserName = SharedPrefrenceUtil.getAccount();
            sendEntity.Datas = uploadFileEntity;
            System.out.println("前路径是——》" + uploadFileEntity.OriginalFileName);
            String url = PantoHttpRequestUtils.getUrl("UploadService", "UploadAttachment");
            System.out.println("上传文件参数——》" + sendEntity);
            // The callback keeps path, position and this same entity object, so a status-1 reply
            // can send again with the server's fields copied onto it.
            PantoHttpRequestUtils.request(url, sendEntity, new UploadAttachments(path, position, uploadFileEntity));

        }

    }

    /**
     * 上传附件的回调
     */
    private class UploadAttachments implements IPantoHttpRequestCallBack {

        /**
         * These fields let a reply continue the same file: the path to read again, the position to
         * pass back, and the mutable entity that the server's values are copied into.
         */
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
            ReturnResultEntity<ReturnUploadFileEntity> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>() {
            }.getType());
            if (entity.isSuccess()) {
                // Only the first element of RecordDetail is read, since each request uploads one
                // file.
                ReturnUploadFileEntity returnUploadFileEntity = entity.RecordDetail.get(0);
                // Status 2 marks the file complete, status 1 asks for another request, and any
                // other value ends the attempt with a toast.
                if (returnUploadFileEntity.UploadStatus == 2) {//成功
                    SendSchoollInMailEntity uploadFileEntity = fileEntity;
                    uploadFileEntity.FileName = returnUploadFileEntity.FileName;
                    uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
                    uploadFileEntity.GroupId = uuid;
                    uploadFileEntity.ToInt_bytes = null;
                    // count is reset when a publish attempt starts, so it counts completed files
                    // for the current attempt.
                    count++;
                    // The check uses the current list size, so the post fires when completions
                    // equal photos, for example on the third completion of three.
                    if (count == imageList.size()) {
                        sendMail();
                    }
                } else if (returnUploadFileEntity.UploadStatus == 1) {//分片
                    SendSchoollInMailEntity uploadFileEntity = fileEntity;
                    // The server's Position, paths and name are copied onto the entity so the next
                    // request carries them; the position argument passed below stays the one this
                    // callback was built with.
                    uploadFileEntity.Position = returnUploadFileEntity.Position;
                    uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
                    uploadFileEntity.FileName = returnUploadFileEntity.FileName;
                    uploadFileEntity.PhysicsFilePath = returnUploadFileEntity.PhysicsFilePath;
                    try {
                        uploadSingleFile(path, position, uploadFileEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog_.dismiss();
                        Toast.makeText(AddClassStyleActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialog_.dismiss();
                    Toast.makeText(AddClassStyleActivity.this, "上传失败,服务器异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                dialog_.dismiss();
                // When the envelope reports failure, the server's RecordRemark text is shown as
                // the toast.
                Toast.makeText(AddClassStyleActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            dialog_.dismiss();
            Toast.makeText(AddClassStyleActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 把文件转换成base64字符串
     */
    private String fileToBase64(File file) {
        // Returns null if the file can't be opened or read. The buffer is sized by available() and
        // filled by a single read, and Base64.DEFAULT puts line breaks in the output.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 comes from the camera intent and 2 from the gallery screen, both started
        // in onClick; resultCode is not read.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    break;
                }
                // A returned Uri is loaded as a full bitmap; otherwise the small bitmap in the
                // "data" extra is used.
                Uri mImageCaptureUri = data.getData();
                Bitmap image = null;
                if (mImageCaptureUri != null) {
                    try {
                        // The photo behind the Uri is added to the list like the thumbnail below.
                        image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        image = extras.getParcelable("data");
                    }
                }
                        // The bitmap is saved as a quality-100 JPEG under CAMERA_PIC_PATH. Its
                        // name comes from System.currentTimeMillis(), so the file name, imageId
                        // and picName share that value.
                        if (image != null) {
                            //生成图片文件名称
                            String timeNow = String.valueOf(System.currentTimeMillis());
                            //创建保存图片文件夹
                            File file = new File(Constant.CAMERA_PIC_PATH);
                            if (!file.exists()) {
                                // mkdirs also creates missing parent folders; its result is not
                                // checked.
                                file.mkdirs();
                            }
                            String cameraPicPath = Constant.CAMERA_PIC_PATH + timeNow + ".jpg";
                            File file1 = new File(cameraPicPath);
                            try {
                                file1.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(cameraPicPath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            File mFile = new File(cameraPicPath);
                            ImageItem item = new ImageItem();
                            item.imageId = timeNow;
                            item.picName = timeNow + ".jpg";
                            // size holds the byte length of the saved JPEG as text.
                            item.size = String.valueOf(mFile.length());
                            item.sourcePath = cameraPicPath;
                            // Index 0 puts the newest photo first in the strip.
                            imageList.add(0, item);
                            mAdp.notifyDataSetChanged();
                        }
                break;

            case 2:
                // The static selection map is copied and reversed, then each item is inserted at
                // index 0. Reversing first keeps the map's order at the head: [A, B, C] becomes
                // [C, B, A], and the inserts give [A, B, C, ...].
                List<ImageItem> mlist = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
                Collections.reverse(mlist);
                if (imageList == null) {
                    imageList = new ArrayList<ImageItem>();
                }
                for (int i = 0; i < mlist.size(); i++) {
                    imageList.add(0, mlist.get(i));
                }
                mAdp.notifyDataSetChanged();
                // Cleared after copying so the next gallery visit starts with no selection carried
                // over.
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

    @OnClick({R.id.ivImage, R.id.ivPhoto})
    public void onClick(View view) {
        // Each button in the bottom dialog refuses a new pick when the list already holds three
        // photos. Otherwise it launches its screen with the request code onActivityResult expects
        // and closes the dialog.
        switch (view.getId()) {
            case R.id.ivPhoto:
                //拍照
                if (imageList != null && imageList.size() == 3) {
                    Toast.makeText(this, "最多3张图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent it1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // Code 1 sends the result to the camera branch of onActivityResult.
                startActivityForResult(it1, 1);
                if (imagePd != null && imagePd.isShowing()) {
                    imagePd.dismiss();
                }
                break;
            case R.id.ivImage:
                //获取相册
                if (imageList != null && imageList.size() == 3) {
                    Toast.makeText(this, "最多3张图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intentImage = new Intent(this, ImageBucketChooseActivity.class);
                // Code 2 sends the result to the gallery branch, which reads
                // ImageChooseActivity.selectedImgs.
                startActivityForResult(intentImage, 2);
                if (imagePd != null && imagePd.isShowing()) {
                    imagePd.dismiss();
                }
                break;
            default:
                break;
        }
    }

    //弹出层显示
    private void showDialog(BottomDialog imgPd) {
        // Gravity, animation and outside-touch cancel are set before show, and the width is set
        // after show to stretch the dialog across the display width.
        Window window = imgPd.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PantoDialog);
        imgPd.setCanceledOnTouchOutside(true);
        imgPd.show();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = imgPd.getWindow().getAttributes();
        lp.width = display.getWidth();
        imgPd.getWindow().setAttributes(lp);
    }

    /**
     * 获取控件
     */
    private void FindID() {
        iv_fanhui = (ImageView) findViewById(R.id.add_class_style_fanhui);
        tv_fabu = (TextView) findViewById(R.id.add_class_style_fabu);

        et_nr = (EditText) findViewById(R.id.add_cs_et_nr);
        tv_addTP = (TextView) findViewById(R.id.add_cs_tjtp);
        gridView = (HorizontalListView) findViewById(R.id.fabu_hl_attachment);

        // Replaces the "" default with the intent extra, which is null when the caller did not
        // supply "bjbh".
        BJbh = getIntent().getStringExtra("bjbh");
    }
}
