/*
 * Backs a course list in which each mycourse_list_adapter row shows a NewCourseEntity's picture,
 * name, like count, learner count, teacher and study progress. getView inflates a row only when no
 * recycled view is offered, looks up every child view once into a public ViewHolder stored as the
 * tag, and then fills the text and picture for the current position. The onBtnCourseClickListener
 * interface declares callbacks for a batch download, a deletion by course id and placing a course
 * at the top.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.cache.imgcache.ImageLoader;
import com.peltenor.mobilecampus.minicourse.entity.NewCapterEmtity;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;

import java.util.List;

public class MyCourseListAdp extends BaseAdapter {

    private Context context;
    private List<NewCourseEntity> mList;
    private LayoutInflater inflater;
    private PopupWindow pop;

    /**
     * 构造
     */
    public MyCourseListAdp(Context context, List<NewCourseEntity> mList,PopupWindow pop) {
        super();
        this.context = context;
        // The list is held by reference and must be non-null, since every list-reading method uses
        // it without a check.
        this.mList = mList;
        this.pop=pop;
        inflater = LayoutInflater.from(context);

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
        // The position doubles as the id, so ids do not stay with a course when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // A null parent is passed, so the inflater does not apply the layout root's layout_
            // attributes.
            convertView = inflater.inflate(R.layout.mycourse_list_adapter, null);
            holder = new ViewHolder();
            holder.imageView =  (ImageView) convertView.findViewById(R.id.imgview_mycourselist_icon);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.imgview_mycourselist_title);
            holder.scoreTextView =  (TextView) convertView.findViewById(R.id.imgview_mycourselist_score);
            holder.lengthTextView =  (TextView) convertView.findViewById(R.id.imgview_mycourselist_length);
            holder.studTextView = (TextView) convertView.findViewById(R.id.imgview_mycourselist_stus);
            holder.techTextView = (TextView) convertView.findViewById(R.id.imgview_mycourselist_tea);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.rel_mycourse_list_adapter);
            holder.tv_down=(TextView) convertView.findViewById(R.id.txt_mycourse_list_download);
            holder.tv_delete=(TextView)convertView.findViewById(R.id.my_course_delete);
            holder.tv_top=(TextView)convertView.findViewById(R.id.txt_mycourse_list_gotop);
            holder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.rel_1);

            // Each inflated row owns one ImageLoader, reused whenever that row view is recycled to
            // another position.
            holder.imageLoader = new ImageLoader(context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewCourseEntity myCourseEntity = mList.get(position);
        holder.titleTextView.setText(myCourseEntity.CourseName);
        // Labels read as likes, learners, teacher and study progress; a null PriaiseNum or
        // TeacherName shows "0", a null StudyProcess shows the "none yet" placeholder, and
        // MajorCount is joined without a check, so a null there prints as the text null.
        holder.scoreTextView.setText("点赞:"+(myCourseEntity.PriaiseNum!=null?myCourseEntity.PriaiseNum:"0"));
        // The holder names differ from what they show: lengthTextView carries the learner count,
        // studTextView the teacher and techTextView the study progress.
        holder.lengthTextView.setText("学习人数："+myCourseEntity.MajorCount);
        holder.studTextView.setText("老师："+(myCourseEntity.TeacherName!=null?myCourseEntity.TeacherName:"0"));
        holder.techTextView.setText("学习进度："+(myCourseEntity.StudyProcess!=null?myCourseEntity.StudyProcess:"暂无"));
        holder.imageLoader.DisplayImage(myCourseEntity.SmlPicPath, holder.imageView);

        return convertView;
    }

    /** 放置元素*/
    public class ViewHolder{
        public ImageView imageView; //图像
        public TextView titleTextView; //标题
        public TextView scoreTextView; //点赞数
        public TextView lengthTextView; //学习人数
        public TextView studTextView; //老师
        public TextView techTextView; //学习进度
        /**
         * The action area and the download, delete and move-to-top texts are found once at inflate
         * time and can be reached through the public ViewHolder held in the row's tag.
         */
        public LinearLayout moreLayout;
        public RelativeLayout relativeLayout;
        public TextView tv_down;
        public TextView  tv_delete;
        public TextView tv_top;
        public ImageView adMore;
        public ImageLoader imageLoader;
    }

    /**
     * 监听回调
     */
    public interface onBtnCourseClickListener{

        /**
         * Receives a list of NewCapterEmtity items to download together.
         */
        void onCoursebatchDownLoad(List<NewCapterEmtity> mLists);

        /**
         * Receives the id of the course to delete, as a string.
         */
        void onCourseDelete(String courseid);

        /**
         * Takes no arguments, so the course to place on top is not passed through this call.
         */
        void onCoursePlacedtop();

    }
}
