/*
 * Feeds an ExpandableListView with classes as groups and each class's students as children. Group
 * rows and child rows both inflate adapter_contacts_group and use its tv_className text view.
 * Group rows also switch img_isExpanded between the expanded and collapsed indicators. Each row
 * keeps a holder in its view tag, so a recycled view skips findViewById. Positions serve as the
 * IDs for both groups and children.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.CombinationClassContainStudent;
import com.peltenor.mobilecampus.entity.CombinationStudent;
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.List;

public class StudentExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list appear once notifyDataSetChanged
     * is called.
     */
    private List<CombinationClassContainStudent> datas;



    public StudentExpandableAdapter(Context context,List<CombinationClassContainStudent> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;


    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null check here; it relies on getChildrenCount reporting 0 for any group
        // whose student list CommonUtil.isNullOrEmpty flags, so the list view never asks for
        // children of such a group.
        return datas.get(groupPosition).getStudents().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHloder childViewHloder;
        // ExpandableListView recycles group views and child views separately, so a convertView
        // that reaches here was built by this method and its tag is a ChildViewHloder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_contacts_group, null);
            childViewHloder = new ChildViewHloder();
            childViewHloder.StudentName = (TextView) convertView.findViewById(R.id.tv_className);
            convertView.setTag(childViewHloder);

        } else {
            childViewHloder = (ChildViewHloder) convertView.getTag();
        }

        CombinationStudent student = (CombinationStudent) getChild(groupPosition,childPosition);
        childViewHloder.StudentName.setText(student.getStudentName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A class with no students yields 0 children, so expanding it shows nothing.
        return CommonUtil.isNullOrEmpty(datas.get(groupPosition).getStudents()) ? 0 : datas.get(groupPosition).getStudents().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHloder groupViewHloder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_contacts_group, null);
            groupViewHloder = new GroupViewHloder();
            groupViewHloder.isExpanded = (ImageView) convertView.findViewById(R.id.img_isExpanded);
            groupViewHloder.ClassName = (TextView) convertView.findViewById(R.id.tv_className);
            convertView.setTag(groupViewHloder);
        } else {
            groupViewHloder = (GroupViewHloder) convertView.getTag();
        }
        CombinationClassContainStudent classContainStudent = datas.get(groupPosition);
        groupViewHloder.ClassName.setText(classContainStudent.getClassName());
        // isExpanded is passed in by the list view on every bind, so the indicator follows the
        // group state without the adapter storing it.
        if (isExpanded) {
            groupViewHloder.isExpanded.setImageResource(R.drawable.groupindicator_expanded);
        } else {
            groupViewHloder.isExpanded.setImageResource(R.drawable.groupindicator_noexpanded);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 标签容器类
    private class GroupViewHloder {
        ImageView isExpanded;
        TextView ClassName;
    }
    // 内容容器
    private class ChildViewHloder {
        TextView StudentName;
    }
}
