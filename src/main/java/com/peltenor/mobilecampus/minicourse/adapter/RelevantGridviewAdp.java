/*
 * Fills a grid with course cells from a NewCourseEntity list, each showing the small picture and
 * course name in the coursesquare_little_widgt layout. getView inflates a cell only when no
 * recycled view is supplied, caches its child views and an ImageLoader in a ViewHolder tag, and on
 * every bind sizes the picture from Constant.DISPLAY_WIDTH at a 4:3 ratio before loading
 * SmlPicPath and setting the name.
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
import com.peltenor.mobilecampus.minicourse.cache.imgcache.ImageLoader;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;

import java.util.List;

public class RelevantGridviewAdp extends BaseAdapter {

    private Context mContext;
    private List<NewCourseEntity> mList;
    private LayoutInflater inflater;

    /**
     * The list is stored by reference, and getCount and getView need it to be non-null.
     */
    public RelevantGridviewAdp(Context mContext, List<NewCourseEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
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
        // Position serves as the id, so ids are not tied to a particular course.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent the inflater ignores the root's layout_ attributes; the picture's
            // size is applied explicitly on each bind.
            convertView = inflater.inflate(R.layout.coursesquare_little_widgt, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgview_coursesquare_widgt);
            holder.textView = (TextView) convertView.findViewById(R.id.txt_coursesquare_widgt);
            holder.imageLoader = new ImageLoader(mContext);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewCourseEntity relevantEntity = mList.get(position);
        // For a DISPLAY_WIDTH of 600: 300 - 14 = 286; the height line then gives 286 * 3 / 4 = 858
        // / 4 = 214 after truncation.
        Integer widgt = Constant.DISPLAY_WIDTH / 2 - 14;
        Integer imageHeight = widgt * 3 / 4;
        CommonUtil.setViewWidthAndHeight(holder.imageView, widgt, imageHeight);
        holder.imageLoader.DisplayImage(relevantEntity.SmlPicPath, holder.imageView);
        holder.textView.setText(relevantEntity.CourseName);
        return convertView;
    }

    /**
     * Attached as the tag so each inflated view does its findViewById lookups and creates its
     * ImageLoader once.
     */
    private class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public ImageLoader imageLoader;
    }
}
