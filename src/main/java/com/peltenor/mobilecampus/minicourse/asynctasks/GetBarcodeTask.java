/*
 * Fetches a string from the server's GetAPKPath service and has BarcodeAty render it as a barcode
 * image. A cancelable progress dialog opens in onPreExecute, and cancelling it cancels the task.
 * doInBackground posts an empty "path" field and returns the raw response. onPostExecute dismisses
 * the dialog, then maps "ipError", "hostError", the two timeouts and "serverError" to dialogs, an
 * empty or null result to a toast, and anything else to setBarcodeImg. The context must be a
 * BarcodeAty for that last case.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.peltenor.mobilecampus.minicourse.activity.BarcodeAty;
import com.peltenor.mobilecampus.minicourse.activity.NetSettingAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import org.json.JSONObject;

public class GetBarcodeTask extends AsyncTask<Void, R.integer, String> {
	private Context mContext;
	private ProgressDialog progressDialog;
	private ErrorDialog timeoutDialog;
	private DialogFactory mDialogFactory;

	public GetBarcodeTask(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Kept in a field because onPostExecute has to dismiss it.
		progressDialog = ProgressDialog.show(mContext, null, "正在加载...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Once the task is cancelled, onPostExecute does not run; the dialog has already
				// closed by being cancelled.
				cancel(true);
			}
		});
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String uri = Config.IP_HOST + "/CourseService/GetAPKPath";
		String resultString = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// This empty value is the only request field, so the request does not identify the
			// user.
			jsonObject.put("path", "");
			resultString = HTTPClientHelper
					.getResult(uri, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}

	@Override
	protected void onPostExecute(String str) {
		super.onPostExecute(str);

		// Dismissed before branching, so the loading dialog is gone whichever message follows.
		progressDialog.dismiss();

		if ("ipError".equals(str)) {
			mDialogFactory = new DialogFactory(mContext);
			// The "设置" button opens NetSettingAty so the server settings can be changed, then
			// closes this hint.
			mDialogFactory.showNoNetHintDialog(true, "提示",
					"端口可能有问题，请检查后重新设置", "设置",
					new DialogFactory.onNoNetBtnClickListener() {
						@Override
						public void btnSettingClickListener(View v) {
							Intent intent = new Intent(mContext,
									NetSettingAty.class);
							mContext.startActivity(intent);
							mDialogFactory.dismiss();
						}
					});
		} else if ("hostError".equals(str)) {
			ErrorDialog errorDialog = new ErrorDialog(mContext, 0);
			errorDialog.createDialog();
		} else if ("socketTimeout".equals(str)
				|| "connectTimeout".equals(str)) {
			// The retry builds a new task, which opens its own progress dialog in onPreExecute.
			timeoutDialog = new ErrorDialog(mContext, 2,
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							GetBarcodeTask getBarcodeTask = new GetBarcodeTask(
									mContext);
							getBarcodeTask.execute();
							timeoutDialog.disDialog();
						}
					}, "获取二维码");
			timeoutDialog.createDialog();
		} else if ("serverError".equals(str)) {
			ErrorDialog errorDialog = new ErrorDialog(mContext, 3);
			errorDialog.createDialog();
		}

		else if (CommonUtil.isNullOrEmpty(str)) {
			Toast.makeText(mContext, "还未有二维码上传...", Toast.LENGTH_SHORT).show();
		} else {
			try {
				((BarcodeAty) mContext).setBarcodeImg(str);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
}
