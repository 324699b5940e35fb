/*
 * Lists a class's students, one row per MyClassInfo, showing student ID, name, gender, mobile,
 * guardian name, guardian phone and boarding status. The list may start as null; getCount then
 * reports 0, so no row is bound. setMyClassInfoList swaps in a new list and calls
 * notifyDataSetChanged so the list view redraws. getView inflates my_class_item_layout only when
 * no view is recycled and caches its text views in Holder.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.MyClassInfo;

import java.util.List;

/**
 * 我的班级相关信息列表适配器
 */
public class MyClassListAdapter extends BaseAdapter {

	private Context m_context;
	List<MyClassInfo> m_myClassInfoList;

	/**
	 * 构造函数
	 * 
	 * @param myClassInfoList
	 * @param context
	 */
	public MyClassListAdapter(List<MyClassInfo> myClassInfoList,
			Context context) {
		m_myClassInfoList = myClassInfoList;
		m_context = context;
	}

	/**
	 * Replaces the list reference and asks the list view to redraw from it.
	 */
	public void setMyClassInfoList(List<MyClassInfo> mylist){
		m_myClassInfoList = mylist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return m_myClassInfoList!=null ? m_myClassInfoList.size() : 0;
	}

	@Override
	public MyClassInfo getItem(int position) {
		return m_myClassInfoList!=null ? m_myClassInfoList.get(position-1):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		// Read from the list with no null check; getCount returns 0 for a null list, so getView is
		// only reached when the list is non-null.
		MyClassInfo info = m_myClassInfoList.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(m_context).inflate(
					R.layout.my_class_item_layout, null);
			holder = new Holder();

			holder.studentIdTv = (TextView) convertView
					.findViewById(R.id.my_class_item_student_id_tv);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.my_class_item_name_tv);
			holder.genderTv = (TextView) convertView
					.findViewById(R.id.my_class_item_gender_tv);
			holder.mobileTv = (TextView) convertView
					.findViewById(R.id.my_class_item_mobile_tv);
			holder.parentMobileTv = (TextView) convertView
					.findViewById(R.id.my_class_item_parent_mobile_tv);
			holder.isBoarderTv = (TextView) convertView
					.findViewById(R.id.my_class_item_is_boarder_tv);
			holder.parentNameTv = (TextView) convertView
					.findViewById(R.id.my_class_item_parent_name_tv);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}

		holder.studentIdTv.setText(info.getStudentId());
		holder.nameTv.setText(info.getName());
		holder.genderTv.setText(info.getGender());
		holder.mobileTv.setText(info.getMobile());
		// The last three values are shown after fixed Chinese labels for guardian name, phone and
		// boarding, while the first four are shown as returned.
		holder.parentNameTv.setText("监护人姓名："+info.getParentName());
		holder.parentMobileTv.setText("电话："+info.getParentMobile());
		holder.isBoarderTv.setText("住宿 ："+info.getIsBoarder());

		return convertView;
	}

	/**
	 * The seven text views of one row, found once when the row is inflated and reused through the
	 * view's tag.
	 */
	class Holder {
		TextView studentIdTv;
		TextView nameTv;
		TextView genderTv;
		TextView mobileTv;
		TextView parentMobileTv;
		TextView isBoarderTv;
		TextView parentNameTv;
	}

}
