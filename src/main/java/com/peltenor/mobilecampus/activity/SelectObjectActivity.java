/*
 * Lets the user tick entries of one publish-object type and returns them to the caller. onCreate
 * reads the title and type extras, attaches the adapter to the datas list and requests the
 * candidates. The GetNoticeObjectDetail callback refills that same list in place. The confirm
 * click asks the adapter for the ticked entries and finishes with RESULT_OK.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.chongqing.attence.ui.TitleBarActivity;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.adapter.NoticeRangeListAdapter;
import com.peltenor.mobilecampus.entity.NoticeRangeBean;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择一类发布对象（部门、班级、教师、学生）中的若干个。
 * <p>
 * 传入 "selectTitle"（类型名称，作标题）和 "Type"（类型的 ObjectID），候选由
 * NoticeService/GetNoticeObjectDetail 取得，勾选一行选中或取消。“确定”返回 "rangeType"（即 Type）和
 * "selectedRangeList"（选中的 NoticeRangeInfo 列表，一个都没选时为 null）。返回键不带结果。
 */
public class SelectObjectActivity extends TitleBarActivity {

	@ViewInject(R.id.lv_object_list)
	private ListView lvObjectList;

	/**
	 * ObjectID of the object type. It is sent as the request's Type, passed to getSelectedList,
	 * and returned as rangeType.
	 */
	private String type;
	/**
	 * Handed to the adapter once and only cleared and refilled, never reassigned, so the adapter
	 * always sees the current candidates.
	 */
	private List<NoticeRangeBean> datas = new ArrayList<NoticeRangeBean>();
	private NoticeRangeListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_object);
		CharSequence title = getIntent().getCharSequenceExtra("selectTitle");
		// Without a title extra a generic title is used; otherwise the type name is prefixed, e.g.
		// "班级" gives "选择班级".
		setTitleText(title == null ? "选择发布对象" : "选择" + title);
		type = getIntent().getStringExtra("Type");
		adapter = new NoticeRangeListAdapter(this, datas);
		lvObjectList.setAdapter(adapter);
		requestDatas();
	}

	private void requestDatas() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("Type", type);
			String url = PantoHttpRequestUtils.getUrl(InterfaceConfig.SERVICE_NOTICE, InterfaceConfig.GET_NOTICE_OBJECT_DETAIL);
			PantoHttpRequestUtils.request(this, url, obj, new GetNoticeObjectDetail());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.tv_object_ok)
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("rangeType", type);
		// The cast picks the Serializable overload of putExtra, so the list object must actually
		// be Serializable at runtime.
		intent.putExtra("selectedRangeList", (Serializable) adapter.getSelectedList(type));
		setResult(RESULT_OK, intent);
		finish();
	}

	private class GetNoticeObjectDetail implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<NoticeRangeBean> entity = new Gson().fromJson(result,
					new TypeToken<ReturnResultEntity<NoticeRangeBean>>() {
					}.getType());
			if (entity.isSuccess()) {
				// The list is replaced rather than appended to, so a repeated response never
				// duplicates candidates.
				datas.clear();
				datas.addAll(entity.RecordDetail);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(SelectObjectActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(SelectObjectActivity.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
		}
	}
}
