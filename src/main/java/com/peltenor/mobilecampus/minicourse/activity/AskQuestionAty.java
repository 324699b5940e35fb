/*
 * A question screen whose back button finishes the activity and whose send button shows a "sent
 * successfully" toast. onCreate sets the layout, then finds both views before wiring their
 * listeners.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 类描述:提问页面<br>
 */

public class AskQuestionAty extends BaseActivity {

    /**返回按钮**/
    private ImageView imgview_askquestion_back;
    /**发送按钮**/
    private TextView txt_askquestion_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.askquestion);

        initView();
        // Must follow initView, because it sets listeners on the fields that initView fills; in
        // the reverse order both fields would still be null.
        initLienters();
    }

    private void initView() {
        imgview_askquestion_back = (ImageView) findViewById(R.id.imgview_askquestion_back);
        txt_askquestion_send = (TextView) findViewById(R.id.txt_askquestion_send);
    }

    private void initLienters() {
        imgview_askquestion_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AskQuestionAty.this.finish();
            }
        });

        txt_askquestion_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AskQuestionAty.this, "发送成功！",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
