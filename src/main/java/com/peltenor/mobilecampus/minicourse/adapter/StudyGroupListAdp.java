/*
 * Binds a list of StudyGroupEntity items to list rows and gives each row a join/leave button. A
 * row view is inflated once and its child views are cached in a ViewHolder stored as the view's
 * tag, so a recycled row skips the lookups. Each bind loads the row's image through the holder's
 * ImageLoader and fills in the title, creator, member count and topic count. The button's look
 * comes from the joined map, keyed by position: getView reads it and the click listener flips it,
 * so the state comes back when a row is rebound after scrolling.
 */
package com.peltenor.mobilecampus.minicourse.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.cache.imgcache.ImageLoader;
import com.peltenor.mobilecampus.minicourse.entity.StudyGroupEntity;
import com.peltenor.mobilecampus.minicourse.utils.InitBitmapUtil;

import java.util.ArrayList;

public class StudyGroupListAdp extends BaseAdapter {

	private ArrayList<StudyGroupEntity> mList;
	private LayoutInflater inflater;
	/**
	 * This field is overwritten on each getView call, so it only holds the entity of the row bound
	 * most recently.
	 */
	private StudyGroupEntity studyGroupEntity; 
	/**
	 * One flag for the whole adapter, not one per row. The rows' joined state is kept in joined.
	 */
	private boolean isSelected = true;
	/** Joined state of each row, keyed by position. */
	private SparseBooleanArray joined = new SparseBooleanArray();
	private Context mContext;

	public StudyGroupListAdp(Context context,
			ArrayList<StudyGroupEntity> entities) {
		inflater = LayoutInflater.from(context);
		// The adapter keeps the caller's list reference, so later changes to that list show up
		// here once the view refreshes.
		mList = entities;
		mContext = context;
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
		// The id is just the position, so ids do not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// children are looked up once.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.studygroup_list_adapter,
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgview_studygroup_bitmap);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.txt_studygroup_title);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.txt_studygroup_name);
			holder.commiTextView = (TextView) convertView
					.findViewById(R.id.txt_studygroup_commit);
			holder.topicTextView = (TextView) convertView
					.findViewById(R.id.txt_studygroup_topic);
			holder.button = (Button) convertView
					.findViewById(R.id.btn_studygroup_addin);
			// Each inflated row gets its own ImageLoader, and recycled rows reuse it through the
			// holder.
			holder.imageLoader = new ImageLoader(mContext);
			holder.util = new InitBitmapUtil(mContext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		studyGroupEntity = mList.get(position);
		// This is called on every bind so that a recycled ImageView is given the current row's
		// URL.
		holder.imageLoader.DisplayImage(studyGroupEntity.imgUrl, holder.imageView);
		holder.titleTextView.setText(studyGroupEntity.name);
		holder.nameTextView.setText("创建人："+studyGroupEntity.creator);
		// Counts are wrapped in fixed labels, for example majorCount 12 gives "成员：12个".
		holder.commiTextView.setText("成员："+studyGroupEntity.majorCount+"个");
		holder.topicTextView.setText("话题："+studyGroupEntity.topicCount+"个");
		// Both branches set the background and the text because a recycled button may still show
		// another row's state.
		if (joined.get(position)) {
			holder.button.setBackgroundResource(R.drawable.shape_gray);
			holder.button.setText("退出");
		} else {
			holder.button.setBackgroundResource(R.drawable.btn_studygroup_add);
			holder.button.setText("+ 加入");
		}
		// Each bind attaches a new listener that replaces the old one, so a recycled button
		// toggles the position it now shows.
		final int clickedPosition = position;
		ViewHolder clickedHolder = holder;
		holder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A row not yet joined turns into the gray "退出" state on click.
				if (!joined.get(clickedPosition)) {
					clickedHolder.button.setBackgroundResource(R.drawable.shape_gray);
					clickedHolder.button.setText("退出");
					// Storing the new state in joined is what restores it on the next getView for
					// this position.
					joined.put(clickedPosition, true);
				} else {
					// A joined row clicked again goes back to the add look and its flag is
					// cleared.
					clickedHolder.button.setBackgroundResource(R.drawable.btn_studygroup_add);
					clickedHolder.button.setText("+ 加入");
					joined.put(clickedPosition, false);
				}				
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views and per-row helpers so findViewById runs only once for each
	 * inflated row.
	 */
	public class ViewHolder {
		public ImageView imageView;
		public TextView titleTextView;
		public TextView commiTextView;
		public TextView nameTextView;
		public TextView topicTextView;
		public Button button;
		public InitBitmapUtil util;
		public ImageLoader imageLoader;
	}

}
