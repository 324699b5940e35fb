/*
 * Binds plan target entries to rows made of an editable field holding Content and a status label.
 * The isEdit flag enables the field. Status 0 shows a clickable button in edit mode and a not-done
 * label otherwise. Status 1 shows completed and locks the field in either mode, and Status 2 hides
 * the label.
 */
package com.peltenor.mobilecampus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnPlanEntity;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

@SuppressLint("NewApi")
public class TermPlanAdapter extends PantoAdapter<ReturnPlanEntity> {

	/**
	 * Read during each bind; a change takes effect only after the list redraws.
	 */
	private boolean isEdit;

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public TermPlanAdapter(Context context, List<ReturnPlanEntity> datas) {
		super(context, datas, R.layout.adapter_term_plan_target_list_item);
	}

	@Override
	public void convert(PantoViewHolder holder, final ReturnPlanEntity data) {

		final EditText et = holder.getView(R.id.etTarget);
		// Text left in the reused EditText is saved to the row it was last bound to before the
		// refill unless that row's Status is 2. Empty text keeps the current Content.
		Object prev = et.getTag(R.id.etTarget);
		if (prev instanceof ReturnPlanEntity && et.getText().length() > 0 && ((ReturnPlanEntity) prev).Status != 2) {
			((ReturnPlanEntity) prev).Content = et.getText().toString();
		}
		// Set after the save step so that the next rebind of this reused field writes its leftover
		// text to this entity.
		et.setTag(R.id.etTarget, data);
		et.setText(data.Content);
		et.setEnabled(isEdit);
		final TextView tvComplete = holder.getView(R.id.tvComplete);

		if (isEdit) {
			if (data.Status == 0) {
				tvComplete.setVisibility(View.VISIBLE);
				tvComplete.setText("达成目标");
				tvComplete.setBackgroundResource(R.drawable.shape_corner_blue);
				tvComplete.setTextColor(context.getResources().getColor(R.color.blue));
				// This listener stays attached after the click. The redraw it triggers binds the
				// row as Status 1, whose branch clears it.
				tvComplete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						data.Status = 1;
						notifyDataSetChanged();
					}
				});

			} else if (data.Status == 1) {
				tvComplete.setText("已完成");
				tvComplete.setBackground(null);
				tvComplete.setTextColor(context.getResources().getColor(R.color.comment_date));
				tvComplete.setVisibility(View.VISIBLE);
				// Needed because a reused view may still carry the button listener from a Status 0
				// row.
				tvComplete.setOnClickListener(null);
				et.setEnabled(false);
			} else if (data.Status == 2) {
				tvComplete.setVisibility(View.GONE);
			}
		} else {
			// Outside edit mode a Status 0 row is shown as plain not-done text with no action.
			if (data.Status == 0) {
				tvComplete.setText("未完成");
				tvComplete.setBackground(null);
				tvComplete.setTextColor(context.getResources().getColor(R.color.comment_date));
				tvComplete.setVisibility(View.VISIBLE);
				tvComplete.setOnClickListener(null);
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
