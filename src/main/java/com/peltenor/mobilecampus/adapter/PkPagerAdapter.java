/*
 * Pages through users so the current user can invite each one to a PK of type high, same or low.
 * instantiateItem builds a page with three images. If the record's Status is 0, it attaches one
 * shared click listener to all three. Otherwise it shows the choice already made. A click calls
 * invitePk, which posts the request. On success, invitePk writes the chosen type into the record's
 * Status, marks the image and detaches the listeners. Because Status is written into the shared
 * list, a page rebuilt later shows the choice without clickable images.
 */
package com.peltenor.mobilecampus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PkPagerAdapter extends PagerAdapter {
	/**
	 * Supplies the LayoutInflater and is the target of every toast.
	 */
	private Context context;
	/**
	 * Holds the records shared by the pages; invitePk changes their Status in place.
	 */
	private List<ReturnRecordDetailEntity<?>> list;

	public PkPagerAdapter(List<ReturnRecordDetailEntity<?>> list,
			Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_pk_item, null);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		final ImageView ivHigh = (ImageView) view.findViewById(R.id.ivHigh);
		final ImageView ivSame = (ImageView) view.findViewById(R.id.ivSame);
		final ImageView ivLow = (ImageView) view.findViewById(R.id.ivLow);
		
		// One listener instance serves all three images and tells them apart by view id in
		// onClick.
		MyOnClickListener lis = new MyOnClickListener(position, ivHigh, ivSame, ivLow);

		// Status 0 means no invitation has been sent yet, so the images accept clicks. Statuses 1,
		// 2 and 3 highlight the matching image and leave all three without listeners. Any other
		// value shows the default images with no listeners.
		if (list.get(position).Status == 0) {
			ivHigh.setOnClickListener(lis);
			ivSame.setOnClickListener(lis);
			ivLow.setOnClickListener(lis);
		} else {
			switch (list.get(position).Status) {
			case 1:
				ivHigh.setImageResource(R.drawable.select_high_by_me);
				break;
			case 2:
				ivSame.setImageResource(R.drawable.select_same_by_me);
				break;
			case 3:
				ivLow.setImageResource(R.drawable.select_low_by_me);
				break;
			}
		}
		tvName.setText(list.get(position).UserName);
		((ViewPager) container).addView(view);
		return view;
	}
	
	/**
	 * Captures the page position and its three images so that invitePk can update this page's
	 * record and views after the request completes.
	 */
	class MyOnClickListener implements OnClickListener {
		private int position;
		private ImageView ivHigh;
		private ImageView ivSame;
		private ImageView ivLow;
		
		public MyOnClickListener(int position,ImageView ivHigh, ImageView ivSame, ImageView ivLow) {
			super();
			this.position = position;
			this.ivHigh = ivHigh;
			this.ivSame = ivSame;
			this.ivLow = ivLow;
		}

		@Override
		public void onClick(View v) {
			// The view id selects the PK type: high gives 1, same gives 2, low gives 3. Any other
			// id does nothing.
			switch (v.getId()) {
			case R.id.ivHigh:
				invitePk(list.get(position), 1, ivHigh, ivSame, ivLow);
				break;
			case R.id.ivSame:
				invitePk(list.get(position), 2, ivHigh, ivSame, ivLow);
				break;
			case R.id.ivLow:
				invitePk(list.get(position), 3, ivHigh, ivSame, ivLow);
				break;
			}
		}
	}

	/**
	 * 邀请PK
	 * 
	 * @param returnRecordDetailEntity
	 * @param type      PK类型   1代表高估  2代表同估  3代表低估
	 * @param ivHigh      对应的控件
	 * @param ivSame      对应的控件
	 * @param ivLow      对应的控件
	 */
	protected void invitePk(final ReturnRecordDetailEntity<?> returnRecordDetailEntity, final int type,
			final ImageView ivHigh, final ImageView ivSame,
			final ImageView ivLow) {

		// The body carries the current user's id, the invited user's id and the type. A
		// JSONException is only printed, so the request is still sent with whatever fields were
		// added.
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("UserIDs", returnRecordDetailEntity.UserID);
			obj.put("Type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl("ScoreReportService",
				"InvitePK");
		PantoHttpRequestUtils.request(context, url, obj,
				new IPantoHttpRequestCallBack() {

					@SuppressWarnings({ "unchecked", "rawtypes" })
					@Override
					public void onSuccess(String result) {
						// The response is parsed into a result entity before the code checks
						// isSuccess; a malformed body would throw inside this callback.
						ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = 
								new Gson().fromJson(result, 
										new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>(){}.getType());
						if (entity.isSuccess()) {
							Toast.makeText(context, "邀请成功！", Toast.LENGTH_SHORT).show();
							// Storing the type as Status keeps the choice when the page is
							// destroyed and rebuilt.
							returnRecordDetailEntity.Status = type;
							switch (type) {
							case 1:
								ivHigh.setImageResource(R.drawable.select_high_by_me);
								break;
							case 2:
								ivSame.setImageResource(R.drawable.select_same_by_me);
								break;
							case 3:
								ivLow.setImageResource(R.drawable.select_low_by_me);
								break;
							}
							// Detaching the listeners after success prevents a second invitation
							// from this page.
							removeListener(ivHigh, ivSame, ivLow);
						} else {
							// On a reported failure the listeners stay attached, so the user can
							// tap again.
							GeneralUtils.getDataFailToast(context);
						}
					}

					@Override
					public void onFailure() {
						// On a connection failure nothing changes, so the images stay clickable
						// for a retry.
						GeneralUtils.connectServerFailToast(context);
					}
				});
	}
	
	/**
	 * 去除点击监听
	 * @param ivHigh
	 * @param ivSame
	 * @param ivLow
	 */
	protected void removeListener(ImageView ivHigh, ImageView ivSame, ImageView ivLow) {
		// Clearing all three listeners makes the page read-only, matching how instantiateItem
		// treats a nonzero Status.
		ivHigh.setOnClickListener(null);
		ivSame.setOnClickListener(null);
		ivLow.setOnClickListener(null);
	}

	/**
	 * Removes the view that instantiateItem added, which keeps the pager's children in step with
	 * the pages it holds.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
