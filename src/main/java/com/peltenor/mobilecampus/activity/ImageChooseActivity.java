/*
 * Lets the user pick images from a grid and collects the picks in the static map selectedImgs,
 * which outlives this activity so other code can read the result. Tapping a cell flips the item's
 * isSelected flag and adds it to or removes it from the map by imageId, keeping the flag, the map
 * and the button's count in step. Confirming needs at least one pick, sets result code 1 and also
 * closes the activity held in StaticCache. Cancelling clears the map and closes both. The back
 * arrow and the back key close only this screen, with a slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ImageGridAdapter;
import com.peltenor.mobilecampus.cache.StaticCache;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity {
    private TextView mBucketNameTv;
    private GridView mGridView;
    private List<ImageItem> mDataList = new ArrayList<>();
    private String mBucketName;

    private TextView cancelTv;

    private GestureDetector gestureDetector;
    private ImageGridAdapter mAdapter;
    private Button mFinishBtn;
    private ImageView ivBack;

    /**
     * Shared across instances and keyed by imageId, so a repeated id counts once. Within this
     * activity only the cancel action empties it.
     */
    public static HashMap<String, ImageItem> selectedImgs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);

        // onTouchEvent passes touch events to this detector, so a right slide can be handled by
        // RightSlideGestureListener.
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

        // A missing image_list extra leaves an empty list, so the grid shows nothing instead of
        // failing.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName))
            mBucketName="请选择";

        initView();
        initListener();
    }


    private void initView() {
        mBucketNameTv = (TextView) findViewById(com.znq.zbarcode.R.id.title);
        mBucketNameTv.setText(mBucketName);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);

        mFinishBtn = (Button) findViewById(R.id.subTv);

        cancelTv = (TextView) findViewById(R.id.action);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        // Picks made on an earlier visit stay in the map, so the button shows their count as soon
        // as the screen opens.
        if (selectedImgs.size() > 0) {
            mFinishBtn.setText("添加(" + selectedImgs.size() + ")");
        }
        mAdapter.notifyDataSetChanged();
    }


    private void initListener() {
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, the screen stays open and only a toast is shown.
                if (selectedImgs.size() == 0) {
                    Toast.makeText(ImageChooseActivity.this, "请选择要添加的图片", Toast.LENGTH_SHORT).show();
                } else {
                    setResult(1);
                    // Closing the activity held in StaticCache as well takes the user past it in
                    // one step.
                    if (StaticCache.IMAGEBUCKETCHOOSEACTIVITY != null) {
                        StaticCache.IMAGEBUCKETCHOOSEACTIVITY.finish();
                    }
                    finish();
                }
            }
        });

        //设置grdiview的单标项的点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem info = mDataList.get(position);
                // Example: tapping an unselected item with id "7" sets its flag and stores it
                // under "7". Tapping it again clears the flag and removes key "7", and the label
                // count drops by one.
                if (info.isSelected) {
                    info.isSelected = false;
                    selectedImgs.remove(info.imageId);
                } else {
                    info.isSelected = true;
                    selectedImgs.put(info.imageId, info);
                }
                mFinishBtn.setText("添加(" + selectedImgs.size() + ")");
                mAdapter.notifyDataSetChanged();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards every pick, including picks from earlier visits, before closing.
                selectedImgs.clear();
                if (StaticCache.IMAGEBUCKETCHOOSEACTIVITY != null) {
                    StaticCache.IMAGEBUCKETCHOOSEACTIVITY.finish();
                }
                finish();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back arrow keeps the current selection in the map.
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
