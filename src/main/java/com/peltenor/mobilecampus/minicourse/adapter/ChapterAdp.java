/*
 * Binds chapters and their sections to an expandable list: each ChapterEntity becomes a group row
 * showing its index and name, and each ChapterChildEntity becomes a section row. Section rows
 * follow Constant.BROWSEMODE. Mode "2" offers a download through DownLoadManage, and any other
 * mode hides the button and greys sections after the first three that have a video link. Display
 * flags on the child entities are used up while drawing: isReading is cleared after each section
 * is drawn, and IsMiniCourseBookmark is cleared once reported. The onBtnCourseListener interface
 * declared here is also how ChapterAdapter delivers bookmark bundles.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.entity.ChapterChildEntity;
import com.peltenor.mobilecampus.minicourse.entity.ChapterEntity;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;

import java.util.List;

@Deprecated
public class ChapterAdp extends BaseExpandableListAdapter {

    /**
     * 书签信息回调
     */
    public interface onBtnCourseListener {
        /**
         * Called from getChildView with UserID, CapterID and BookmarkName for a bookmarked
         * section.
         */
        public void BookMakeInfo(Bundle arg);
    }

    private onBtnCourseListener mBtnCourseListener;

    /**
     * Holds the group most recently bound by getGroupView; each call overwrites it.
     */
    private ChapterEntity parentEntity;

    private List<ChapterEntity> list;

    private LayoutInflater inflater;

    private Context context;

    private NewCourseEntity mCourseEntity;

    private boolean isfirse = true;

    /**
     * Counter kept across getChildView calls outside mode "2". It passes 1, 2 and 3 for the first
     * three sections with a non-null videoUrl, then stays above 3 until the last child of the last
     * group resets it.
     */
    private int mindex = 1;

    public ChapterAdp(Context context, List<ChapterEntity> list, NewCourseEntity courseEntity) {
        this.context = context;
        this.list = list;
        this.mCourseEntity = courseEntity;

        // The context is used here without a null check, so the constructor needs a real one.
        this.inflater = LayoutInflater.from(context);

    }

    public void setBtnCourseListener(onBtnCourseListener listener) {
        this.mBtnCourseListener = listener;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getChildSize();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildEntity(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child position within its group, so children of different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;

        // Group rows are recycled: a supplied convertView already carries its GroupHolder as tag,
        // so only the two texts are set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.introduce_chapter_adapter_parent, null);
            holder = new GroupHolder();
            holder.txtView_parentIndex = (TextView) convertView.findViewById(R.id.txt_chapter_parent_index);
            holder.txtView_parentName = (TextView) convertView.findViewById(R.id.txt_chapter_parent_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        parentEntity = list.get(groupPosition);
        holder.txtView_parentIndex.setText(parentEntity.index + "");
        holder.txtView_parentName.setText(parentEntity.name);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 每次都重新创建小节视图
        ChildHolder holder = new ChildHolder();
        // A fresh view on each call means the colours, tags, backgrounds and listener set below
        // always start from the layout defaults.
        convertView = inflater.inflate(R.layout.introduce_chapter_adapter_child, null);
        holder.imgView_childIndex = (ImageView) convertView.findViewById(R.id.imgview_chapter_child_index);
        holder.txtView_childName = (TextView) convertView.findViewById(R.id.txt_chapter_child_name);
        holder.txtView_length = (TextView) convertView.findViewById(R.id.txt_chapter_child_length);
        holder.txtView_size = (TextView) convertView.findViewById(R.id.txt_chapter_child_size);
        holder.imgView_download = (ImageView) convertView.findViewById(R.id.imgview_chapter_child_download);

        final ChapterChildEntity childEntity = list.get(groupPosition).getChildEntity(childPosition);
        holder.txtView_childName.setText(childEntity.name);
        holder.txtView_length.setText(childEntity.videoTime);
        holder.txtView_size.setText(childEntity.videoSize);

        if ((Constant.BROWSEMODE).equals("2")) {
            holder.imgView_download.setVisibility(View.VISIBLE);
            holder.imgView_download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    DownLoad downLoad = new DownLoad();
                    downLoad.setTitle(childEntity.name);
                    downLoad.setUrl(childEntity.videoUrl);
                    downLoad.setContentId(childEntity.id);
                    // mCourseEntity comes from the constructor and is read only when the button is
                    // tapped.
                    downLoad.setCourseID(mCourseEntity.CourseID);
                    downLoad.setCourse(mCourseEntity.CourseName);
                    downLoad.setLenght(childEntity.videoTime);
                    DownLoadManage.getInstance().download(downLoad, false, true);
                    AppVarManage.getInstance().setRefreshDown(true);

                }
            });

            if (childEntity.isReading) { // 如果此小节在阅读中，那么，其字体颜色表示为蓝色
                holder.txtView_childName.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                // Only the final section of the last chapter, where isLastChild is true and
                // groupPosition is the last index, gets a closing marker, read or unread. Other
                // sections change background only once read and otherwise keep the layout default.
                if (groupPosition == list.size() - 1 && isLastChild) { // 最后一章最后一小节
                    if (isReaded(childEntity.IsRead)) { // 判断是否已经阅读
                        holder.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_lastone_isreaded);
                    } else {
                        holder.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_lastone);
                    }
                } else {
                    if (isReaded(childEntity.IsRead)) { // 判断本章是否已经阅读
                        holder.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_isreaded);
                    }
                }
            }

            if (childEntity.IsMiniCourseBookmark) {
                Bundle bundle = new Bundle();
                // Falls back to UserID "admin" when no user is set.
                if (Constant.user == null) {
                    bundle.putString("UserID", "admin");
                } else {
                    bundle.putString("UserID", Constant.user.UserID);

                }
                bundle.putString("CapterID", childEntity.id);
                bundle.putString("BookmarkName", childEntity.name);
                if (mBtnCourseListener != null) {
                    mBtnCourseListener.BookMakeInfo(bundle);
                }
                // Clearing the flag after reporting means the listener hears about this bookmark
                // once; later renders of the row skip the callback.
                childEntity.IsMiniCourseBookmark = false;

            }

        } else {
            // 直接隐藏下载控件
            holder.imgView_download.setVisibility(View.GONE);

            // Any non-null videoUrl counts, even an empty one. Trace: three sections with links
            // take mindex from 1 to 4 and keep their colour, and the fourth is greyed and tagged
            // "NotClick".
            if ((childEntity.videoUrl != null)) {
                if (mindex <= 3) {

                    mindex++;

                } else {

                    holder.txtView_childName.setTextColor(context.getResources().getColor(R.color.light_grey));
                    holder.txtView_childName.setTag("NotClick");
                    // The counter resets only at the last child of the last group. A redraw that
                    // stops before reaching it leaves the next pass to continue from the current
                    // value.
                    if (isLastChild && (groupPosition == list.size() - 1)) {
                        mindex = 1;
                    }
                }
            } else {
                holder.txtView_childName.setTextColor(context.getResources().getColor(R.color.light_grey)); // 字体颜色为灰色
                holder.txtView_childName.setTag("NotClick"); // 给其一个标记，表示其不可以点击
                if (isLastChild && (groupPosition == list.size() - 1)) {
                    mindex = 1;
                }
            }

            // The reading highlight is applied after the grey, so a section being read shows blue
            // even when it was greyed above.
            if (childEntity.isReading) { // 如果此小节在阅读中，那么，其字体颜色表示为蓝色
                holder.txtView_childName.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                if (groupPosition == list.size() - 1 && isLastChild) { // 最后一章最后一小节
                    // Outside mode "2" the final section always gets the unread closing marker,
                    // whatever its IsRead says.
                    holder.imgView_childIndex.setBackgroundResource(R.drawable.imgview_chapter_child_lastone);
                }
            }
        }

        // 重置阅读标记
        childEntity.isReading = false;
        return convertView;
    }

    /**
     * 判断本章是否已经阅读
     * @param readFlag
     * @return true:已经阅读；false:未读
     */
    private boolean isReaded(String readFlag) {
        // Only the exact string "1" counts as read, so null, "0" or any other value gives false.
        // Calling equals on the literal keeps a null flag from throwing.
        if (("1").equals(readFlag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 存在含有小节的章节时，把第一章第一小节标示为正在阅读
     */
    private void setFirstIsReading() {
        if (!(CommonUtil.isNullOrEmpty(list))) {
            for (int i = 0; i < list.size(); i++) {
                ChapterEntity chapterEntityTest = list.get(i);
                if (!CommonUtil.isNullOrEmpty(chapterEntityTest.childNodeList)) {
                    // Whichever chapter turns out to have sections, it is the first chapter's
                    // first section that gets the flag. getChildView clears isReading once that
                    // section is drawn, so the highlight lasts a single render.
                    list.get(0).getChildEntity(0).isReading = true;
                }
            }
        }
    }

    /**
     * Kept as the group view's tag so that recycled group rows skip the findViewById lookups.
     */
    public class GroupHolder {
        TextView txtView_parentName;
        TextView txtView_parentIndex;
    }

    /**
     * Holder for a section row; getChildView builds a new one on every call.
     */
    public class ChildHolder {
        ImageView imgView_childIndex;
        TextView txtView_childName;
        TextView txtView_length;
        TextView txtView_size;
        ImageView imgView_download;
    }

}
