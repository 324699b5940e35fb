/*
 * Composes an office-system mail and either sends it or keeps it as a draft. The "type" intent
 * extra picks the mode (0 new, 1 reply, 2 reply all, 3 forward, 4 send with the passed entity, 5
 * reopen a draft fetched from the server), and setValuesForViews fills the form to match.
 * Recipients picked in SelectTeacherActivity build up in paired comma-separated ID and name
 * buffers, which are joined as "receivers;cc" when saving or sending. Attachments gather in the
 * static imageList; the send button uploads each file through UploadAttachments callbacks before
 * sendMail runs once, guarded by flag. Leaving through the top bar, the back key or a send that
 * passes its checks empties imageList and SchoolInAddMailActivity.imageList.
 */
package com.peltenor.mobilecampus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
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
import com.peltenor.mobilecampus.cache.ServiceCache;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnAttachmentEntity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnUploadFileEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendUploadFileEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.CustomProgressDialog;
import com.peltenor.mobilecampus.view.HorizontalListView;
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

/**
 * The two top-bar callbacks below do their work at once and return null instead of a listener.
 */
public class MailAddActivity extends BaseActivity implements IPantoTopBarClickListener {
    /**
     * Fields marked with ViewInject are bound by ViewUtils.inject in onCreate and must not be
     * touched before that call.
     */
    @ViewInject(R.id.topbar)
    TopBarView topBarView;

    //主布局
    @ViewInject(R.id.ll_main)
    LinearLayout llMain;

    //邮件标题
    @ViewInject(R.id.et_title)
    EditText titleET;

    //邮件内容
    @ViewInject(R.id.et_content)
    EditText contentET;

    //添加收件人按钮
    @ViewInject(R.id.img_addReceivedUser)
    ImageView addReceivedUserIMG;

    //收件人显示
    @ViewInject(R.id.tv_receivedUser)
    TextView receivedUserTV;

    //添加抄送人按钮
    @ViewInject(R.id.img_addCCUser)
    ImageView addCCUserIMG;

    //抄送人显示
    @ViewInject(R.id.tv_CCUser)
    TextView CCUserTV;

    //邮件附件列表
    @ViewInject(R.id.hlv_attachment)
    HorizontalListView hlvAttachment;

    //圆形进度条
    private CustomProgressDialog progressDialog;

    //附件显示窗口
    @ViewInject(R.id.rl_attachment)
    RelativeLayout rlAttachment;

    //是否打开附件显示窗口
    private boolean isOpenPopupWindow;

    //是否打开键盘
    private boolean isKeyBoardShow;

    //附件按钮
    @ViewInject(R.id.img_attachment)
    ImageView imgAttachment;

    //摄像头按钮
    @ViewInject(R.id.img_camera)
    ImageView imgCamera;

    //相册按钮
    @ViewInject(R.id.img_picture)
    ImageView imgPicture;

    //文件夹按钮
    @ViewInject(R.id.img_folder)
    ImageView imgFolder;

    //上传的GroupID
    private String uuid = UUID.randomUUID().toString();

    //附件列表
    public static List<ImageItem> imageList = new ArrayList<ImageItem>();

    //附件显示窗口高度
    private int attachmentWindowHeight;

    //附件列表的Adapter
    private AttachmentListAdapter attachmentAdapter;

    //从上一个界面传过来的数据
    private ReturnRecordDetailEntity<?> data;

    //回复所有时的收件人和抄送人
    private String[] UserIDsAndUserNames;

    //邮件编辑类型
    private Integer type;

    //收件人IDs和收件人NameS的拼接
    private StringBuffer addReceivedUserIDs = new StringBuffer();
    /**
     * Receiver IDs and names are built in step, comma-separated with no leading comma, so the n-th
     * ID belongs to the n-th name; clearing or replacing one buffer must do the same to the other
     * and to addedReceiverNames.
     */
    private StringBuffer addReceivedUserNames = new StringBuffer();

    //抄送人IDs和抄送人NameS的拼接
    private StringBuffer addCCUserIDs = new StringBuffer();
    /**
     * Same pairing rule for CC; the CC part is joined after a ";" only when addCCUserIDs is
     * non-empty.
     */
    private StringBuffer addCCUserNames = new StringBuffer();

    //已添加的收件人名称，用于去重
    private String addedReceiverNames = "";
    //已添加的抄送人名称，用于去重
    private String addedCCNames = "";

    //附件上传完成后只发送一次邮件
    private boolean flag = true;

