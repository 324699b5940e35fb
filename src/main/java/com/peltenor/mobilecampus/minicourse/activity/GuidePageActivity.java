/*
 * Shows the vertical guide pages with a repeating arrow hint. A Timer starts after 200 ms and
 * fires every 800 ms; while insend is true it posts to handler, which replays the shake animation
 * on image_arrow on the main thread, because the timer thread may not touch views. VerticalPager
 * reports drags through this listener: a move stops the hint and hides the arrow, a release brings
 * both back, and swiping up on the last page opens MainAty. onDestroy cancels the timer and drops
 * queued messages.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.interfacelisten.onPagestateListen;
import com.peltenor.mobilecampus.minicourse.view.VerticalPager;

import java.util.Timer;
import java.util.TimerTask;

public class GuidePageActivity extends BaseActivity implements onPagestateListen {
    private VerticalPager verticalPager;
    private ImageView image_arrow;
    private onPagestateListen listen;
    private float toYDelta;
    private Timer timer;

    private Animation animation;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            image_arrow.startAnimation(animation);
        }
    };
    /**
     * Read on the timer thread and written by the pager callbacks; when it is false the timer
     * keeps running but sends nothing.
     */
    private boolean insend=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidepage);
        initview();
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(insend){
                    handler.sendEmptyMessage(1);
                }
            }
        },200,800);
    }

    private void initview() {
        verticalPager = (VerticalPager) findViewById(R.id.vertyPager1);
        image_arrow= (ImageView) findViewById(R.id.image_arrow);
        verticalPager.setPagestateListen(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }


    @Override
    protected void onDestroy() {
        if(timer!=null){
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLastpageslide() {

    }
    @Override
    public void onMoveListen() {
        insend=false;
        if(image_arrow.getVisibility()==View.VISIBLE){
            image_arrow.setVisibility(View.GONE);
        }
    }



    @Override
    public void onUPListener() {
        insend=true;
        if(image_arrow.getVisibility()==View.GONE){
            image_arrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onlastPageUplide() {
        Intent intent=new Intent(this,MainAty.class);
        startActivity(intent);
        finish();
        // Called right after startActivity and finish so that the custom animations apply to this
        // switch.
        overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
    }
}
