/*
 * Shows the read-only details of one teaching-check record, taken from the extras of the Intent
 * that starts it. onCreate injects the views and copies each extra into a field. It then binds the
 * serialized picture list to the grid adapter and fills the text views and the rating bar. Touch
 * events go to a gesture detector built on RightSlideGestureListener. The top bar's left button
 * and the Back key both close the screen with the same slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TeachingCheckGridViewAdapter;
import com.peltenor.mobilecampus.entity.FilePathJsonInfo;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.MyGridview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/*
教学检查------查看详情界面
 */
public class LectureDetailActivity extends Activity implements IPantoTopBarClickListener
{
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.tv_describe)
    TextView tv_describe;
    @ViewInject(R.id.tv_jilu)
    TextView tv_jilu;
    @ViewInject(R.id.tv_date)
    TextView tv_date;
    @ViewInject(R.id.tv_banji)
    TextView tv_banji;

    @ViewInject(R.id.gvPic)
    private MyGridview gvPic;

    private List<FilePathJsonInfo> datas = new ArrayList<FilePathJsonInfo>();

    String title;
    float score;
    String name;
    String banji;
    String date;
    String classNames;
    int type;
    private TeachingCheckGridViewAdapter adapter;


    private GestureDetector gestureDetector;

    @ViewInject(R.id.tv_userName)
    TextView tv_userName;
    @ViewInject(R.id.tv_recordItem)
    TextView tv_recordItem;
    @ViewInject(R.id.tv_fangshi)
    RatingBar tv_fangshi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_detail);
        // Must follow setContentView, because the @ViewInject fields are looked up in the inflated
        // layout; called earlier, they would stay null.
        ViewUtils.inject(this);

        Intent intent = getIntent();
        // getExtras() returns null when the Intent carries no extras, so the launcher must always
        // supply a bundle. Missing "Score" or "type" keys read as 0.
        Bundle bundle = intent.getExtras();
        name = bundle.getString("UserName");
        date = bundle.getString("StartDate");
        classNames = bundle.getString("ClassNames");
        title = bundle.getString("title");
        score = bundle.getFloat("Score");
        type = bundle.getInt("type");
        banji = bundle.getString("banji");
        // The caller must put a serializable List of FilePathJsonInfo under "Datas". The result
        // replaces the empty list the field starts with.
        datas = (List<FilePathJsonInfo>) bundle.getSerializable("Datas");

        topBarView.setonTopBarClickListener(this);
        // 右滑返回
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));

        adapter = new TeachingCheckGridViewAdapter(this, datas);
        gvPic.setAdapter(adapter);

        tv_userName.setText(name);
        tv_recordItem.setText(title);
        System.out.println("详情——》" + name);
        // Only types 1, 2 and 3 set a label. Any other value, including 0 when "type" is absent,
        // leaves tv_describe with its layout text.
        if (type == 1)
        {
            tv_describe.setText("多媒体授课");
        } else if (type == 2)
        {
            tv_describe.setText("理论课");
        } else if (type == 3)
        {
            tv_describe.setText("实训课");
        }
        tv_fangshi.setRating(score);
        tv_jilu.setText(classNames);
        tv_date.setText(date);

        tv_banji.setText(banji);

    }

    @Override
    public View.OnClickListener setOnLeftClickListener()
    {
        // overridePendingTransition is called right after finish() so the slide-right animation
        // applies to this exit.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener()
    {
        // The right button has no action here.
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector sees every touch that reaches the activity, but its return value is
        // ignored, so default handling still runs through super.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Uses the same exit animation as the top bar's left button, so both ways out look alike.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

}
