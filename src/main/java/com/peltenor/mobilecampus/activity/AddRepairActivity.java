/*
 * Drives a repair-request form with a count stepper, a description field and a photo grid that is
 * filled from a gallery picker (request code 1) or the camera (request code 2). Photos are kept in
 * imageList, newest first, and shown through one lazily created adapter. Tapping a grid photo
 * opens a bottom dialog whose two labels are switched to preview and delete for that position.
 * Both dialog layouts are inflated and injected in onCreate, so their fields and click handlers
 * exist before any click can reach them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.PracticeVisitGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.BottomDialog;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新增报修
 */
public class AddRepairActivity extends BaseActivity implements IPantoTopBarClickListener{

    /**
     * Injected by ViewUtils in onCreate; some of these ids may resolve inside the dialog layouts
     * rather than the activity layout, because injection also runs against those two views.
     */
    @ViewInject(R.id.includeTop)    private TopBarView toptitleView;
    @ViewInject(R.id.tvDeviceNo)    private TextView tvDeviceNo;
    @ViewInject(R.id.tvRepairPlace) private TextView tvRepairPlace;
    @ViewInject(R.id.tvRepairCount) private TextView tvRepairCount;
    @ViewInject(R.id.tvContactPeople)   private TextView tvContactPeople;
    @ViewInject(R.id.tvContactPhone)    private TextView tvContactPhone;
    @ViewInject(R.id.etDesc)    private EditText etDesc;
    @ViewInject(R.id.ivThingPic)    private ImageView ivThingPic;
    @ViewInject(R.id.picGrid)   private MyGridview picGrid;   //照片grid
    @ViewInject(R.id.sv_bottom) private ScrollView scrollView;
    @ViewInject(R.id.mainSv)    private ScrollView mainSv;
    @ViewInject(R.id.bottomLL)  private LinearLayout bottomLL;
    @ViewInject(R.id.tvChoosePic)   private TextView tvChoosePic;
    @ViewInject(R.id.tvCamera)  private TextView tvCamera;
    @ViewInject(R.id.tvCancel)  private TextView tvCancel;

    /**
     * Stays null until the first photo arrives; both result paths create it on demand and insert
     * at index 0.
     */
    private List<ImageItem> imageList;
    private PracticeVisitGridAdapter mAdp;

    private View diagTextView,diagImageView;   //底部弹出框的布局文件
    private BottomDialog textPd,imagePd;        //底部弹出的dialog对象

    private GestureDetector gestureDetector;
    private String cameraPicPath;
    private Handler handler = new Handler();
    /**
     * Grid index from the last tap, read later by the preview and delete branches of onClick.
     */
    private int currentPosition;

