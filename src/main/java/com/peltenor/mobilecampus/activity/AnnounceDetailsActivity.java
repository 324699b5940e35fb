/*
 * Shows one notice fetched by its ID. onCreate reads "RecordID", requestDatas posts it with the
 * user ID, and the callback fills the views from the first record of a reply whose RecordStatus is
 * "1"; otherwise it shows the reply's remark as a toast. The publication scope is reduced to a
 * list of distinct type names, and the server's /Date(ms)/ timestamps are reformatted for display.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.chongqing.attence.ui.TitleBarActivity;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.AnnounceDetailInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 公告详情: 标题、发布角色、发布时间、发布对象和内容。
 * 启动时传入 "RecordID"（公告的 NoticeID），详情由 NoticeService/GetNoticeByID 取得。
 */
public class AnnounceDetailsActivity extends TitleBarActivity {

	/** 发布对象的类型名称，下标为 Ranges 的 Type */
	private static final String[] RANGE_TYPES = { "", "部门", "班级", "教师", "学生" };

	@ViewInject(R.id.tv_announce_detail_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_announce_detail_announcer)
	private TextView tvAnnouncer;
	@ViewInject(R.id.tv_announce_detail_date)
	private TextView tvDate;
	@ViewInject(R.id.tv_announce_detail_range)
	private TextView tvRange;
	@ViewInject(R.id.tv_announce_detail_content)
	private TextView tvContent;

	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announce_details);
		setTitleText("公告详情");
		recordId = getIntent().getStringExtra("RecordID");
		requestDatas();
	}

	private void requestDatas() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", recordId);
			String url = PantoHttpRequestUtils.getUrl(InterfaceConfig.SERVICE_NOTICE, InterfaceConfig.GET_NOTICE_BY_ID);
			// The reply is handled by GetNoticeByID on the main thread.
			PantoHttpRequestUtils.request(this, url, obj, new GetNoticeByID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setValuesForViews(AnnounceDetailInfo.RecordDetailBean notice) {
		tvTitle.setText(notice.getNoticeTitle());
		tvAnnouncer.setText("【" + notice.getAnnouncer() + "公告】");
		tvDate.setText(formatDate(notice.getCreateDate()));
		tvContent.setText(notice.getNoticeContent());
		// 没有发布范围的公告发给全部人员，否则列出范围涉及的类型
		List<String> types = new ArrayList<String>();
		if (notice.getRanges() != null) {
			for (AnnounceDetailInfo.RecordDetailBean.RangesBean range : notice.getRanges()) {
				int type = range.getType();
				// Index 0 is never used, and types outside 1 to 4 show as 其他; for ranges of types
				// 2, 2 and 3 the list becomes 班级, 教师.
				String name = type > 0 && type < RANGE_TYPES.length ? RANGE_TYPES[type] : "其他";
				// Duplicate types are listed once, in the order first seen.
				if (!types.contains(name)) {
					types.add(name);
				}
			}
		}
		StringBuilder range = new StringBuilder("发布对象：");
		// No ranges, or a null list, reads as 发布对象：全部.
		if (types.isEmpty()) {
			range.append("全部");
		}
		for (int i = 0; i < types.size(); i++) {
			// Joins the names with 、, giving for example 发布对象：班级、教师.
			range.append(i == 0 ? "" : "、").append(types.get(i));
		}
		tvRange.setText(range.toString());
	}

	/** "/Date(毫秒)/" 转成 yyyy-MM-dd HH:mm，其他文字原样返回 */
	private String formatDate(String date) {
		if (date != null && date.startsWith("/Date(")) {
			// Strips the 6-character prefix and the trailing )/, then cuts off any time-zone
			// offset: /Date(1500000000000+0800)/ gives 1500000000000, which is formatted in the
			// device's time zone.
			String ms = date.substring(6, date.length() - 2).split("[+-]")[0];
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Long.parseLong(ms));
		}
		return date;
	}

	private class GetNoticeByID implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			AnnounceDetailInfo info = new Gson().fromJson(result, AnnounceDetailInfo.class);
			// Only status "1" with at least one record counts as found, and only the first record
			// is shown.
			if (info != null && "1".equals(info.getRecordStatus()) && info.getRecordDetail() != null
					&& info.getRecordDetail().size() > 0) {
				setValuesForViews(info.getRecordDetail().get(0));
			} else {
				// A null parse result, which Gson gives for an empty reply, shows 暂无数据; otherwise
				// the server's remark is shown.
				Toast.makeText(AnnounceDetailsActivity.this, info == null ? "暂无数据" : info.getRecordRemark(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(AnnounceDetailsActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
		}
	}
}
