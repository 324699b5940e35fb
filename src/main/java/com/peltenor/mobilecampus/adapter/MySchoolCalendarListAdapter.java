/*
 * Lists calendar entries, each with a title, an optional date range and a delete button revealed
 * by swiping. Entries of Type 1 are refused with a toast. Other entries send their RecordID to the
 * DeleteCalendarDetailByID service. On success the code logs the action through BjSjUtil.SCXX,
 * closes the swiped row and removes the entry. It then notifies the adapter and calls
 * refresh.refresh(true). getRefresh must be called before any delete can succeed, because that
 * success path calls the callback directly.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.SchoolCalendarActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.view.SwipeListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* 我的校历的列表Adapter
*
* **/
public class MySchoolCalendarListAdapter extends BaseAdapter {
    private ArrayList<ReturnRecordDetailEntity> list = new ArrayList<ReturnRecordDetailEntity>();
    private Context context;
    private SwipeListView detailList;
    private SchoolCalendarActivity.Refresh refresh;
    private int day_month;

    public MySchoolCalendarListAdapter(Context context, ArrayList<ReturnRecordDetailEntity> list, SwipeListView detailList, int day_month){
        this.context = context;
        this.list = list;
        this.detailList = detailList;
        this.day_month = day_month;
    }

    /**
     * Stores the activity's refresh callback, which the delete success path invokes after the list
     * has changed.
     */
    public void getRefresh(SchoolCalendarActivity.Refresh refresh){
        this.refresh = refresh;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused. The click listener
        // captures this exact view and later hands it to detailList.hiddenRight.
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_school_calendar, null);
        TextView view1 = (TextView) view.findViewById(R.id.tvDate);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvStartDateEnd = (TextView) view.findViewById(R.id.tvStartDateEnd);
        // The range is set only when both dates are non-empty, shown as "start~end". If either is
        // empty, tvStartDateEnd keeps the text from the layout.
        if(list.get(position).StartDate.length()>0&&list.get(position).EndDate.length()>0){
            tvStartDateEnd.setText(list.get(position).StartDate+"~"+list.get(position).EndDate);
        }
        tvTitle.setText(list.get(position).Title);

        //左滑删除校历
        TextView item_right_remove = (TextView) view.findViewById(R.id.item_right_remove);
        item_right_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //获取该item的类型
                if ( list.get(position).Type == 1){
                    Toast.makeText(context,"公共类无法删除",Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }else {
                    JSONObject object = new JSONObject();
                    try {
                        // A JSONException here is only logged, and the request is still sent.
                        object.put("RecordID",list.get(position).RecordID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = PantoHttpRequestUtils.getUrl("SchoolCalendarService", "DeleteCalendarDetailByID");
                    PantoHttpRequestUtils.request(context, url, object, new IPantoHttpRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // Parses the response with Gson into a ReturnResultEntity. Only
                            // isSuccess is read from it.
                            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = new Gson().fromJson(result, new
                                    TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
                                    }.getType());
                            if (entity.isSuccess()) {
                                BjSjUtil.SCXX("SchoolCalendar001","校历","删除了校历计划",context);
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                // Order matters: the swiped row is closed on its own view first,
                                // then the entry is removed and the adapter notified, and only
                                // then is the activity told to refresh.
                                detailList.hiddenRight(view, true);
                                // List.remove(Object) removes the first element equal to the entry
                                // found at the position captured when this row was bound.
                                list.remove(list.get(position));
                                notifyDataSetChanged();
                                refresh.refresh(true);
                            } else {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(context, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        return view;
    }
}
