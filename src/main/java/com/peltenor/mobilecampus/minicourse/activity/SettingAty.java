/*
 * Shows the app's settings screen and keeps its four on/off switches in step with stored
 * preferences. The switches start from static values in SharedPreferencesKey, and each click
 * writes the new state through SharedPreferencesUtils. Logging out clears the "user" preferences
 * and the in-memory user, then closes the screen. The storage, network, about, barcode and cache
 * rows open other screens or dialogs, and the update row checks update state held in Constant.
 * onCreate sets the layout, injects views, finds the rest and then wires the listeners, and
 * onResume refreshes the logout button and the storage-location label each time the screen
 * returns.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.entity.ActivityMarkRefresh;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.DialogUtils;
import com.peltenor.mobilecampus.minicourse.utils.SharedPreferencesUtils;
import com.peltenor.mobilecampus.minicourse.view.MyDialog;
import com.peltenor.mobilecampus.minicourse.view.SettingDefinedDialog;
import com.peltenor.mobilecampus.view.TopBarView;

public class SettingAty extends BaseActivity implements IPantoTopBarClickListener{
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.topbar)
    TopBarView topBarView;

    private ImageView allLightImageView;
    private TextView quitTextView;
    private LinearLayout chooseSDCardLinearLayout;
    private LinearLayout clearCaheLinearLayout;
    private LinearLayout netsettingLinearLayout;
    private LinearLayout aboutLinearLayout;
    private LinearLayout barcodeLinearLayout;
    private TextView versionName;
    /**
     * Set to this activity in onCreate before any listener is attached, so the click handlers can
     * use it for dialogs, toasts and preference writes.
     */
    private Context context;
    /**
     * Kept as a field so the cancel listener built in the same constructor call can dismiss the
     * dialog that holds it.
     */
    private MyDialog myDialog;
    public static NotificationManager manager;
    private LinearLayout updateLinearLayout;
    private ImageView downloadPicImageView;
    private ImageView showMsgImageView;
    private ImageView mobileNetisAutoPlay;
    private TextView mSaveLocation;

    /**
     * Each of these four flags is true while its setting is off, the reverse of the stored value
     * it is built from. A click with the flag false turns the setting off and sets the flag to
     * true, and a click with it true does the opposite. The flag from before the click is what
     * gets saved, so it always equals the new state. For example, a stored true gives a false
     * flag, so the first click saves false and leaves the flag true.
     */
    private boolean isAllLight = !SharedPreferencesKey.isScreenLongBright;
    private boolean isDownloadPic = !SharedPreferencesKey.isDisplayImages;
    private boolean isShowMsg = !SharedPreferencesKey.isMessageNotice;
    private boolean isAutoPlay = !SharedPreferencesKey.ISMOBLIE_AUTOPLAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ViewUtils.inject and initView, because both look views
        // up in the inflated layout. initView must run before initListeners, which attaches
        // listeners to the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        context = this;
        ViewUtils.inject(this);

        topBarView.setonTopBarClickListener(this);
        initView();
        initListeners();
    }

    private void initView() {
        quitTextView = (TextView) findViewById(R.id.txt_setting_quit);
        versionName = (TextView) findViewById(R.id.txt_linear_versionname);
        // When no version string is known, the label keeps whatever text the layout gives it.
        if (!CommonUtil.isNullOrEmpty(Constant.presentVersion)) {
            versionName.setText("当前版本：" + Constant.presentVersion);
        }

        allLightImageView = (ImageView) findViewById(R.id.imgview_setting_alllight);
        downloadPicImageView = (ImageView) findViewById(R.id.imgview_setting_isshowpic);
        showMsgImageView = (ImageView) findViewById(R.id.imgview_setting_showmsg);
        mobileNetisAutoPlay = (ImageView) findViewById(R.id.imgview_setting_automaticplay);
        chooseSDCardLinearLayout = (LinearLayout) findViewById(R.id.linear_setting_savepath);
        netsettingLinearLayout = (LinearLayout) findViewById(R.id.linear_setting_netsetting);
        clearCaheLinearLayout = (LinearLayout) findViewById(R.id.linear_setting_clearcahe);
        barcodeLinearLayout = (LinearLayout) findViewById(R.id.linear_setting_barcode);
        mSaveLocation = (TextView) findViewById(R.id.data_storage_location);
        aboutLinearLayout = (LinearLayout) findViewById(R.id.linear_setting_about);
        updateLinearLayout = (LinearLayout) findViewById(R.id.linear_version_update);

        // The logout button shows only while a user is present. onResume repeats this check each
        // time the screen returns to the foreground.
        if (!CommonUtil.isNullOrEmpty(Constant.user)) {
            quitTextView.setVisibility(View.VISIBLE);
        } else {
            quitTextView.setVisibility(View.GONE);
        }

        // Each icon shows the selected drawable when its stored flag is true and the not-selected
        // one otherwise, matching the reversed flag fields above.
        if (SharedPreferencesKey.isScreenLongBright) {
            allLightImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.imgview_setting_selected));
        } else {
            allLightImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.imgview_setting_notselected));
        }

        if (SharedPreferencesKey.isDisplayImages) {
            downloadPicImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.imgview_setting_selected));
        } else {
            downloadPicImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.imgview_setting_notselected));
        }

        if (SharedPreferencesKey.isMessageNotice) {
            showMsgImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.imgview_setting_selected));
        } else {
            showMsgImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.imgview_setting_notselected));
        }

        if (SharedPreferencesKey.ISMOBLIE_AUTOPLAY) {
            mobileNetisAutoPlay.setImageDrawable(getResources().getDrawable(
                    R.drawable.imgview_setting_selected));
        } else {
            mobileNetisAutoPlay.setImageDrawable(getResources().getDrawable(
                    R.drawable.imgview_setting_notselected));
        }
    }

    protected void onResume() {
        super.onResume();

        // Runs after onCreate and again on every return to this screen, so the logout button and
        // storage label follow any change made while another screen was on top.
        if (!CommonUtil.isNullOrEmpty(Constant.user)) {
            quitTextView.setVisibility(View.VISIBLE);
        } else {
            quitTextView.setVisibility(View.GONE);
        }
        // A storage type of "0" means the external card. Any other value is shown as phone memory.
        // The label is set only here, not in initView.
        if (SharedPreferencesKey.storagetype.equals("0")) {
            mSaveLocation.setText("数据存储位置（当前为外置存储卡）");
        } else {
            mSaveLocation.setText("数据存储位置（当前为手机内存）");
        }

    }

    /**
     * Each row or icon gets exactly one listener, and every view here must already have been found
     * by initView.
     */
    private void initListeners() {
        // 退出登录
        quitTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.mydialog_txt, null);
                ((TextView) view.findViewById(R.id.textv_content)).setText("确认退出吗？");
                myDialog = new MyDialog(context, "提示", view,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming clears every entry in the "user" preferences file,
                                // drops the in-memory user, marks the course screen for refresh
                                // and sets browse mode to "1" before closing the screen. The
                                // dialog itself is not dismissed here.
                                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                                sp.edit().clear().commit();
                                Constant.user = null;
                                ActivityMarkRefresh.isMyCourseAty = true;
                                Constant.BROWSEMODE = "1";
                                finish();
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                }, 0);
                myDialog.show();
            }
        });
        // 常亮屏幕
        allLightImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is false while the setting is on (it starts from the stored value).
                // The value saved is the flag from before this click.
                if (!isAllLight) {
                    allLightImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.imgview_setting_notselected));
                    // Saves false here, because the flag was false before the click.
                    SharedPreferencesUtils.saveScreenLongBright(context,
                            isAllLight);
                    // Besides being saved, the bright-screen state is changed right away through
                    // releaseLongBright or setScreenLongBright.
                    releaseLongBright();
                    isAllLight = true;
                } else {
                    allLightImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.imgview_setting_selected));
                    SharedPreferencesUtils.saveScreenLongBright(context,
                            isAllLight);
                    setScreenLongBright();
                    isAllLight = false;
                }
            }
        });
        // 是否显示图片
        downloadPicImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isDownloadPic) {
                    downloadPicImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.imgview_setting_notselected));
                    // Turning image display off clears the refresh marks of the three course
                    // screens. Turning it on sets all three marks.
                    SharedPreferencesUtils.saveMobileNetIsDisplayImages(context,
                            isDownloadPic);
                    ActivityMarkRefresh.isMyCourseAty = false;
                    ActivityMarkRefresh.isAllCourses = false;
                    ActivityMarkRefresh.isRecommendedCourse = false;
                    isDownloadPic = true;
                } else {
                    downloadPicImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.imgview_setting_selected));
                    SharedPreferencesUtils.saveMobileNetIsDisplayImages(context,
                            isDownloadPic);
                    ActivityMarkRefresh.isMyCourseAty = true;
                    ActivityMarkRefresh.isAllCourses = true;
                    ActivityMarkRefresh.isRecommendedCourse = true;
                    isDownloadPic = false;
                }
            }
        });
        // 是否显示消息通知
        showMsgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reversed-flag pattern as the screen switch, with the message-notice
                // preference.
                if (!isShowMsg) {
                    showMsgImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.imgview_setting_notselected));
                    SharedPreferencesUtils.saveMessageNotice(context, isShowMsg);
                    isShowMsg = true;
                } else {
                    showMsgImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.imgview_setting_selected));
                    SharedPreferencesUtils.saveMessageNotice(context, isShowMsg);
                    isShowMsg = false;
                }
            }
        });

        // 移动网络中播放是否自动播放
        mobileNetisAutoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reversed-flag pattern, with the preference for auto-playing on mobile
                // networks.
                if (!isAutoPlay) {
                    mobileNetisAutoPlay.setImageDrawable(getResources().getDrawable(
                            R.drawable.imgview_setting_notselected));
                    SharedPreferencesUtils
                            .saveMoblieNetAutoPlay(context, isAutoPlay);
                    isAutoPlay = true;
                } else {
                    mobileNetisAutoPlay.setImageDrawable(getResources().getDrawable(
                            R.drawable.imgview_setting_selected));
                    SharedPreferencesUtils
                            .saveMoblieNetAutoPlay(context, isAutoPlay);
                    isAutoPlay = false;
                }
            }
        });
        // 选择sd卡存储文件
        chooseSDCardLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Storage is chosen on its own screen. The label here updates through onResume
                // when the user comes back.
                Intent intent = new Intent(SettingAty.this,
                        ChooseSDCardAty.class);
                startActivity(intent);
            }
        });

        // 清除缓存
        clearCaheLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cache dialog is built with the MyDialog style. Any clearing happens inside
                // the dialog, not in this class.
                SettingDefinedDialog settingDefinedDialog = new SettingDefinedDialog(
                        context, R.style.MyDialog);
                settingDefinedDialog.show();
            }
        });

        // 网络设置
        netsettingLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingAty.this, NetSettingAty.class);
                startActivity(intent);
            }
        });

        // 关于我们
        aboutLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingAty.this, AboutAty.class);
                startActivity(intent);
            }
        });

        // 二维码扫描查询
        barcodeLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingAty.this, BarcodeAty.class);
                startActivity(intent);
            }
        });

        // 版本更新
        updateLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There are three outcomes. With no update needed, a "latest version" toast
                // appears. While an update is already running, a "please wait" toast appears.
                // Otherwise an update dialog is built from the stored package path, remark and
                // version name.
                if (Constant.needUpdate) {
                    if (Constant.isUpdating) {
                        Toast.makeText(context, "正在更新，请稍后", Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtils dialogUtils = new DialogUtils(context,
                                Constant.apkPath, Constant.apkRemark,
                                Constant.apkVersionName);
                        dialogUtils.createDialog();
                    }
                } else {
                    Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * This call closes the screen as a side effect, and null is returned because no listener
     * object is supplied for the left button.
     */
    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
}
