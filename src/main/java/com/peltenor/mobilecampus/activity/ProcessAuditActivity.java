/*
 * Shows the process-approval layout with two image buttons bound through the xUtils OnClick
 * annotation, which ViewUtils.inject wires up after setContentView. Submit simply closes the
 * screen, while cancel closes it and opens ProcessAuditCancelActivity in its place. The top bar's
 * left side also closes it.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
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
 * 流程审批
 */
public class ProcessAuditActivity extends BaseActivity implements IPantoTopBarClickListener {


    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processaudit);
        ViewUtils.inject(this);
        toptitleView.setonTopBarClickListener(this);
    }

    @OnClick({R.id.iv_submit, R.id.iv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_submit:
                ProcessAuditActivity.this.finish();
                break;
            // Calling finish before startActivity only marks this screen to close, so the new
            // screen still starts and pressing back there does not return here.
            case R.id.iv_cancel:
                ProcessAuditActivity.this.finish();
                Intent intent3 = new Intent(ProcessAuditActivity.this, ProcessAuditCancelActivity.class);
                startActivity(intent3);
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
     * The right side of the top bar does nothing here.
     */
    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
}
