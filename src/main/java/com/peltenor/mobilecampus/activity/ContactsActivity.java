/*
 * Hosts three contact lists (teachers, students and service numbers) as pages of a ViewPager, with
 * one text tab per page. onCreate registers the top bar listener, collects the tab text views in
 * page order and builds the pager. Tapping a tab jumps straight to its page and restyles the tabs,
 * while swiping restyles them through onPageSelected.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ViewPagerFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragmentActivity;
import com.peltenor.mobilecampus.entity.TabIndicator;
import com.peltenor.mobilecampus.fragment.ServiceContactsFragment;
import com.peltenor.mobilecampus.fragment.StudentContactsFragment;
import com.peltenor.mobilecampus.fragment.TeacherContactsFragment;
import com.peltenor.mobilecampus.utils.ViewPagerUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录界面
 */

public class ContactsActivity extends BaseFragmentActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.topbar)
    TopBarView topBarView;
    @ViewInject(R.id.tv_student)
    TextView tvStudent;
    @ViewInject(R.id.tv_teacher)
    TextView tvTeacher;
    @ViewInject(R.id.tv_service)
    TextView tvService;

    private List<Fragment> fragmentList;
    private List<TabIndicator> list;
    /**
     * Tab views in page order: teacher, student, service. The index passed to
     * changeTextViewStyle_Contacts refers to this order.
     */
    private List<TextView> textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contactss);
        ViewUtils.inject(this);

        topBarView.setonTopBarClickListener(this);

        if(textViews==null){
            textViews=new ArrayList<>();
        }
        textViews.add(tvTeacher);
        textViews.add(tvStudent);
        textViews.add(tvService);
        //viewPager页面滑动
        initViewPager();
    }

    @OnClick( {R.id.tv_service, R.id.tv_teacher, R.id.tv_student})
    public void onClick(View view) {
        switch (view.getId()) {
            //老师页面
            case R.id.tv_teacher:
                // false skips the scroll animation, so the page switches at once.
                viewPager.setCurrentItem(0, false);
                ViewPagerUtils.changeTextViewStyle_Contacts(ContactsActivity.this, 0,textViews);
                break;

            //学生页面
            case R.id.tv_student:
                viewPager.setCurrentItem(1, false);
                ViewPagerUtils.changeTextViewStyle_Contacts(ContactsActivity.this, 1,textViews);
                break;

            //服务电话页面
            case R.id.tv_service:
                viewPager.setCurrentItem(2, false);
                ViewPagerUtils.changeTextViewStyle_Contacts(ContactsActivity.this, 2,textViews);
                break;
        }
    }

    /**
     * viewPager页面滑动
     */
    private void initViewPager() {
        // This activity is the page listener, so swipes reach onPageSelected below.
        viewPager.setOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps all fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
        // Three indicators are requested to go with the three fragments added below, and both
        // lists are handed to the adapter together.
        list = ViewPagerUtils.getTabIndicator(3);

        fragmentList = new ArrayList<>();
        // The fragment order fixes the page indexes used in onClick: 0 teacher, 1 student, 2
        // service.
        fragmentList.add(new TeacherContactsFragment());
        fragmentList.add(new StudentContactsFragment());
        fragmentList.add(new ServiceContactsFragment());
        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), list, fragmentList);
        viewPager.setAdapter(viewPagerFragmentAdapter);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab styling in step when the page changes by swipe.
        ViewPagerUtils.changeTextViewStyle_Contacts(ContactsActivity.this, position,textViews);
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes the screen as soon as this is invoked and returns null rather than a listener.
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }
}
