/*
 * Binds plan activity entries to rows with a Title, an editable field holding Content, and a
 * status label. The isEdit flag enables the field and picks the label. In edit mode a Status 0 row
 * shows a button that sets Status 1 and redraws the list; outside edit mode Status 0 reads as not
 * done. Status 1 shows completed and locks the field in both modes, and Status 2 hides the label.
 */
package com.peltenor.mobilecampus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnActiveEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class TermActiveAdapter extends PantoAdapter<ReturnActiveEntity> {

	/**
	 * Read on each bind, so a change shows only once the list redraws.
	 */
	private boolean isEdit;

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public TermActiveAdapter(Context context, List<ReturnActiveEntity> datas) {
		super(context, datas, R.layout.adapter_term_plan_active_list_item);
	}

	@SuppressLint("NewApi")
	@Override
	public void convert(PantoViewHolder holder, final ReturnActiveEntity data) {

		holder.setTextForTextView(R.id.tvActive, data.Title);
		final EditText et = holder.getView(R.id.etActive);
		// Text still in the reused EditText is written into Content of the row it was last bound to
		// before the field is refilled, unless Status is 2. An empty field leaves Content as it was.
		Object bound = et.getTag(R.id.etActive);
		if (bound instanceof ReturnActiveEntity && et.getText().length() > 0
				&& ((ReturnActiveEntity) bound).Status != 2) {
			((ReturnActiveEntity) bound).Content = et.getText().toString();
		}
		// The tag must be set after the save step above. Then the next rebind of this view knows
		// which entity its leftover text belongs to.
		et.setTag(R.id.etActive, data);
		et.setText(data.Content);
		et.setEnabled(isEdit);
		final TextView tvComplete = holder.getView(R.id.tvComplete);
		if (isEdit) {
			if (data.Status == 0) {
				tvComplete.setVisibility(View.VISIBLE);
				tvComplete.setText("达成计划");
				tvComplete.setBackgroundResource(R.drawable.shape_corner_blue);
				tvComplete.setTextColor(context.getResources().getColor(R.color.blue));
				// The click sets Status 1 and redraws, so the next bind takes the Status 1 branch
				// and locks the field. Clearing the listener here also stops a second click on
				// this view from acting again.
				tvComplete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						data.Status = 1;
						notifyDataSetChanged();
						tvComplete.setOnClickListener(null);
					}
				});
			} else if (data.Status == 1) {
				tvComplete.setText("已完成");
				tvComplete.setBackground(null);
				tvComplete.setTextColor(context.getResources().getColor(R.color.comment_date));
				tvComplete.setVisibility(View.VISIBLE);
				// The view may come from a Status 0 row whose button listener is still attached,
				// so it is cleared here.
				tvComplete.setOnClickListener(null);
				et.setEnabled(false);
			} else if (data.Status == 2) {
				tvComplete.setVisibility(View.GONE);
			}
		} else {
			if (data.Status == 0) {
				tvComplete.setText("未完成");
				tvComplete.setBackground(null);
				tvComplete.setOnClickListener(null);
				tvComplete.setTextColor(context.getResources().getColor(R.color.comment_date));
				tvComplete.setVisibility(View.VISIBLE);
			} else if (data.Status == 1) {
				tvComplete.setText("已完成");
				tvComplete.setBackground(null);
				tvComplete.setTextColor(context.getResources().getColor(R.color.comment_date));
				tvComplete.setVisibility(View.VISIBLE);
				tvComplete.setOnClickListener(null);
				et.setEnabled(false);
			} else if (data.Status == 2) {
				tvComplete.setVisibility(View.GONE);
			}
		}
	}
}
