/*
 * Shows the growth tree list. onCreate injects the annotated top bar through xUtils, registers
 * this activity for its clicks, starts a GrowthTreeTask and looks up the remaining views; setData
 * then renders one of three states. A loaded list gets header and footer views and an adapter
 * whose branch-click callback opens a popup with the clicked record. The popup is built once in
 * initview and is closed either by its own text view or by the back key, which otherwise finishes
 * the activity.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.GrowthTreeAdapter;
import com.peltenor.mobilecampus.minicourse.asynctasks.GrowthTreeTask;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.GrowthTreeEntity;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

/**
 * 成长树
 */
public class GrowthTreeActivity extends BaseActivity implements
        IPantoTopBarClickListener {
    private ListView mListView;
    /**
     * Filled by ViewUtils.inject in onCreate, unlike the other views, which initview looks up with
     * findViewById.
     */
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    private TextView mEmtyData;
    private ProgressBar mProgressBar;
    private RelativeLayout rel_empty_lay;
    private ImageView imv_icon;
    private TextView mtv_data;
    private TextView mRecord;
    private GrowthTreeAdapter.onTreeCllickListener mTreeCllickListener;
    private PopupWindow mPopupWindow;
    private View mPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growthtree_layout);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        new GrowthTreeTask(GrowthTreeActivity.this).execute();
        initview();
    }

    /**
     * 初始化布局
     */
    private void initview() {
        mListView = (ListView) findViewById(R.id.tree_listview);
        mEmtyData = (TextView) findViewById(R.id.error_text);
        mProgressBar = (ProgressBar) findViewById(R.id.grow_progressbar);
        rel_empty_lay = (RelativeLayout) findViewById(R.id.rel_empty_lay);
        imv_icon = (ImageView) findViewById(R.id.image_icon);
        mtv_data = (TextView) findViewById(R.id.nodata_text);
        initPopuWindow();
    }

    /**
     * 设置数据：null 表示加载失败，空列表表示暂无数据
     */
    @SuppressWarnings("deprecation")
    public void setData(List<GrowthTreeEntity> list) {
        // Failure state: the message serves as the ListView's empty view and as a retry control
        // that hides itself, shows the progress bar and starts a fresh GrowthTreeTask.
        if (list == null) {
            mProgressBar.setVisibility(View.GONE);
            mEmtyData.setVisibility(View.VISIBLE);
            mEmtyData.setText("成长树加载不成功~ 点击重新加载");
            mListView.setEmptyView(mEmtyData);
            mEmtyData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmtyData.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    new GrowthTreeTask(GrowthTreeActivity.this).execute();
                    Toast.makeText(GrowthTreeActivity.this, "失败", Toast.LENGTH_LONG)
                            .show();
                }
            });
        } else if (list.size() == 0) {
            mProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            rel_empty_lay.setVisibility(View.VISIBLE);
            imv_icon.setBackgroundResource(R.drawable.img_no_tree);
            mtv_data.setText("亲~成长树尚未长成，继续努力吧~");
        } else {
            GrowthTreeAdapter adapter = new GrowthTreeAdapter(
                    GrowthTreeActivity.this, list);
            // Header and footer are added before setAdapter, which older ListView versions
            // require; each run of this branch adds another pair.
            View headerView = LayoutInflater.from(this).inflate(
                    R.layout.tree_head, null);
            View footerView = LayoutInflater.from(this).inflate(
                    R.layout.tree_foot, null);
            mListView.addHeaderView(headerView);
            mListView.addFooterView(footerView);
            mListView.setAdapter(adapter);
            mProgressBar.setVisibility(View.GONE);
            mEmtyData.setVisibility(View.GONE);
            /* 接口回调 获取每个树枝点击的数据 */
            mTreeCllickListener = new GrowthTreeAdapter.onTreeCllickListener() {
                @Override
                public void onclick(String record) {
                    popupWindwShowing(record);
                }
            };
            adapter.setTreeCllickListener(mTreeCllickListener);
        }
    }

    /**
     * 初始化弹出框
     */
    private void initPopuWindow() {

        mPopupView = getLayoutInflater().inflate(
                R.layout.pop_growthtree, null);
        mRecord = (TextView) mPopupView.findViewById(R.id.tv_comment);
        TextView textView = (TextView) mPopupView
                .findViewById(R.id.txt_introduce_focus);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });
        // Sized to the stored display dimensions and created non-focusable with outside touches
        // off, so key events stay with the activity and onKeyDown handles back.
        mPopupWindow = new PopupWindow(mPopupView, Constant.DISPLAY_WIDTH,
                Constant.DISPLAY_HEIGHT, false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /** 显示弹出框 */
    public void popupWindwShowing(String record) {
        // The window exists only after initview, so earlier calls do nothing; the record text is
        // set after the window is shown.
        if (mPopupWindow != null) {
            mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            mPopupWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
            mRecord.setText(record);
        }
    }

    /** 弹出框消失 */
    public void popupWindowDismiss() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFlag = false;
        // Back is always consumed: it closes a showing popup first and finishes only when none is
        // showing; other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {// 当前我们获取到了popwindow控件，判断其是否为空，然后判断是否处于显示状态，如果处于关闭其显示
                mPopupWindow.dismiss();
            } else {// 如果菜单不显示，触发返回事件
                finish();
            }
            isFlag = true;
        } else {
            isFlag = super.onKeyDown(keyCode, event);
        }
        return isFlag;
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Invoking this finishes the activity at once and supplies no listener.
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
}
