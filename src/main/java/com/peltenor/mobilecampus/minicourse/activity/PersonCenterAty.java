/*
 * Builds the personal-center screen, whose look depends on whether the global Constant.user is
 * set. onCreate inflates the layout, injects the top bar, binds views, labels the two tiles and
 * wires click handlers. onResume calls showView, which shows either the logged-in profile (name,
 * avatar, score, message count) or a login prompt. When a user is present, GetInfoAsyncTask
 * fetches the message count, and a GetUserGrowLevel task is built with this activity;
 * setUserLevelData is the public entry that redraws the level icon row from a UserGrowLevelEntity.
 * Tiles that need a login share one lazily created DialogFactory that offers the LoginAty screen.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.GetUserGrowLevel;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.UserGrowLevelEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.minicourse.widgt.BtnPersonCenterWidgt;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心主界面
 */
public class PersonCenterAty extends BaseActivity implements IPantoTopBarClickListener {
    /**
     * 生长树
     */
    private BtnPersonCenterWidgt treeUp;
    /**
     * 我的错题集
     */
    private BtnPersonCenterWidgt errorCollection;
    /**
     * 消息列表
     */
    private RelativeLayout msg;
    /**
     * 用户会员
     *
     */
    private RelativeLayout member;
    /**
     * Profile info block; showView makes it visible only when a user is logged in and hides it
     * otherwise.
     */
    private LinearLayout liear_personcenter_info;
    /**
     * 设置
     */
    private ImageView imgview_personcenter_setting;
    /**
     * 登陆
     */
    private RelativeLayout loginLayout;
    /**
     * 显示登陆成功后的人物信息
     */
    private RelativeLayout person_name;
    /**
     * 人物头像
     */
    private ImageView imgview_personcenter_photo;
    /**
     * 消息未读提示标识
     */
    private ImageView imgview_personcenter_unreadmsg;
    /**
     * 显示消息
     */
    private TextView txt_msgcount;
    /**
     * While this is null, showView reloads the avatar even if the refresh flag is off.
     */
    private Drawable mDrawable = null;
    /**
     * 返回登陆以前显示的信息
     */
    private TextView textView;
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call runs.
     */
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * Created on the first tap of a login-only tile and then reused by both the error-collection
     * and growth-tree handlers.
     */
    private DialogFactory mDialogFactory;

    /**
     * Fetches the unread-message summary for the current user off the UI thread and writes it into
     * txt_msgcount and the unread dot; it is started from showView only when a user is logged in.
     */
    public class GetInfoAsyncTask extends AsyncTask<String, android.R.integer, String> {
        /**
         * Starts as an empty list, so if the request or parsing throws, onPostExecute sees it as
         * empty and leaves the message views unchanged.
         */
        private List<String> strings = new ArrayList<String>();

