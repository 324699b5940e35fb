/*
 * Lists the user's push messages and marks one as read on tap. onCreate binds the shared list to
 * ReminderAdapter and calls requestDatas, which fetches a single page of up to 50 records and
 * refills the list in place on success. onItemClick sends a read flag for an unread record. Only
 * when the reply carries RecordStatus 1 does it flip that same bean's flag and redraw, so the row
 * changes without a reload. Both requests report a failed connection with the same toast.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.TuiSongInfo;
import com.peltenor.mobilecampus.notice.utils.DateUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒: 推送给本人的消息，新的在前，未读的标出。点击一条未读消息把它标为已读。
 * 数据来自 JPushService/GetHistoryPushMsg，标记已读用 JPushService/UpdateHistoryPushMsg。
 * 加载成功后离开时返回结果码 204（200 + 动态类型 4）。
 */
public class MessageReminderActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.lv_reminder)
	private ListView lvReminder;

	/**
	 * Owned by the page and handed to the adapter; it is only cleared and refilled, never
	 * replaced, so the adapter always sees the current data.
	 */
	private List<TuiSongInfo.RecordDetailBean> list = new ArrayList<TuiSongInfo.RecordDetailBean>();
	private ReminderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_reminder);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		adapter = new ReminderAdapter(this, list);
		lvReminder.setAdapter(adapter);
		requestDatas();
	}

	private void requestDatas() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// Only this one page, of up to 50 messages, is requested; there is no paging on
			// scroll.
			obj.put("PageIndex", Constant.PAGE_INDEX);
			obj.put("PageSize", 50);
			String url = PantoHttpRequestUtils.getUrl(InterfaceConfig.JPush_Service, "GetHistoryPushMsg");
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					TuiSongInfo info = new Gson().fromJson(result, TuiSongInfo.class);
					// Only RecordStatus "1" counts as success; any other status shows RecordRemark
					// and leaves the list as it was.
					if (info != null && "1".equals(info.getRecordStatus())) {
						list.clear();
						// A null detail list is treated as no messages.
						if (info.getRecordDetail() != null) {
							list.addAll(info.getRecordDetail());
						}
						adapter.notifyDataSetChanged();
						if (list.isEmpty()) {
							Toast.makeText(MessageReminderActivity.this, "暂无消息", Toast.LENGTH_SHORT).show();
						}
						// Set only after a successful load, so leaving after a failed or
						// unanswered request keeps the default result.
						setResult(204);
					} else {
						Toast.makeText(MessageReminderActivity.this, info == null ? "暂无消息" : info.getRecordRemark(),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure() {
					Toast.makeText(MessageReminderActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnItemClick(R.id.lv_reminder)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Final so the callback updates this bean object rather than whatever sits at this
		// position when the reply arrives.
		final TuiSongInfo.RecordDetailBean message = list.get(position);
		// An already read message sends nothing.
		if (message.isIsRead()) {
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("ID", message.getID());
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			// ReadState is sent as the string "true", not as a JSON boolean.
			obj.put("ReadState", "true");
			String url = PantoHttpRequestUtils.getUrl(InterfaceConfig.JPush_Service, InterfaceConfig.Update_HistoryPushMsg);
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					// Plain text matching instead of parsing: the reply must contain exactly
					// "RecordStatus":"1" with no spaces, or the row stays unread.
					if (result.contains("\"RecordStatus\":\"1\"")) {
						message.setIsRead(true);
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure() {
					Toast.makeText(MessageReminderActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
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

	/** 一条消息: 标题、已读状态、时间 */
	private static class ReminderAdapter extends PantoAdapter<TuiSongInfo.RecordDetailBean> {

		ReminderAdapter(Context context, List<TuiSongInfo.RecordDetailBean> datas) {
			super(context, datas, R.layout.adapter_base_one);
		}

		@Override
		public void convert(PantoViewHolder holder, TuiSongInfo.RecordDetailBean data) {
			holder.setTextForTextView(R.id.tv_title, data.getTitle());
			// Unread rows get the bracketed label so they stand out from read ones.
			holder.setTextForTextView(R.id.tv_content, data.isIsRead() ? "已读" : "【未读】");
			holder.setTextForTextView(R.id.tv_time, DateUtils.getHommizationDate4Net(data.getCreateDate(), "yyyy-MM-dd HH:mm"));
		}
	}
}
