/*
 * Shows the majors handed over by the launching screen as an expandable list and, under the one
 * open major, a grid of its classes with attendance counts for a chosen date. Opening a group
 * collapses any other, empties the shared class list and asks the attendance manager for that
 * major's classes. The answer comes back through onResult, which refills the list and refreshes
 * the major adapter so the open group gets a single child row holding the grid. Tapping the title
 * picks another past date and reloads the open major, returning to the screen reloads it too, and
 * tapping a class opens the student list for it.
 */
package com.peltenor.mobilecampus.chongqing.attence.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.chongqing.attence.business.AttenceManager;
import com.peltenor.mobilecampus.chongqing.attence.business.IAttence;
import com.peltenor.mobilecampus.chongqing.attence.entity.AttenceClassBean;
import com.peltenor.mobilecampus.chongqing.attence.entity.MajorBean;
import com.peltenor.mobilecampus.notice.utils.DateUtils;
import com.peltenor.mobilecampus.view.MyGridview;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the result listener for every class query it starts, so each reply lands in onResult on
 * this instance.
 */
public class AttenceMajorAndClassListActivity extends TitleBarActivity implements IAttence.OnResultListener {

    /**
     * Replaced in onCreate by the list from the intent, so after that it is the same list object
     * MajorAdapter holds as datas; the adapter reads names and codes from this field.
     */
    private List<MajorBean> majorList = new ArrayList<>();
    /**
     * Only read when querying and never changed here, so every request asks for the first page.
     */
    private int queryAttenceClassListPageIndex = 1;
    /**
     * Shared by the activity, MajorAdapter and every grid adapter; it is cleared and refilled in
     * place, never reassigned, so all of them always see the latest classes.
     */
    private List<AttenceClassBean> classList = new ArrayList<>();
    /**
     * Replaced each time the open group's child row is bound; the grid click handler reads the
     * clicked class from whichever adapter is current.
     */
    private AttenceClassGridAdapter classGridAdapter;
    /**
     * Held as a yyyy-MM-dd string; it starts as today, is changed only by the date picker, and
     * goes into the title, each query and the student screen.
     */
    private String date;
    private IAttence manager;
    @ViewInject(R.id.lv_major)
    private ExpandableListView lvMajor;
    private MajorAdapter majorAdapter;
    /**
     * Read from the intent with 0 as the default; updateTitle only sets a title for the morning
     * and evening study types.
     */
    private int attenceType;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_attence_list);
        Intent intent = getIntent();
        attenceType = intent.getIntExtra("attence_type", 0);
        majorList = (List<MajorBean>) intent.getSerializableExtra("major_list");
        // Must run after majorList is set because the adapter is built from it, and before
        // onResume because onResume asks that adapter for the open major.
        initView();
    }

    @Override
    protected void onResume() {
        // On the first resume no group is open, so nothing is queried; on coming back from the
        // student screen the open major is reloaded so its counts and statuses are current.
        if (majorAdapter.getSelectedMajorId() != null) {
            queryAttenceClassList(majorAdapter.getSelectedMajorId());
        }
        super.onResume();
    }

    /**
     * Creates the manager on first use, then starts an asynchronous query whose reply arrives in
     * onResult, which dismisses the loading dialog shown here.
     */
    private void queryAttenceClassList(String majorCode) {

        if (manager == null) {
            manager = AttenceManager.getInstance(this);
        }

        manager.queryClassAttenceList(queryAttenceClassListPageIndex, date, majorCode, attenceType, this);
        showLoadingDialog();
    }

    private void updateTitle() {
        // Any other attendance type leaves the title as it was.
        switch (attenceType) {
            case IAttence.AttenceType.MORNING_STUDY:
                setTitleText(date + "早自习考勤");
                break;
            case IAttence.AttenceType.EVENING_STUDY:
                setTitleText(date + "晚自习考勤");
                break;
            default:
                break;
        }
    }

    private void initView() {
        date = DateUtils.getCurrDateFormat("yyyy-MM-dd");
        updateTitle();
        setTitleTextComponudDrawable(0, 0, R.drawable.ic_arrow_down, 0, 10);

        setTitleTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored date is split into year, month and day to preset the picker.
                Date d = DateUtils.getDate(date, "yyyy-MM-dd");
                int year = DateUtils.getYear(d);
                int month = DateUtils.getMonth(d);
                int day = DateUtils.getDay(d);
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month counts from 0, so one is added; month and day are
                        // then padded to two digits so the text matches yyyy-MM-dd, e.g. month
                        // index 2 and day 7 give "-03-07".
                        int month = monthOfYear + 1;
                        String m = "";
                        String d = "";
                        if (month < 10) {
                            m = "0" + month;
                        } else {
                            m = "" + month;
                        }
                        if (dayOfMonth < 10) {
                            d = "0" + dayOfMonth;
                        } else {
                            d = "" + dayOfMonth;
                        }

                        // This local shadows the field, which is why the field is assigned through
                        // the outer class reference below.
                        String date = year + "-" + m + "-" + d;
                        // A picked day whose parsed time lies after the current moment is refused
                        // with a toast, and neither the date nor the title changes.
                        if (DateUtils.getDate(date, "yyyy-MM-dd").getTime() > System.currentTimeMillis()) {
                            Toast.makeText(AttenceMajorAndClassListActivity.this, "只能选之前的日期", Toast.LENGTH_SHORT).show();
                        } else {
                            AttenceMajorAndClassListActivity.this.date = date;
                            updateTitle();
                            // The new date only triggers a reload when some major is open;
                            // otherwise it is used on the next expand.
                            if (majorAdapter.getSelectedMajorId() != null) {
                                queryAttenceClassList(majorAdapter.getSelectedMajorId());
                            }
                        }
                    }
                };
                DatePickerDialog dpd = new DatePickerDialog(AttenceMajorAndClassListActivity.this, listener, year, month, day);
                dpd.show();
            }
        });

        majorAdapter = new MajorAdapter(this, majorList);
        lvMajor.setAdapter(majorAdapter);
        // The built-in indicator is hidden because each group row draws its own expanded or
        // collapsed flag in getGroupView.
        lvMajor.setGroupIndicator(null);
        // Expanding a group closes the previous one, drops the classes shown so far and then loads
        // the classes of the newly selected major for the current date.
        lvMajor.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously open group before recording the new one, so at most one
                // major is open at a time.
                majorAdapter.setExpandedGroupPosition(groupPosition);
                // Clearing first makes getChildrenCount return 0, so the previous major's classes
                // never appear under the new group while the query runs.
                classList.clear();
                majorAdapter.notifyDataSetChanged();
                queryAttenceClassList(majorAdapter.getSelectedMajorId());
            }
        });
    }

    @Override
    public void onResult(IAttence.AttenceBusiness business, boolean isSuccess, Object obj, String msg) {
        // Dismissed on every reply, success or not, to match the dialog shown when the query
        // began.
        dismissLoadingDialog();
        if (isSuccess) {
            // A successful reply with no data only shows a toast and leaves the class list as it
            // is.
            if (obj == null) {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            } else {
                switch (business) {
                    case QUERY_CLASS_ATTENCE_LIST:
                        // Contents are replaced in place so every adapter holding this list sees
                        // the new classes.
                        classList.clear();
                        List<AttenceClassBean> list = (List<AttenceClassBean>) obj;
                        classList.addAll(list);
                        // Refreshing the major adapter gives the open group its single child row,
                        // whose binding builds a new grid adapter over the filled list.
                        majorAdapter.notifyDataSetChanged();

                        break;
                    default:
                        break;
                }
            }
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Shows the classes of the list it is given, one cell per class; in this activity that is
     * always the shared class list.
     */
    class AttenceClassGridAdapter extends BaseAdapter {
        private Context context;
        private List<AttenceClassBean> classList;

        public AttenceClassGridAdapter(Context context, List<AttenceClassBean> classList) {
            this.context = context;
            this.classList = classList;
        }

        @Override
        public int getCount() {
            return classList.size();
        }

        @Override
        public Object getItem(int position) {
            return classList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AttenceClassBean bean = classList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_attence_class, null);
                // Each cell is half the screen width less 20 pixels wide and a third of the screen
                // width tall; on a 1080-pixel-wide screen that is 520 by 360.
                convertView.setLayoutParams(new AbsListView.LayoutParams(BaseActivity.DeviceInfo.screenWidth / 2 - 20, BaseActivity.DeviceInfo.screenWidth / 3));
                holder = new ViewHolder();
                holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total_count);
                holder.tvAttenceCount = (TextView) convertView.findViewById(R.id.tv_attence_count);
                holder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
                holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_attence_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvTotal.setText(bean.getTotalCount() + "人");
            holder.tvAttenceCount.setText(bean.getZCCount() + "");
            holder.tvClassName.setText(bean.getClassName());
            // A status other than the three handled here leaves the icon as it was last bound on a
            // recycled view.
            switch (bean.getConfirmStatus()) {
                case AttenceClassBean.STATUS_DEFAULT:
                    holder.ivStatus.setVisibility(View.GONE);
                    break;
                case AttenceClassBean.STATUS_SAVED:
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.drawable.ic_attence_status_saved);
                    break;
                case AttenceClassBean.STATUS_CONFIRMED:
                    holder.ivStatus.setVisibility(View.VISIBLE);
                    holder.ivStatus.setImageResource(R.drawable.ic_attence_status_confirm);
                    break;
            }

            return convertView;
        }

        class ViewHolder {
            TextView tvTotal;
            TextView tvAttenceCount;
            TextView tvClassName;
            ImageView ivStatus;
        }

    }

    /**
     * One group per major, with at most one child, the class grid, and only under the open group
     * once classes have loaded.
     */
    class MajorAdapter extends BaseExpandableListAdapter {
        private List<MajorBean> datas = new ArrayList<>();
        private Context context;
        /**
         * -1 means no group is open; that is the starting value and what onGroupCollapsed sets.
         */
        private int expandedGroupPosition = -1;

        public MajorAdapter(Context context, List<MajorBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        /**
         * Any reset that collapsing the old group triggers through onGroupCollapsed happens before
         * the assignment below, so the new position is what remains.
         */
        public void setExpandedGroupPosition(int position) {
            if (expandedGroupPosition > -1) {
                lvMajor.collapseGroup(expandedGroupPosition);
            }
            this.expandedGroupPosition = position;
        }

        /**
         * Returns null while no group is open, which callers use to skip querying; otherwise the
         * zydm of the open major.
         */
        public String getSelectedMajorId() {
            if (expandedGroupPosition == -1) {
                return null;
            }
            return majorList.get(this.expandedGroupPosition).zydm;
        }

        @Override
        public int getGroupCount() {
            return datas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // For example, with group 2 open and five classes loaded, group 2 has one child and
            // every other group none; with no classes loaded the open group has none either, so an
            // empty grid never shows.
            return (expandedGroupPosition == groupPosition && classList.size() > 0) ? 1 : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return datas.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (expandedGroupPosition != groupPosition) ? null : classList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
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

        /**
         * Any collapse, including the user closing the open group, clears the selection, so later
         * resumes and date changes stop reloading until a group is opened again.
         */
        @Override
        public void onGroupCollapsed(int groupPosition) {
            expandedGroupPosition = -1;
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group_attence_major, null);
                holder = new GroupViewHolder();
                holder.tvGroup = (TextView) convertView.findViewById(R.id.tv_major_name);
                holder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_expanded_flag);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.tvGroup.setText(majorList.get(groupPosition).zymc);
            // The flag follows isExpanded, standing in for the hidden built-in indicator.
            holder.ivFlag.setImageResource(isExpanded ? R.drawable.groupindicator_expanded : R.drawable.groupindicator_noexpanded);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_child_attence_major, null);
                holder = new ChildViewHolder();
                holder.gvClass = (MyGridview) convertView.findViewById(R.id.gv_attence_class);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // A recycled row bound for a group that is not open hides its grid.
            if (expandedGroupPosition != groupPosition) {
                holder.gvClass.setVisibility(View.GONE);
            } else {
                holder.gvClass.setVisibility(View.VISIBLE);
                // A fresh grid adapter over the shared list is built on every bind and kept in the
                // field the click handler reads.
                classGridAdapter = new AttenceClassGridAdapter(context, classList);
                holder.gvClass.setAdapter(classGridAdapter);
            }
            // Set on every bind; the clicked class is looked up in the current grid adapter at
            // click time, not the one present when the listener was made.
            holder.gvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Hands the student screen the class's identifiers, counts, name, time and
                    // status together with the attendance type and the date chosen here.
                    Intent intent = new Intent(AttenceMajorAndClassListActivity.this, AttenceStudentListActivity.class);
                    AttenceClassBean bean = (AttenceClassBean) classGridAdapter.getItem(position);
                    intent.putExtra("class_id", bean.getClassID());
                    intent.putExtra("mainID", bean.getMainID());
                    intent.putExtra("attence_type", attenceType);
                    intent.putExtra("totol_count", bean.getTotalCount());
                    intent.putExtra("attence_count", bean.getZCCount());
                    intent.putExtra("class_name", bean.getClassName());
                    intent.putExtra("time", bean.getZXTime());
                    intent.putExtra("status", bean.getConfirmStatus());
                    intent.putExtra("date", date);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets the child row take touches as well as showing the grid.
            return true;
        }

        class GroupViewHolder {
            TextView tvGroup;
            ImageView ivFlag;
        }

        class ChildViewHolder {
            MyGridview gvClass;
        }
    }
}