    /**
     * List index of the draft handed in by the caller (-1 if absent); it is returned with result
     * code 201 when a draft is sent, so the caller can locate that entry.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailadd);
        // Injection must run before any view field is used, so it comes right after
        // setContentView.
        ViewUtils.inject(this);
        // The dialog is built here because the upload, send and draft-detail callbacks all dismiss
        // it.
        progressDialog = new CustomProgressDialog(this, "玩命加载中...",
                R.anim.dialog_loading);
        topBarView.setonTopBarClickListener(this);
        // A fresh instance still has the panel flag false, so the keyboard opens at start.
        if (!isOpenPopupWindow) {
            KeyBoardUtils.openKeybord(this);
        }
        // requestData must run first: it reads type, data and position from the intent, which
        // setValuesForViews switches on. For type 5 the form is filled once now from the intent
        // entity and again when GetMailDetail returns.
        requestData();
        setValuesForViews();
        // Registers the layout listener that measures the keyboard height later used to size the
        // attachment panel.
        getKeyBoardHeight();
        // A long press on either recipient line asks for confirmation and then empties that whole
        // list rather than one name.
        CCUserTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearCCUsers();
                return true;
            }
        });
        receivedUserTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearReceivedUsers();
                return true;
            }
        });
    }

    /**
     * On confirm, the ID buffer, the name buffer and the dedupe list are emptied together; leaving
     * addedCCNames filled would make a re-picked person count as a duplicate and be skipped.
     */
    private void clearCCUsers() { //清空抄送人
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                addCCUserIDs.setLength(0);
                addedCCNames = "";
                int sb_length = addCCUserNames.length();
                addCCUserNames.delete(0, sb_length);
                CCUserTV.setText(addCCUserNames.toString());
            }
        });
        // The negative button only dismisses the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Mirrors clearCCUsers for receivers, resetting addReceivedUserIDs, addReceivedUserNames and
     * addedReceiverNames so they stay in step.
     */
    private void clearReceivedUsers() { //清空收件人
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                addReceivedUserIDs.setLength(0);
                addedReceiverNames = "";
                int sb_length = addReceivedUserNames.length();
                addReceivedUserNames.delete(0, sb_length);
                receivedUserTV.setText(addReceivedUserNames.toString());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Each button starts a screen for a result under its own request code: 200 receiver, 201 CC, 1
     * camera, 2 image chooser, 3 file chooser; onActivityResult dispatches on the same codes. The
     * paperclip only toggles the attachment panel.
     */
    @OnClick({R.id.img_addReceivedUser, R.id.img_addCCUser, R.id.img_attachment, R.id.img_camera, R.id.img_picture, R.id.img_folder, 2131624210})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_addReceivedUser://添加收件人
                Intent intent = new Intent(this, SelectTeacherActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.img_addCCUser://添加抄送人
                Intent intent1 = new Intent(this, SelectTeacherActivity.class);
                startActivityForResult(intent1, 201);
                break;
            case R.id.img_attachment://点击回形针的响应事件
                // Opening the panel hides the keyboard first and gives the panel the keyboard's
                // last measured height, so the panel takes the space the keyboard used; before any
                // measurement that height is 0.
                if (!isOpenPopupWindow) {
                    //打开附件框
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//点击了附件，就把键盘关掉
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    try {
                        // The pause runs on the thread handling the click; an interrupt only
                        // prints the trace and the panel still opens.
                        Thread.sleep(200);//等待键盘关闭
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ViewGroup.LayoutParams params = rlAttachment.getLayoutParams();
                    params.height = attachmentWindowHeight;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    rlAttachment.setLayoutParams(params);

                    // The flag is set after showing so the next paperclip tap takes the close
                    // branch, and the layout listener can close the panel when the keyboard
                    // returns.
                    rlAttachment.setVisibility(View.VISIBLE);
                    isOpenPopupWindow = true;
                } else {
                    //显示键盘
                    rlAttachment.setVisibility(View.GONE);
                    // Toggling brings the keyboard back; the listener from getKeyBoardHeight then
                    // records it as shown.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    isOpenPopupWindow = false;
                }
                break;
            case R.id.img_camera:
                Intent getImageByCamera = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The result arrives as request code 1; onActivityResult accepts either a content
                // Uri or a thumbnail bitmap in the extras.
                startActivityForResult(getImageByCamera, 1);
                break;
            case R.id.img_picture:
                Intent intent2 = new Intent(MailAddActivity.this,
                        ImageBucketChooseActivity.class);
                // Image chooser picks are read from ImageChooseActivity.selectedImgs rather than
                // from the returned Intent.
                startActivityForResult(intent2, 2);
                break;
            case R.id.img_folder:
                Intent intent3 = new Intent(MailAddActivity.this,
                        FileChooseActivity.class);
                // For code 3 onActivityResult only redraws the adapter; the returned Intent is not
                // read.
                startActivityForResult(intent3, 3);
                break;
            default:
                break;
        }
    }

    /**
     * Recipient picks are handled first and only when resultCode is 200; the attachment switch
     * then runs on requestCode alone, whatever the resultCode. The data parameter is the returned
     * Intent and hides the mail field of the same name inside this method.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == 200) {
            // The chosen person arrives as a serialized ReturnRecordDetailEntity whose UserID and
            // UserName are used.
            ReturnRecordDetailEntity<?> user = (ReturnRecordDetailEntity<?>) data.getSerializableExtra("data");
            boolean isNewReceiver = true;
            // Receivers are deduplicated by UserName against addedReceiverNames, a comma-terminated
            // list such as "A,B,". An empty list splits to [""], so the first pick is always new
            // unless its name is empty.
            for (int i = 0; i < addedReceiverNames.split(",").length; i++) {
                if (addedReceiverNames.split(",")[i].equals(user.UserName)) {
                    isNewReceiver = false;
                }
            }
            if (isNewReceiver) {
                addedReceiverNames += user.UserName + ",";
                // Each append starts with a comma, and the first append leaves a leading one that
                // is removed below. Example: empty buffers, pick A with ID 7 gives ",7" then "7";
                // then B with ID 9 gives "7,9", names "A,B", and addedReceiverNames "A,B,".
                addReceivedUserIDs.append(",").append(user.UserID);
                addReceivedUserNames.append(",").append(user.UserName);
                if (addReceivedUserNames.charAt(0) == ',') {
                    addReceivedUserIDs.deleteCharAt(0);
                    addReceivedUserNames.deleteCharAt(0);
                }
            }
            // The label is refreshed even for a duplicate pick, which leaves its text unchanged.
            receivedUserTV.setText(addReceivedUserNames.toString());

        } else if (requestCode == 201 && resultCode == 200) {
            ReturnRecordDetailEntity<?> user = (ReturnRecordDetailEntity<?>) data.getSerializableExtra("data");
            boolean isNewCC = true;
            for (int i = 0; i < addedCCNames.split(",").length; i++) {
                // CC entries are deduplicated by UserName in the same way, using addedCCNames as
                // the list.
                if (addedCCNames.replaceAll(";", ",").split(",")[i].equals(user.UserName)) {
                    isNewCC = false;
                }
            }
            if (isNewCC) {
                addedCCNames += user.UserName + ",";
                // Same append-then-strip scheme as for receivers, so the CC ID and name buffers
                // stay aligned.
                addCCUserIDs.append(",").append(user.UserID);
                addCCUserNames.append(",").append(user.UserName);
                if (addCCUserNames.charAt(0) == ',') {
                    addCCUserIDs.deleteCharAt(0);
                    addCCUserNames.deleteCharAt(0);
                }
            }
            CCUserTV.setText(addCCUserNames.toString());
        }

        switch (requestCode) {
            case 1:
                if (data != null) {
                    // First camera case: the result carries a Uri, the full image is loaded,
                    // written as JPEG at quality 100 under CAMERA_PIC_PATH with the current
                    // milliseconds as name, and listed.
                    Uri mImageCaptureUri = data.getData();
                    //返回的是一个Uri
                    if (mImageCaptureUri != null) {
                        try {
                            //这个方法是根据Uri获取Bitmap图片的静态方法
                            Bitmap photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                            String timeNow = String.valueOf(System.currentTimeMillis());
                            new File(Constant.CAMERA_PIC_PATH).mkdirs();
                            String cameraPicPath = Constant.CAMERA_PIC_PATH + timeNow + ".jpg";
                            FileOutputStream photoOs = new FileOutputStream(cameraPicPath);
                            // finally closes the stream even if compress throws; that exception
                            // falls to the outer catch and no item is added.
                            try {
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, photoOs);
                            } finally {
                                photoOs.close();
                            }
                            ImageItem item = new ImageItem();
                            item.imageId = timeNow;
                            item.picName = timeNow + ".jpg";
                            item.size = String.valueOf(new File(cameraPicPath).length());
                            item.sourcePath = cameraPicPath;
                            // Index 0 puts the newest attachment first; size is the byte length of
                            // the written file, kept as a string.
                            imageList.add(0, item);
                            attachmentAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Second camera case: with no Uri, the bitmap under the "data" extra is
                        // saved and listed the same way.
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            //这里是有些拍照后的图片是直接存放到Bundle中的所以我们可以从这里面获取Bitmap图片
                            Bitmap image = extras.getParcelable("data");
                            if (image != null) {
                                String timeNow = String.valueOf(System.currentTimeMillis());
                                File file = new File(Constant.CAMERA_PIC_PATH);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                String cameraPicPath = Constant.CAMERA_PIC_PATH + timeNow + ".jpg";
                                File file2 = new File(cameraPicPath);
                                try {
                                    file2.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                FileOutputStream fileOs = null;
                                try {
                                    fileOs = new FileOutputStream(cameraPicPath);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // If the stream cannot be opened, break leaves the switch without
                                // adding an item; the empty file from createNewFile stays on disk.
                                if (fileOs == null) {
                                    break;
                                }
                                image.compress(Bitmap.CompressFormat.JPEG, 100, fileOs);
                                try {
                                    fileOs.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                File mFile = new File(cameraPicPath);
                                ImageItem item = new ImageItem();
                                item.imageId = timeNow;
                                item.picName = timeNow + ".jpg";
                                item.size = String.valueOf(mFile.length());
                                item.sourcePath = cameraPicPath;
                                imageList.add(0, item);
                                attachmentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            case 2:
                // Selected images are copied, reversed and each inserted at index 0, which keeps
                // their original order at the front. Example: values a, b, c become c, b, a;
                // inserting c, then b, then a at 0 yields a, b, c ahead of the older items.
                List<ImageItem> list = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
                Collections.reverse(list);
                for (int i = 0; i < list.size(); i++) {
                    imageList.add(0, list.get(i));
                }
                attachmentAdapter.notifyDataSetChanged();
                // The static selection is cleared so the next visit to the chooser starts empty
                // and the same images are not added twice.
                ImageChooseActivity.selectedImgs.clear();
                break;
            case 3:
                // Nothing is added here; the adapter only redraws imageList as it now stands.
                attachmentAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * initialize activity data
     */
    private void requestData() {
        // Reads the mail entity, list position (-1 if absent) and edit type (-1 if absent) from
        // the launching intent.
        Intent intent = getIntent();
        data = (ReturnRecordDetailEntity<?>) intent.getSerializableExtra("data");
        position = getIntent().getIntExtra("position", -1);
        type = intent.getIntExtra("type", -1);
        // The stored account name becomes the UserID of the detail request.
        String preferencesLoginName = SharedPrefrenceUtil.getAccount();
        // Only type 5 triggers a fetch; the reply goes to GetMailDetail, which replaces data and
        // fills the form again.
        if (type == 5) {//加载草稿箱
            SendRecordDetailEntity<String> sendEntity = new SendRecordDetailEntity<String>();
            sendEntity.RecordID = data.RecordID;
            sendEntity.UserID = preferencesLoginName;
            String url = PantoHttpRequestUtils.getUrl("OAService", "GetMailDetail");
            PantoHttpRequestUtils.request(url, sendEntity, new GetMailDetail());
        }
    }

    /**
     * set values for views
     */
    private void setValuesForViews() {
        // Fills the form for the current type; any other value, including the default -1, only
        // sets up the adapter. Every type except 0 reads fields of data, so the intent must carry
        // the entity for them.
        switch (type) {
            case 0://新建邮件
                addReceivedUserIMG.setVisibility(View.VISIBLE);
                addCCUserIMG.setVisibility(View.VISIBLE);
                // A new mail starts from an empty entity, replacing whatever the intent held.
                data = new ReturnRecordDetailEntity<>();
                break;
            case 1://回复
                // A reply addresses the original sender, whose ID and name seed the receiver
                // buffers.
                receivedUserTV.setText(data.UserName);
                titleET.setText("回复:" + data.Title);
                addReceivedUserIDs.append(data.UserID);
                addReceivedUserNames.append(data.UserName);
                break;
            case 2://回复所有
                // Reply all takes receivers and CC from dealUserIDsAndUserNames and seeds both
                // buffer pairs with them; sendMail sends those arrays rather than the buffers.
                UserIDsAndUserNames = dealUserIDsAndUserNames(data.UserIDs, data.UserNames);
                receivedUserTV.setText(UserIDsAndUserNames[1]);
                CCUserTV.setText(UserIDsAndUserNames[3]);
                titleET.setText("回复:" + data.Title);
                addReceivedUserIDs.append(UserIDsAndUserNames[0]);
                addReceivedUserNames.append(UserIDsAndUserNames[1]);
                addCCUserIDs.append(UserIDsAndUserNames[2]);
                addCCUserNames.append(UserIDsAndUserNames[3]);
                break;
            case 3://转发
                titleET.setText("转发:" + data.Title);
                // Forwarding copies the body as plain text taken from its HTML and leaves
                // recipients to be picked.
                contentET.setText(Html.fromHtml(data.Content).toString());
                addReceivedUserIMG.setVisibility(View.VISIBLE);
                addCCUserIMG.setVisibility(View.VISIBLE);
                break;
            case 4://发给指定收件人
                // For type 4 only the label is filled; the buffers stay empty and sendMail sends
                // data's own recipient fields.
                receivedUserTV.setText(data.UserName);
                break;
            case 5://草稿箱加载
                addReceivedUserIMG.setVisibility(View.VISIBLE);
                addCCUserIMG.setVisibility(View.VISIBLE);
                // Draft recipients are stored as "receivers;cc". Example: names "A,B;C" and IDs
                // "1,2;3" give receivers "A,B"/"1,2", CC "C"/"3", and dedupe lists "A,B," and
                // "C,". Assigning new buffers, not appending, keeps the second pass after
                // GetMailDetail from doubling entries.
                if (CommonUtil.isNotEmpty(data.UserNames)) {
                    String[] sub = data.UserNames.split(";");
                    String[] ids = data.UserIDs.split(";");
                    receivedUserTV.setText(sub[0]);
                    addReceivedUserIDs = new StringBuffer(ids[0]);
                    addReceivedUserNames = new StringBuffer(sub[0]);
                    addedReceiverNames = sub[0] + ",";
                    // A CC part is taken only when the split yields exactly two pieces and the
                    // second is non-empty.
                    if (sub.length == 2) {
                        if (CommonUtil.isNotEmpty(sub[1])) {
                            CCUserTV.setText(sub[1]);
                            addCCUserIDs = new StringBuffer(ids[1]);
                            addCCUserNames = new StringBuffer(sub[1]);
                            addedCCNames = sub[1] + ",";
                        }
                    }
                }
                titleET.setText(data.Title);
                // Unlike forwarding, the draft body keeps the styled text returned by
                // Html.fromHtml.
                contentET.setText(Html.fromHtml(data.Content));
                break;
            default:
                break;
        }
        // A new adapter over the shared static list is made on each call; later list changes show
        // after notifyDataSetChanged.
        attachmentAdapter = new AttachmentListAdapter(this, imageList);
        hlvAttachment.setAdapter(attachmentAdapter);
    }

    /**
     * deal with "UserIDs" and "UserNames" of the current mail for "ReplyAll"
     *
     * @param UserIDs   receive and CC UserIDs
     * @param UserNames receive and CC UserNames
     * @return String[0]: receiver IDs  String[1]: receiver names  String[2]:newAllCCUserIDs  String[3]:newAllCCUserNames
     */
    private String[] dealUserIDsAndUserNames(String UserIDs, String UserNames) {
        // Builds the reply-all lists from data's fields, which it overwrites by putting the
        // original sender in front. The ID and name strings are split on ";" into receiver and CC
        // parts and each on ","; entries whose ID matches the current user's are dropped, with
        // names taken at the same index. Example: sender 1/S, UserIDs "2,3;4", UserNames "B,C;D",
        // own ID 2 give receivers "1,3"/"S,C" and CC "4"/"D".
        String[] users = new String[4];
        data.UserIDs = data.UserID + "," + data.UserIDs;
        data.UserNames = data.UserName + "," + data.UserNames;
        String[] ids = data.UserIDs.split(";");
        String[] names = data.UserNames.split(";");

        // Names are matched to IDs by position, so both strings must list the same people in the
        // same order.
        String[] oldAllReceivedUserIDs = ids[0].split(",");
        String[] oldAllReceivedUserNames = names[0].split(",");

        StringBuffer newAllReceivedUserIDs = new StringBuffer();
        StringBuffer newAllReceivedUserNames = new StringBuffer();

        for (int i = 0; i < oldAllReceivedUserIDs.length; i++) {            //收件人
            if (!SharedPrefrenceUtil.getUserID().equals(oldAllReceivedUserIDs[i])) {
                newAllReceivedUserIDs.append(oldAllReceivedUserIDs[i]).append(",");
                newAllReceivedUserNames.append(oldAllReceivedUserNames[i]).append(",");
            }
        }

        String receive_name = "";
        for (int i = 0; i < names.length; i++) {
            receive_name += names[i] + ",";
        }
        String[] receive_names = receive_name.split(",");
        String result_receiver = "";
        for (int i = 0; i < receive_names.length; i++) {
            if (!SharedPrefrenceUtil.getUserID().equals(receive_names[i])) {
                result_receiver += receive_names[i] + ",";
            }
        }
        // At least one entry must survive the filter. Otherwise the buffers are empty and
        // substring(0, -1) throws.
        users[0] = newAllReceivedUserIDs.substring(0, newAllReceivedUserIDs.length() - 1);
        users[1] = newAllReceivedUserNames.substring(0, newAllReceivedUserNames.length() - 1);

        StringBuffer newAllCCUserIDs = new StringBuffer();
        StringBuffer newAllCCUserNames = new StringBuffer();

        // Without a non-empty CC part both CC results are "", so sendMail joins them to
        // "receivers;".
        if (ids.length == 2 && CommonUtil.isNotEmpty(ids[1])) {         //抄送人
            String[] oldAllCCUserIDs = ids[1].split(",");
            String[] oldAllCCUserNames = names[1].split(",");

            for (int i = 0; i < oldAllCCUserIDs.length; i++) {
                if (!SharedPrefrenceUtil.getUserID().equals(oldAllCCUserIDs[i])) {
                    newAllCCUserIDs.append(oldAllCCUserIDs[i]).append(",");
                    newAllCCUserNames.append(oldAllCCUserNames[i]).append(",");
                }
            }
            // The trailing comma is cut only when something was kept; if the current user was the
            // sole CC entry the result is "".
            users[2] = newAllCCUserIDs.length() > 0 ? newAllCCUserIDs.substring(0, newAllCCUserIDs.length() - 1) : "";
            users[3] = newAllCCUserNames.length() > 0 ? newAllCCUserNames.substring(0, newAllCCUserNames.length() - 1) : "";
        } else {
            users[2] = "";
            users[3] = "";
        }
        return users;
    }

    /**
     * Runs on the top bar's left button: if any recipient, title or body is filled, the form is
     * saved through ServiceCache.oaService.saveDraft in the "receivers;cc" layout that the draft
     * branch of setValuesForViews parses; then the screen closes. With everything empty nothing is
     * saved.
     */
    @Override
    public android.view.View.OnClickListener setOnLeftClickListener() {
        if (CommonUtil.isNotEmpty(addReceivedUserIDs.toString()) || CommonUtil.isNotEmpty(addCCUserIDs.toString())
                || CommonUtil.isNotEmpty(titleET.getText().toString()) || CommonUtil.isNotEmpty(contentET.getText().toString())) {
            data.UserIDs = addReceivedUserIDs.toString();
            data.UserNames = addReceivedUserNames.toString();
            // The ";" and CC part are added only when CC IDs exist, so a draft without CC holds
            // receivers alone.
            if (CommonUtil.isNotEmpty(addCCUserIDs)) {
                data.UserIDs += ";" + addCCUserIDs.toString();
                data.UserNames += ";" + addCCUserNames.toString();
            }
            data.Title = titleET.getText().toString();
            data.Content = contentET.getText().toString();
            ServiceCache.oaService.saveDraft(data);
            System.out.println(data);
            Toast.makeText(this, "您的信息已保存为草稿", Toast.LENGTH_SHORT).show();
        }
        finish();
        // Both static attachment lists are emptied so the next compose screen starts without these
        // files.
        imageList.clear();
        SchoolInAddMailActivity.imageList.clear();
        return null;
    }

    /**
     * Runs on the top bar's right button. flag is reset before uploading so a new attempt can
     * still send after an earlier run set it false; with no attachments the mail goes straight to
     * sendMail.
     */
    @Override
    public android.view.View.OnClickListener setOnRightClickListener() {
        progressDialog.show();
        Toast.makeText(this, "正在发送邮件...", Toast.LENGTH_LONG).show();

        if (imageList.size() > 0) {
            flag = true;
            uploadAttachment();
        } else {
            sendMail();
        }
        return null;
    }

    /**
     * Reads the file into one array sized by available() and encodes it with Base64.DEFAULT, whose
     * output contains line breaks. Returns null if opening or reading throws.
     */
    private String fileToBase64(File file) {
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

    /**
     * Prepares and posts one upload request for the file at path. entity.Length is the per-request
     * limit; the byte count to read is that limit or what remains after position, whichever is
     * smaller. Example: a 2,500,000-byte file with limit 1,048,576 and position 0 reads 1,048,576
     * bytes; a 300,000-byte file reads all of it. The reply continues in UploadAttachments.
     */
    private void uploadSingleFile(String path, int position,
                                  SendUploadFileEntity entity) throws Exception {
        File uploadFile = new File(path);
        String wenjian = fileToBase64(uploadFile);

        // The long length goes through a string into parseInt, which throws for files over
        // Integer.MAX_VALUE bytes; the caller's catch then handles it.
        entity.ContentLength = Integer.parseInt(String.valueOf(uploadFile
                .length()));

        FileInputStream fs = new FileInputStream(uploadFile);
        byte[] bytes = null;

        // The buffer holds one request's worth: the whole file if smaller than the limit, else
        // exactly the limit.
        if (uploadFile.length() < entity.Length) {
            bytes = new byte[(int) uploadFile.length()];

        } else {
            bytes = new byte[entity.Length];
        }
        if (fs != null) {
            int l;
            if (uploadFile.length() - position > entity.Length) {
                l = entity.Length;

            } else {
                l = Integer.parseInt(String.valueOf(uploadFile.length()
                        - position));

            }
            int readlength = fs.read(bytes, 0, l);
            fs.close();
            // An empty file reads 0 bytes, so no request is made and no callback follows. If every
            // attachment is empty, uploadAttachment sends the mail itself.
            if (readlength != 0) {
                int total_bytes[] = new int[bytes.length];

                for (int j = 0; j < bytes.length; j++) {
                    total_bytes[j] = bytes[j] & 0xFF;
                }

                // The request carries the Base64 text that fileToBase64 produced from the whole
                // file.
                entity.bytes = wenjian;

                SendRecordDetailEntity<SendUploadFileEntity> sendEntity = new SendRecordDetailEntity<>();
                // The request is sent under the logged-in user's ID and account name.
                sendEntity.UserID = SharedPrefrenceUtil.getUserID();
                sendEntity.UserName = SharedPrefrenceUtil.getAccount();
                sendEntity.Datas = entity;

                String serviceURL = PantoHttpRequestUtils.getUrl("OAService", "UploadAttachments");

                // The callback keeps path, position and this same entity object so a partial
                // upload can go on with the server's returned values.
                PantoHttpRequestUtils.request(serviceURL, sendEntity, new UploadAttachments(path, position, entity));

            }

        }

    }

    /**
     * Starts one upload per attachment at position 0; each call returns once its request is
     * issued, and replies arrive later in UploadAttachments. anyUpload records whether any file
     * has bytes, which is the case where a callback will follow.
     */
    private void uploadAttachment() {
        try {
            boolean anyUpload = false;

            for (int i = 0; i < imageList.size(); i++) {
                ImageItem item = imageList.get(i);
                SendUploadFileEntity entity = new SendUploadFileEntity();
                // Extension and base name come from picName through MailUtils.getHou and
                // MailUtils.getQian.
                entity.FileExtension = MailUtils.getHou(item.picName);
                entity.OriginalFileName = MailUtils.getQian(item.picName);
                entity.FilePath = "";
                // 1048576 (1024 × 1024) bytes is the per-request limit handed to uploadSingleFile.
                entity.Length = 1048576;
                uploadSingleFile(item.sourcePath, 0, entity);
                if (new File(item.sourcePath).length() > 0) {
                    anyUpload = true;
                }

            }
            if (!anyUpload && flag) {
                sendMail();
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // the files already started must not send the mail after this failure
            flag = false;
            progressDialog.dismiss();
            Toast.makeText(this, "附件读取失败", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unused")
    private class UploadAttachments implements IPantoHttpRequestCallBack {
        private String path;
        private int position;
        private SendUploadFileEntity fileEntity;

        public UploadAttachments(String path, int position,
                                 SendUploadFileEntity fileEntity) {
            super();
            this.path = path;
            this.position = position;
            this.fileEntity = fileEntity;
        }

        @Override
        public void onSuccess(String result) {
            System.out.println("邮件附件返回的结果是——》" + result);
            Gson gson = new Gson();
            // The reply is read as a ReturnResultEntity whose first RecordDetail entry carries
            // UploadStatus, Position and the server paths.
            ReturnResultEntity<ReturnUploadFileEntity> entity = gson
                    .fromJson(result,
                            new TypeToken<ReturnResultEntity<ReturnUploadFileEntity>>() {
                            }.getType());
            if (entity.isSuccess()) {
                ReturnUploadFileEntity returnUploadFileEntity = entity.RecordDetail.get(0);

                // GroupId is set to uuid, the same value sendMail writes to data.Remark when
                // attachments exist, which links the saved attachment record to the mail.
                if (returnUploadFileEntity.UploadStatus == 2) { //如果上传完成
                    SendUploadFileEntity uploadFileEntity = fileEntity;
                    uploadFileEntity.FileName = returnUploadFileEntity.FileName;
                    uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
                    uploadFileEntity.GroupId = uuid;
                    uploadFileEntity.ToInt_bytes = null;
                    ServiceCache.oaService.saveAttachments(MailAddActivity.this, uploadFileEntity);

                    // flag makes sendMail run once: with several files, the first status-2 reply
                    // sends the mail and later replies only save their attachment records.
                    if (flag) {
                        sendMail();
                        flag = false;
                    }
                } else if (returnUploadFileEntity.UploadStatus == 1) {//未上传完成，继续上传
                    // The server's Position and paths are written onto the same entity, so the
                    // next request for this file carries them.
                    SendUploadFileEntity uploadFileEntity = fileEntity;
                    uploadFileEntity.Position = returnUploadFileEntity.Position;
                    uploadFileEntity.FilePath = returnUploadFileEntity.FilePath;
                    uploadFileEntity.FileName = returnUploadFileEntity.FileName;
                    uploadFileEntity.PhysicsFilePath = returnUploadFileEntity.PhysicsFilePath;
                    uploadFileEntity.NewPhysicsFilePath = returnUploadFileEntity.NewPhysicsFilePath;
                    try {
                        uploadSingleFile(path, position, uploadFileEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other status ends the send: the dialog closes and flag is left as it is.
                    progressDialog.dismiss();
                    Toast.makeText(MailAddActivity.this, "上传失败,服务器异常", Toast.LENGTH_SHORT).show();
                }

            } else {
                progressDialog.dismiss();
                Toast.makeText(MailAddActivity.this, entity.RecordRemark,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            progressDialog.dismiss();
            Toast.makeText(MailAddActivity.this, "亲，服务器连接失败了哦~",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies title and body into data, then refuses to send if either is empty, closing the dialog
     * and staying on screen. Remark gets uuid only when attachments exist, tying the mail to the
     * uploaded files' GroupId.
     */
    private void sendMail() {
        data.Title = titleET.getText().toString();
        data.Content = contentET.getText().toString();
        if (CommonUtil.isNullOrEmpty(titleET.getText().toString())) {
            progressDialog.dismiss();
            Toast.makeText(this, "请填写邮件标题", Toast.LENGTH_SHORT).show();
        } else if (CommonUtil.isNullOrEmpty(contentET.getText().toString())) {
            progressDialog.dismiss();
            Toast.makeText(this, "请填写邮件内容", Toast.LENGTH_SHORT).show();
        } else {
            if (imageList.size() > 0) {
                data.Remark = uuid;
            } else {
                data.Remark = "";
            }

            // The recipient fields sent depend on type; types 0, 3 and 5 need at least one picked
            // receiver and return early without closing when there is none.
            switch (type) {
                case 0:
                    if (CommonUtil.isNotEmpty(addReceivedUserIDs.toString())) {
                        data.UserIDs = addReceivedUserIDs.toString();
                        data.UserNames = addReceivedUserNames.toString();
                        if (CommonUtil.isNotEmpty(addCCUserIDs)) {
                            data.UserIDs += ";" + addCCUserIDs.toString();
                            data.UserNames += ";" + addCCUserNames.toString();
                        }
                        ServiceCache.oaService.sendMail(this, data);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(this, "请添加收件人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case 1:
                    // A reply goes to the original sender, with an empty CC part after the ";".
                    data.UserIDs = data.UserID + ";";
                    data.UserNames = data.UserName + ";";
                    ServiceCache.oaService.replyMail(this, data);
                    break;
                case 2:
                    // Reply all sends the arrays computed in setValuesForViews, not the buffers.
                    data.UserIDs = UserIDsAndUserNames[0] + ";" + UserIDsAndUserNames[2];
                    data.UserNames = UserIDsAndUserNames[1] + ";" + UserIDsAndUserNames[3];
                    ServiceCache.oaService.replyAllMail(this, data);
                    break;
                case 3:
                    if (CommonUtil.isNotEmpty(addReceivedUserIDs.toString())) {
                        data.UserIDs = addReceivedUserIDs.toString();
                        data.UserNames = addReceivedUserNames.toString();
                        if (CommonUtil.isNotEmpty(addCCUserIDs)) {
                            data.UserIDs += ";" + addCCUserIDs.toString();
                            data.UserNames += ";" + addCCUserNames.toString();
                        }
                        ServiceCache.oaService.forwardMail(this, data);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(this, "请添加收件人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case 4:
                    // Type 4 sends data's own recipient fields with the new title, body and
                    // Remark.
                    ServiceCache.oaService.sendMail(this, data);
                    break;
                case 5:
                    System.out.println("dsfdsf:" + data);
                    if (CommonUtil.isNotEmpty(addReceivedUserIDs.toString())) {
                        data.UserIDs = addReceivedUserIDs.toString();
                        data.UserNames = addReceivedUserNames.toString();
                        if (CommonUtil.isNotEmpty(addCCUserIDs)) {
                            data.UserIDs += ";" + addCCUserIDs.toString();
                            data.UserNames += ";" + addCCUserNames.toString();
                        }
                        // A sent draft is reported to the caller with result code 201 and its
                        // position, and deleteMail is called on the same entity.
                        ServiceCache.oaService.sendMail(this, data);
                        Intent intent1 = new Intent();
                        intent1.putExtra("position", position);
                        setResult(201, intent1);
                        ServiceCache.oaService.deleteMail(this, data);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(this, "请添加收件人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Reached after each send call and also for types outside 0-5; the screen closes and
            // both static attachment lists are emptied.
            finish();
            imageList.clear();
            SchoolInAddMailActivity.imageList.clear();
        }
    }

    /**
     * get Keyboard Height
     */
    public synchronized void getKeyBoardHeight() {
        // The listener fires on every layout pass of the main layout. Keyboard height is the root
        // height minus the visible frame height minus 50; below 100 it counts as hidden. Example:
        // root 1920 and visible frame 1120 give 750, so the keyboard is shown and the panel height
        // becomes 750.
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
                    // Only on a hidden-to-shown change with the panel open is the panel closed, so
                    // reopening the keyboard closes the panel.
                    if (isOpenPopupWindow && !isKeyBoardShow) {
                        isOpenPopupWindow = false;
                        rlAttachment.setVisibility(View.GONE);
                    }
                    isKeyBoardShow = true;
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed whenever the screen stops, so it is not left showing after the
        // screen goes away.
        progressDialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    private class GetMailDetail implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnAttachmentEntity>>> returnResultEntity =
                    gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnAttachmentEntity>>>>() {
                    }.getType());
            if (returnResultEntity.isSuccess()) {
                progressDialog.dismiss();
                data = returnResultEntity.RecordDetail.get(0);
                setValuesForViews();
            } else {
                progressDialog.dismiss();
                Toast.makeText(MailAddActivity.this, returnResultEntity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            progressDialog.dismiss();
            Toast.makeText(MailAddActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // The system back key closes without saving a draft, unlike the top bar's left button, and
        // empties both static attachment lists.
        super.onBackPressed();
        SchoolInAddMailActivity.imageList.clear();
        imageList.clear();
    }
}
