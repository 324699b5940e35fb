/*
 * Shows a paged feed of class posts, with likes, comments and image previews, for the class chosen
 * in a drop-down. onCreate binds the views and wires the listeners. For user type 0 it then goes
 * through requestClassId, which loads the classes, picks the first one and starts the feed. Other
 * user types start the feed at once, without choosing a class. MyClassStUrl appends each page of
 * posts to myClassStyleInfo, which MyClassStyleAapter reads, while MyClassAapter reads m_class.
 * Likes and comments are sent by DianZan and TiJiao and shown at once in the row views, without
 * reloading the feed.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.MyClassPlAdapter;
import com.peltenor.mobilecampus.entity.MyClassStyleInfo;
import com.peltenor.mobilecampus.entity.MyZZkClassInfo;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.ChangeChineseInUrl;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.MyListview;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  班级风采
 */

public class MyClassStyleActivity extends Activity {

    /**
     * Set by the feed adapter to the comment box of the row whose position equals
     * editTextHasFocusPosition when that row is bound.
     */
    private EditText currentHasFocusEditText = null; // 获取光标编辑框

    private ImageView iv_fanhui;  //返回
    private TextView tv_biaotou;  //标题
    private TextView tv_banji;  //选择班级
    private ImageView iv_bianji;  //编辑
    private PullToRefreshListView pullToRefreshListView;  //下拉刷新listview
    private ListView listView;  //班级下拉
    /**
     * Tapping this area opens the class drop-down, but only for user type 0.
     */
    private LinearLayout my_class_style_ll_banji;

    /**
     * Created again each time a first page arrives, and null until the first reply; later pages
     * reuse it.
     */
    private MyClassStyleAapter myDorA;  //班级风采列表
    private MyClassPlAdapter mPLAdapter;  //评论

    /**
     * Created in requestClassId's success handler, even when the class list is empty.
     */
    private MyClassAapter myClassA;   //班级下拉