    @OnItemClick(R.id.picGrid)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // Saved here because the dialog's buttons arrive through onClick, which has no position of
        // its own.
        currentPosition = position;
        tvChoosePic.setText("预览");
        tvCamera.setText("删除");
        tvCamera.setTextColor(getResources().getColor(R.color.red));
        // The dialog is built once and reused on later taps.
        if (textPd == null) {
            textPd = new BottomDialog(this,diagTextView);
        }
        showDialog(textPd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the request code is checked; the result code is not.
        switch (requestCode){
            case 1:
                // Copies the values of the picker's static selection map.
                List<ImageItem> mList = new ArrayList<ImageItem>(ImageChooseActivity.selectedImgs.values());
                // Reversing and then inserting each item at index 0 keeps the picked order at the
                // front: picked [A,B,C] becomes [C,B,A]; inserting C, then B, then A before an
                // existing X gives [A,B,C,X].
                Collections.reverse(mList); //取得一个pos顺序相反的集合

                if(imageList == null) imageList = new ArrayList<ImageItem>();

                //把最新选中的images按原顺序插入至队首
                for(int i=0;i<mList.size();i++) {
                    imageList.add(0,mList.get(i));
                }

                // The first result builds the adapter over imageList; later results change the
                // list in place and only notify.
                if(mAdp==null){
                    mAdp = new PracticeVisitGridAdapter(imageList,this);
                    picGrid.setAdapter(mAdp);
                }else{
                    mAdp.notifyDataSetChanged();
                }

                // Emptying the shared selection stops the same pictures from being added again on
                // the next pick.
                ImageChooseActivity.selectedImgs.clear();

                break;

            case 2:

                // If data is null, or neither a Uri nor a bitmap extra is found, image stays null
                // and nothing is added.
                Bitmap image = null;
                if (data != null){
                    //返回的data有时为null
                    Uri mImageCaptureUri = data.getData();

                    if (mImageCaptureUri != null){
                        try {
                            image =
                                    MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        // With no Uri, the capture arrives as a Bitmap under the "data" extra.
                        Bundle extras = data.getExtras();
                        if (extras != null){
                            image = extras.getParcelable("data");
                        }
                    }
                            if (image != null){
                                // One timestamp serves as the image id and as the file name, so
                                // both match for each capture.
                                String timeNow = String.valueOf(System.currentTimeMillis());
                                File file = new File(Constant.CAMERA_PIC_PATH);
                                if (!file.exists()){
                                    file.mkdirs();
                                }
                                // CAMERA_PIC_PATH is joined to the name with no separator, so the
                                // constant must already end with one.
                                cameraPicPath = Constant.CAMERA_PIC_PATH + timeNow + ".jpg";
                                File cameraFile = new File(cameraPicPath);
                                try {
                                    cameraFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                FileOutputStream fileOs = null;
                                try {
                                    fileOs = new FileOutputStream(cameraPicPath);
                                    // Quality 100 is the top setting, so the saved file is written
                                    // at the highest JPEG quality.
                                    image.compress(Bitmap.CompressFormat.JPEG,100,fileOs);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fileOs != null) {
                                        try {
                                            fileOs.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // The length is read after the stream is closed, so it counts the
                                // bytes that were written.
                                File mFile = new File(cameraPicPath);
                                ImageItem item = new ImageItem();
                                item.imageId = timeNow;
                                item.picName = timeNow+".jpg";
                                item.size = String.valueOf(mFile.length());
                                item.sourcePath = cameraPicPath;
                                if(imageList == null) imageList = new ArrayList<ImageItem>();
                                // A new capture goes first, the same newest-first order as gallery
                                // picks.
                                imageList.add(0,item);
                                if(mAdp == null){
                                    mAdp = new PracticeVisitGridAdapter(imageList,this);
                                    picGrid.setAdapter(mAdp);
                                }else{
                                    mAdp.notifyDataSetChanged();
                                }
                            }


                }
                break;
        }
        // Posting defers the scroll until after the current message, so the grid's new height is
        // laid out first. This runs for every request code.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mainSv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tvSubtract, R.id.tvPlus, R.id.ivDescAdd, 2131624151, 2131624154, 2131624158, R.id.ivImage, R.id.tvChoosePic,
            R.id.ivCamera, 2131624163, R.id.tvCamera, R.id.tvCancel, 2131625367, 2131625368})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSubtract://减少
                // The label must hold an integer or parseInt throws. The count never goes below 1:
                // 3 becomes 2, and 1 stays 1.
                int num = Integer.parseInt(tvRepairCount.getText().toString());
                if(num>1){
                    tvRepairCount.setText(""+(--num));
                }
                break;
            case R.id.tvPlus://加号
                int num1 = Integer.parseInt(tvRepairCount.getText().toString());
                tvRepairCount.setText(""+(++num1));
                break;
            case R.id.ivDescAdd://描述添加照片按钮
                // The photo-source dialog is built once, on first use.
                if(imagePd==null){
                    imagePd = new BottomDialog(this,diagImageView);
                }
                showDialog(imagePd);
                break;
            case R.id.tvCancel://取消按钮
                if (textPd != null){
                    if (textPd.isShowing()){
                        textPd.dismiss();
                    }
                }
                break;
            case R.id.tvChoosePic://预览
                Intent intent = new Intent(this, ImageBigActivity.class);
                // Uses the position from the last grid tap; the dialog is dismissed after the
                // viewer starts.
                intent.putExtra("data",imageList.get(currentPosition));
                startActivity(intent);

                if (textPd != null){
                    if (textPd.isShowing()){
                        textPd.dismiss();
                    }
                }
                break;
            case R.id.tvCamera://删除
                // Removes by index and then notifies, so the grid and currentPosition refer to the
                // same list.
                imageList.remove(currentPosition);
                mAdp.notifyDataSetChanged();
                if (textPd != null){
                    if (textPd.isShowing()){
                        textPd.dismiss();
                    }
                }
                break;

            case R.id.ivImage://图片选择
                Intent intent2 = new Intent(this, ImageBucketChooseActivity.class);
                // Request code 1 returns to the picker branch of onActivityResult.
                startActivityForResult(intent2,1);
                if (imagePd != null){
                    if (imagePd.isShowing()) {
                        imagePd.dismiss();
                    }
                }
                break;
            case R.id.ivCamera:
                // No output Uri is supplied, so the result has to come back through the returned
                // intent, which case 2 reads.
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                // Request code 2 routes the capture to the camera branch.
                startActivityForResult(intent1,2);
                if (imagePd != null){
                    if (imagePd.isShowing()) {
                        imagePd.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_repair);

        // Inflated with no parent so that BottomDialog can host them as its content.
        diagTextView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_item, null);
        diagImageView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_visit_item,null);
        ViewUtils.inject(this);
        // Injecting into the dialog views binds fields and click handlers whose views live in
        // those layouts.
        ViewUtils.inject(this,diagTextView);
        ViewUtils.inject(this,diagImageView);
        toptitleView.setonTopBarClickListener(this);

        // Receives events only through onTouchEvent below.
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

    }

    @Override
    public View.OnClickListener setOnLeftClickListener(){
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }
    @Override
    public View.OnClickListener setOnRightClickListener(){
        return null;
    }

    /**
     * Gravity and animation are set before show; the width is applied after show, on the window's
     * current attributes.
     */
    private void showDialog(BottomDialog pd){
        Window window = pd.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PantoDialog);
        pd.setCanceledOnTouchOutside(true);
        pd.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams lp = pd.getWindow().getAttributes();
        // The dialog is stretched to the full display width, which getWidth reports in pixels.
        lp.width = d.getWidth();//设置dialog的宽度为当前手机屏幕的宽度
        pd.getWindow().setAttributes(lp);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Its return value is ignored; the base class still handles the event.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out exit as the top bar's left button.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
