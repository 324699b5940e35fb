/*
 * Shows meeting rooms as an expandable list. Each group row gives a room's name, its capacity and
 * a status icon. Each room has one child row that holds three nested lists built from that room's
 * Status. The constructor fills one list of fifteen hour labels and adds that same list once per
 * room into strList, which only getChild reads. getGroupView and getChildView both read mGroupList
 * by position, and each child bind creates three MeetingRoomTimeItemAdapter instances over lists
 * it has just built.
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
import com.peltenor.mobilecampus.entity.ReturnMeetingRoomAllEntity;
import com.peltenor.mobilecampus.entity.ReturnMeetingRoomTitleEntity;
import com.peltenor.mobilecampus.view.MyListview;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Rooms in display order; the list passed in is kept as is, so group positions are its indexes
     * and getGroupCount reads its size.
     */
    private List<ReturnMeetingRoomTitleEntity> mGroupList;
    private Context mContext;
    /**
     * One entry per room, each pointing to the same sList instance, so any change to sList would
     * appear under every group.
     */
    private List<List<String>> strList;
    private List<String> sList;
    private LayoutInflater inflater;
    /**
     * Fifteen hour labels, from the 6 o'clock morning label through noon to the 8 o'clock evening
     * label; they reach callers only through getChild.
     */
    private String[] hours = {"上午6时", "上午7时", "上午8时", "上午9时", "上午10时", "上午11时", "正午", "下午1时", "下午2时", "下午3时", "下午4时", "下午5时", "下午6时", "下午7时", "下午8时"};

    public MeetingRoomExpandableListViewAdapter(List<ReturnMeetingRoomTitleEntity> mList, Context context) {
        mContext = context;
        mGroupList = mList;
        inflater = LayoutInflater.from(mContext);
        strList = new ArrayList<List<String>>();
        sList = new ArrayList<String>();
        for (int j = 0; j < hours.length; j++) {
            sList.add(hours[j]);
        }
        // Runs once for each room present at construction; a room added to mGroupList later has no
        // strList entry, and strList.get for its position throws IndexOutOfBoundsException.
        for (int i = 0; i < mGroupList.size(); i++) {
            strList.add(sList);
        }
    }

    /**
     * Returns a label from the shared hour list; getChildrenCount is fixed at 1, so the only child
     * position asked for is 0, which gives the first label.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return strList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // ChildHolder caches the three nested list views so a recycled child row skips
        // findViewById; the tag set when the row is inflated is what the else branch casts back.
        final ChildHolder childHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_meeting_room_child_item, null);
            childHolder = new ChildHolder();

            childHolder.morning_listview = (MyListview) convertView.findViewById(R.id.morning_listview);
            childHolder.afternoon_listview = (MyListview) convertView.findViewById(R.id.afternoon_listview);
            childHolder.my_listview = (MyListview) convertView.findViewById(R.id.my_listview);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // The room's Status sets each slot's Status below: 1 gives every slot 0, 3 gives every
        // slot 1, and 2 gives 1 only to the 08-09, 09-10, 14-15 and 15-16 slots. A value outside 1
        // to 3 matches no case and leaves the slot at the entity's default. Example: Status 2
        // gives the morning list 0, 1, 1, 0.
        ReturnMeetingRoomTitleEntity data = mGroupList.get(groupPosition);
        // Morning list of four one-hour slots from 07 to 11; the lists and adapters are rebuilt on
        // every bind, so a recycled row shows only the current room's data.
        List<ReturnMeetingRoomAllEntity> data1 = new ArrayList<ReturnMeetingRoomAllEntity>();
        ReturnMeetingRoomAllEntity obj;
        obj = new ReturnMeetingRoomAllEntity();
        obj.Time = "07点-08点";
        switch (data.Status) {
            case 1:
                obj.Status = 0;
                break;
            case 2:
                obj.Status = 0;
                break;
            case 3:
                obj.Status = 1;
                break;
        }
        data1.add(obj);
        obj = new ReturnMeetingRoomAllEntity();
        obj.Time = "08点-09点";
        switch (data.Status) {
            case 1:
                obj.Status = 0;
                break;
            case 2:
                obj.Status = 1;
                break;
            case 3:
                obj.Status = 1;
                break;
        }
        data1.add(obj);
        obj = new ReturnMeetingRoomAllEntity();
        obj.Time = "09点-10点";
        switch (data.Status) {
            case 1:
                obj.Status = 0;
                break;
            case 2:
                obj.Status = 1;
                break;
            case 3:
                obj.Status = 1;
                break;
        }
        data1.add(obj);
        obj = new ReturnMeetingRoomAllEntity();
        obj.Time = "10点-11点";
        switch (data.Status) {
            case 1:
                obj.Status = 0;
                break;
            case 2:
                obj.Status = 0;
                break;
            case 3:
                obj.Status = 1;
                break;
        }
        data1.add(obj);
        // MeetingRoomTimeItemAdapter paints a slot meeting_yellow when its Status is 1 and
        // meeting_back otherwise.
        MeetingRoomTimeItemAdapter adp1 = new MeetingRoomTimeItemAdapter(mContext, data1);
        childHolder.morning_listview.setAdapter(adp1);

        // Afternoon list of four slots from 12 to 16, using the same Status mapping; Status 2
        // gives 0, 0, 1, 1.
        List<ReturnMeetingRoomAllEntity> data2 = new ArrayList<ReturnMeetingRoomAllEntity>();
        ReturnMeetingRoomAllEntity obj2 = new ReturnMeetingRoomAllEntity();
        obj2.Time = "12点-13点";
        switch (data.Status) {
            case 1:
                obj2.Status = 0;
                break;
            case 2:
                obj2.Status = 0;
                break;
            case 3:
                obj2.Status = 1;
                break;
        }
        data2.add(obj2);
        obj2 = new ReturnMeetingRoomAllEntity();
        obj2.Time = "13点-14点";
        switch (data.Status) {
            case 1:
                obj2.Status = 0;
                break;
            case 2:
                obj2.Status = 0;
                break;
            case 3:
                obj2.Status = 1;
                break;
        }
        data2.add(obj2);
        obj2 = new ReturnMeetingRoomAllEntity();
        obj2.Time = "14点-15点";
        switch (data.Status) {
            case 1:
                obj2.Status = 0;
                break;
            case 2:
                obj2.Status = 1;
                break;
            case 3:
                obj2.Status = 1;
                break;
        }
        data2.add(obj2);
        obj2 = new ReturnMeetingRoomAllEntity();
        obj2.Time = "15点-16点";
        switch (data.Status) {
            case 1:
                obj2.Status = 0;
                break;
            case 2:
                obj2.Status = 1;
                break;
            case 3:
                obj2.Status = 1;
                break;
        }
        data2.add(obj2);

        MeetingRoomTimeItemAdapter adp2 = new MeetingRoomTimeItemAdapter(mContext, data2);
        childHolder.afternoon_listview.setAdapter(adp2);

        // The third list holds fixed equipment lines that do not depend on the room; all four have
        // Status 0, so they get the plain background, and the last one has empty text.
        List<ReturnMeetingRoomAllEntity> data3 = new ArrayList<ReturnMeetingRoomAllEntity>();
        ReturnMeetingRoomAllEntity obj3 = new ReturnMeetingRoomAllEntity();
        obj3.Time = "投影：1台";
        obj3.Status = 0;
        data3.add(obj3);
        ReturnMeetingRoomAllEntity obj31 = new ReturnMeetingRoomAllEntity();
        obj31.Time = "麦克风：1部";
        obj31.Status = 0;
        data3.add(obj31);
        ReturnMeetingRoomAllEntity obj32 = new ReturnMeetingRoomAllEntity();
        obj32.Time = "电子笔：1只";
        obj32.Status = 0;
        data3.add(obj32);
        ReturnMeetingRoomAllEntity obj33 = new ReturnMeetingRoomAllEntity();
        obj33.Time = "";
        obj33.Status = 0;
        data3.add(obj33);

        MeetingRoomTimeItemAdapter adp3 = new MeetingRoomTimeItemAdapter(mContext, data3);
        childHolder.my_listview.setAdapter(adp3);

        return convertView;
    }

    /**
     * Every room has exactly one child row, which carries all three nested lists.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_meeting_room_group_item, null);
            groupHolder = new GroupHolder();
            groupHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            groupHolder.tvPeople = (TextView) convertView.findViewById(R.id.tvPeople);
            groupHolder.ivStatus = (ImageView) convertView.findViewById(R.id.ivStatus);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        ReturnMeetingRoomTitleEntity data = mGroupList.get(groupPosition);
        groupHolder.tvName.setText(data.MeetingRoomName);
        // Capacity is the PeopleCount value followed by the 人 suffix, so 12 is shown as "12人".
        groupHolder.tvPeople.setText(data.PeopleCount + "人");

        // Status 1, 2 and 3 select the meeting_free, meeting_busy and meeting_full drawables; any
        // other value sets no image, so a recycled row keeps its earlier icon.
        switch (data.Status) {
            case 1:
                groupHolder.ivStatus.setImageResource(R.drawable.meeting_free);
                break;
            case 2:
                groupHolder.ivStatus.setImageResource(R.drawable.meeting_busy);
                break;
            case 3:
                groupHolder.ivStatus.setImageResource(R.drawable.meeting_full);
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

    /**
     * Views of one group row, stored as the row's tag on first inflate and reused when the list
     * view recycles that row.
     */
    class GroupHolder {
        public TextView tvName;
        public TextView tvPeople;
        public ImageView ivStatus;
    }

    /**
     * The three nested lists of a child row: morning slots, afternoon slots, and the equipment
     * lines held in my_listview.
     */
    class ChildHolder {
        public MyListview morning_listview;
        public MyListview afternoon_listview;
        public MyListview my_listview;
    }
}
