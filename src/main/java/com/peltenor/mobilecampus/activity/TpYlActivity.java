/*
 * Shows a single image full screen: Picasso loads the address passed in the "tpdz" extra into the
 * ImageView found from the layout.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.squareup.picasso.Picasso;

/**
 * 图片预览Activity
 */
public class TpYlActivity extends Activity {
    private ImageView iv_ptyl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tp_yl);
        iv_ptyl = (ImageView) findViewById(R.id.tp_yl);

        ViewUtils.inject(this);
        // The address is read as given; the caller must put it under "tpdz".
        String url = getIntent().getStringExtra("tpdz");
        Picasso.with(this).load(url).into(iv_ptyl);
    }
}
