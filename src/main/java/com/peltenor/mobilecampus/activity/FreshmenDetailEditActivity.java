/*
 * Lets the user edit a freshman's enrollment details. Tapping the major, class or type row opens a
 * dialog of fixed choices, and the chosen Name is written into that row's TextView. The three fee
 * labels work as checkboxes: each tap flips a boolean and swaps the label's right-hand icon. The
 * relationship container gains a row on each plus tap and loses one on a minus tap. onCreate must
 * inject views before touching them, and the top-bar buttons and Back all close the screen with
 * the same slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.RecordItemAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.dialog.PantoDialog;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-bar clicks arrive through IPantoTopBarClickListener, which onCreate registers on this
 * activity itself.
 */
public class FreshmenDetailEditActivity extends BaseActivity implements IPantoTopBarClickListener {
    private GestureDetector gestureDetector;
    /**
     * Each fee flag starts true, so the first tap on its label takes the else branch, stores false
     * and shows the unselected icon.
     */
    private boolean isPayBookFee = true;
    private boolean isPaySchoolUniformFee = true;
    private boolean isPayAccommodationFee = true;
    /**
     * Holds the most recent picker; createDialog overwrites it on every call, and the item-click
     * handler dismisses whatever this field holds when the tap happens.
     */
    private PantoDialog dialog;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.tv_bookFee)
    TextView tvBookFee;
    @ViewInject(R.id.tv_schoolUniformFee)
    TextView tvSchoolUniformFee;
    @ViewInject(R.id.tv_accommodationFee)
    TextView tvAccommodationFee;
    /**
     * The two relationship rows declared in the layout; iv_minus1 and iv_minus2 remove them from
     * llRelationship.
     */
    @ViewInject(R.id.rl_relationship1)
    RelativeLayout rlRelationship1;
    @ViewInject(R.id.rl_relationship2)
    RelativeLayout rlRelationship2;
    @ViewInject(R.id.rl_specialty)
    RelativeLayout rlSpecialty;
    @ViewInject(R.id.tv_specialty)
    TextView tvSpecialty;
    @ViewInject(R.id.rl_class)
    RelativeLayout rlClass;
    @ViewInject(R.id.tv_class)
    TextView tvClass;
    @ViewInject(R.id.rl_type)
    RelativeLayout rlType;
    @ViewInject(R.id.tv_type)
    TextView tvType;
    @ViewInject(R.id.iv_plus)
    ImageView ivPlus;
    @ViewInject(R.id.iv_minus1)
    ImageView ivMinus1;
    @ViewInject(R.id.iv_minus2)
    ImageView ivMinus2;
    /**
     * Parent of all relationship rows: the layout's own rows and every row appended by createView
     * are removed from here.
     */
    @ViewInject(R.id.ll_relationship)
    LinearLayout llRelationship;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freshmendetailedit);
        // Fills every @ViewInject field and binds the @OnClick handler; it has to follow
        // setContentView so the ids resolve, and precede the next line, which would otherwise use
        // a null topBarView.
        ViewUtils.inject(this);
        //设置cListener帮定
        topBarView.setonTopBarClickListener(this);
        //实例化手势
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
    }

    /**
     * xUtils routes clicks on all nine listed ids to this one method, and the switch picks the
     * action by view id.
     */
    @OnClick({R.id.rl_specialty, R.id.rl_class, R.id.rl_type, R.id.iv_plus
            , R.id.iv_minus1, R.id.iv_minus2, R.id.tv_bookFee, R.id.tv_schoolUniformFee
            , R.id.tv_accommodationFee})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_specialty:
                // A fresh choice list is built on every tap; only Name is filled, because
                // createDialog's click handler copies just Name into the target TextView.
                List<ReturnRecordDetailEntity<Object>> list = new ArrayList<>();
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity_1 = new ReturnRecordDetailEntity<>();
                ReturnRecordDetailEntity_1.Name = "计算机应用（0531）";
                list.add(ReturnRecordDetailEntity_1);
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity_2 = new ReturnRecordDetailEntity<>();
                ReturnRecordDetailEntity_2.Name = "酒店管理（0943）";
                list.add(ReturnRecordDetailEntity_2);
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity_3 = new ReturnRecordDetailEntity<>();
                ReturnRecordDetailEntity_3.Name = "烹饪技术（0851）";
                list.add(ReturnRecordDetailEntity_3);
                createDialog("录取专业", list, tvSpecialty);
                break;
            case R.id.rl_class:
                List<ReturnRecordDetailEntity<Object>> list2 = new ArrayList<>();
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity_21 = new ReturnRecordDetailEntity<>();
                ReturnRecordDetailEntity_21.Name = "1505班";
                list2.add(ReturnRecordDetailEntity_21);
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity_22 = new ReturnRecordDetailEntity<>();
                ReturnRecordDetailEntity_22.Name = "1506班";
                list2.add(ReturnRecordDetailEntity_22);
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity_23 = new ReturnRecordDetailEntity<>();
                ReturnRecordDetailEntity_23.Name = "1507班";
                list2.add(ReturnRecordDetailEntity_23);
                createDialog("班级", list2, tvClass);
                break;
            case R.id.rl_type:
                List<ReturnRecordDetailEntity<Object>> list3 = new ArrayList<>();
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity_31 = new ReturnRecordDetailEntity<>();
                ReturnRecordDetailEntity_31.Name = "住宿";
                list3.add(ReturnRecordDetailEntity_31);
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity_32 = new ReturnRecordDetailEntity<>();
                ReturnRecordDetailEntity_32.Name = "走读";
                list3.add(ReturnRecordDetailEntity_32);
                createDialog("类型", list3, tvType);
                break;
            // Each tap appends a new, independent row with its own remove icon; these rows are not
            // tied to ivMinus1 or ivMinus2.
            case R.id.iv_plus:
                llRelationship.addView(createView());
                break;
            case R.id.iv_minus1:
                // If this row was already removed, removeView finds no such child and leaves the
                // container unchanged.
                llRelationship.removeView(rlRelationship1);
                break;
            case R.id.iv_minus2:
                llRelationship.removeView(rlRelationship2);
                break;
            case R.id.tv_bookFee:
                // Toggle: when the flag is false, set it true and show the selected icon;
                // otherwise set it false and show the unselected icon. Example: flag true, tap,
                // flag false with checkbox_green_noselect shown.
                if (!isPayBookFee) {
                    isPayBookFee = true;
                    Drawable d_bookFee = this.getResources().getDrawable(R.drawable.checkbox_green_selected);
                    // setCompoundDrawables draws the drawable at its own bounds, so the bounds
                    // must be set first or the icon gets zero size; here the drawable's minimum
                    // width and height set its size.
                    d_bookFee.setBounds(0, 0, d_bookFee.getMinimumWidth(), d_bookFee.getMinimumHeight());
                    // Only the right slot is filled; the null arguments clear any left, top or
                    // bottom drawable on the label.
                    tvBookFee.setCompoundDrawables(null, null, d_bookFee, null);
                } else {
                    isPayBookFee = false;
                    Drawable d_bookFee = this.getResources().getDrawable(R.drawable.checkbox_green_noselect);
                    d_bookFee.setBounds(0, 0, d_bookFee.getMinimumWidth(), d_bookFee.getMinimumHeight());
                    tvBookFee.setCompoundDrawables(null, null, d_bookFee, null);
                }
                break;
            // Same toggle as the book fee, on its own flag and label.
            case R.id.tv_schoolUniformFee:
                if (!isPaySchoolUniformFee) {
                    isPaySchoolUniformFee = true;
                    Drawable d_SchoolUniformFee = this.getResources().getDrawable(R.drawable.checkbox_green_selected);
                    d_SchoolUniformFee.setBounds(0, 0, d_SchoolUniformFee.getMinimumWidth(), d_SchoolUniformFee.getMinimumHeight());
                    tvSchoolUniformFee.setCompoundDrawables(null, null, d_SchoolUniformFee, null);
                } else {
                    isPaySchoolUniformFee = false;
                    Drawable d_SchoolUniformFee = this.getResources().getDrawable(R.drawable.checkbox_green_noselect);
                    d_SchoolUniformFee.setBounds(0, 0, d_SchoolUniformFee.getMinimumWidth(), d_SchoolUniformFee.getMinimumHeight());
                    tvSchoolUniformFee.setCompoundDrawables(null, null, d_SchoolUniformFee, null);
                }
                break;
            // Same toggle again, for the accommodation flag and label.
            case R.id.tv_accommodationFee:
                if (!isPayAccommodationFee) {
                    isPayAccommodationFee = true;
                    Drawable d_AccommodationFee = this.getResources().getDrawable(R.drawable.checkbox_green_selected);
                    d_AccommodationFee.setBounds(0, 0, d_AccommodationFee.getMinimumWidth(), d_AccommodationFee.getMinimumHeight());
                    tvAccommodationFee.setCompoundDrawables(null, null, d_AccommodationFee, null);
                } else {
                    isPayAccommodationFee = false;
                    Drawable d_AccommodationFee = this.getResources().getDrawable(R.drawable.checkbox_green_noselect);
                    d_AccommodationFee.setBounds(0, 0, d_AccommodationFee.getMinimumWidth(), d_AccommodationFee.getMinimumHeight());
                    tvAccommodationFee.setCompoundDrawables(null, null, d_AccommodationFee, null);
                }
                break;
        }
    }

    /**
     * Shows a list picker titled title over list and writes the tapped entry's Name into tv; it
     * serves the three row pickers in onClick and the relationship picker in each createView row.
     */
    private void createDialog(String title, List<ReturnRecordDetailEntity<Object>> list, TextView tv) {
        // The picker's list layout is inflated without a parent because PantoDialog receives it as
        // its content view.
        View view = LayoutInflater.from(FreshmenDetailEditActivity.this).inflate(R.layout.dialog_choose_listview, null);
        ListView lvDialog = (ListView) view.findViewById(R.id.lv_dialog);
        RecordItemAdapter adapter = new RecordItemAdapter(FreshmenDetailEditActivity.this, list);
        lvDialog.setAdapter(adapter);

        // Replacing the field means only the newest picker can be reached through it.
        dialog = new PantoDialog(FreshmenDetailEditActivity.this
                , title, view, 0);
        dialog.show();
        // The listener is attached after show, which is still before any tap on the list can be
        // handled.
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped entity from the list's adapter, copies its Name into the
                // TextView given to createDialog, then closes the dialog held in the field.
                ReturnRecordDetailEntity<Object> ReturnRecordDetailEntity = (ReturnRecordDetailEntity) parent.getItemAtPosition(position);
                tv.setText(ReturnRecordDetailEntity.Name);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds one relationship row: its tv_relationship opens the six-option 关系 picker that writes
     * into that same row's TextView, and its iv_minus removes that row from llRelationship. Each
     * listener captures its own row's views, so one row never changes another.
     */
    private View createView() {
        // LayoutInflater的作用：用来找layout下xml布局文件，并且实例化
        View view = LayoutInflater.from(FreshmenDetailEditActivity.this).inflate(R.layout.view_freshmendetailedit, null);
        TextView tv_relationship = (TextView) view.findViewById(R.id.tv_relationship);
        ImageView iv_minus = (ImageView) view.findViewById(R.id.iv_minus);
        tv_relationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ReturnRecordDetailEntity<Object>> list = new ArrayList<>();
                ReturnRecordDetailEntity<Object> relationship_1 = new ReturnRecordDetailEntity<>();
                relationship_1.Name = "【父】";
                list.add(relationship_1);
                ReturnRecordDetailEntity<Object> relationship_2 = new ReturnRecordDetailEntity<>();
                relationship_2.Name = "【母】";
                list.add(relationship_2);
                ReturnRecordDetailEntity<Object> relationship_3 = new ReturnRecordDetailEntity<>();
                relationship_3.Name = "【兄】";
                list.add(relationship_3);
                ReturnRecordDetailEntity<Object> relationship_4 = new ReturnRecordDetailEntity<>();
                relationship_4.Name = "【弟】";
                list.add(relationship_4);
                ReturnRecordDetailEntity<Object> relationship_5 = new ReturnRecordDetailEntity<>();
                relationship_5.Name = "【姐】";
                list.add(relationship_5);
                ReturnRecordDetailEntity<Object> relationship_6 = new ReturnRecordDetailEntity<>();
                relationship_6.Name = "【妹】";
                list.add(relationship_6);

                createDialog("关系", list, tv_relationship);
            }
        });
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes exactly the row this listener was built for, captured as view.
                llRelationship.removeView(view);
            }
        });
        return view;
    }

    /**
     * Calling this finishes the activity with no entering animation and a slide-out to the right,
     * and returns null instead of a listener.
     */
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    /**
     * Does the same as the left button: finish with the slide-out animation and return null.
     */
    @Override
    public View.OnClickListener setOnRightClickListener() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    //对手势进行滑动监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity goes to the detector, and its result is returned
        // as whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; overridePendingTransition takes effect only when
        // called right after finish.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

}
