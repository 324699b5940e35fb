/*
 * Shows a notice detail screen: it inflates its layout, binds the list and top bar through xUtils
 * injection, and registers itself as the top bar's click handler so the left action closes the
 * screen.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.view.TopBarView;

public class SchoolNoticeDetailActivity extends BaseActivity implements IPantoTopBarClickListener{

    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolnoticedetail);
        // Injection has to follow setContentView, because the annotated fields are looked up in
        // the inflated layout and stay null before it.
        ViewUtils.inject(this);

        toptitleView.setonTopBarClickListener(this);
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes the screen inside the callback itself and hands back no listener object.
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
}
