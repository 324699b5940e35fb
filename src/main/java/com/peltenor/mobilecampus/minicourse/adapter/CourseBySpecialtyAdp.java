/*
 * Shows courses as tiles, each made of a thumbnail loaded from SmlPicPath and the course name. Row
 * views are recycled through a ViewHolder. On every bind the image is resized to half the screen
 * width less 14 pixels, with a height of three quarters of that width.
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

public class CourseBySpecialtyAdp extends BaseAdapter {

    private LayoutInflater inflater;

    private Context mContext;

    private List<NewCourseEntity> mArrayList;

    private InitBitmapUtil initBitmapUtil;

    public CourseBySpecialtyAdp(Context context, List<NewCourseEntity> arrayList) {
        this.mContext = context;
        this.mArrayList = arrayList;

        // The context is used here without a null check, so a real one is required.
        this.inflater = LayoutInflater.from(mContext);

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coursesquare_little_widgt, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imgview_coursesquare_widgt);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.txt_coursesquare_widgt);
            // Each inflated row gets its own ImageLoader, created once and reused whenever that
            // row is recycled.
            viewHolder.imageLoader = new ImageLoader(mContext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewCourseEntity coursesBySpecialtyEntity = mArrayList.get(position);

        // The arithmetic uses integer division: with DISPLAY_WIDTH 720 the width is 720/2 - 14 =
        // 346 and the height is 346*3/4 = 259.
        Integer width = (Constant.DISPLAY_WIDTH / 2) - 14;
        CommonUtil.setViewWidthAndHeight(viewHolder.imageView, width, width * 3 / 4);

        viewHolder.imageLoader.DisplayImage(coursesBySpecialtyEntity.SmlPicPath, viewHolder.imageView);
        viewHolder.textView.setText(coursesBySpecialtyEntity.CourseName);
        return convertView;
    }

    /**
     * Stored as the row's tag, so a recycled row brings back its views and its own ImageLoader
     * together.
     */
    private class ViewHolder {
        public ImageView imageView;
        public ImageLoader imageLoader;
        public TextView textView;
    }
}
