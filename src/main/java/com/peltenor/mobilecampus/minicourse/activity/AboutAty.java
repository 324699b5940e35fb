/*
 * Shows the about screen: phone, website and QQ lines, with the phone and website lines clickable.
 * onCreate injects the annotated top bar, then finds the three text views, fills them and attaches
 * click handlers. It runs these in that order because the later steps use the views found first.
 * Any exception during those three steps prints the stack trace and kills the app's own process.
 * The left top-bar button closes the screen.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 类描述:关于<br>
 */

public class AboutAty extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    /** 联系电话 **/
    private TextView telTextView;
    private TextView websiTextView;
    private TextView qqTextView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Must come before the next line, which reads the injected topBarView field; without
        // injection that field would be null.
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);

        try {
            initViews();
            initData();
            initListeners();
        } catch (Exception e) {
            e.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void initViews() {
        telTextView = (TextView) findViewById(R.id.txt_about_tel);
        websiTextView = (TextView) findViewById(R.id.txt_about_net);
        qqTextView = (TextView) findViewById(R.id.txt_about_qq);

    }

    private void initData() {
        // Html.fromHtml renders the label in black and the number in blue inside one TextView.
        telTextView.setText(Html.fromHtml("<font color='#000000'>电话：</font><font color='#019dff'>400-000-0000</font>"));
        websiTextView.setText(Html.fromHtml("<font color='#000000'>官网：</font><font color='#019dff'>http://www.campus-vendor.example</font>"));
        qqTextView.setText("QQ:10000000");
    }

    private void initListeners() {
        telTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { // 拨打电话
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the call-phone permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
        });
        websiTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_VIEW on an http URI opens whichever installed app handles web links.
                intent.setData(Uri.parse("http://www.campus-vendor.example"));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        });
    }

    @Override
    public OnClickListener setOnLeftClickListener() {
        // Finishes the activity at the moment the top bar asks for a left listener, and returns
        // null instead of a listener.
        finish();
        return null;
    }

    @Override
    public OnClickListener setOnRightClickListener() {
        return null;
    }
}
