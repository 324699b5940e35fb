/*
 * Provides course cells for an adapter view from a list of NewCourseEntity, each with the course's
 * small picture and name in coursesquare_little_widgt. New views are inflated only when none is
 * recycled, and their child views plus an ImageLoader are cached in a ViewHolder tag; each bind
 * sizes the picture from Constant.DISPLAY_WIDTH and loads SmlPicPath into it.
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

public class PraiseCourseAdp extends BaseAdapter {

    private Context context;
    private List<NewCourseEntity> mArrayList;
    private LayoutInflater inflater;
    private long clickTime;
    /**
     * Reassigned from the list at the start of each getView call, before any of its fields are
     * read.
     */
    private NewCourseEntity praiseCourseEntity;

    public PraiseCourseAdp(Context context, List<NewCourseEntity> mArrayList) {
        this.context = context;
        this.mArrayList = mArrayList;
        // The list is kept by reference and has to be non-null for getCount and getView to work.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so it tracks list order rather than the course.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing null as the parent skips the root's layout_ attributes, and the picture's
            // size is set explicitly below instead.
            convertView = inflater.inflate(R.layout.coursesquare_little_widgt, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgview_coursesquare_widgt);
            holder.textView = (TextView) convertView.findViewById(R.id.txt_coursesquare_widgt);
            holder.imageLoader = new ImageLoader(context);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        praiseCourseEntity = mArrayList.get(position);
        // For a DISPLAY_WIDTH of 480: 240 - 14 = 226, then 226 * 3 / 4 = 678 / 4 = 169 with
        // integer division.
        Integer widgt = Constant.DISPLAY_WIDTH / 2 - 14;
        Integer imageHeight = widgt * 3 / 4;
        CommonUtil.setViewWidthAndHeight(holder.imageView, widgt, imageHeight);
        holder.imageLoader.DisplayImage(praiseCourseEntity.SmlPicPath, holder.imageView);
        holder.textView.setText(praiseCourseEntity.CourseName);
        return convertView;
    }


    private class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public ImageLoader imageLoader;
    }

}
