/*
 * Binds repair requests into rows showing the Remark as address and the Date. Status chooses
 * between a resolved layout, with rating icons and the handler's name, and an unresolved one, with
 * a remind button. Every row gets click listeners on the remind, cai and zan views, and each of
 * them only shows a toast.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class RepairListAdapter extends
		PantoAdapter<ReturnRecordDetailEntity<?>> {

	public RepairListAdapter(Context context, List<ReturnRecordDetailEntity<?>> datas) {
		super(context, datas, R.layout.adapter_repairlist);
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tv_address, data.Remark);
		holder.setTextForTextView(R.id.tv_time, data.Date);
		//已解决
		if(data.Status==1)
		{
			holder.setViewVisibilty(R.id.tv_remind, View.GONE);
			holder.setViewVisibilty(R.id.iv_cai, View.VISIBLE);
			holder.setViewVisibilty(R.id.iv_zan, View.VISIBLE);
			holder.setTextForTextView(R.id.tv_userName, data.UserName);
			holder.setViewVisibilty(R.id.tv_completeTime, View.VISIBLE);
		}
		else
		{
			holder.setViewVisibilty(R.id.tv_remind, View.VISIBLE);
			holder.setViewVisibilty(R.id.iv_cai, View.GONE);
			holder.setViewVisibilty(R.id.iv_zan, View.GONE);
			holder.setTextForTextView(R.id.tv_remind, "再次提醒");
			holder.setTextForTextView(R.id.tv_userName, "未解决");
			holder.setViewVisibilty(R.id.tv_completeTime, View.GONE);
		}
		// 再次提醒点击事件
		holder.getView(R.id.tv_remind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context,
						"已提醒维修师傅，请耐心等待师傅处理", Toast.LENGTH_SHORT).show();
			}
		});
		// 差点击事件
		holder.getView(R.id.iv_cai).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(context,
						"维修师傅做事儿好菜", Toast.LENGTH_SHORT).show();
			}
		});
		//赞点击事件
		holder.getView(R.id.iv_zan).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context,
						"维修师傅做事儿很赞", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
