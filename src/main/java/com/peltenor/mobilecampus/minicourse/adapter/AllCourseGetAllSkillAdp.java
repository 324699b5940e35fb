/*
 * Feeds a list or grid widget with one cell per AllSkillEntity, each cell showing an image loaded
 * from the entity's URL and the entity's name. The adapter reads the caller's ArrayList directly,
 * so getCount, getItem and getView reflect whatever that list holds at the moment the widget asks.
 * getView inflates coursesquare_little_widgt only when no recycled view is offered, keeps the
 * image view, text view and an ImageLoader in a ViewHolder set as the cell's tag, and takes them
 * back from the tag on later calls.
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
import com.peltenor.mobilecampus.minicourse.entity.AllSkillEntity;
import com.peltenor.mobilecampus.minicourse.utils.InitBitmapUtil;

import java.util.ArrayList;

public class AllCourseGetAllSkillAdp extends BaseAdapter {
    private Context mContext;
    private InitBitmapUtil initBitmapUtil;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the count and rows follow the caller's list as it is when
     * each method is called.
     */
    private ArrayList<AllSkillEntity> mArrayList;

    public AllCourseGetAllSkillAdp(Context context, ArrayList<AllSkillEntity> arrayList){
        this.mContext = context;
        this.mArrayList = arrayList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mArrayList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
       
        // The row id is the position itself, so an id stays tied to one entry only while the list
        // order does not change.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllSkillEntity allSkillEntity;
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.coursesquare_little_widgt, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.imgview_coursesquare_widgt);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.txt_coursesquare_widgt);
            // Each inflated cell gets its own ImageLoader, created once and reused every time that
            // cell is recycled for another row.
            viewHolder.imageLoader  = new ImageLoader(mContext);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        allSkillEntity = mArrayList.get(position);
        // Image and name are both set on every call, recycled or not, so a reused cell is pointed
        // at the current row's URL and name rather than the previous row's.
        viewHolder.imageLoader.DisplayImage(allSkillEntity.getAllSkill_ImgUrl, viewHolder.imageView);
        viewHolder.textView.setText(allSkillEntity.getAllSkill_Name);
        return convertView;
    }
    /**
     * Stored as the cell's tag so the findViewById lookups run once per inflated cell instead of
     * on every bind.
     */
    private class ViewHolder{
        public ImageView imageView;
        public TextView textView;
        public ImageLoader imageLoader;
    }
}
