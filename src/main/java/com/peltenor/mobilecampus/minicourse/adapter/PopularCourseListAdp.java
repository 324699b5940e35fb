/*
 * Supplies course cells from a NewCourseEntity list, each showing the small picture and course
 * name in the coursesquare_little_widgt layout. getView recycles views through a ViewHolder tag
 * that holds the child views and a per-view ImageLoader, sets a roughly 4:3 picture size derived
 * from Constant.DISPLAY_WIDTH, then binds the item, which it keeps in the popularCourseEntity
 * field while binding.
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

public class PopularCourseListAdp extends BaseAdapter {

    private Context mContext;
    private List<NewCourseEntity> mArrayList;
    private LayoutInflater inflater;
    private long clickTime;
    private InitBitmapUtil initBitmapUtil;
    /**
     * Overwritten at the start of each bind, so it holds the most recently bound item.
     */
    private NewCourseEntity popularCourseEntity;

    /**
     * Keeps the caller's list by reference; a null list fails on the first getCount call.
     */
    public PopularCourseListAdp(Context mContext, List<NewCourseEntity> mArrayList) {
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
        // Ids equal positions, so they follow list order rather than identifying a course.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coursesquare_little_widgt, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgview_coursesquare_widgt);
            holder.textView = (TextView) convertView.findViewById(R.id.txt_coursesquare_widgt);
            // Created once per inflated view and reused for every position that view is recycled
            // to.
            holder.imageLoader = new ImageLoader(mContext);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        popularCourseEntity = mArrayList.get(position);
        // With a DISPLAY_WIDTH of 1080 this is 540 - 14 = 526; an odd width loses the half in
        // integer division.
        Integer widgt = Constant.DISPLAY_WIDTH / 2 - 14;
        // 526 * 3 / 4 = 1578 / 4 = 394 after truncation, which keeps the picture close to 4:3.
        Integer imageHeight = widgt * 3 / 4;
        CommonUtil.setViewWidthAndHeight(holder.imageView, widgt, imageHeight);
        holder.imageLoader.DisplayImage(popularCourseEntity.SmlPicPath, holder.imageView);
        holder.textView.setText(popularCourseEntity.CourseName);
        return convertView;
    }




    private class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public ImageLoader imageLoader;
    }
}
