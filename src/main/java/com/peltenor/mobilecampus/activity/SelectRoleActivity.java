/*
 * Fetches the roles available to the logged-in user, lists them, and returns the chosen role's
 * NoticeRoleName to the caller as the "selectRole" extra. Picking a row, pressing the title bar's
 * left button and pressing the back key all go through back, which sets RESULT_OK; the last two
 * send an empty string.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.RoleLvAdapter;
import com.peltenor.mobilecampus.chongqing.attence.ui.TitleBarActivity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.RoleInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectRoleActivity extends TitleBarActivity {
    @ViewInject(R.id.lv_role_list)
    private ListView lvRoleList;
    private List<RoleInfo> datas = new ArrayList<>();
    private RoleLvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        setTitleText("选择角色");
        setTitleLeftClickListener(new LeftClickListener());
        // The adapter wraps datas itself, so clear, addAll and notifyDataSetChanged refresh the
        // rows later without a new adapter.
        adapter = new RoleLvAdapter(this, datas);
        lvRoleList.setAdapter(adapter);
        requestDatas();
    }

    private void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            String url = PantoHttpRequestUtils.getUrl("NoticeService", "GetNoticeRole");
            // If building the JSON body throws, the exception is printed and no request is sent.
            PantoHttpRequestUtils.request(this, url, obj, new GetNotice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnItemClick(R.id.lv_role_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas, which the adapter shows in the same order.
        back(datas.get(position).NoticeRoleName);
    }

    public void back(String str){
        Intent intent = new Intent();
        intent.putExtra("selectRole", str);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set and finish is called before super.onKeyDown handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back("");
        }
        return super.onKeyDown(keyCode, event);
    }

    class LeftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            back("");
        }
    }

    class GetNotice implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            ReturnResultEntity<RoleInfo> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<RoleInfo>>() {
            }.getType());
            if (entity.isSuccess()) {
                // An empty successful reply only shows a toast and keeps any rows already shown; a
                // reply whose isSuccess is false changes nothing and shows nothing.
                if (entity.RecordDetail.size() == 0){
                    Toast.makeText(SelectRoleActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                }else{
                    datas.clear();
                    datas.addAll(entity.RecordDetail);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(SelectRoleActivity.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
        }
    }
}
