/*
 * Fills a shared title-bar layout from a CommonTopTitleEntity: the left and right images, their
 * click listeners and the middle title text. Any part the entity leaves empty keeps what the
 * layout already shows, except the left image, which is hidden when its resource ID is 0.
 */
package com.peltenor.mobilecampus.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.CommonTopTitleEntity;

public class CommonTopTitleUtil {


    /**
     * 带两边按钮的标题栏
     */
    public static void setCommonTopTitle(View title, CommonTopTitleEntity entity) {

        ImageView imgLeft = (ImageView) title.findViewById(R.id.imgview_left);
        if (entity.getLeftID()!=0) {
            imgLeft.setImageResource(entity.getLeftID());
            imgLeft.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the left image's space in the layout.
            imgLeft.setVisibility(View.INVISIBLE);
        }
        if (!CommonUtil.isNullOrEmpty(entity.getLeftClickListener())) {
            imgLeft.setOnClickListener(entity.getLeftClickListener());
        }


        ImageView imgRight = (ImageView) title.findViewById(R.id.imgview_right);
        if (!CommonUtil.isNullOrEmpty(entity.getRightID())) {
            imgRight.setImageResource(entity.getRightID());
        }
        if (!CommonUtil.isNullOrEmpty(entity.getRightClickListener())) {
            imgRight.setOnClickListener(entity.getRightClickListener());
        }

        TextView tvMiddle = (TextView) title.findViewById(R.id.tv_title);
        if (!CommonUtil.isNullOrEmpty(entity.getMiddleString())) {
            tvMiddle.setText(entity.getMiddleString());
        }
    }

    /**
     * Click handler that finishes the activity when the left image is clicked, so con must be an
     * Activity. As a non-static inner class, it can only be created through a CommonTopTitleUtil
     * instance.
     */
    public class AlwaysUseListener implements View.OnClickListener {
        private Context con;

        public AlwaysUseListener(Context con) {
            this.con = con;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgview_left:
                    ((Activity) con).finish();
            }
        }

    }
}
