/*
 * Turns a list of NewCourseEntity into cells of the coursesquare_little_widgt layout, each with a
 * small picture and the course name. When the adapter view offers no recycled view, getView
 * inflates one and caches its image view, text view and a fresh ImageLoader in a ViewHolder tag.
 * Every bind then resizes the picture to a width derived from Constant.DISPLAY_WIDTH and a height
 * of three quarters of that width before loading SmlPicPath.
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
import com.peltenor.mobilecampus.minicourse.utils.InitBitmapUtil;

import java.util.List;

public class ReadAgainCourseAdp extends BaseAdapter {

    private Context mContext;
    private List<NewCourseEntity> mArrayList;
    private LayoutInflater inflater;
    private InitBitmapUtil initBitmapUtil;

    /**
     * Stores the caller's list by reference; it must not be null, as no method checks it.
     */
    public ReadAgainCourseAdp(Context mContext, List<NewCourseEntity> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        inflater = LayoutInflater.from(mContext);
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
        // The id is simply the position and changes whenever items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coursesquare_little_widgt, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgview_coursesquare_widgt);
            holder.textView = (TextView) convertView.findViewById(R.id.txt_coursesquare_widgt);
            // The loader belongs to this view and is reused for each position the view is recycled
            // to.
            holder.imageLoader = new ImageLoader(mContext);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewCourseEntity rowData = mArrayList.get(position);
        // For DISPLAY_WIDTH 800: 400 - 14 = 386, using integer division for the halving.
        Integer widgt = Constant.DISPLAY_WIDTH / 2 - 14;
        // 386 * 3 / 4 = 1158 / 4 = 289, since the .5 is dropped by integer division.
        Integer imageHeight = widgt * 3 / 4;
        CommonUtil.setViewWidthAndHeight(holder.imageView, widgt, imageHeight);
        holder.imageLoader.DisplayImage(rowData.SmlPicPath, holder.imageView);
        holder.textView.setText(rowData.CourseName);
        return convertView;
    }


    /**
     * Kept in the view's tag so a recycled view skips the findViewById lookups.
     */
    private class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public ImageLoader imageLoader;
    }
}
