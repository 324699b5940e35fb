/*
 * A plain BaseAdapter that shows one row per Pie entry: its name, a colored bar and a 人次 counter.
 * The bar is getTotalCount percent of the screen width minus 74 dp wide, and the counter counts up
 * to that total over 1000 ms while the bar scales in. Rows reuse views through a ViewHolder kept
 * as the view's tag. Each holder keeps its own running animator, so rebinding a reused row cancels
 * the old count first. Entries with a null total get a zero-width bar and an empty counter.
 */
package com.peltenor.mobilecampus.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.Pie;
import com.peltenor.mobilecampus.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class AttentHo_ListAdapter extends BaseAdapter {
	List<Pie> datas=new ArrayList<Pie>();
	Context context;
	/**
	 * Holds the holder of whichever row was bound last and is overwritten on each getView call,
	 * which is why the animator callback captures rowHolder instead.
	 */
	ViewHolder holder = null;
	private GraphicalView charView;
	/**
	 * One ScaleAnimation shared by all rows, stretching x from 0 to 1 over 1000 ms.
	 */
	private ScaleAnimation leftAnimation;
	
	public AttentHo_ListAdapter(Context context,List<Pie> datas) {
		this.context=context;
		this.datas=datas;
		
		leftAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        leftAnimation.setDuration(1000);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		// IDs are positions, so they shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView ==null){
			// With a null parent, the root layout_ attributes in the XML are not applied to the
			// inflated row.
			convertView = LayoutInflater.from(context).inflate(R.layout.attentlistho_item,null);
            holder = new ViewHolder();
			holder.normal_ = (TextView) convertView.findViewById(R.id.normal_);
            holder.normal_people = (TextView) convertView.findViewById(R.id.normal_people);
            holder.normal_leave = (TextView) convertView.findViewById(R.id.normal_leave);
            convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// a reused row stops the count animation of the row it showed before
		if (holder.animator != null) {
			holder.animator.cancel();
		}

		if (datas.get(0).getName().equals("正常")){
		}
		if (datas.get(position).getName().equals("全部已到")){
		}

		holder.normal_.setText(datas.get(position).getName());
		// Seven backgrounds, repeated in order for positions past 6.
		int[] caedList={R.drawable.shape_blue,R.drawable.shape_blue1,R.drawable.shape_blue2,R.drawable.shape_blue3,R.drawable.shape_blue4,R.drawable.shape_blue5,R.drawable.shape_blue6};
		
		// Position 9 takes 9 % 7 = 2, so it gets shape_blue2.
		holder.normal_leave.setBackgroundResource(caedList[position % caedList.length]);
		// 按比例增加或减少
		float percent;
		int totalDP = 74;
		int totalPX = CommonUtil.Dp2Px(context, totalDP);
		// 屏幕宽度
		int totalWidth = context.getResources().getDisplayMetrics().widthPixels - totalPX;
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.normal_leave.getLayoutParams();
		// When the total is null, the row shows no bar and no count.
		if (datas.get(position).getTotalCount()!=null) {
			// The total is read as a percentage: 50 gives 0.5, and with a 572 px usable width the
			// bar is 286 px. A total above 100 makes the bar wider than that width.
			percent=datas.get(position).getTotalCount() / 100f;
			// 这里是浮点型，直接强转成int
			lp.width = (int) (totalWidth * percent);
			holder.normal_leave.setLayoutParams(lp);
		
			// 动画回调里只更新本行的视图
			final ViewHolder rowHolder = holder;
			// The int cast drops any fraction, so the counter ends on the whole part of the total.
			ValueAnimator animatorYou = ValueAnimator.ofInt(0, (int) (datas.get(position).getTotalCount()));
			animatorYou.setDuration(1000);
			animatorYou.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Every frame writes the current animated value, so the text counts up.
					rowHolder.normal_people.setText(animation.getAnimatedValue()+"人次");
				}
			});
			animatorYou.setInterpolator(new LinearInterpolator());
			// Kept in the holder so the next bind of this reused view can cancel it.
			holder.animator = animatorYou;
			holder.normal_leave.startAnimation(leftAnimation);
			animatorYou.start();
		} else {
			// Clearing the width and text removes what a reused view showed for an earlier entry;
			// its animator was already cancelled above.
			lp.width = 0;
			holder.normal_leave.setLayoutParams(lp);
			holder.normal_people.setText("");
		}
		
		return convertView;
	}

	/**
	 * One per inflated row, attached as its tag; animator stays null until a row with a non-null
	 * total has been bound in that view.
	 */
	class ViewHolder {
		TextView normal_ ;
        TextView normal_people;
        TextView normal_leave;
        ValueAnimator animator;
	}
}
