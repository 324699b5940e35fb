/*
 * Displays a static process-application layout whose only behaviour is the top bar:
 * ViewUtils.inject binds the bar after setContentView, and either side of the bar closes the
 * screen.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.view.TopBarView;

public class ProcessApplyActivity extends BaseActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processapply);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
    }

    /**
     * Both top bar callbacks close the screen as soon as they are called and return null instead
     * of a listener.
     */
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        this.finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        this.finish();
        return null;
    }
}
