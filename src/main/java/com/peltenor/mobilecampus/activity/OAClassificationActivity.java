/*
 * Presents the office item categories as seven tappable rows above a pie chart. Each row opens
 * OAClassificationDetailActivity with an integer "type" extra from 1 to 7, which that screen hands
 * to its fragments. The chart is built once in onCreate: getPieData assembles fixed labels, values
 * and colors, and showChart applies styling and starts the animation. The top bar's left button
 * and the back key both close the screen with a right-slide exit animation.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.OAClassificationAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class OAClassificationActivity extends BaseActivity implements IPantoTopBarClickListener {

	private GestureDetector gestureDetector;

	@ViewInject(R.id.rl_oaclassification_leave)
	RelativeLayout oaClassificationLeave;// 请假
	@ViewInject(R.id.rl_oaclassification_repair)
	RelativeLayout oaClassificationRepair;// 报修
	@ViewInject(R.id.rl_oaclassification_notice)
	RelativeLayout oaClassificationNotice;// 通知
	@ViewInject(R.id.rl_oaclassification_publicnotice)
	RelativeLayout oaClassificationPublicNotice;// 公告
	@ViewInject(R.id.rl_oaclassification_meal)
	RelativeLayout oaClassificationMeal;// 会餐
	@ViewInject(R.id.rl_oaclassification_meeting)
	RelativeLayout oaClassificationMeeting;// 会议
	@ViewInject(R.id.rl_oaclassification_purchase)
	RelativeLayout oaClassificationPurchase;// 购买
	
	@ViewInject(R.id.pc_oaclassification)
	PieChart pieChart;
	
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	OAClassificationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oaclassification);
		ViewUtils.inject(this);

		topBarView.setonTopBarClickListener(this);
		gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
		//设置饼状图
		PieData mPieData = getPieData();  
		showChart(pieChart, mPieData);  
		
	}
	
	@OnClick({R.id.rl_oaclassification_leave,R.id.rl_oaclassification_repair,R.id.rl_oaclassification_notice,R.id.rl_oaclassification_publicnotice,
		R.id.rl_oaclassification_meal,R.id.rl_oaclassification_meeting,R.id.rl_oaclassification_purchase})
	public void onClick(View v){
		// One intent serves every row; each case stores its own type code before starting. A tap
		// on any other view starts nothing.
		Intent intent=new Intent(OAClassificationActivity.this,OAClassificationDetailActivity.class);
		switch (v.getId()) {
		// Codes by row: leave 1, repair 2, notice 3, public notice 4, meal 5, meeting 6, purchase
		// 7.
		case R.id.rl_oaclassification_leave:
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.rl_oaclassification_repair:
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.rl_oaclassification_notice:
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.rl_oaclassification_publicnotice:
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		case R.id.rl_oaclassification_meal:
			intent.putExtra("type", 5);
			startActivity(intent);
			break;
		case R.id.rl_oaclassification_meeting:
			intent.putExtra("type", 6);
			startActivity(intent);
			break;
		case R.id.rl_oaclassification_purchase:
			intent.putExtra("type", 7);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		// No action on the right button; this screen returns null and does nothing else.
		return null;
	}
	private void showChart(PieChart pieChart, PieData pieData) {  
        pieChart.setHoleColorTransparent(true);  
  
        pieChart.setDrawHoleEnabled(true);  
        // The hole radius is a percentage of the pie radius, so 30 leaves the inner 30 percent of
        // the chart empty.
        pieChart.setHoleRadius(30);  
        pieChart.setTransparentCircleRadius(2);  

        // An empty description keeps the chart from drawing any description text.
        pieChart.setDescription("");  
  
        pieChart.setRotationAngle(120);  
        // 触摸旋转  
        pieChart.setRotationEnabled(true);  
        // Slices are shown as shares of the total rather than raw values; with the data below, 4
        // of 10 gives 40 percent for the first slice and 10 percent for each of the other six.
        pieChart.setUsePercentValues(true);  
        pieChart.setData(pieData);  
        // Animates both axes over 1000 ms each.
        pieChart.animateXY(1000, 1000);
        // 设置比例图  
       Legend legend = pieChart.getLegend();  
        // With the legend off, the x labels built in getPieData are the only category text on the
        // chart.
        legend.setEnabled(false);
    }
	/** 
     * 饼图数据 
     *  
     */  
	private PieData getPieData() {  
		  
        // Seven labels, one per slice, in the same order as the entries and colors below; index i
        // in each list belongs to the same slice.
        List<String> xValues = new ArrayList<String>();  
        xValues.add("40条");  
        xValues.add("10条");  
        xValues.add("10条");  
        xValues.add("10条");  
        xValues.add("10条");  
        xValues.add("10条");  
        xValues.add("10条");  
        
  
        ArrayList<Entry> yValues = new ArrayList<Entry>();  
        // Each Entry takes the value first and the x index second, so the second argument links it
        // to the label at that position.
        yValues.add(new Entry(4, 0));  
        yValues.add(new Entry(1, 1));  
        yValues.add(new Entry(1, 2));  
        yValues.add(new Entry(1, 3));  
        yValues.add(new Entry(1, 4));  
        yValues.add(new Entry(1, 5));  
        yValues.add(new Entry(1, 6));  
        
        PieDataSet pieDataSet = new PieDataSet(yValues, "");  
  
        pieDataSet.setSliceSpace(0f);  
  
        ArrayList<Integer> colors = new ArrayList<Integer>();  
  
        colors.add(Color.rgb(249, 213, 127));  
        colors.add(Color.rgb(252, 199, 165));  
        colors.add(Color.rgb(227, 208, 178));  
        colors.add(Color.rgb(130, 222, 181));  
        colors.add(Color.rgb(145, 204, 248));  
        colors.add(Color.rgb(253, 147, 123));  
        colors.add(Color.rgb(250, 164, 201));  
        
        pieDataSet.setColors(colors);  

        // Converts 5 dp to pixels: at 320 dpi this gives 5 * 2 = 10 px, the distance a selected
        // slice moves outward.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f); 
        pieDataSet.setSelectionShift(px);  
  
        PieData pieData = new PieData(xValues, pieDataSet);  
        pieData.setValueTextColor(Color.WHITE);
        // Slice values are not drawn on the chart, so the counts appear only through the labels.
        pieData.setDrawValues(false);
        pieData.setValueTextSize(14f);
  
        return pieData;  
    }  	
	// 下面的两个方法作为手动关闭activity
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Feeds each touch to the right-slide detector before normal handling; the detector's own
		// result is not used.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Overrides the default transition with the right-slide exit after the activity finishes.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
