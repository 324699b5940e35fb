/*
 * Lists the applications handed over in the intent extra "datas" and lets the user narrow them,
 * either by one of four category icons or by a name search. initDatas copies the full list into
 * list, the one list the adapter shows. classifiedStorage then splits the full list once into four
 * category lists by AppSortID. Every filter clears list, refills it from one of the stored lists
 * and notifies the adapter, so the source lists never change. The top bar's right button switches
 * between search mode and category mode, and tapping a row opens ApplicationDetailActivity for
 * that entity.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AppAddListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnApplicationEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:应用
 */
public class ApplicationListActivity extends BaseListActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.topbarview_application)
    private TopBarView topBarView;

    @ViewInject(R.id.listView)
    private SingleLayoutListView listView;

    @ViewInject(R.id.iv_study)
    ImageView ivStudy;
    @ViewInject(R.id.iv_talk)
    ImageView ivTalk;
    @ViewInject(R.id.iv_info)
    ImageView ivInfo;
    @ViewInject(R.id.iv_report)
    ImageView ivReport;

    /**
     * Status marks under the category icons; at most one is visible, and it is the one matching
     * selectedType.
     */
    @ViewInject(R.id.iv_study_status)
    ImageView ivStudyStatus;
    @ViewInject(R.id.iv_talk_status)
    ImageView ivTalkStatus;
    @ViewInject(R.id.iv_info_status)
    ImageView ivInfoStatus;
    @ViewInject(R.id.iv_report_status)
    ImageView ivReportStatus;

    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.ll_applicationType1)
    LinearLayout llApplicationType1;
    @ViewInject(R.id.ll_applicationType2)
    LinearLayout llApplicationType2;

    private GestureDetector gestureDetector;

    /**
     * Filled once by classifiedStorage and only read afterwards, so each filter refill starts from
     * an unchanged list.
     */
    private List<ReturnApplicationEntity> studyApplicationList=new ArrayList<>();
    private List<ReturnApplicationEntity> talkApplicationList=new ArrayList<>();
    private List<ReturnApplicationEntity> infoApplicationList=new ArrayList<>();
    private List<ReturnApplicationEntity> reportApplicationList=new ArrayList<>();
    /**
     * The full list from the intent; every reset to all applications and every search reads from
     * it.
     */
    private List<ReturnApplicationEntity> allApplicationList;
    /**
     * Scratch list rebuilt on each search keystroke before it is copied into list.
     */
    private List<ReturnApplicationEntity> searchedApplicationList=new ArrayList<>();

    /**
     * The adapter holds this reference, so filters change its contents in place and never replace
     * the list.
     */
    private List<ReturnApplicationEntity> list=new ArrayList<>();

    /**
     * True while the search field is shown and the category rows are hidden.
     */
    private boolean isVisible=false;
    //1：学习  2：沟通  3：公告  4：提醒
    private Integer selectedType=0;

    public AppAddListAdapter addAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        Constant.Information_hasLoadedOnce = true;
        gestureDetector=new GestureDetector(this,new RightSlideGestureListener(this));

        // The category header is inflated without a parent and added before the adapter is set, as
        // older ListView versions require; it sits above the application rows.
        View classificationView=getLayoutInflater().inflate(R.layout.headerview_application_classification,null);
        listView.addHeaderView(classificationView);
        listView.setHeaderDividersEnabled(false);
        super.setListViewFunction(listView, false, false);
        // A second inject binds the icons, status marks, search field and category rows, which
        // live in the header view rather than in the activity layout.
        ViewUtils.inject(this, classificationView);
        // initDatas runs first because the search watcher added next reads allApplicationList and
        // addAdp.
        initDatas();
        initLinsteners();
    }

    @OnClick({R.id.iv_study,R.id.iv_talk,R.id.iv_info,R.id.iv_report})
    public void onClick(View view){
        // Each icon works as a toggle: tapping a new category selects it and shows only its apps,
        // and tapping the selected one again sets selectedType to 0 and shows all. For example,
        // study then study again gives type 1 with studyApplicationList, then type 0 with the full
        // list.
        switch (view.getId()){
            //学习
            case R.id.iv_study:
                if(selectedType!=1) {
                    selectedType = 1;

                    ivStudyStatus.setVisibility(View.VISIBLE);
                    ivTalkStatus.setVisibility(View.GONE);
                    ivInfoStatus.setVisibility(View.GONE);
                    ivReportStatus.setVisibility(View.GONE);

                    list.clear();
                    list.addAll(studyApplicationList);
                    addAdp.notifyDataSetChanged();
                }else {
                    // Only this mark needs hiding, because selecting a category already hid the
                    // other three.
                    ivStudyStatus.setVisibility(View.GONE);
                    selectedType = 0;
                    //重新加载所有数据
                    list.clear();
                    list.addAll(allApplicationList);
                    addAdp.notifyDataSetChanged();
                }
                break;
            //沟通
            case R.id.iv_talk:
                if(selectedType!=2){
                    selectedType=2;

                    ivStudyStatus.setVisibility(View.GONE);
                    ivTalkStatus.setVisibility(View.VISIBLE);
                    ivInfoStatus.setVisibility(View.GONE);
                    ivReportStatus.setVisibility(View.GONE);

                    list.clear();
                    list.addAll(talkApplicationList);
                    addAdp.notifyDataSetChanged();
                }else {
                    selectedType = 0;
                    ivTalkStatus.setVisibility(View.GONE);
                    //重新加载所有数据
                    list.clear();
                    list.addAll(allApplicationList);
                    addAdp.notifyDataSetChanged();
                }
                break;
            //公告
            case R.id.iv_report:
                // The report icon maps to type 3 and the info icon to type 4, the same numbering
                // that classifiedStorage uses for AppSortID.
                if(selectedType!=3){
                    selectedType=3;

                    ivStudyStatus.setVisibility(View.GONE);
                    ivTalkStatus.setVisibility(View.GONE);
                    ivInfoStatus.setVisibility(View.GONE);
                    ivReportStatus.setVisibility(View.VISIBLE);

                    list.clear();
                    list.addAll(reportApplicationList);
                    addAdp.notifyDataSetChanged();
                }else {
                    selectedType = 0;
                    ivReportStatus.setVisibility(View.GONE);
                    //重新加载所有数据
                    list.clear();
                    list.addAll(allApplicationList);
                    addAdp.notifyDataSetChanged();
                }
                break;
            //提醒
            case R.id.iv_info:
                if(selectedType!=4){
                    selectedType=4;

                    ivStudyStatus.setVisibility(View.GONE);
                    ivTalkStatus.setVisibility(View.GONE);
                    ivInfoStatus.setVisibility(View.VISIBLE);
                    ivReportStatus.setVisibility(View.GONE);

                    list.clear();
                    list.addAll(infoApplicationList);
                    addAdp.notifyDataSetChanged();
                }else {
                    selectedType = 0;
                    ivInfoStatus.setVisibility(View.GONE);
                    //重新加载所有数据
                    list.clear();
                    list.addAll(allApplicationList);
                    addAdp.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void initLinsteners(){
        //添加搜索监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search matches a case-sensitive substring of AppName across all applications,
                // ignoring the selected category; typing "Ma" keeps every app whose name contains
                // "Ma".
                if(s.length()>0){
                    searchedApplicationList.clear();
                    for(ReturnApplicationEntity entity:allApplicationList){
                        if(entity.AppName.contains(s)){
                            searchedApplicationList.add(entity);
                        }
                    }
                    list.clear();
                    list.addAll(searchedApplicationList);
                    addAdp.notifyDataSetChanged();
                }else {
                    // An emptied field restores the full list.
                    list.clear();
                    list.addAll(allApplicationList);
                    addAdp.notifyDataSetChanged();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initDatas(){

        //添加的应用列表
        allApplicationList=(List<ReturnApplicationEntity>)getIntent().getSerializableExtra("datas");

        //初始化适配器
        list.addAll(allApplicationList);
        // The adapter is built on list, so later filters only need to refill list and notify.
        addAdp = new AppAddListAdapter(this, list, R.layout.adapter_add_list_item);
        listView.setAdapter(addAdp);

        // The category lists are built once here from the startup data.
        classifiedStorage();
    }

    private void classifiedStorage(){
        // An app whose AppSortID is outside 1 to 4 joins no category list, but it still shows in
        // the full list and in searches.
        for(int i=0;i<allApplicationList.size();i++){
            switch (allApplicationList.get(i).AppSortID){
                case 1:
                    studyApplicationList.add(allApplicationList.get(i));
                    break;
                case 2:
                    talkApplicationList.add(allApplicationList.get(i));
                    break;
                case 3:
                    reportApplicationList.add(allApplicationList.get(i));
                    break;
                case 4:
                    infoApplicationList.add(allApplicationList.get(i));
                    break;
                default:
                    break;
            }
        }
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 opens nothing; for any other position, the item the parent returns is sent to
        // ApplicationDetailActivity under "data", the key that activity reads.
        if (position != 1) {
            ReturnApplicationEntity entity  = (ReturnApplicationEntity) parent.getItemAtPosition(position);

            Intent intent=new Intent(this,ApplicationDetailActivity.class);
            intent.putExtra("data",entity);
            startActivity(intent);
        }
    }

    /**
     * Left empty because all rows come from the intent and nothing is fetched by page.
     */
    @Override
    public void loadData(int pageNo) {

    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // Entering search mode shows the field, hides both category rows and shows all apps; the
        // selected type and its status mark are kept.
        if(!isVisible) {
            etSearch.setVisibility(View.VISIBLE);
            llApplicationType1.setVisibility(View.GONE);
            llApplicationType2.setVisibility(View.GONE);
            isVisible=true;

            list.clear();
            list.addAll(allApplicationList);
            addAdp.notifyDataSetChanged();
        }else {
            etSearch.setVisibility(View.GONE);
            // Clearing the text fires the watcher, which refills list with all apps; the switch
            // below then reapplies the kept category, and type 0 falls to default because the full
            // list is already in place.
            etSearch.setText("");
            llApplicationType1.setVisibility(View.VISIBLE);
            llApplicationType2.setVisibility(View.VISIBLE);
            isVisible=false;
            switch (selectedType){
                case 1:
                    list.clear();
                    list.addAll(studyApplicationList);
                    addAdp.notifyDataSetChanged();
                    break;
                case 2:
                    list.clear();
                    list.addAll(talkApplicationList);
                    addAdp.notifyDataSetChanged();
                    break;
                case 3:
                    list.clear();
                    list.addAll(reportApplicationList);
                    addAdp.notifyDataSetChanged();
                    break;
                case 4:
                    list.clear();
                    list.addAll(infoApplicationList);
                    addAdp.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the right-slide gesture detector before the default handling, whose result
        // is returned.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

}
