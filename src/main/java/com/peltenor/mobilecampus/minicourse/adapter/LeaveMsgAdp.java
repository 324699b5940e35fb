/*
 * Binds LeaveMsgEntity items to message rows that show the user name, creation date, message text
 * and a photo. Rows are recycled through a ViewHolder kept in the view tag. When the entity has a
 * photo path, the photo is loaded with a new ImageLoader. Otherwise the image is cleared and the
 * yellower drawable is shown as the background.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.cache.imgcache.ImageLoader;
import com.peltenor.mobilecampus.minicourse.entity.LeaveMsgEntity;

import java.util.List;

public class LeaveMsgAdp extends BaseAdapter {
    private List<LeaveMsgEntity> list;
    private Context context;

    private View view;

    private LeaveMsgEntity entity;

    private LayoutInflater inflater;

    /**
     * The list is held by reference; getCount and getView read it on every call.
     */
    public LeaveMsgAdp(Context context, List<LeaveMsgEntity> list, View view) {
        this.context = context;
        this.list = list;
        this.view = view;
        inflater = LayoutInflater.from(context);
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // This local shadows the entity field of the same name; everything below reads the local.
        LeaveMsgEntity entity = list.get(position);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.leavemsg_list_adapter, null);

            viewHolder = new ViewHolder();

            viewHolder.replyLinearLayout = (LinearLayout) convertView.findViewById(R.id.linear_leavemsg_reply);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.txt_leavemsg_item_name);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.txt_leavemsg_item_time);
            viewHolder.msgTextView = (TextView) convertView.findViewById(R.id.txt_leavemsg_item_msg);

            viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.imgview_leavemsg_item_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text fields are written on every bind, so a recycled row never shows the previous
        // entry's name, date or message.
        viewHolder.nameTextView.setText(entity.userName);
        viewHolder.timeTextView.setText(entity.createDate);
        viewHolder.msgTextView.setText(entity.detail);

        // Both branches set the image view, which matters because recycled rows keep the previous
        // message's image. Clearing the drawable first keeps an old photo from covering the
        // fallback background.
        if (entity.zp != null) {

            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.DisplayImage(entity.zp, viewHolder.photoImageView);

        } else {
            viewHolder.photoImageView.setImageDrawable(null);
            viewHolder.photoImageView.setBackgroundResource(R.drawable.yellower);
        }

        return convertView;

    }

    public class ViewHolder {
        TextView nameTextView;
        TextView timeTextView;
        TextView msgTextView;

        ImageView photoImageView;

        TextView replymsgTextView;

        LinearLayout replyLinearLayout;
    }

}
