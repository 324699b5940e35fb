/*
 * Lets the user choose between two stored server address sets, edit each set's IP and port, and
 * turn visitor mode on or off, all kept in SharedPrefrenceUtil. loadDatas copies the stored
 * selection, addresses and visitor flag into the views. Tapping an image calls chooseNetwork,
 * which sets which and swaps the two drawables, and the checkbox keeps isOrClick in step. The top
 * bar's right action runs verification, which checks only the selected set, then saves the
 * selection, both sets and the flag and finishes. The left action and the back key finish without
 * saving.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

/**
 * 网络选择
 */
public class NetworkSettingsActivity extends BaseActivity implements IPantoTopBarClickListener {
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.img_radio1)
    ImageView networkRadio1;
    @ViewInject(R.id.img_radio2)
    ImageView networkRadio2;
    @ViewInject(R.id.img_radio3)
    CheckBox networkRadio3;
    @ViewInject(R.id.et_ip1)
    EditText ip1;
    @ViewInject(R.id.et_host1)
    EditText host1;
    @ViewInject(R.id.et_ip2)
    EditText ip2;
    @ViewInject(R.id.et_host2)
    EditText host2;
    /**
     * Visitor-mode flag kept in step with networkRadio3; stored only when the right action saves.
     */
    boolean isOrClick;
    private GestureDetector gestureDetector;
    /**
     * Selected address set, 1 or 2; only chooseNetwork assigns it.
     */
    private Integer which;
    /**
     * These four are filled by verification from the trimmed fields and then read by the save in
     * setOnRightClickListener.
     */
    private String ipValue1;
    private String hostValue1;
    private String ipValue2;
    private String hostValue2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networksettings);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        loadDatas();
        // Attached after loadDatas, so the setChecked calls made while loading do not reach this
        // listener.
        networkRadio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOrClick = true;
                    // Setting the state the button already has does not notify again, so this does
                    // not loop.
                    networkRadio3.setChecked(true);
                } else {
                    isOrClick = false;
                    networkRadio3.setChecked(false);
                }
                System.out.println("Net游客模式：" + isOrClick);
            }
        });
    }

    private void loadDatas() {
        //网络
        Integer preferencesWhich = SharedPrefrenceUtil.getNetworkWhich();
        //重要变量
        String preferencesIp1 = SharedPrefrenceUtil.getIP(1);
        // The host fields show the port value; it is saved back as the third argument of saveHost.
        String preferencesHost1 = SharedPrefrenceUtil.getPort(1);
        String preferencesIp2 = SharedPrefrenceUtil.getIP(2);
        String preferencesHost2 = SharedPrefrenceUtil.getPort(2);
        //游客
        isOrClick = SharedPrefrenceUtil.getVisitorFlag();
        //网络选择
        if (preferencesWhich == 1) {
            chooseNetwork(1);
        } else if (preferencesWhich == 2) {
            chooseNetwork(2);
        }
        //IP&port赋值
        ip1.setText(preferencesIp1);
        host1.setText(preferencesHost1);
        ip2.setText(preferencesIp2);
        host2.setText(preferencesHost2);
        //游客模式
        if (isOrClick) {
            isOrClick = true;
            networkRadio3.setChecked(true);
        } else {
            isOrClick = false;
            networkRadio3.setChecked(false);
        }
    }

    /**
     * Bound by ViewUtils.inject in onCreate; both images route here.
     */
    @OnClick({R.id.img_radio1, R.id.img_radio2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_radio1:
                chooseNetwork(1);
                break;
            case R.id.img_radio2:
                chooseNetwork(2);
                break;
        }
    }

    /**
     * Any value other than 1 or 2 changes neither which nor the drawables.
     */
    private void chooseNetwork(Integer pWhich) {
        //使用第几套网络
        if (pWhich == 1) {
            which = 1;
            networkRadio1.setBackgroundResource(R.drawable.imgview_netting_selected);
            networkRadio2.setBackgroundResource(R.drawable.imgview_netting_notselected);
        } else if (pWhich == 2) {
            which = 2;
            networkRadio1.setBackgroundResource(R.drawable.imgview_netting_notselected);
            networkRadio2.setBackgroundResource(R.drawable.imgview_netting_selected);
        }
    }

    /**
     * Only the selected set has to be complete; with which set to 2, an empty first IP still
     * passes. The trimmed values are stored in the fields even when the check fails.
     */
    private boolean verification() {
        boolean ok = false;
        ipValue1 = ip1.getText().toString().trim();
        hostValue1 = host1.getText().toString().trim();
        ipValue2 = ip2.getText().toString().trim();
        hostValue2 = host2.getText().toString().trim();
        if (which == 1 && (CommonUtil.isNullOrEmpty(ipValue1) || CommonUtil.isNullOrEmpty(hostValue1))) {
            Toast.makeText(this, "请完善网络信息再保存！", Toast.LENGTH_SHORT).show();
        } else if (which == 2 && (CommonUtil.isNullOrEmpty(ipValue2) || CommonUtil.isNullOrEmpty(hostValue2))) {
            Toast.makeText(this, "请完善网络信息再保存！", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return ok;
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Leaves without saving; changes to the fields or checkbox are dropped.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        if (verification()) {
            // Both address sets are saved, not only the selected one, so edits to the other set
            // are kept too.
            SharedPrefrenceUtil.saveNetworkWhich(which);
            SharedPrefrenceUtil.saveHost(1, ipValue1, hostValue1);
            SharedPrefrenceUtil.saveHost(2, ipValue2, hostValue2);
            SharedPrefrenceUtil.saveVisitorFlag(isOrClick);
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the right-slide detector first; default handling still sets the return
        // value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the exit matches the top bar's slide-right-out
        // animation.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
