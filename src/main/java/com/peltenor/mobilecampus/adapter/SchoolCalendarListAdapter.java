/*
 * Binds school calendar entries into swipeable rows with the title, a date text and a right-hand
 * remove panel. The date text depends on which of StartDate and EndDate are non-empty. Tapping
 * remove posts the RecordID to the SchoolCalendarService DeleteCalendarDetailByID call. When the
 * parsed result reports success, the row's right panel is hidden through the SwipeListView, the
 * entry is removed from the list given to the constructor and the adapter is notified.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.view.SwipeListView;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCalendarListAdapter extends PantoAdapter<ReturnRecordDetailEntity<?>> {
	/**
	 * This is the same list reference handed to the base constructor, and the delete callback
	 * removes entries from it.
	 */
	private List<ReturnRecordDetailEntity<?>> list;
	private SwipeListView detailList;

	public SchoolCalendarListAdapter(
			List<ReturnRecordDetailEntity<?>> list, Context context, SwipeListView detailList) {
		super(context, list, R.layout.adapter_school_calendar);
		this.list=list;
		this.detailList=detailList;
	}

	@Override
	public void convert(final PantoViewHolder holder,
			final ReturnRecordDetailEntity<?> data) {
		holder.setTextForTextView(R.id.tvTitle, data.Title);
		
		List<?> dataList = new ArrayList<Object>();
		dataList = (List<?>) data.Datas;
		// StartDate and EndDate must be non-null. Start "A" with an empty end shows "A开始", and an
		// empty start with end "B" shows "B结束". Both empty shows "全天", and both set shows "A~B".
		// The four branches cover every combination.
		if(data.StartDate.length()>0 && data.EndDate.length() ==0){
			holder.setTextForTextView(R.id.tvDate, data.StartDate+"开始");
		} else if(data.StartDate.length()==0 && data.EndDate.length() >0){
			holder.setTextForTextView(R.id.tvDate,data.EndDate+"结束");
		} else if(data.StartDate.length()==0 && data.EndDate.length() ==0){
			holder.setTextForTextView(R.id.tvDate, "全天");
		} else if (data.StartDate.length()>0 && data.EndDate.length() >0){
			holder.setTextForTextView(R.id.tvDate, data.StartDate+"~"+data.EndDate);
		}
		RelativeLayout item_left=(RelativeLayout) holder.getView(R.id.item_left);
		// The left part fills the row, while the right part gets a fixed width of 120, which
		// LayoutParams takes as pixels.
		LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		item_left.setLayoutParams(lp1);
		LinearLayout item_right=(LinearLayout) holder.getView(R.id.item_right);
		LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(120,LinearLayout.LayoutParams.MATCH_PARENT);
		item_right.setLayoutParams(lp2);
		TextView item_right_remove=(TextView) holder.getView(R.id.item_right_remove);
		item_right_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				JSONObject object=new JSONObject();
				// A JSONException is only printed, and the request is still sent, possibly without
				// RecordID.
				try {
					object.put("RecordID", data.RecordID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url=PantoHttpRequestUtils.getUrl("SchoolCalendarService", "DeleteCalendarDetailByID");
				PantoHttpRequestUtils.request(context, url, object, new IPantoHttpRequestCallBack() {
					
					@Override
					public void onSuccess(String result) {
						// The reply is parsed with Gson into a ReturnResultEntity, and only
						// isSuccess decides between removing the row and the failure toast.
						ReturnResultEntity<ReturnRecordDetailEntity<?>> entity=new Gson().fromJson(result,new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>(){}.getType());
						if(entity.isSuccess()){
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							// The swipe is closed on this row's view first; only then is the entry
							// removed and the adapter notified.
							detailList.hiddenRight(holder.getConvertView(), true);
							list.remove(data);
							notifyDataSetChanged();
						}
						else {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFailure() {
						
						Toast.makeText(context, "连接服务器失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
