/*
 * Shows the cancellation confirmation opened from ProcessAuditActivity. Its submit image is bound
 * by annotation during ViewUtils.inject, and both that image and the top bar's left side close the
 * screen. Closing returns the user to whatever lies beneath it, not to the audit screen, which
 * finished itself before opening this one.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 流程审批取消
 */
public class ProcessAuditCancelActivity extends BaseActivity implements IPantoTopBarClickListener {


    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processauditcancel);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
    }

    /**
     * Only iv_submit is bound here, so the default branch exists only for ids outside the
     * annotation.
     */
    @OnClick( R.id.iv_submit )
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_submit:
                ProcessAuditCancelActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        this.finish();
        return null;
    }

    /**
     * The right side of the top bar has no action and returns null.
     */
    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
}
