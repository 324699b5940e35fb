/*
 * Records an internship check-in: it shows the content passed in, locates the device, takes a
 * typed note and collects photos in a grid. onCreate reads the "entity" extra and starts Baidu
 * location; its callback writes the district and street, or an error message, into the location
 * text. The top bar's right action sends UserID, Content, the location text as Remark and the
 * typed note as Title to InsertAttendances, but only once that text is no longer a placeholder.
 * Photos return through onActivityResult from the image chooser (request 1) or the camera (request
 * 2) and go to the front of imageList. Tapping a photo opens a dialog to preview or delete it.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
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
import com.peltenor.mobilecampus.adapter.PracticeVisitGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.BottomDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.map.BaiduMapUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实习签到
 */
public class PracticeCheckInActivity extends BaseActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.mainSv)
    private ScrollView mainSv;
    @ViewInject(R.id.tvCurrentLocationcContent)
    private TextView tvCurrentLocationcContent;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.etVisitRecord)
    private EditText etVisitRecord;
    @ViewInject(R.id.picGrid)
    private MyGridview picGrid;
    /**
     * Fed from onTouchEvent so that a right slide is handled by RightSlideGestureListener.
     */
    private GestureDetector gestureDetector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_checkin);
        // Both bottom-dialog views are inflated before injection, so ids annotated in this class,
        // such as tvCancel and tvChoosePic, resolve inside them as well as in the main layout.
        diagTextView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_item, null);
        diagImageView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_visit_item, null);
        ViewUtils.inject(this);
        ViewUtils.inject(this, diagTextView);
        ViewUtils.inject(this, diagImageView);
        toptitleView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        // The caller must pass a result whose RecordDetail has at least one entry; its Content is
        // shown and later submitted.
        ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = (ReturnResultEntity<ReturnRecordDetailEntity<Object>>) getIntent().getSerializableExtra("entity");
        tvContent.setText(entity.RecordDetail.get(0).Content);
        // submit compares against this exact placeholder to refuse sending until a location result
        // arrives.
        tvCurrentLocationcContent.setText("定位中...");
        BaiduMapUtil.getInstance().init(this);
        BaiduMapUtil.getInstance().startBaiduLocation(new BaiduMapUtil.OnBaiduLocationResultListener() {
            @Override
            public void onBaiduLoactionResult(boolean isSuccess, BDLocation location, String message) {
                // On success the location shown is the district followed by the street; otherwise
                // the listener's message is shown. Either text becomes the Remark sent on submit.
                tvCurrentLocationcContent.setText(isSuccess ? location.getDistrict() + location.getStreet() : message);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Location updates are stopped before the activity is torn down, so the callback no longer
        // writes into this screen's views.
        BaiduMapUtil.getInstance().stopBaiduLocation();
        super.onDestroy();
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Submitting is allowed only when the location text differs from both placeholder strings;
        // otherwise a toast asks for a successful location first.
        if(!tvCurrentLocationcContent.getText().toString().equals("定位中...") && !tvCurrentLocationcContent.getText().toString().equals("定位失败，重新定位中...")){
            JSONObject obj = new JSONObject();
            try {
                // A JSONException is only printed, so the request may go out with fewer fields.
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("Content", tvContent.getText().toString());
                obj.put("Remark", tvCurrentLocationcContent.getText().toString());
                obj.put("Title", etVisitRecord.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PantoHttpRequestUtils.request(this, PantoHttpRequestUtils.getUrl("InternShipService", "InsertAttendances"), obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                    }.getType());
                    // A successful check-in closes the screen; a rejected one keeps it open with
                    // the entered data.
                    if (entity.isSuccess()) {
                        Toast.makeText(PracticeCheckInActivity.this, "签到成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PracticeCheckInActivity.this, "签到失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure() {
                    GeneralUtils.connectServerFailToast(PracticeCheckInActivity.this);
                }
            });
        }else{
            Toast.makeText(this, "请定位成功再提交！", Toast.LENGTH_SHORT).show();
        }
        // The check-in request is sent during this call, not through a returned listener.
        return null;
    }

    /**
     * 显示拍照或者文字Dialog
     */
    private BottomDialog textPd, imagePd;
    /**
     * diagTextView backs textPd, the preview/delete dialog, and diagImageView backs imagePd, the
     * gallery/camera picker; each dialog is created on first use and then reused.
     */
    private View diagTextView,diagImageView;

    /**
     * 在屏幕底部以全屏宽度显示对话框
     */
    private void showDialog(BottomDialog pd){
        // Bottom gravity, the PantoDialog animation and outside-touch cancel are set before
        // show(); the width is applied after show() and set to the display width so the dialog
        // spans the screen.
        Window window = pd.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PantoDialog);
        pd.setCanceledOnTouchOutside(true);
        pd.show();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = pd.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        pd.getWindow().setAttributes(lp);
    }
    /**
     * 手势监听器
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @OnClick({R.id.ivImage, R.id.tvChoosePic, R.id.ivCamera, R.id.ivVisitAdd, R.id.tvCamera, R.id.tvCancel, R.id.ivMainCamare, 2131625367,
            2131625368})
    public void onClick(View view){
        // tvChoosePic and tvCamera are relabelled preview and delete in onItemClick, so here they
        // act on the imageList entry at currentPosition rather than picking or shooting images.
        switch (view.getId()){
            case R.id.tvCancel:
                if(textPd != null && textPd.isShowing()){
                    textPd.dismiss();
                }
                break;
            case R.id.ivVisitAdd://点击加号
                if(imagePd == null){
                    imagePd = new BottomDialog(this,diagImageView);
                }
                showDialog(imagePd);
                break;
            case R.id.ivMainCamare:
            case R.id.ivCamera://相机
                // Request code 2 routes the photo to the camera branch of onActivityResult; the
                // picker dialog is closed once the camera is launched.
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent2, 2);
                if(imagePd != null && imagePd.isShowing()){
                    imagePd.dismiss();
                }
                break;
            case R.id.ivImage:
                // Request code 1 routes back to the gallery branch, which reads the chooser's
                // static selection.
                Intent intent = new Intent(this,ImageBucketChooseActivity.class);
                startActivityForResult(intent,1);
                if(imagePd != null && imagePd.isShowing()){
                    imagePd.dismiss();
                }
                break;
            case R.id.tvChoosePic:
                 intent = new Intent(this,ImageBigActivity.class);
                // Passes the tapped ImageItem as the "data" extra for full-size viewing.
                intent.putExtra("data",imageList.get(currentPosition));
                startActivity(intent);
                if(textPd != null && textPd.isShowing()){
                    textPd.dismiss();
                }
                break;
            case R.id.tvCamera:
                // Removing shifts later items down by one; the adapter shares imageList, so
                // notifying it is enough to redraw.
                imageList.remove(currentPosition);
                mAdp.notifyDataSetChanged();
                if(textPd != null && textPd.isShowing()){
                    textPd.dismiss();
                }
                break;
        }
    };
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    @ViewInject(R.id.tvChoosePic)
    private TextView tvChoosePic;
    @ViewInject(R.id.tvCamera)
    private TextView tvCamera;

    @OnItemClick(R.id.picGrid)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores which image the dialog's preview and delete buttons will act on.
        currentPosition = position;
        tvChoosePic.setText("预览");
        tvCamera.setText("删除");
        // Labels and colour are set again on every tap, so the shared dialog view always reads as
        // preview and delete here.
        tvCamera.setTextColor(getResources().getColor(R.color.red));
        if (textPd == null) {
            textPd = new BottomDialog(this,diagTextView);
        }
        showDialog(textPd);
    }

    /**
     * 图片类
     */
    private String cameraPicPath;
    /**
     * Created when the first image is added and built on imageList itself, so later changes need
     * only notifyDataSetChanged.
     */
    private PracticeVisitGridAdapter mAdp;
    /**
     * Index into imageList of the grid cell last tapped.
     */
    private int currentPosition;
    /**
     * Null until the first image arrives; each new addition goes to index 0.
     */
    private List<ImageItem> imageList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After either branch, and for any other request code, the scroll view is moved to the
        // bottom.
        switch (requestCode) {
            case 1: // 本地图片返回
                // Copies the values of the chooser's static selectedImgs and reverses them;
                // inserting each at index 0 then undoes the reversal. Values A, B, C become C, B,
                // A, and inserting C, then B, then A yields A, B, C ahead of the older images.
                List<ImageItem> mList = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
                Collections.reverse(mList);
                if(imageList == null){
                    imageList = new ArrayList<>();
                }
                for(int i = 0;i < mList.size();i++){
                    imageList.add(0,mList.get(i));
                }
                if (mAdp == null) {
                    mAdp = new PracticeVisitGridAdapter(imageList, this);
                    picGrid.setAdapter(mAdp);
                } else {
                    mAdp.notifyDataSetChanged();
                }
                // Clearing the static selection keeps the next chooser return from adding the same
                // images again.
                ImageChooseActivity.selectedImgs.clear();
                break;
            case 2: // 拍照返回
                // A content URI, when present, is loaded as a full bitmap; a load error is printed
                // and leaves image null, so nothing is saved.
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    Bitmap image = null;
                    if (mImageCaptureUri != null) {
                        try {
                            image = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The "data" extra holds the camera's small bitmap. Either bitmap is
                            // saved as a JPEG at quality 100 under CAMERA_PIC_PATH, named by the
                            // current milliseconds plus ".jpg".
                            image = (Bitmap) extras.getParcelable("data");
                        }
                    }
                            if (image != null) {
                                // The same timestamp string is reused as imageId and in picName,
                                // so the item's fields match the saved file's name.
                                String timeNow = String.valueOf(System.currentTimeMillis());
                                File file = new File(Constant.CAMERA_PIC_PATH);
                                // Creates the directory tree on first use so the file can be
                                // created inside it.
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                cameraPicPath = Constant.CAMERA_PIC_PATH + timeNow + ".jpg";
                                File file1 = new File(cameraPicPath);
                                try {
                                    file1.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                FileOutputStream fileOs = null;
                                try {
                                    fileOs = new FileOutputStream(cameraPicPath);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    // If the file can't be opened, the switch is left here and no
                                    // item is added, though the scroll below still runs.
                                    break;
                                }
                                image.compress(Bitmap.CompressFormat.JPEG, 100, fileOs);
                                try {
                                    fileOs.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // The size is the saved JPEG's length in bytes, read after the
                                // stream is closed.
                                File mFile = new File(cameraPicPath);
                                ImageItem item = new ImageItem();
                                item.imageId = timeNow;
                                item.picName = timeNow + ".jpg";
                                item.size = String.valueOf(mFile.length());
                                item.sourcePath = cameraPicPath;
                                if( imageList == null){
                                    imageList = new ArrayList<>();
                                }
                                // The photo goes first in the grid, matching the front insertion
                                // of the gallery branch.
                                imageList.add(0,item);
                                if (mAdp == null) {
                                    mAdp = new PracticeVisitGridAdapter(imageList, this);
                                    picGrid.setAdapter(mAdp);
                                } else {
                                    mAdp.notifyDataSetChanged();
                                }
                            }
                }
                break;
        }
        // Posting defers the scroll until after the current work, so the grid's new rows can be
        // laid out before it scrolls to the end.
        handler.post(new Runnable() {
            public void run() {
                mainSv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();

}
