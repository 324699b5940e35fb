/*
 * Fetches the user's school bus lines from SchoolBusService when created. If the response reports
 * success, taps on the list open BusShuttleDetailLineAc with the record ID and title at the tapped
 * position. The top bar's left button and the back key both close the screen with the same
 * slide-out animation. Server errors and connection failures are shown as toasts, and a response
 * that parses to null is ignored.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.BusShuttleDetailInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BusShuttleDetailAc extends BaseActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.lv_bus)
	private ListView lv_bus;

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;

	private ArrayList<BusShuttleDetailInfo> list_str = new ArrayList<BusShuttleDetailInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_shuttle_detail);
		// Must follow setContentView so the injected views exist before toptitleView is used.
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);

		// Sends the same request as BusShuttleAc.requestData, but only once, inline, with no
		// reload path.
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			String url = PantoHttpRequestUtils.getUrl("SchoolBusService", "GetSchoolBusLines");
			PantoHttpRequestUtils.request(this, url, obj,
					new BusShuttleDetailRequest());
		} catch (JSONException e) {
			// On a JSON error nothing is sent, so the list never gets a click listener.
			e.printStackTrace();
		}
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
		return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {

		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	private class BusShuttleDetailRequest implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			Gson gson = new Gson();
			// Parsed with a TypeToken so RecordDetail holds ReturnRecordDetailEntity items, whose
			// RecordID and Title fields the listener reads.
			final ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson
					.fromJson(
							result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
							}.getType());
			if (entity == null) {
				return;
			}
			if (entity.isSuccess()) {
				for (int i = 0; i < entity.RecordDetail.size(); i++) {

	
				}

				// The listener captures this entity, so a tapped position indexes RecordDetail of
				// this response; the record ID is passed as "recordid" and the title as "title".
				lv_bus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.putExtra("recordid",
								entity.RecordDetail.get(position).RecordID);
						intent.putExtra("title",
								entity.RecordDetail.get(position).Title);
						intent.setClass(BusShuttleDetailAc.this,
								BusShuttleDetailLineAc.class);
						startActivity(intent);
					}
				});

			} else {
				// A reported failure shows the server's RecordRemark instead.
				Toast.makeText(BusShuttleDetailAc.this, entity.RecordRemark,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			// Connection failures show a fixed message and leave the list untouched.
			Toast.makeText(BusShuttleDetailAc.this, "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();
		}
	}
}
