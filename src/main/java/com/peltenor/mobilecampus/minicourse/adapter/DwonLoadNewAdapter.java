/*
 * Shows in-progress downloads in an expandable list, grouped by DownLoadParent course with one
 * child row per DownLoad. Each bind attaches a new OnDownloadListener to the download, so progress
 * updates write into that row and then call notifyDataSetChanged, which binds the rows again.
 * Pause/resume and confirmed delete are not handled here but forwarded to the
 * onDownLoadBtnClickListener. That listener must be set with setBtnClickListener before any button
 * is tapped. Icon and status text are chosen from the download's Status on every bind.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.constant.DownLoadParent;
import com.peltenor.mobilecampus.minicourse.download.OnDownloadListener;
import com.peltenor.mobilecampus.minicourse.utils.CollectionUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.util.List;

public class DwonLoadNewAdapter extends BaseExpandableListAdapter {
	private List<DownLoadParent> list;
	/**
	 * Null until setBtnClickListener is called; both button handlers call it without a null check.
	 */
	private onDownLoadBtnClickListener btnClickListener;
	private Context mContext;
	private LayoutInflater inflater;
	private DialogFactory mDialog;

	public void setBtnClickListener(onDownLoadBtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	public DwonLoadNewAdapter(Context mContext, List<DownLoadParent> list) {
		this.list = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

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
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertview, ViewGroup parent) {

		// Because each row is inflated fresh, statuses not matched below keep the layout's default
		// icon and text rather than leftovers from another download.
		convertview = inflater.inflate(R.layout.down_item, null);
		final ChildViewHolder holder = new ChildViewHolder();
		holder.title = (TextView) convertview.findViewById(R.id.item_title);
		holder.progressBar = (ProgressBar) convertview
				.findViewById(R.id.progressBar1);
		holder.tv_size = (TextView) convertview.findViewById(R.id.down_size);
		holder.tv_time = (TextView) convertview.findViewById(R.id.down_time);
		holder.btn_pauseorstart = (ImageView) convertview
				.findViewById(R.id.btn_startorpause);
		holder.btn_delete = (ImageView) convertview
				.findViewById(R.id.down_delete);
		holder.tv_downinfo = (TextView) convertview
				.findViewById(R.id.down_info);
		final DownLoad downLoad = list.get(groupPosition).getDownLoads()
				.get(childPosition);
		holder.title.setText(downLoad.getTitle());
		// Each bind creates a new listener tied to this row's holder. The callback updates that
		// holder's progress and size, then notifyDataSetChanged makes the list bind its rows
		// again.
		downLoad.setOnDownloadListener(new OnDownloadListener() {

			@Override
			public void onUpdate(DownLoad downloadTransfer) {
				// The percent is narrowed to int because setProgress takes an int.
				holder.progressBar.setProgress((int) downLoad
						.getDownloadPercent());
				holder.tv_size.setText("" + downLoad.getDownloadBytesStr());
				notifyDataSetChanged();
			}
		});

		holder.btn_pauseorstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnClickListener.downBtn(downLoad);
			}
		});

		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出Dialog
				if (mDialog == null) {
					mDialog = new DialogFactory(mContext);
				}

				mDialog.showNetHintDialog("提示", "确定要删除："
						+ downLoad.getTitle() + " 吗？", "取消", "删除",
						new DialogFactory.onNetBtnClickListener() {

							@Override
							public void btnRightClickListener(View v) {
								mDialog.dismiss();
							}

							@Override
							public void btnLeftClickListener(View v) {
								// 删除数据
								btnClickListener.downdelete(downLoad,
										groupPosition);
								mDialog.dismiss();
							}
						});
			}
		});

		holder.tv_time.setText(downLoad.getLenght());
		holder.progressBar.setProgress((int) downLoad.getDownloadPercent());
		holder.tv_size.setText("" + downLoad.getDownloadBytesStr());
		// 对下载按钮图标进行控制
		if (downLoad.getStatus() == DownLoad.Status.PAUSED) {
			holder.btn_pauseorstart
					.setBackgroundResource(R.drawable.imgview_downloading_multichild_start);
		}
		if (downLoad.getStatus() == DownLoad.Status.DOWNLOADING) {
			holder.btn_pauseorstart
					.setBackgroundResource(R.drawable.imgview_downloading_multichild_pause);
		}
		// Status text covers PENDING, RETRYING, ERROR, PAUSED and DOWNLOADING; any other status
		// leaves down_info as inflated.
		if (downLoad.getStatus() == DownLoad.Status.PENDING) {
			holder.tv_downinfo.setText("等待中..");
		} else if (downLoad.getStatus() == DownLoad.Status.RETRYING) {
			holder.tv_downinfo.setText("重连..");
		} else if (downLoad.getStatus() == DownLoad.Status.ERROR) {
			holder.tv_downinfo.setText("下载失败");
		} else if (downLoad.getStatus() == DownLoad.Status.PAUSED) {
			holder.tv_downinfo.setText("暂停");
		} else if (downLoad.getStatus() == DownLoad.Status.DOWNLOADING) {
			holder.tv_downinfo.setText("下载中");
		}
		return convertview;
	}

	@Override
	public View getGroupView(int arg0, boolean arg1, View convertview,
			ViewGroup arg3) {
		GroupHolder groupholder;
		// Group rows, unlike child rows, are recycled through a GroupHolder kept in the view tag.
		if (convertview == null) {
			groupholder = new GroupHolder();
			convertview = inflater
					.inflate(R.layout.downloading_viewgroup, null);
			groupholder.tv_course = (TextView) convertview
					.findViewById(R.id.downloading);

			convertview.setTag(groupholder);
		} else {
			groupholder = (GroupHolder) convertview.getTag();
		}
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
		ImageView btn_pauseorstart;
		ImageView btn_delete;
		TextView tv_downinfo;

	}

	// 监听下载按钮点击事件
	public interface onDownLoadBtnClickListener {
		/**
		 * downBtn handles a tap on the pause/start icon for that download; downdelete runs only
		 * after the user confirms in the delete dialog.
		 */
		public void downBtn(DownLoad info);

		public void downdelete(DownLoad info, int groupposition);

	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
