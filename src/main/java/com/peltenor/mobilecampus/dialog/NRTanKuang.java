/*
 * Read-only popup with an optional title, scrollable text and a single OK button, built by the
 * nested Builder. create inflates dialog_nr_tankuang and shows "暂无内容" when the message is null or
 * only whitespace. The dialog closes either on the button or on a touch outside it.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 内容弹框: 只读地显示一段内容 (标题、可滚动的正文和一个"确定"按钮)。用 NRTanKuang.Builder 创建:
 *
 * <pre>
 * new NRTanKuang.Builder(context).setTitle("教学内容").setMessage(text).create().show();
 * </pre>
 */
public class NRTanKuang extends Dialog {

	public NRTanKuang(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;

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
		 * 创建弹框. 没有内容时显示"暂无内容"; 点"确定"或框外关闭.
		 */
		public NRTanKuang create() {
			// Each create returns a new dialog themed with R.style.PantoDialog.
			final NRTanKuang dialog = new NRTanKuang(context, R.style.PantoDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_nr_tankuang, null);

			TextView tvTitle = (TextView) layout.findViewById(R.id.tv_nr_tankuang_title);
			tvTitle.setText(title);
			tvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);

			TextView tvMessage = (TextView) layout.findViewById(R.id.tv_nr_tankuang_message);
			// Example: a message of "   " trims to length 0 and shows "暂无内容"; a message with text
			// is shown untrimmed.
			tvMessage.setText(message == null || message.trim().length() == 0 ? "暂无内容" : message);
			// 内容超过12行时在框内滚动
			tvMessage.setMovementMethod(new ScrollingMovementMethod());

			Button btnOk = (Button) layout.findViewById(R.id.btn_nr_tankuang_ok);
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button only closes the dialog; nothing is reported back to the caller.
					dialog.dismiss();
				}
			});

			// A touch outside the dialog also closes it.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
