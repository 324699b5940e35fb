/*
 * Adapts a two-level list where each group entity carries its children in Datas, and lets the user
 * tick children with a check box. Group rows reuse their views through a tag holder, while child
 * rows are inflated fresh on every call. Ticks are tracked twice: positionList keeps group and
 * child positions so a redrawn row can show its state, and selectedList keeps the child entities
 * themselves, which getSelectedList hands out. The check-box listener keeps both lists in step.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectStudentAdapter extends BaseExpandableListAdapter {


    /**
     * 定义上下文
     */
    private Context context;

    /**
     * 保存选中课程的位置
     */
    private List<SelectPosition> positionList = new ArrayList<>();

    /**
     * 总数据
     */
    private List<ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>>> parent_list = new ArrayList<>();

    private boolean flag = true;

    /**
     * 选中的课程
     */
    private List<ReturnRecordDetailEntity<?>> selectedList = new ArrayList<>();

    class ViewHolder {
        TextView textGroup;
        ImageView img_isExpanded;
        TextView textChild;
        CheckBox cb_student_select_child;
    }


    /**
     * Identifies one ticked child by position rather than by entity; two entries count as the same
     * only when both fields are equal, as the loops below compare them.
     */
    class SelectPosition {
        /**
         * 选中项所在分组的位置
         */
        int groupPosition;
        /**
         * 选中项在分组内的位置
         */
        int childPosition;

        public SelectPosition(int groupPosition, int childPosition) {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
        }

    }


    /**
     * 选中课程的构造方法
     *
     * @param context
     * @param list
     */
    public SelectStudentAdapter(Context context, List<ReturnRecordDetailEntity<List<ReturnRecordDetailEntity<?>>>> list) {
        // The given list is kept as is, not copied, so changes the caller makes to it are seen by
        // the adapter.
        this.context = context;
        this.parent_list = list;
    }

    @Override
    public int getGroupCount() {
        return parent_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group needs a non-null Datas list, since the child count is its size.
        return parent_list.get(groupPosition).Datas.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parent_list.get(groupPosition).Datas.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids shift whenever the lists
        // change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder as a tag, so only a new view is inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_contacts_group,
                    null);
            holder = new ViewHolder();
            holder.textGroup = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_isExpanded = (ImageView) convertView.findViewById(R.id.img_isExpanded);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置ExpandableListView

        holder.textGroup.setText(parent_list.get(groupPosition).Source);
        if (isExpanded) { // ture is Expanded or false is not isExpanded
            holder.img_isExpanded.setImageResource(R.drawable.groupindicator_expanded);
        } else {
            holder.img_isExpanded.setImageResource(R.drawable.groupindicator_noexpanded);
        }

        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no listener is attached yet when setChecked runs
        // below and the initial tick does not fire the callback.
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_select_child, null);
        TextView textChild = (TextView) view
                .findViewById(R.id.tv_name);
        final CheckBox cb_student_select_child = (CheckBox) view.findViewById(R.id.cb_student_select_child);

        //是否被选中
        boolean ret = false;
        // Linear scan over the ticks; with ticks (0,1) and (2,0), child 0 of group 2 starts
        // checked and child 1 of group 2 does not.
        for (SelectPosition item : positionList) {
            if (item.childPosition == childPosition && item.groupPosition == groupPosition) {
                ret = true;
                break;
            }
        }
        cb_student_select_child.setChecked(ret);
        textChild.setText(parent_list.get(groupPosition).Datas.get(childPosition).UserName);
        //选中和取消选中的监听
        cb_student_select_child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                //选中后，如果已经添加过了，就什么都不做，没添加过，就添加
                if (isChecked) {
                    boolean hasSame = false;
                    //判断是否被选中
                    for (SelectPosition item : positionList) {
                        if (item.childPosition == childPosition && item.groupPosition == groupPosition) {
                            //发现了选中课程位置和点击的控件位置相等说明以前选中过
                            hasSame = true;
                            break;
                        }
                    }

                    // The duplicate check keeps both lists free of repeats if the callback fires
                    // twice for the same row.
                    if (hasSame == false) {
                        positionList.add(new SelectPosition(groupPosition,childPosition));
                        selectedList.add(parent_list.get(groupPosition).Datas.get(childPosition));
                    }
                } else {
                    // The iterator removes every matching pair, and its own remove avoids the
                    // ConcurrentModificationException that removing inside a for-each loop would
                    // raise.
                    Iterator<SelectPosition> iterator = positionList.iterator();
                    while (iterator.hasNext()) {
                        SelectPosition item = iterator.next();
                        if (item.childPosition == childPosition && item.groupPosition == groupPosition) {
                            iterator.remove();
                        }
                    }
                    // List.remove(Object) drops the first entry equal to this child, as judged by
                    // the entity's equals.
                    selectedList.remove(parent_list.get(groupPosition).Datas.get(childPosition));
                }

            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the live list itself, so the caller sees later ticks and unticks.
     */
    public List<ReturnRecordDetailEntity<?>> getSelectedList() {
        return selectedList;
    }
}