    /**
     * Sent as ClassID with each feed request and passed to AddClassStyleActivity as "bjbh". It is
     * set from the first class in the list or from a drop-down pick.
     */
    private String BJbh;  //班级编号
    /**
     * Every post loaded so far, across pages, in the order it arrived; it backs MyClassStyleAapter
     * and is cleared whenever the feed starts over at page 1.
     */
    private List<MyClassStyleInfo.RecordDetailBean> myClassStyleInfo = new ArrayList<>();
    /**
     * Holds only the page from the latest reply; its posts are appended to myClassStyleInfo and
     * the list is then cleared.
     */
    private List<MyClassStyleInfo.RecordDetailBean> myClass_StyleInfo = new ArrayList<>();
    /**
     * One-based page number sent as PageIndex; pull-up raises it before the request, and a failed
     * request lowers it again while it is above 1.
     */
    private int index = 1;  //当前页数
    /**
     * The classes from the last GetInterrelatedClass reply, read by MyClassAapter and by the
     * drop-down clicks.
     */
    private List<MyZZkClassInfo.RecordDetailBean> m_class = new ArrayList<>(); //班级

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_style);
        ViewUtils.inject(this);
        // FindId must run before initData, because initData sets listeners on the views FindId
        // looks up.
        FindId();
        initData();

        BjSjUtil.SCXX("Classcontent001","班级风采","查看了班级风采",this);

        // User type 0 must pick a class before the feed loads; other types get no edit button or
        // class selector and load the feed straight away.
        if(SharedPrefrenceUtil.getUserType()==0){
            requestClassId();
        }else{
            iv_bianji.setVisibility(View.GONE);
            tv_banji.setVisibility(View.GONE);
            MyClassStUrl();
        }
    }

    //网络请求班级列表
    private void requestClassId(){
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            // The URL is built from a service name and a method name; the class list is requested
            // for the current user ID.
            String url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService","GetInterrelatedClass");
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        // Replaces m_class with the reply's list; the drop-down adapter reads
                        // m_class directly, so it is created after this line.
                        m_class = gson.fromJson(result,MyZZkClassInfo.class).getRecordDetail();
                        // With a non-empty reply the first class becomes the current one; its name
                        // goes in the selector and the feed restarts at page 1 for it.
                        if(m_class.size()>0){
                            BJbh = m_class.get(0).getBjdm();
                            tv_banji.setText(m_class.get(0).getBjmc());
                            myClassA = new MyClassAapter();
                            listView.setAdapter(myClassA);
                            myClassStyleInfo.clear();
                            index = 1;
                            MyClassStUrl();
                        }else{
                            // With an empty reply the drop-down still gets an adapter, with zero
                            // rows. The edit button and the class label are hidden, a toast is
                            // shown, and no feed request is made.
                            myClassA = new MyClassAapter();
                            listView.setAdapter(myClassA);
                            if(SharedPrefrenceUtil.getUserType()==0){
                                iv_bianji.setVisibility(View.GONE);
                                tv_banji.setVisibility(View.GONE);
                                Toast.makeText(MyClassStyleActivity.this, "没有班级哦", Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (Exception e) {
                        // A reply that does not parse is only printed, and the screen keeps its
                        // previous class and feed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(MyClassStyleActivity.this, "亲，服务器连接失败了哦~",
                            Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void MyClassStUrl(){
        // Callers that start over clear myClassStyleInfo just before; the list view is told
        // before the reply. The adapter is null until the first reply.
        if (myDorA != null) {
            myDorA.notifyDataSetChanged();
        }
        JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                // ClassID comes from BJbh, which has not been assigned when a user type other than
                // 0 reaches this method.
                obj.put("ClassID", BJbh);
                obj.put("PageIndex", index);
                // Each request asks for one page, sized 9, at the current index.
                obj.put("PageSize", 9);
                obj.put("Type", SharedPrefrenceUtil.getUserType());
                String url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService", "GetBanJIFengCaiByClass");
                System.out.println("请求地址——》"+url+"参数"+obj);
                PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // The refresh indicator is stopped before parsing, so it ends even when
                        // the reply throws.
                        pullToRefreshListView.onRefreshComplete();
                        System.out.println("班级风采结果为——》"+result);
                        try {
                            if (result != null) {
                                Gson gson = new Gson();
                                myClass_StyleInfo = gson.fromJson(result, MyClassStyleInfo.class).getRecordDetail();
                                if (myClass_StyleInfo.size() > 0) {
                                    // Each post's comment list is reversed in place before it is
                                    // shown; for example comments [a, b, c] reach MyClassPlAdapter
                                    // as [c, b, a].
                                    for (MyClassStyleInfo.RecordDetailBean post : myClass_StyleInfo) {
                                        Collections.reverse(post.getPL());
                                    }
                                    // On page 1 the list was cleared just before the request, so
                                    // after this line it holds only this page; on later pages the
                                    // new posts go after the earlier ones.
                                    myClassStyleInfo.addAll(myClass_StyleInfo);
                                    // A fresh adapter is set only for the first page; later pages
                                    // keep the adapter and only notify it.
                                    if (index == 1) {
                                        myDorA = new MyClassStyleAapter();
                                        pullToRefreshListView.setAdapter(myDorA);
                                    }
                                    myDorA.notifyDataSetChanged();
                                } else {
                                    // An empty first page still installs an adapter, so the list
                                    // shows no rows; on later pages the toast marks that nothing
                                    // more came back.
                                    if(index==1){
                                        myDorA = new MyClassStyleAapter();
                                        pullToRefreshListView.setAdapter(myDorA);
                                    }
                                    myDorA.notifyDataSetChanged();
                                    Toast.makeText(MyClassStyleActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                                }
                                myClass_StyleInfo.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Stepping the page back means the next pull-up asks for the same page
                            // again; for example index 4 becomes 3, and the next pull-up requests
                            // page 4.
                            if (index > 1) index--;
                        }
                    }

                    @Override
                    public void onFailure() {
                        pullToRefreshListView.onRefreshComplete();
                        // A network failure is handled the same way as a parse error, but page 1
                        // never drops below 1.
                        if (index > 1) index--;
                        Toast.makeText(MyClassStyleActivity.this, "亲，服务器连接失败了哦~",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
    }

    //提交
    private void TiJiao(String neirong, int fcid, String jieshouUserID, int talkType) {
        BjSjUtil.SCXX("Classcontent001","班级风采","添加了班级风采评论",this);
        JSONObject obj;
        try {
            obj = new JSONObject();
            // The comment is sent by the current user on post fcid, to jieshouUserID, with the
            // given talk type.
            obj.put("TalkUserID",SharedPrefrenceUtil.getUserID());
            obj.put("TalkSay",neirong);
            obj.put("Fcid",fcid);
            obj.put("JieshouUserID",jieshouUserID);
            obj.put("TalkType",talkType);
            String url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService","AddBJFCTalk");
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    try {
                        // Success is judged only by whether the reply text contains "成功". A null
                        // reply throws inside the try and is only printed.
                        if (result.indexOf("成功") != -1) {
                            Toast.makeText(MyClassStyleActivity.this,"提交成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyClassStyleActivity.this,"亲，提交失败",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(MyClassStyleActivity.this,
                            "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    private void initData() {
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The edit button opens AddClassStyleActivity for the current class ID.
        iv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyClassStyleActivity.this,AddClassStyleActivity.class);
                intent.putExtra("bjbh",BJbh);
                startActivity(intent);
            }
        });

        my_class_style_ll_banji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shows the drop-down and reloads the class list. Because the reload's
                // success path picks the first class again, the feed also restarts at page 1 for
                // that class.
                if (SharedPrefrenceUtil.getUserType() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    requestClassId();
                }
            }
        });
        // BOTH turns on pull-down and pull-up on the same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: the list is emptied and page 1 is requested.
                myClassStyleInfo.clear();
                index = 1;
                MyClassStUrl();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, and its posts are appended to what is already
                // shown.
                index++;
                MyClassStUrl();
            }
        });
    }

    //点赞
    private void DianZan(int tieziID){
        BjSjUtil.SCXX("Classcontent001","班级风采","点赞了班级风采",this);
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // The like is recorded for the current user on post tieziID.
            obj.put("CreateUser", SharedPrefrenceUtil.getUserID());
            obj.put("Fcid", tieziID);
            String  url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService","AddDz");
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The reply is only printed; the row was already updated on screen by the
                        // like click handler.
                        System.out.println("点赞结果为——》"+result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(MyClassStyleActivity.this,
                            "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 显示键盘
     *
     * @param mActivity
     * @param editText
     */
    private void showSoftInputFromWindow(Activity mActivity, EditText editText) {
        // The box is made focusable in touch mode before requestFocus, so the focus request is not
        // ignored; the window is then told to keep the soft keyboard visible.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void FindId(){
        // Each lookup uses an ID in activity_my_class_style; the casts fail if the layout holds a
        // different view type under that ID.
        iv_fanhui = (ImageView)findViewById(R.id.my_class_style_fanhui);
        tv_biaotou = (TextView)findViewById(R.id.my_class_style_bt);
        tv_banji = (TextView)findViewById(R.id.my_class_style_xzbj);
        iv_bianji = (ImageView)findViewById(R.id.my_class_style_bianji);
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.my_class_style_list_view);
        listView = (ListView)findViewById(R.id.my_class_style_class_list);
        my_class_style_ll_banji = (LinearLayout)findViewById(R.id.my_class_style_ll_banji);
    }

    /**
     * Holds the views of one class row, so a recycled row does not look them up again.
     */
    private class viewHolder{
        TextView banji;
        RelativeLayout rl_item;
    }
    /**
     * Shows one row for each entry in m_class; getItem and getItemId both return the position.
     */
    private class MyClassAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_class.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new holder is made on every call, but a recycled view replaces it with the holder
            // stored in its tag.
            viewHolder holder = new viewHolder();
            if(view==null){
                view = View.inflate(MyClassStyleActivity.this,R.layout.item_my_class,null);
                holder.banji = (TextView)view.findViewById(R.id.item_my_dorm);
                holder.rl_item = (RelativeLayout)view.findViewById(R.id.item_my_dor_rl);
                view.setTag(holder);
            }else{
                holder = (viewHolder)view.getTag();
            }

            holder.banji.setText(m_class.get(position).getBjmc());
            // The listener is set again on every bind because a recycled row can stand for another
            // class. A tap makes that class current, hides the drop-down and restarts the feed at
            // page 1.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_banji.setText( m_class.get(position).getBjmc());
                    BJbh = m_class.get(position).getBjdm();
                    listView.setVisibility(View.GONE);
                    myClassStyleInfo.clear();
                    index = 1;
                    MyClassStUrl();
                }
            });

            return view;
        }
    }

    /**
     * Holds the views of one post row: text, up to three images, likes, comment list and the
     * comment input.
     */
    private class viewStyHolder{
        TextView tv_mingzi;  //名字
        TextView tv_neirong;  //内容
        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;
        TextView tv_pinglun; //评论
        TextView tv_SYdz;  //所有点赞
        LinearLayout ll_pinglun;  //评论布局
        EditText et_nr;  //编辑内容
        TextView tv_qx;  //取消
        TextView tv_tj;  //提交
        TextView tv_diandan;  //点赞图标
        LinearLayout ll_dianzan;  //点赞布局
        LinearLayout ll_tupian;  //上传图片布局
        MyListview My_listview;  //评论列表
        TextView tv_xpl;  //新评论
    }
    /**
     * Binds each post in myClassStyleInfo to a row, and keeps track of which row's comment box was
     * last touched.
     */
    private class MyClassStyleAapter extends BaseAdapter{
        /**
         * -1 means no comment box has been touched; otherwise it is the position whose box should
         * keep focus when rows are rebound.
         */
        private int editTextHasFocusPosition = -1; // 获取光标所在位置
        @Override
        public int getCount() {
            return myClassStyleInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final int pos = position;
            viewStyHolder holder = new viewStyHolder();
            if(view==null){
                view = View.inflate(MyClassStyleActivity.this,R.layout.item_my_class_style,null);
                holder.tv_mingzi = (TextView)view.findViewById(R.id.item_mcs_mingzi);
                holder.tv_neirong = (TextView)view.findViewById(R.id.item_mcs_neirong);
                holder.iv_1 = (ImageView)view.findViewById(R.id.item_mcs_iv_1);
                holder.iv_2 = (ImageView)view.findViewById(R.id.item_mcs_iv_2);
                holder.iv_3 = (ImageView)view.findViewById(R.id.item_mcs_iv_3);
                holder.tv_diandan = (TextView)view.findViewById(R.id.item_mcs_tv_diandan);
                holder.tv_pinglun = (TextView)view.findViewById(R.id.item_mcs_tv_pinglun);
                holder.tv_SYdz = (TextView)view.findViewById(R.id.item_mcs_tv_sdzl);
                holder.ll_tupian = (LinearLayout)view.findViewById(R.id.item_mcs_ll_tupian);
                holder.ll_dianzan = (LinearLayout)view.findViewById(R.id.item_mcs_ll_dianzan);
                holder.My_listview = (MyListview)view.findViewById(R.id.item_mcs_pinlun);
                holder.ll_pinglun = (LinearLayout)view.findViewById(R.id.item_mcs_ll_pl);
                holder.et_nr = (EditText)view.findViewById(R.id.item_mcs_et_nr);
                holder.tv_tj = (TextView)view.findViewById(R.id.item_mcs_tv_tj);
                holder.tv_xpl = (TextView)view.findViewById(R.id.item_mcs_tv_xpl);
                holder.tv_qx = (TextView)view.findViewById(R.id.item_mcs_tv_qx);
                view.setTag(holder);
            }else{
                holder = (viewStyHolder)view.getTag();
            }

            holder.tv_mingzi.setText(myClassStyleInfo.get(position).getCreateUserName());
            holder.tv_neirong.setText(myClassStyleInfo.get(position).getFbwznr());

            // Images are shown only when the post has a non-empty image list. One, two or three
            // image views are shown according to the list size, and each path goes through
            // ChangeChineseInUrl.SSchange before Picasso loads it.
            if(myClassStyleInfo.get(position).getFbtpurl() !=null&& myClassStyleInfo.get(position).getFbtpurl().size()>0){
                holder.ll_tupian.setVisibility(View.VISIBLE);
                if(myClassStyleInfo.get(position).getFbtpurl().size()==1){
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.GONE);
                    holder.iv_3.setVisibility(View.GONE);
                    Picasso.with(MyClassStyleActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(0).getFilePath()))).into(holder.iv_1);
                }else if(myClassStyleInfo.get(position).getFbtpurl().size()==2){
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.GONE);
                    Picasso.with(MyClassStyleActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(0).getFilePath()))).into(holder.iv_1);
                    Picasso.with(MyClassStyleActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(1).getFilePath()))).into(holder.iv_2);

                }else if(myClassStyleInfo.get(position).getFbtpurl().size()==3){
                    holder.iv_1.setVisibility(View.VISIBLE);
                    holder.iv_2.setVisibility(View.VISIBLE);
                    holder.iv_3.setVisibility(View.VISIBLE);
                    Picasso.with(MyClassStyleActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(0).getFilePath()))).into(holder.iv_1);
                    Picasso.with(MyClassStyleActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(1).getFilePath()))).into(holder.iv_2);
                    Picasso.with(MyClassStyleActivity.this).load(String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(2).getFilePath()))).into(holder.iv_3);
                }
                // Tapping an image opens TpYlActivity with the same converted path, passed as
                // "tpdz".
                holder.iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyClassStyleActivity.this,TpYlActivity.class);
                        intent.putExtra("tpdz",String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(0).getFilePath())));
                        startActivity(intent);
                    }
                });

                holder.iv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyClassStyleActivity.this,TpYlActivity.class);
                        intent.putExtra("tpdz",String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(1).getFilePath())));
                        startActivity(intent);
                    }
                });

                holder.iv_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyClassStyleActivity.this,TpYlActivity.class);
                        intent.putExtra("tpdz",String.valueOf(ChangeChineseInUrl.SSchange(myClassStyleInfo.get(position).getFbtpurl().get(2).getFilePath())));
                        startActivity(intent);
                    }
                });
            }else{
                holder.ll_tupian.setVisibility(View.GONE);
            }
            // With a non-zero like count the likers' names are joined with full-width commas; for
            // example the names A and B give "A，B".
            if(myClassStyleInfo.get(position).getDzsl()!=0){
                holder.ll_dianzan.setVisibility(View.VISIBLE);
                String dianzan = "";
                for(int z = 0;z<myClassStyleInfo.get(position).getDZ().size();z++){
                    if(dianzan.equals("")){
                        dianzan =  myClassStyleInfo.get(position).getDZ().get(z).getDZuserName();
                    }else{
                        dianzan = dianzan + "，"+myClassStyleInfo.get(position).getDZ().get(z).getDZuserName();
                    }
                }
                holder.tv_SYdz.setText(dianzan);
                // The current user counts as having liked when their name occurs in the
                // joined text as a whole name between separators.
                if(("，"+dianzan+"，").indexOf("，"+SharedPrefrenceUtil.getUserName()+"，")!=-1){
                    // With likers A and B and current user B, the padded text "，A，B，" contains
                    // "，B，", so the filled icon is shown and the button disabled. A user named AB
                    // would not match.
                    holder.tv_diandan.setBackgroundResource(R.drawable.zzk_dianzan);
                    holder.tv_diandan.setEnabled(false);
                }else{
                    holder.tv_diandan.setBackgroundResource(R.drawable.zzk_dianzanw);
                    holder.tv_diandan.setEnabled(true);
                }
            }else{
                // Every field is reset here because this row view may be recycled from a post that
                // had likes.
                holder.tv_diandan.setBackgroundResource(R.drawable.zzk_dianzanw);
                holder.tv_diandan.setEnabled(true);
                holder.tv_SYdz.setText("");
                holder.ll_dianzan.setVisibility(View.GONE);
            }

            final viewStyHolder finalHolder = holder;
            // A like click updates only this row's views. It appends the user's name, fills and
            // disables the icon, then sends the request. myClassStyleInfo is not changed, so the
            // next bind of this row shows the likes from the loaded data.
            holder.tv_diandan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.ll_dianzan.setVisibility(View.VISIBLE);
                    finalHolder.tv_diandan.setBackgroundResource(R.drawable.zzk_dianzan);
                    String zdz = finalHolder.tv_SYdz.getText().toString();
                    if(zdz.equals("")){
                        zdz = SharedPrefrenceUtil.getUserName();
                    }else{
                        zdz = zdz + "，"+SharedPrefrenceUtil.getUserName();
                    }
                    finalHolder.tv_SYdz.setText(zdz);
                    finalHolder.tv_diandan.setEnabled(false);
                    DianZan(myClassStyleInfo.get(position).getFcid());
                }
            });

            // A new comment adapter is made on every bind, from the post's reversed comment list
            // and its ID; mPLAdapter ends up holding the adapter of the row bound last.
            mPLAdapter = new MyClassPlAdapter(MyClassStyleActivity.this,myClassStyleInfo.get(position).getPL(), myClassStyleInfo.get(position).getFcid());
            holder.My_listview.setAdapter(mPLAdapter);
            // The preview line for a new comment is hidden on each bind, because it only exists in
            // the views and not in the post data.
            holder.tv_xpl.setVisibility(View.GONE);

            // The comment button opens the input area and brings up the keyboard on this row's
            // box.
            holder.tv_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.ll_pinglun.setVisibility(View.VISIBLE);
                    showSoftInputFromWindow(MyClassStyleActivity.this, finalHolder.et_nr);
                }
            });

            holder.tv_tj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment is sent with talk type 0 to the post's author. The input area
                    // then closes, and "name:text" is shown as a preview built from the same
                    // uncleared box text.
                    TiJiao(finalHolder.et_nr.getText().toString().trim(), myClassStyleInfo.get(position).getFcid(), myClassStyleInfo.get(position).getCreateUserId(), 0);
                    finalHolder.ll_pinglun.setVisibility(View.GONE);
                    finalHolder.tv_xpl.setVisibility(View.VISIBLE);
                    finalHolder.tv_xpl.setText(SharedPrefrenceUtil.getUserName() + ":" + finalHolder.et_nr.getText().toString().trim());
                }
            });

            // Cancel only hides the input area; the typed text stays in the box.
            holder.tv_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.ll_pinglun.setVisibility(View.GONE);
                }
            });
            // Returning false lets the EditText still handle the touch as usual, while the touched
            // row is recorded for the focus check below.
            finalHolder.et_nr.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    editTextHasFocusPosition = pos;
                    return false;
                }
            });
            // Only the row at the recorded position takes focus; every other row clears it, so the
            // focus follows the right post when views are recycled.
            if (pos == editTextHasFocusPosition) {
                finalHolder.et_nr.requestFocus();
                currentHasFocusEditText = finalHolder.et_nr;
            } else {
                finalHolder.et_nr.clearFocus();
            }


            return view;
        }
    }

}
