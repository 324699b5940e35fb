/*
 * Confirmation dialog with an optional title, an optional message and up to two buttons, built by
 * the nested Builder. The Builder only stores texts and listeners. create inflates dialog_custom,
 * hides the title or the message when it is null, and wires each button through bindButton. The
 * dialog class adds nothing to Dialog but the themed constructor.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 确认对话框: 标题, 提示内容, 取消和确定两个按钮. 用 CustomDialog.Builder 创建:
 * 
 * <pre>
 * new CustomDialog.Builder(context).setTitle("删除图片？").setMessage("是否删除")
 * 		.setNegativeButton("取消", listener).setPositionButton("删除", listener).create().show();
 * </pre>
 */
public class CustomDialog extends Dialog {

	/**
	 * theme is a style resource id; Builder always passes R.style.PantoDialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 确定按钮
		 */
		public Builder setPositionButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 取消按钮
		 */
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 创建对话框. 没有设置文字的按钮不显示; 没有设置监听的按钮点击后只关闭对话框.
		 */
		public CustomDialog create() {
			// Each create call builds a new dialog and inflates a new layout, so one Builder can
			// produce several dialogs with the same settings.
			final CustomDialog dialog = new CustomDialog(context, R.style.PantoDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);

			TextView tvTitle = (TextView) layout.findViewById(R.id.tv_custom_dialog_title);
			tvTitle.setText(title);
			// Only null hides it; an empty string still shows an empty title row.
			tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);

			TextView tvMessage = (TextView) layout.findViewById(R.id.tv_custom_dialog_message);
			tvMessage.setText(message);
			tvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);

			bindButton(dialog, (Button) layout.findViewById(R.id.btn_custom_dialog_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.btn_custom_dialog_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * A null text hides the button and leaves no listener on it. Otherwise a click passes the
		 * dialog and which to the listener. Without a listener, the click only dismisses the
		 * dialog.
		 */
		private void bindButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is set, the dialog stays open unless that listener dismisses
					// it.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}

}
