/*
 * Shows the lines and stops of one shuttle bus record. onCreate reads the record id and title from
 * the launching intent and shows the title. It then calls BjSjUtil.SCXX and posts the user id and
 * record id to the GetSchoolBusLinesDetails method of SchoolBusService. The inner callback turns
 * the reply into one BusShuttleDetailLineInfo per line, each holding its stations, and gives that
 * list to a BusShuttleDetailLineAdapter on the list view. The back icon and the system back key
 * both close the screen with the same slide-out animation.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.BusShuttleDetailLineAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.BusShuttleDetailLineInfo;
import com.peltenor.mobilecampus.entity.BusShuttleDetailLineItemInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班车详情
 */

public class BusShuttleDetailLineAc extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back; //返回键
    @ViewInject(R.id.tv_title)
    private TextView tv_title; //标题
    @ViewInject(R.id.lv_bus)
    private ListView lv_bus;

    /**
     * Line rows built from the server reply. The list starts empty and is only appended to, and
     * onCreate issues a single request, so each returned line appears once.
     */
    private ArrayList<BusShuttleDetailLineInfo> list_str = new ArrayList<BusShuttleDetailLineInfo>();

    private String recordid;  //班车ID
    private String title;  //班车名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_shuttle_detail_line);
        ViewUtils.inject(this);

        recordid = getIntent().getStringExtra("recordid");
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);

        BjSjUtil.SCXX("ShuttleBus001","班车","进入了班车详情",this);

        // A JSONException while building the body is only printed, so no request is sent and the
        // list stays empty.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID",SharedPrefrenceUtil.getUserID());
            obj.put("RecordID",recordid);
            String url = PantoHttpRequestUtils.getUrl("SchoolBusService", "GetSchoolBusLinesDetails");
            PantoHttpRequestUtils.request(this,url,obj,new BusShuttleDetailLineRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回键
            case R.id.iv_back:
                finish();
                // Passing 0 as the enter animation and base_slide_right_out as the exit one makes
                // the closing screen slide out; it follows finish() so it applies to this closing
                // transition.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

        /**
         * 关闭页面动画
         */
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 读取服务器上班车详情数据
     */

    private class BusShuttleDetailLineRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            // The anonymous TypeToken subclass keeps the nested generic type at runtime, so Gson
            // builds a List of BusShuttleDetailLineItemInfo inside ReturnRecordDetailEntity rather
            // than untyped maps.
            ReturnResultEntity<ReturnRecordDetailEntity<List<BusShuttleDetailLineItemInfo>>> entity = new Gson().fromJson(result,
                    new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<BusShuttleDetailLineItemInfo>>>>() {
                    }.getType());

            if (entity != null) {
                if (entity.isSuccess()) {
                   // For example, a reply with two lines whose first has three stops yields two
                   // list_str entries, the first carrying a three-item station list; each station
                   // is copied field by field into a fresh item object.
                   for(int i=0;i<entity.RecordDetail.size();i++){
                       //线路下面站点数据
                       ArrayList<BusShuttleDetailLineItemInfo> item_list = new ArrayList<BusShuttleDetailLineItemInfo>();
                       for (int j=0;j<entity.RecordDetail.get(i).Datas.size();j++){
                           item_list.add(new BusShuttleDetailLineItemInfo(entity.RecordDetail.get(i).Datas.get(j).getBusStationID(),
                                   entity.RecordDetail.get(i).Datas.get(j).getBusStationName(),entity.RecordDetail.get(i).Datas.get(j).getImageUrl(),
                                   entity.RecordDetail.get(i).Datas.get(j).getArrivalTime(), entity.RecordDetail.get(i).Datas.get(j).get_totals()));
                       }

                       //线路数据
                       list_str.add(new BusShuttleDetailLineInfo(entity.RecordDetail.get(i).RecordID,
                               entity.RecordDetail.get(i).Name, entity.RecordDetail.get(i).Rank,
                               entity.RecordDetail.get(i).Remark, entity.RecordDetail.get(i).StartDate,
                               entity.RecordDetail.get(i).Departure, entity.RecordDetail.get(i).Destination,item_list));
                   }

                    // The adapter is attached only after the whole reply is copied, so all lines
                    // appear at once.
                    BusShuttleDetailLineAdapter adapter_str = new BusShuttleDetailLineAdapter(BusShuttleDetailLineAc.this,list_str);
                    lv_bus.setAdapter(adapter_str);

                } else {
                    // On a reported failure the server's RecordRemark is the message; a null
                    // entity, as Gson returns for an empty reply, leaves the screen blank with no
                    // message.
                    Toast.makeText(BusShuttleDetailLineAc.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(BusShuttleDetailLineAc.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
