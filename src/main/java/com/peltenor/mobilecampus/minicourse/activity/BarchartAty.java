/*
 * Draws a bar chart of wrong-answer counts per course from data in the starting intent. onCreate
 * reads the course labels, the bar values and the y maximum, and wraps the values as one series.
 * It then builds the chart view into the layout and finally injects and wires the top bar.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.chart.Barchart;
import com.peltenor.mobilecampus.minicourse.chart.IDemoChart;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class BarchartAty extends BaseActivity implements IPantoTopBarClickListener {
    private LinearLayout linearLayout;
    private IDemoChart iDemoChart;
    private String[] xParam;
    private double[] doubles;
    private double yMax = 0;
    private String[] titles = new String[] { "错题" };
    private List<double[]> values = new ArrayList<double[]>();
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barchart);
        //获取传过来的数据
        Intent intent=getIntent();
        xParam = intent.getStringArrayExtra("xParam");
        doubles = intent.getDoubleArrayExtra("doubles");
        // Uses 10 when the caller passes no maximum.
        yMax = intent.getDoubleExtra("yMax", 10);
        // The single array in values pairs with the single entry in titles, which makes one bar
        // series.
        values.add(doubles);
        //初始化各个组件
        initView();
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
    };

    /**
     * 初始化布局
     */
    private void initView(){
        linearLayout=(LinearLayout) findViewById(R.id.barchart);
        // The x axis spans 0 to the label count plus one and the y axis spans 0 to yMax plus one.
        // For example, 4 courses with a maximum of 7 give x from 0 to 5 and y from 0 to 8.
        iDemoChart = new Barchart("错题集统计", titles,"课程名称", "错题个数", 0,xParam.length+1,0,(yMax+1), values, xParam);
        linearLayout.addView(iDemoChart.execute(this), LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    }

    @Override
    public OnClickListener setOnLeftClickListener() {
        finish();
        return null;
    }

    @Override
    public OnClickListener setOnRightClickListener() {
        return null;
    }
}
