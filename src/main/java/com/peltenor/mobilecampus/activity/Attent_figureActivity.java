/*
 * Menu screen for attendance statistics. The back row closes it, and each of the three category
 * rows opens AchartengineActivity with the String extra "attence_type" naming the chosen category.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 考勤情况
 */
public class Attent_figureActivity extends Activity {
    @ViewInject(R.id.backImageLin)
    private LinearLayout backImageLin;
    @ViewInject(R.id.backImage)
    private ImageView backImage;
    @ViewInject(R.id.layout_morning_attence)
    private LinearLayout layoutMorningAttence;
    @ViewInject(R.id.layout_evening_attence)
    private LinearLayout layoutEveningAttence;
    @ViewInject(R.id.layout_ketang_attence)
    private LinearLayout layoutKeTangAttence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attent_figure);
        ViewUtils.inject(this);
    }

    /**
     * The four rows are bound through the xUtils annotation, which only works after
     * ViewUtils.inject in onCreate. Any other id falls to default and does nothing.
     */
    @OnClick({R.id.backImageLin, R.id.layout_morning_attence,
            R.id.layout_evening_attence, R.id.layout_ketang_attence})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageLin:
                this.finish();
                break;
            case R.id.layout_morning_attence:
                // The three cases differ only in the "attence_type" string. Adding a category
                // needs a layout row, its id in the annotation list and a case like these.
                Intent intent_morning = new Intent(Attent_figureActivity.this, AchartengineActivity.class);
                intent_morning.putExtra("attence_type","早自习");
                startActivity(intent_morning);
                break;
            case R.id.layout_evening_attence:
                Intent intent_evening = new Intent(Attent_figureActivity.this, AchartengineActivity.class);
                intent_evening.putExtra("attence_type","晚自习");
                startActivity(intent_evening);
                break;
            case R.id.layout_ketang_attence:
                Intent intent = new Intent(Attent_figureActivity.this, AchartengineActivity.class);
                intent.putExtra("attence_type","课堂");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
