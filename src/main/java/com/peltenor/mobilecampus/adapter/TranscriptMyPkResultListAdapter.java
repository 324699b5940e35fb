/*
 * Binds head-to-head invitation records to rows showing InviteTime, SendName, ReceiveName and a
 * result badge. The badge's text and background colour are chosen by Status. Each case sets the
 * text through the holder and the colour directly on the badge view, so both change together.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnMyPkResultItemEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TranscriptMyPkResultListAdapter extends PantoAdapter<ReturnMyPkResultItemEntity> {

	public TranscriptMyPkResultListAdapter(List<ReturnMyPkResultItemEntity> list, Context context) {
		super(context, list, R.layout.adapter_my_pk_result_list_item);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnMyPkResultItemEntity data) {
		holder.setTextForTextView(R.id.tvDate, data.InviteTime);
		holder.setTextForTextView(R.id.tvName1, data.SendName);
		holder.setTextForTextView(R.id.tvName2, data.ReceiveName);
		TextView tvResult = holder.getView(R.id.tvResult);
		// Statuses 1 and 3 are worded from the viewer's side. A value outside 0 to 5 matches no
		// case, so the badge keeps whatever text and colour the reused row last had.
		switch (data.Status) {
			// 0等待 1胜利 2平手 3失败 4拒绝 5无同科
			case 0:
				holder.setTextForTextView(R.id.tvResult, "等待");
				tvResult.setBackgroundColor(context.getResources().getColor(R.color.yellow));
				break;
			case 1:
				holder.setTextForTextView(R.id.tvResult, "我赢");
				tvResult.setBackgroundColor(context.getResources().getColor(R.color.blue));
				break;
			case 2:
				holder.setTextForTextView(R.id.tvResult, "平手");
				tvResult.setBackgroundColor(context.getResources().getColor(R.color.orange));
				break;
			case 3:
				holder.setTextForTextView(R.id.tvResult, "我负");
				tvResult.setBackgroundColor(context.getResources().getColor(R.color.red));
				break;
			case 4:
				holder.setTextForTextView(R.id.tvResult, "拒绝");
				tvResult.setBackgroundColor(context.getResources().getColor(R.color.gray8));
				break;
			case 5:
				holder.setTextForTextView(R.id.tvResult, "无同科");
				tvResult.setBackgroundColor(context.getResources().getColor(R.color.zi));
				break;

		}
	}
}
