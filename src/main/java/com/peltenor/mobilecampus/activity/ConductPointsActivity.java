/*
 * Lists conduct score entries for a student, each shown as a name and a point value that was
 * gained or deducted. onCreate binds views in FindID, which also decides whose records to load,
 * wires the back icon, then posts that user id to GetLodgingExamResultByXH in UserService. The
 * reply is parsed into condInfo, which the inner XzxdAapter reads directly for its count and rows.
 * FindID must run first, because initData and requestData use the views and UserID it sets.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ConductPointsInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为跟踪
 */

public class ConductPointsActivity extends Activity {

    private ListView lv;
    private ImageView iv_fanhui;  //返回键
    /**
     * Set in FindID: the logged-in user's id when the user type is 1, otherwise the UserID extra
     * from the intent.
     */
    private String UserID;

    private String BedNum;  //床号
    private String RoomName;  //寝室号
    private String FloorName;  //楼层
    private String BanName;  //宿舍楼
    private String Sex;  //性别


    private String UserName;  //学生姓名;
    private TextView tv_xinxi;  //寝室楼、层、寝室号、性别
    private XzxdAapter xzxdAapter;  //适配器
    /**
     * The adapter reads this field on every call, so replacing the list in the callback is what
     * changes the rows shown.
     */
    private List<ConductPointsInfo.RecordDetailBean> condInfo = new ArrayList<ConductPointsInfo.RecordDetailBean>();
    private TextView tv_xingming;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conduct_points);
        ViewUtils.inject(this);
        FindID();
        initData();
        requestData();
    }

    private void initData() {
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 服务器请求数据
     */
    private void requestData() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", UserID);  //用户编号
            String url = PantoHttpRequestUtils.getUrl("UserService", "GetLodgingExamResultByXH");
            System.out.println("接口——》" + url + "参数" + obj);
            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("结果——》" + result);
                    // A null reply is ignored, and a parse error is caught below and only printed;
                    // in both cases the list keeps its content and no message appears.
                    if (result != null) {
                        try {
                            Gson gson = new Gson();
                            ConductPointsInfo condPointInfo = gson.fromJson(result, ConductPointsInfo.class);
                            // A missing reply object or a missing RecordDetail becomes an empty
                            // list, so getCount never sees null.
                            condInfo = condPointInfo == null ? null : condPointInfo.getRecordDetail();
                            if (condInfo == null) {
                                condInfo = new ArrayList<ConductPointsInfo.RecordDetailBean>();
                            }
                            // Both branches attach a fresh adapter; the empty branch also shows a
                            // notice that there are no entries.
                            if (condInfo.size() > 0) {//有数据的时候
                                xzxdAapter = new XzxdAapter();
                                lv.setAdapter(xzxdAapter);
                            } else {
                                xzxdAapter = new XzxdAapter();
                                lv.setAdapter(xzxdAapter);
                                Toast.makeText(ConductPointsActivity.this, "没有哦~", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(ConductPointsActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void FindID() {
        iv_fanhui = (ImageView) findViewById(R.id.a_my_cpa_fanhui);
        tv_xinxi = (TextView) findViewById(R.id.a_m_cpa_tv_xinxi);
        lv = (ListView) findViewById(R.id.a_m_cpa_lv);
        tv_xingming = (TextView) findViewById(R.id.a_m_cpa_tv_xingming);

        // User type 1 sees its own records with the header lines hidden. Any other type sees the
        // student passed in by the caller: dorm building, floor, room and sex on one line, and bed
        // number with name on the other.
        type = SharedPrefrenceUtil.getUserType();

        //type==1 显示自己的，否则显示传入的学生的
        if (type == 1) {
            UserID = SharedPrefrenceUtil.getUserID();
            tv_xinxi.setVisibility(View.GONE);
            tv_xingming.setVisibility(View.GONE);
        } else {
            UserID = getIntent().getStringExtra("UserID");
            UserName = getIntent().getStringExtra("UserName");
            Sex = getIntent().getStringExtra("Sex");
            BedNum = getIntent().getStringExtra("BedNum");
            RoomName = getIntent().getStringExtra("RoomName");
            FloorName = getIntent().getStringExtra("FloorName");
            BanName = getIntent().getStringExtra("BanName");
            tv_xinxi.setText(BanName + "   " + FloorName + "   " + RoomName + "  " + Sex);
            tv_xingming.setText(BedNum + "号床     " + UserName);

            // Without a UserName extra the header is hidden again, even when the other extras were
            // given.
            if (UserName == null) {
                tv_xinxi.setVisibility(View.GONE);
                tv_xingming.setVisibility(View.GONE);
            }
        }
        System.out.println("这个type是多少——》" + type);

    }

    /**
     * 适配器
     */

    private class XzxdAapter extends BaseAdapter {
        @Override
        public int getCount() {
            return condInfo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record; getView reads condInfo itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder = new viewHolder();
            // Recycled rows reuse the holder stored in their tag, so the text views are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(ConductPointsActivity.this,
                        R.layout.item_conductp_adapter, null);
                holder.tv_xm = (TextView) convertView.findViewById(R.id.item_cond_xm);
                holder.new_jjf = (TextView) convertView.findViewById(R.id.item_cond_jjf);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            holder.tv_xm.setText(condInfo.get(position).getName());

            try {
                // The grade string is parsed as an integer: "-3" shows as a deduction of -3, while
                // "5" and "0" show as increases. A value that is not an integer, including null,
                // throws and is shown as given in the catch branch.
                int a = Integer.parseInt(condInfo.get(position).getGrade());
                if (a < 0) {
                    holder.new_jjf.setText("扣了    " + a + "分");
                } else {
                    holder.new_jjf.setText("增加了    " + a + "分");
                }
            } catch (Exception e) {
                holder.new_jjf.setText(condInfo.get(position).getGrade());
            }

            return convertView;
        }
    }

    private class viewHolder {
        TextView tv_xm;
        TextView new_jjf;
    }
}
