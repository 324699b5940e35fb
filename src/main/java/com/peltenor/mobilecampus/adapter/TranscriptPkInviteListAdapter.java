/*
 * Binds pending PK invitations to list rows and sends the user's accept or decline to the server.
 * convert fills one row and attaches a MyClickListener holding that row's record to both buttons.
 * A click stores the answer in the shared type field, then posts RecordID, Type and TermID to
 * UpdateInvitePKResult. On a successful reply the record is removed from the shared list and the
 * view refreshes; accepting also opens the detail screen for that record.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.TranscriptMyPkDetailActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TranscriptPkInviteListAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {
	/**
	 * Last answer chosen: 0 for decline, 1 for accept. It starts at -1 and is shared by every
	 * row's listener, so each click overwrites it.
	 */
	private int type = -1;
	/**
	 * Term identifier given by the caller and sent unchanged as TermID with every answer.
	 */
	private String termID;
	/**
	 * Same list reference passed to the superclass, kept here so a successful answer can remove
	 * its record before notifyDataSetChanged.
	 */
	private List<ReturnRecordDetailEntity<?>> list;

	public TranscriptPkInviteListAdapter(List<ReturnRecordDetailEntity<?>> list, Context context, String termID) {
		super(context, list, R.layout.adapter_pk_invite_item);
		this.termID = termID;
		this.list = list;
	}

	@Override
	public void convert(PantoViewHolder holder, ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tvContent, data.UserName + "想跟我PK一下");

		TextView btn_No = holder.getView(R.id.btn_No);
		TextView btn_Ok = holder.getView(R.id.btn_Ok);
		// One listener per row captures that row's record, so the request and the removal both
		// target the tapped invitation.
		MyClickListener lis = new MyClickListener(data);
		btn_No.setOnClickListener(lis);
		btn_Ok.setOnClickListener(lis);
	}

	class MyClickListener implements View.OnClickListener {
		private ReturnRecordDetailEntity<?> data;

		public MyClickListener(ReturnRecordDetailEntity<?> data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// The clicked view's id decides the answer: the decline button gives 0 and the accept
			// button gives 1.
			switch (v.getId()) {
			case R.id.btn_No:
				type = 0;
				break;
			case R.id.btn_Ok:
				type = 1;
				break;
			}
			
			// Copied into a final local so the asynchronous callback sees this click's answer even
			// if another row's click changes type before the reply arrives.
			final int answer = type;
			JSONObject obj = new JSONObject();
			try {
				obj.put("RecordID", data.RecordID);
				obj.put("Type", type);
				obj.put("TermID", termID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = PantoHttpRequestUtils.getUrl("ScoreReportService", "UpdateInvitePKResult");
			PantoHttpRequestUtils.request(context, url, obj, new IPantoHttpRequestCallBack() {

				@Override
				public void onSuccess(String result) {
					// The reply is parsed into a ReturnResultEntity wrapper, and only its success
					// flag is read here.
					ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result,
							new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
					}.getType());
					if (entity.isSuccess()) {

						// Removes the record from the backing list, so the redraw no longer shows
						// the answered invitation.
						list.remove(data);
						notifyDataSetChanged();
						
						// Only an accepted invitation (answer 1) opens the detail activity, which
						// receives the RecordID.
						if(answer == 1){
							Intent intent = new Intent(context, TranscriptMyPkDetailActivity.class);
							intent.putExtra("RecordID", data.RecordID);
							context.startActivity(intent);
						}
						
						Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure() {
					// On a network failure the list is left unchanged, so the invitation stays
					// visible and can be answered again.
					GeneralUtils.connectServerFailToast(context);
				}
			});
		}
	}
}
