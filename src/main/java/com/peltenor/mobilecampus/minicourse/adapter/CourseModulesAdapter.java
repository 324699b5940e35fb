/*
 * Lists course modules as rows, each with a thumbnail and a course name, and recycles row views
 * through a ViewHolder. Each bind first resizes the image to half the screen width less 20 pixels
 * at a 16:9 ratio. It then asks the shared Constant.BITMAP_UTILS_CLASS to show SmlPicPath in that
 * image.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

import java.util.List;

public class CourseModulesAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<NewCourseEntity> mCourseEntities;

    public CourseModulesAdapter(Context mContext, List<NewCourseEntity> mCourseEntities) {
        this.mContext = mContext;
        this.mCourseEntities = mCourseEntities;

        // The inflater exists only for a non-null context, so getView depends on one having been
        // supplied.
        if (this.mContext != null) {
            this.mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    @Override
    public int getCount() {
        return mCourseEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mCourseEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.course_modules_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.image_course);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewCourseEntity entity = mCourseEntities.get(position);

        // A null entry skips all binding, so the row keeps whatever a recycled view last showed.
        if (null != entity) {
            setImage(holder.img);
            Constant.BITMAP_UTILS_CLASS.display(holder.img, entity.SmlPicPath);
            holder.tv_content.setText(entity.CourseName);
        }

        return convertView;
    }

    /**
     * 设置图片的宽高
     * @param view
     */
    private void setImage(View view) {
        // The cast requires the image's parent in course_modules_item to be a RelativeLayout; any
        // other parent makes it throw ClassCastException.
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Example with DISPLAY_WIDTH 720: the width is 720/2 - 20 = 340 and the height is 340*9/16
        // = 191 after integer division.
        imageLayoutParams.width = Constant.DISPLAY_WIDTH / 2 - 20;
        imageLayoutParams.height = imageLayoutParams.width * 9 / 16;
    }

    private class ViewHolder {
        public ImageView img;
        public TextView tv_content;
    }
}
