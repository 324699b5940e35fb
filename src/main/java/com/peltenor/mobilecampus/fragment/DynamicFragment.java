/*
 * Shows a list of dynamic entries fetched from the OAService endpoint, each with a Type and a
 * TotalCount, and opens the activity matching a tapped entry. requestDatas sends the user ID once
 * the view is injected and the fragment is visible, and the GetDynamicStatistics callback parses
 * the reply, builds the adapter and marks the load done. When a launched activity returns result
 * code 202, 203 or 206, the counts of entries with Type 2, 3 or 6 are reset to 0 and the list is
 * redrawn.
 */
package com.peltenor.mobilecampus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.MessageReminderActivity;
import com.peltenor.mobilecampus.activity.PersonCenterActivity;
import com.peltenor.mobilecampus.activity.ReceivedMailListActivity;
import com.peltenor.mobilecampus.activity.SchoolMeetingListActivity;
import com.peltenor.mobilecampus.activity.SchoolNewsListActivity;
import com.peltenor.mobilecampus.activity.SchoolNoticeListActivity;
import com.peltenor.mobilecampus.adapter.DynamicAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.ImageCircleView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

public class DynamicFragment extends BaseFragment {

	@ViewInject(R.id.lv_dynamic)
	private ListView listView;

	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	@ViewInject(R.id.ll_mail)
	private LinearLayout ll_mail;
	/**
	 * Entries from the last successful reply, null before it; clearCornerNumber edits these same
	 * objects, so the adapter built on this list shows the reset counts.
	 */
	private List<ReturnRecordDetailEntity<?>> list;
	private DynamicAdapter adapter;
	private boolean isPrepared;
	/**
	 * Set only on a successful reply, so after a failed or rejected request a later requestDatas
	 * call sends the request again.
	 */
	private boolean hasLoadedOnce;
	@ViewInject(R.id.icv_header)
	private ImageCircleView icvHeader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dynamic, container,
				false);
		ViewUtils.inject(this, view);
		isPrepared = true;
		// user type 1 does not see the mail entry
		int type = SharedPrefrenceUtil.getUserType();
		if (type == 1) {
			ll_mail.setVisibility(View.GONE);
		}
		requestDatas();
		return view;
	}

	@Override
	protected void requestDatas() {
		// All three must hold: views injected, fragment visible, and no earlier successful load.
		if (isPrepared && isVisible && !hasLoadedOnce) {
			SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<Object>();
			sendEntity.UserID = SharedPrefrenceUtil.getUserID();
			String url = PantoHttpRequestUtils.getUrl("OAService", InterfaceConfig.METHOD_GET_DYNAMIC);
			PantoHttpRequestUtils.request(getActivity(), url, sendEntity, new GetDynamicStatistics());
		}
	}

	@OnClick({ R.id.ll_message, R.id.icv_header, R.id.ll_mail })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_message:
			// Request code 200 is used for every launch that expects a result; onActivityResult
			// switches on the result code instead.
			startActivityForResult(new Intent(getActivity(),
					MessageReminderActivity.class), 200);
			break;
		case R.id.icv_header:
			startActivity(new Intent(getActivity(), PersonCenterActivity.class));
			break;
		case R.id.ll_mail:
			startActivity(new Intent(getActivity(),
					ReceivedMailListActivity.class));
			break;
		}
	}

	@OnItemClick(R.id.lv_dynamic)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 opens nothing; other rows are routed by Type, and a Type with no case below
		// is ignored. Types 2, 3, 4 and 6 start for a result, while Type 1 opens the mail list
		// without one.
		if (position != 0) {
			ReturnRecordDetailEntity<?> data = (ReturnRecordDetailEntity<?>) parent
					.getItemAtPosition(position);
			switch (data.Type) {
			case 4:
				startActivityForResult(new Intent(getActivity(),
						MessageReminderActivity.class),
						200);
				break;
			case 2:
				startActivityForResult(new Intent(getActivity(),
						SchoolMeetingListActivity.class),
						200);
				break;
			case 3:
				startActivityForResult(new Intent(getActivity(),
						SchoolNewsListActivity.class),
						200);
				break;
			case 6:
				startActivityForResult(new Intent(getActivity(),
						SchoolNoticeListActivity.class),
						200);
				break;
			case 1:
				startActivity(new Intent(getActivity(),
						ReceivedMailListActivity.class));
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The request code is not read; the result code minus 200 gives the Type to clear, e.g.
		// 203 clears entries of Type 3. Any other result code changes nothing.
		switch (resultCode) {
		case 202:
			clearCornerNumber(2);
			adapter.notifyDataSetChanged();
			break;

		case 203:
			clearCornerNumber(3);
			adapter.notifyDataSetChanged();
			break;

		case 206:
			clearCornerNumber(6);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Every entry with the given Type is set to 0, so duplicates are all cleared and an absent
	 * Type leaves the list unchanged.
	 */
	private void clearCornerNumber(int type) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).Type == type) {
				list.get(i).TotalCount = 0;
			}
		}
	}

	private class GetDynamicStatistics implements IPantoHttpRequestCallBack {
		@Override
		public void onSuccess(String result) {
			// The anonymous TypeToken subclass keeps the full generic type, so Gson builds
			// ReturnRecordDetailEntity items in RecordDetail.
			ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson()
					.fromJson(
							result,
							new TypeToken<

							ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
							}.getType());
			if (entity.isSuccess()) {
				list = entity.RecordDetail;
				adapter = new DynamicAdapter(getActivity(), list);
				listView.setAdapter(adapter);
				hasLoadedOnce = true;
			} else {
				// A rejected request shows the server's RecordRemark and leaves the list, adapter
				// and hasLoadedOnce untouched.
				Toast.makeText(getActivity(), entity.RecordRemark,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			// A failed connection only shows a fixed toast; hasLoadedOnce stays false.
			Toast.makeText(getActivity(), "亲，服务器连接失败了哦~",
					Toast.LENGTH_SHORT).show();
		}
	}

}
