/*
 * Starting screen for attendance. Tapping the morning or evening layout opens
 * AttenceDeptListActivity, and the chosen attendance type is passed under the "attence_type"
 * extra. The two layout fields and the click method are bound by xUtils annotations rather than by
 * findViewById or setOnClickListener calls.
 */
package com.peltenor.mobilecampus.chongqing.attence.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.chongqing.attence.business.IAttence;

/**
 * 考勤发起页
 */
public class AttenceActivity extends TitleBarActivity
{
    @ViewInject(R.id.layout_morning_attence)
    private LinearLayout layoutMorningAttence;  //早晨的布局
    @ViewInject(R.id.layout_evening_attence)
    private LinearLayout layoutEveningAttence;  //晚上的布局
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence);
        setTitleText("考勤");
    }
    
    /**
     * One method serves both layouts. The view id decides which attendance type is sent, and any
     * other id does nothing.
     */
    @OnClick({R.id.layout_morning_attence,R.id.layout_evening_attence})
    public void onClick(View view){
        Intent intent ;
        switch (view.getId())
        {
            case R.id.layout_morning_attence:   //早上考勤
                intent = new Intent(AttenceActivity.this,AttenceDeptListActivity.class);
                // The receiving screen reads this key with getIntExtra and a default of 0, so the
                // key string must match in both places.
                intent.putExtra("attence_type", IAttence.AttenceType.MORNING_STUDY);
                startActivity(intent);
                break;
            case R.id.layout_evening_attence:       //晚上考勤
                intent = new Intent(AttenceActivity.this,AttenceDeptListActivity.class);
                intent.putExtra("attence_type", IAttence.AttenceType.EVENING_STUDY);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
