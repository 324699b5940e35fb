/*
 * Binds home-feed summary entries to rows. The entry's Type picks a category title and icon. A
 * count from the entry appears as a badge on the icon, and the entry's Title and Date fill the
 * remaining text.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

/**
 * 首页动态适配器
 * 
 */
public class DynamicAdapter extends
		PantoAdapter<ReturnRecordDetailEntity<?>> {

	public DynamicAdapter(Context context,
			List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_dynamic);
	}

	@Override
	public void convert(PantoViewHolder holder,
			final ReturnRecordDetailEntity<?> data) {
		ImageView icon = (ImageView) holder.getView(R.id.img_icon);

		// Only Types 1 to 6 are mapped; any other value leaves the title and icon as they already
		// were.
		switch (data.Type) {
		case 1:
			holder.setTextForTextView(R.id.tv_title, "校园邮箱");
			icon.setImageResource(R.drawable.dynamic_icon_email);
			break;
		case 2:
			holder.setTextForTextView(R.id.tv_title, "校内会议");
			icon.setImageResource(R.drawable.dynamic_icon_meeting);
			break;
		case 3:
			holder.setTextForTextView(R.id.tv_title, "校园新闻");
			icon.setImageResource(R.drawable.dynamic_icon_news);
			break;
		case 4:
			holder.setTextForTextView(R.id.tv_title, "消息提醒");
			icon.setImageResource(R.drawable.dynamic_icon_remind);
			break;
		case 5:
			holder.setTextForTextView(R.id.tv_title, "资源更新");
			icon.setImageResource(R.drawable.dynamic_icon_update);
			break;
		case 6:
			holder.setTextForTextView(R.id.tv_title, "通知公告");
			icon.setImageResource(R.drawable.dynamic_icon_notice);
			break;
		default:
			break;
		}

		// The BadgeView is stored as the icon's tag, so each icon view gets one badge that later
		// binds reuse instead of attaching another.
		BadgeView badge = (BadgeView) icon.getTag();
		if (badge == null) {
			badge = new BadgeView(context, icon);
			icon.setTag(badge);
		}

		// A count of zero hides the badge. Counts of 99 or more are capped at "99", so 150 shows
		// 99 while 42 shows 42.
		if (data.TotalCount != 0) {
			if (data.TotalCount >= 99) {
				badge.setText("99");
			} else {
				badge.setText(data.TotalCount + "");
			}
			badge.show();
		} else {
			badge.hide();
		}

		holder.setTextForTextView(R.id.tv_content, data.Title);
		holder.setTextForTextView(R.id.tv_time, data.Date);
	}
}