        @Override
        protected String doInBackground(String... arg0) {
            // Request body is a JSON object holding only "userID", read from Constant.user on the
            // background thread.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userID", Constant.user.UserID);
                // The raw response goes into the outer msgcount field as well as into the return
                // value.
                msgcount = HTTPClientHelper.getResult(Config.IP_HOST + "/ExchangeService/GetUserMessageCount", jsonObject);
                strings = JSONUtils.getStrings(msgcount);
            } catch (Exception e) {
                // Errors are only printed; the method still returns whatever msgcount holds at
                // that moment.
                e.printStackTrace();
            }
            return msgcount;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null, "error", empty and the literal "null" all show the no-message text.
            if (result == null || result.equals("error") || CommonUtil.isNullOrEmpty(result) || result.equals("null")) {
                txt_msgcount.setText("暂无消息");
            } else {

                // Element 0 is the count shown in the label; element 1 equal to "1" shows the
                // unread dot, any other value hides it.
                if (!CommonUtil.isNullOrEmpty(strings)) {
                    txt_msgcount.setText("消息(" + strings.get(0) + ")");
                    if (strings.get(1).equals("1")) {
                        imgview_personcenter_unreadmsg.setVisibility(View.VISIBLE);
                    } else {
                        imgview_personcenter_unreadmsg.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Raw message-count response, written by GetInfoAsyncTask on its background thread and then
     * returned to onPostExecute.
     */
    private String msgcount;
    private TextView mUserscore;// 等级积分
    private LinearLayout mLinearLayout;// 等级图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ViewUtils.inject and findViewById, because both look up
        // views in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personcenter);
        context = this;
        ViewUtils.inject(this);
        // Needs the injected topBarView, so it must follow ViewUtils.inject.
        topBarView.setonTopBarClickListener(this);
        // initView must come first: initData and initLienters dereference the fields it assigns.
        initView();
        initData();
        initLienters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示人物信息
        showView();
        if (Constant.user != null) {
            // The field is only set in showView's logged-out branch, so it can be null if the
            // screen has never shown that state.
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            // The level task is built with this activity and is only started when a user exists.
            new GetUserGrowLevel(this).execute();
        }
    }

    private void initView() {
        member = (RelativeLayout) findViewById(R.id.rel_personcenter_member);
        msg = (RelativeLayout) findViewById(R.id.rel_personcenter_msg);
        treeUp = (BtnPersonCenterWidgt) findViewById(R.id.widgt_personcenter_tree);
        errorCollection = (BtnPersonCenterWidgt) findViewById(R.id.widgt_personcenter_errorcollections);
        imgview_personcenter_photo = (ImageView) findViewById(R.id.imgview_personcenter_photo);
        person_name = (RelativeLayout) findViewById(R.id.person_name);
        liear_personcenter_info = (LinearLayout) findViewById(R.id.liear_personcenter_info);
        imgview_personcenter_setting = (ImageView) findViewById(R.id.imgview_personcenter_setting);
        txt_msgcount = (TextView) findViewById(R.id.text_msg);
        imgview_personcenter_unreadmsg = (ImageView) findViewById(R.id.imgview_personcenter_unreadmsg);
        mUserscore = (TextView) findViewById(R.id.user_integral);
        mLinearLayout = (LinearLayout) findViewById(R.id.lin_iamge_level);
        loginLayout = (RelativeLayout) findViewById(R.id.rel_personcenter_login);

    }

    /**
     * Sets icon and label on the two custom tile widgets; these are fixed and do not depend on
     * login state.
     */
    private void initData() {
        //显示成长树
        treeUp.personImageView
                .setImageResource(R.drawable.image_grow_tree);
        treeUp.personTextView.setText("成长树");
        //显示错题集
        errorCollection.personImageView.setImageResource(
                R.drawable.imgview_person_errorcollection);
        errorCollection.personTextView.setText("错题集");
    }

    private void initLienters() {
        //错题集点击事件
        errorCollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a user, a hint dialog is shown instead of opening the error collection.
                if (Constant.user == null) {
                    if (mDialogFactory == null) {
                        mDialogFactory = new DialogFactory(PersonCenterAty.this);
                    }
                    // The right-button callback only dismisses the dialog; the left-button
                    // callback opens LoginAty without dismissing it.
                    mDialogFactory.showNetHintDialog("登陆提示", "请先登录再进入我的错题集！",
                            "取消", "确认", new DialogFactory.onNetBtnClickListener() {

                                @Override
                                public void btnRightClickListener(View v) {
                                    mDialogFactory.dismiss();
                                }

                                @Override
                                public void btnLeftClickListener(View v) {
                                    Intent intent = new Intent(PersonCenterAty.this, LoginAty.class);
                                    startActivity(intent);
                                }
                            });

                } else {
                    Intent intent = new Intent(PersonCenterAty.this, ErrColMainAty.class);
                    startActivity(intent);
                }
            }
        });
        //登陆点击事件
        loginLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Once a user exists the login row stops taking clicks; showView's logged-out
                // branch makes it clickable again.
                if (CommonUtil.isNotEmpty(Constant.user)) {
                    loginLayout.setClickable(false);
                } else {
                    Intent intent = new Intent(PersonCenterAty.this, LoginAty.class);
                    startActivity(intent);
                }
            }
        });
        //消息点击事件
        msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PersonCenterAty.this, MsgAty.class);
                startActivity(intent);
                // The unread dot is hidden locally as soon as the message list opens; the next
                // onResume fetches the count again and may show it.
                if (imgview_personcenter_unreadmsg.getVisibility() == View.VISIBLE) {
                    imgview_personcenter_unreadmsg.setVisibility(View.GONE);
                }
            }
        });
