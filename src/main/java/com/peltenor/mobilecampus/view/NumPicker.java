/*
 * Inflates the picker layout, sets up the wheel and its two text buttons, then pins the dialog's
 * window to the bottom of the screen at full width. Listeners are stored in fields and read only
 * when a button is tapped, so they can be set or changed at any time before the tap.
 */
package com.peltenor.mobilecampus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 课堂纪律选择框: 从屏幕底部弹出, 用滚轮在"优、良、中、差"中选一项, 带"取消"和"确定"。
 * <p>
 * "确定" hands the 0-based index of the choice (0 优 ... 3 差) to the onComfirmClickListener;
 * "取消" calls the OnCancelClickListener. Either listener decides whether to dismiss.
 */
public class NumPicker extends Dialog {

	private static final String[] CHOICES = { "优", "良", "中", "差" };

	private NumberPicker numberPicker;
	private OnCancelClickListener cancelListener;
	private onComfirmClickListener comfirmListener;

	public NumPicker(Context context) {
		super(context, R.style.PantoDialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.view_num_picker, null);
		numberPicker = (NumberPicker) layout.findViewById(R.id.np_num_picker);
		numberPicker.setMinValue(0);
		// Values run from 0 to 3, one per entry of CHOICES, so the wheel shows the labels and
		// getValue gives the index.
		numberPicker.setMaxValue(CHOICES.length - 1);
		numberPicker.setDisplayedValues(CHOICES);
		// No wrapping, so scrolling past 差 does not roll over to 优.
		numberPicker.setWrapSelectorWheel(false);
		// Blocking focus keeps the wheel's inner text field from taking focus, so values are
		// picked by scrolling rather than typed.
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		TextView tvCancel = (TextView) layout.findViewById(R.id.tv_num_picker_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick();
				} else {
					// With no listener set, cancel just closes the dialog.
					dismiss();
				}
			}
		});
		TextView tvComfirm = (TextView) layout.findViewById(R.id.tv_num_picker_comfirm);
		tvComfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (comfirmListener != null) {
					comfirmListener.onClick(numberPicker.getValue());
				} else {
					dismiss();
				}
			}
		});

		setContentView(layout);
		// A tap outside closes the dialog without calling either listener.
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null) {
			// Bottom gravity with a MATCH_PARENT width makes the dialog a strip along the bottom
			// edge of the screen.
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setWindowAnimations(R.style.PopupAnimation);
		}
	}

	public void setOnCancelListener(OnCancelClickListener listener) {
		this.cancelListener = listener;
	}

	public void setOnComfirmListener(onComfirmClickListener listener) {
		this.comfirmListener = listener;
	}

	/** "取消"的点击回调 */
	public interface OnCancelClickListener {
		void onClick();
	}

	/** "确定"的点击回调, num 为所选项的下标 (0 优, 1 良, 2 中, 3 差) */
	public interface onComfirmClickListener {
		void onClick(int num);
	}
}
