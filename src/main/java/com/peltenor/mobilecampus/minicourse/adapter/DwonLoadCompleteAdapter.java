/*
 * Shows finished downloads in an expandable list, with one group per DownLoadParent (labelled by
 * its course) and one child row per DownLoad. Tapping a row opens LocalMediaPlayer on the
 * downloaded file if it still exists on disk. The delete icon asks for confirmation through one
 * lazily created DialogFactory shared by all rows, then hands the entry to DownLoadManage for
 * cancelling and sets the refresh flag on the hosting MyDownloadAty. Group and child ids are plain
 * positions.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.activity.LocalMediaPlayer;
import com.peltenor.mobilecampus.minicourse.activity.MyDownloadAty;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.constant.DownLoadParent;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.utils.CollectionUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DwonLoadCompleteAdapter extends BaseExpandableListAdapter {
	private List<DownLoadParent> list;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Created on the first delete tap and reused afterwards, so the dialog callbacks always
	 * dismiss the same instance that was shown.
	 */
	private DialogFactory mDialog;

	public DwonLoadCompleteAdapter(Context mContext, List<DownLoadParent> list) {
		this.mContext = mContext;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * When CollectionUtil.isEmpty reports the group list empty this returns null instead of
	 * indexing; otherwise both positions must be in range.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return CollectionUtil.isEmpty(list) ? null : list
				.get(groupPosition).getDownLoads().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return CollectionUtil.isEmpty(list) ? 0 : list.get(groupPosition)
				.getDownLoads().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return CollectionUtil.isEmpty(list) ? null : list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return CollectionUtil.isEmpty(list) ? 0 : list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so no state from a
		// previously bound download can carry over into this row.
		convertView = inflater.inflate(R.layout.down_complete_item, null);
		final ChildViewHolder holder = new ChildViewHolder();

		holder.title = (TextView) convertView.findViewById(R.id.item_title);
		holder.progressBar = (ProgressBar) convertView
				.findViewById(R.id.progressBar1);

		holder.tv_size = (TextView) convertView
				.findViewById(R.id.downscomplete_size);

		holder.tv_time = (TextView) convertView.findViewById(R.id.down_time);
		holder.btn_delete = (ImageView) convertView
				.findViewById(R.id.down_delete);
		final DownLoad downLoad = list.get(groupPosition).getDownLoads()
				.get(childPosition);

		holder.title.setText(downLoad.getTitle());
		holder.tv_size.setText(downLoad.getDownloadBytesStr());

		holder.tv_time.setText(downLoad.getLenght());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Existence is checked at tap time, so a file removed after the row was drawn
				// produces the toast instead of launching the player.
				File file = new File(downLoad.getPath());
				if (!file.exists()) {
					new DialogFactory(mContext).showToast("文件不存在,请重新下载！",
							0);
				} else {
					Intent intent = new Intent(mContext, LocalMediaPlayer.class);
					Bundle bundle = new Bundle();
					// The file path is passed as a String extra under the "videopath" key.
					bundle.putString("videopath", downLoad.getPath());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}

			}
		});
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出Dialog
				if (mDialog == null) {
					mDialog = new DialogFactory(mContext);
				}

				mDialog.showNetHintDialog("提示","确定要删除："
						+ downLoad.getTitle() + " 吗？", "取消", "删除",
						new DialogFactory.onNetBtnClickListener() {

							@Override
							public void btnRightClickListener(View v) {
								mDialog.dismiss();
							}

							@Override
							public void btnLeftClickListener(View v) {
								// 删除数据
								((MyDownloadAty) mContext).isrefresh = true;
								// This local list shadows the adapter's group list; it wraps the
								// single entry because cancelAll takes a list.
								List<DownLoad> list = new ArrayList<DownLoad>();
								list.add(downLoad);
								DownLoadManage.getInstance().cancelAll(list,
										true);
								mDialog.dismiss();
							}
						});
			}
		});

		return convertView;
	}

	@Override
	public View getGroupView(int arg0, boolean arg1, View convertview,
			ViewGroup arg3) {
		GroupHolder groupholder;
		if (convertview == null) {
			GroupHolder viewholder = new GroupHolder();
			convertview = inflater
					.inflate(R.layout.downloading_viewgroup, null);
			groupholder = new GroupHolder();
			groupholder.tv_course = (TextView) convertview
					.findViewById(R.id.downloading);

			convertview.setTag(groupholder);
		} else {
			groupholder = (GroupHolder) convertview.getTag();
		}
		// Unlike the child getters, this indexes the list without an emptiness check, so it relies
		// on getGroupCount having returned a positive count.
		DownLoadParent parentEntity = list.get(arg0);
		groupholder.tv_course.setText(parentEntity.getCourse());
		return convertview;
	}

	class GroupHolder {
		private TextView tv_course;

	}

	class ChildViewHolder {
		TextView title;
		ProgressBar progressBar;

		TextView tv_size;
		TextView tv_time;
		Button btn_pauseorstart;
		ImageView btn_delete;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
