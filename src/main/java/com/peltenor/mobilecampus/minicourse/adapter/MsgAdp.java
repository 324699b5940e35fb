/*
 * Binds a list of MsgEntity messages to rows of the msg_list_adapter layout, filling sender,
 * title, a course line and the creation date. getView reuses recycled rows through a ViewHolder
 * tag and shows or hides the course line depending on whether TeachCategName holds the text
 * "null". The current row's entity passes through the msgEntity field between lookup and binding,
 * so that field holds whichever row was bound last.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.entity.MsgEntity;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MsgAdp extends BaseAdapter {
    private Context mContext;
    private List<MsgEntity> mList;
    private LayoutInflater inflater;
    /**
     * Shared across calls: getView overwrites it at the start of every call before reading any of
     * its fields.
     */
    private MsgEntity msgEntity;

    /**
     * The result list is kept by reference and must not be null, since getCount, getItem and
     * getView read it without a check.
     */
    public MsgAdp(Context context, List<MsgEntity> result) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        mList = result;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        msgEntity = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_list_adapter, null);
            holder = new ViewHolder();
            holder.msgImageView =  (ImageView) convertView.findViewById(R.id.imgview_msg_adp);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.txt_msg_name);
            holder.titleTextView =  (TextView) convertView.findViewById(R.id.txt_msg_title);
            holder.positionTextView =  (TextView) convertView.findViewById(R.id.txt_msg_position);
            holder.timeTextView =  (TextView) convertView.findViewById(R.id.txt_msg_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The comparison is against the literal text "null", not a Java null reference, so
            // TeachCategName itself has to be non-null when a row is bound.
            if(msgEntity.TeachCategName.equals("null")){
                holder.positionTextView.setVisibility(View.GONE);
            }
        }
        // Visibility is set on every bind, so a recycled row that was hidden for one message is
        // shown again for a message that has a real category.
        if(msgEntity.TeachCategName.equals("null")){
            holder.positionTextView.setVisibility(View.GONE);
        } else {
            holder.positionTextView.setVisibility(View.VISIBLE);
        }
        holder.nameTextView.setText(msgEntity.FromUser);
        holder.titleTextView.setText(msgEntity.Title);
        // Reads as "Course: <CourseName>    Course major: <TeachCategName>"; the text is set even
        // when the line is hidden.
        holder.positionTextView.setText("课程："+msgEntity.CourseName+"    课程专业："+msgEntity.TeachCategName);
        holder.timeTextView.setText(msgEntity.CreateDate);

        return convertView;
    }

    private class ViewHolder{
        public ImageView msgImageView; //信封图
        public TextView nameTextView; //名字
        public TextView titleTextView; //标题
        public TextView positionTextView; //课程专业
        public TextView timeTextView; //时间
    }

}