//成长树的点击事件
        treeUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same login gate as the error-collection tile, using the shared dialog instance.
                if (Constant.user == null) {
                    if (mDialogFactory == null) {
                        mDialogFactory = new DialogFactory(PersonCenterAty.this);
                    }
                    mDialogFactory.showNetHintDialog("登陆提示", "请先登录再进入我的成长树！",
                            "取消", "确认", new DialogFactory.onNetBtnClickListener() {

                                @Override
                                public void btnRightClickListener(View v) {
                                    mDialogFactory.dismiss();
                                }

                                @Override
                                public void btnLeftClickListener(View v) {
                                    Intent intent = new Intent(PersonCenterAty.this, LoginAty.class);
                                    startActivity(intent);
                                }
                            });

                } else {
                    Intent intent = new Intent(PersonCenterAty.this, GrowthTreeActivity.class);
                    startActivity(intent);
                }
            }
        });
//设置点击事件
        imgview_personcenter_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Uses the context field set in onCreate, which is this activity.
                Intent intent = new Intent(context, SettingAty.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 显示人物信息，登陆成功后才可以显示
     */
    @SuppressLint("ResourceAsColor")
    private void showView() {
        // Logged-in branch: starts the message-count fetch, rebuilds the name area, may reload the
        // avatar and shows the score.
        if (CommonUtil.isNotEmpty(Constant.user)) {//如果用户不为空则登陆成功
            GetInfoAsyncTask getInfoAsyncTask = new GetInfoAsyncTask();//开启异步加载
            getInfoAsyncTask.execute("");
            // The name area is cleared first so repeated calls from onResume do not stack
            // duplicate TextViews.
            person_name.removeAllViewsInLayout();//清空布局
            //该文本视图显示
            TextView textView = new TextView(this);
            //RelativeLayout.LayoutParams 是相对布局内部类，通过它可以开发上下左右在另外的组件上等属性
            //但不能开发表格布局中行列等属性
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView.setText(Constant.user.UserName);
            textView.setTextColor(getResources().getColor(R.color.black));
            person_name.addView(textView, rl);
            //判断用户头像是否需要更新
            if (AppVarManage.getInstance().isRefreshUserCenter() || mDrawable == null) {
                if (!CommonUtil.isNullOrEmpty(Constant.user.Photo)) {
                    Constant.BITMAP_UTILS_PERSON.display(imgview_personcenter_photo, Constant.user.Photo);
                    AppVarManage.getInstance().setRefreshUserCenter(false);
                }
            }

            liear_personcenter_info.setVisibility(View.VISIBLE);

            // Shows TotalActive followed by "分"; for example, 120 is displayed as "120分".
            mUserscore.setText(Constant.user.TotalActive
                    + "分");

        } else {
            // Logged-out branch: the level row is reused to show a login hint, which is why
            // onResume hides textView after login.
            mLinearLayout.removeAllViewsInLayout();
            textView = new TextView(this);
            textView.setText("登录后可查看更多信息");
            // setTextSize with one argument uses scaled pixels, so this is 12sp.
            textView.setTextSize(12);
            mLinearLayout.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            person_name.removeAllViewsInLayout();
            TextView textView = new TextView(this);

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView.setText("点击登录");
            person_name.addView(textView, rl);
            // Restores the default head image, so a previous user's avatar is not left showing.
            imgview_personcenter_photo.setImageResource(R.drawable.imgview_introduce_head);
            loginLayout.setClickable(true);
            liear_personcenter_info.setVisibility(View.GONE);
        }
    }

    /**
     * 获得用户等级
     *
     * @param entity
     */
    public void setUserLevelData(UserGrowLevelEntity entity) {
        // The row is emptied first so repeated results do not add icons on top of old ones; a type
        // other than 0 or 1 leaves it empty.
        mLinearLayout.removeAllViews();
        switch (entity.type) {
            case 0:
                // The counts map by position: golden to crown, white to sunsize, blue to moon, red
                // to star, green to flower.
                setUserlevelIcon(0, entity.GoldenCollarCount, entity.WhiteCollarCount, entity.BlueCollarCount, entity.RedCollarCount, entity.GreenCollarCount);
                break;
            case 1:
                setUserlevelIcon(1, entity.GoldenCollarCount, entity.WhiteCollarCount, entity.BlueCollarCount, entity.RedCollarCount, entity.GreenCollarCount);
                break;
        }
    }

    /**
     * 设置用户等级图标
     *
     * @param type
     * @param crown
     * @param sunsize
     * @param moon
     * @param star
     * @param flower
     */
    public void setUserlevelIcon(int type, int crown, int sunsize, int moon, int star, int flower) {

        // Icons are added in a fixed order (crown, sunsize, moon, star, flower), each group
        // repeated by its count; zero or negative counts add nothing. Type 0 uses the coloured tie
        // images, any other type uses the crown, sun, stars and flower images. For example, type 0
        // with counts 1,2,0,0,3 gives one gold, two white and three green ties, six icons in all.
        if (crown > 0) {
            for (int i = 0; i < crown; i++) {

                // The size is in raw pixels, so with 2px side margins each icon takes 32px of row
                // width, and its physical size varies with screen density.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(28, 28);
                ll.setMargins(2, 0, 2, 0);
                ImageView imageView = new ImageView(this);

                if (type == 0) {
                    imageView.setImageResource(R.drawable.img_gold_tie);
                } else {
                    imageView.setImageResource(R.drawable.image_crow);
                }

                mLinearLayout.addView(imageView, ll);
            }
        }
        if (sunsize > 0) {
            for (int i = 0; i < sunsize; i++) {

                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(28, 28);
                ll.setMargins(2, 0, 2, 0);
                ImageView imageView = new ImageView(this);

                if (type == 0) {
                    imageView.setImageResource(R.drawable.img_white_tie);
                } else {
                    imageView.setImageResource(R.drawable.image_sun);
                }

                mLinearLayout.addView(imageView, ll);
            }
        }
        if (moon > 0) {
            for (int i = 0; i < moon; i++) {

                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(28, 28);
                ll.setMargins(2, 0, 2, 0);
                ImageView imageView = new ImageView(this);

                if (type == 0) {
                    imageView.setImageResource(R.drawable.img_blue_tie);
                } else {
                    imageView.setImageResource(R.drawable.image_stars);
                }

                mLinearLayout.addView(imageView, ll);
            }
        }
        if (star > 0) {
            for (int i = 0; i < star; i++) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(28, 28);
                ll.setMargins(2, 0, 2, 0);
                ImageView imageView = new ImageView(this);

                if (type == 0) {
                    imageView.setImageResource(R.drawable.img_red_tie);
                } else {
                    imageView.setImageResource(R.drawable.image_stars);
                }

                mLinearLayout.addView(imageView, ll);
            }
        }
        if (flower > 0) {
            for (int i = 0; i < flower; i++) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(28, 28);
                ll.setMargins(2, 0, 2, 0);
                ImageView imageView = new ImageView(this);

                if (type == 0) {
                    imageView.setImageResource(R.drawable.img_green_tie);
                } else {
                    imageView.setImageResource(R.drawable.image_flower);
                }

                mLinearLayout.addView(imageView, ll);
            }
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes the screen as soon as the top bar calls this, and returns no listener.
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Returns no listener, so the right side of the top bar has no action here.
        return null;
    }
}
