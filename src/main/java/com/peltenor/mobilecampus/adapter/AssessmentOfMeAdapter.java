/*
 * Draws one row per assessment item: a numbered title and four horizontal bars fed, in order, by
 * pgxhPercent entries 0 to 3. Each bar's width is that entry's LevelPercent share of the screen
 * width minus 74 dp. Each bar grows from zero width through one shared ScaleAnimation, while a
 * ValueAnimator counts its label from 0 up to the percentage over the same 1000 ms. Every item
 * needs at least four pgxhPercent entries, or get(3) throws. Only the fourth counter's end is
 * tallied in finishedAnimationCount.
 */
package com.peltenor.mobilecampus.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.AssessOfInfo;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class AssessmentOfMeAdapter extends PantoAdapter<AssessOfInfo> {

    /**
     * Incremented each time the fourth bar's counter of a bound row runs to its end.
     */
    private int finishedAnimationCount = 0;
    /**
     * Shared by every bar of every row; it scales the x axis from 0 to 1 while y stays at 1, over
     * 1000 ms.
     */
    private ScaleAnimation leftAnimation;
    private List<AssessOfInfo> list;

    public AssessmentOfMeAdapter(Context context, List<AssessOfInfo> list) {
        super(context, list, R.layout.adapter_assessment_of_me);
        this.list = list;
        leftAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        leftAnimation.setDuration(1000);
    }

    @Override
    public void convert(PantoViewHolder holder, AssessOfInfo data) {
        //顺序
        holder.setTextForTextView(R.id.tvTitle, (holder.getPosition() + 1) + "." + data.PGXMMC);
        // 74 dp is reserved beside the bars out of the screen width in pixels. On a 720 px screen,
        // if Dp2Px returns 148, totalWidth is 572.
        int totalDP = 74;
        int totalPX = CommonUtil.Dp2Px(context, totalDP);

        // 屏幕宽度
        int totalWidth = context.getResources().getDisplayMetrics().widthPixels - totalPX;
        // 2.1 优秀的气泡
        TextView tvContentYou = holder.getView(R.id.tvContentYou);
        LinearLayout.LayoutParams lpYou = (LinearLayout.LayoutParams) tvContentYou.getLayoutParams();

        // LevelPercent is on a 0 to 100 scale, so dividing by 100 gives a fraction: 25 becomes
        // 0.25, and with totalWidth 572 the bar is 143 px wide.
        float percentYou = (float) data.pgxhPercent.get(0).LevelPercent / 100;

        // The int cast truncates, so 572 × 0.333 = 190.476 gives a 190 px bar.
        lpYou.width = (int) (totalWidth * percentYou);
        tvContentYou.setLayoutParams(lpYou);
        final TextView tvPresentYou = holder.getView(R.id.tvPresentYou);
        // The cast drops any fractional part of LevelPercent, so the counter can end on a lower
        // whole number than the share used for the width.
        final ValueAnimator animatorYou = ValueAnimator.ofInt(0, (int) data.pgxhPercent.get(0).LevelPercent);
        animatorYou.setDuration(1000);
        animatorYou.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, so this cast always holds.
                Integer value = (Integer) animation.getAnimatedValue();
                tvPresentYou.setText(value + "%");
            }
        });
        // Linear interpolation makes the number rise at an even rate instead of easing in and out.
        animatorYou.setInterpolator(new LinearInterpolator());

        // 2.2 良好的气泡
        TextView tvContentLiang = holder.getView(R.id.tvContentLiang);
        LinearLayout.LayoutParams lpLiang = (LinearLayout.LayoutParams) tvContentLiang.getLayoutParams();

        // Entry 1 drives the 良好 bar with the same width rule as entry 0; entries 2 and 3 below
        // follow the same pattern.
        float percentLiang = (float) data.pgxhPercent.get(1).LevelPercent / 100;
        lpLiang.width = (int) (totalWidth * percentLiang);
        tvContentLiang.setLayoutParams(lpLiang);
        final TextView tvPresentLiang = holder.getView(R.id.tvPresentLiang);
        final ValueAnimator animatorLiang = ValueAnimator.ofInt(0, (int) data.pgxhPercent.get(1).LevelPercent);
        animatorLiang.setDuration(1000);
        animatorLiang.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                tvPresentLiang.setText(value + "%");
            }
        });
        animatorLiang.setInterpolator(new LinearInterpolator());

        // 2.3 中等的气泡
        TextView tvContentZhong = holder.getView(R.id.tvContentZhong);
        LinearLayout.LayoutParams lpZhong = (LinearLayout.LayoutParams) tvContentZhong.getLayoutParams();

        float percentZhong = (float) data.pgxhPercent.get(2).LevelPercent / 100;
        lpZhong.width = (int) (totalWidth * percentZhong);
        tvContentZhong.setLayoutParams(lpZhong);

        final TextView tvPresentZhong = holder.getView(R.id.tvPresentZhong);
        final ValueAnimator animatorZhong = ValueAnimator.ofInt(0, (int) data.pgxhPercent.get(2).LevelPercent);
        animatorZhong.setDuration(1000);
        animatorZhong.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                tvPresentZhong.setText(value + "%");
            }
        });
        animatorZhong.setInterpolator(new LinearInterpolator());

        // 2.4 待改进的气泡
        TextView tvContentCha = holder.getView(R.id.tvContentCha);
        LinearLayout.LayoutParams lpCha = (LinearLayout.LayoutParams) tvContentCha.getLayoutParams();

        float percentCha = (float) data.pgxhPercent.get(3).LevelPercent / 100;
        lpCha.width = (int) (totalWidth * percentCha);
        tvContentCha.setLayoutParams(lpCha);

        final TextView tvPresentCha = holder.getView(R.id.tvPresentCha);
        final ValueAnimator animatorCha = ValueAnimator.ofInt(0, (int) data.pgxhPercent.get(3).LevelPercent);
        animatorCha.setDuration(1000);
        animatorCha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                tvPresentCha.setText(value + "%");
            }
        });
        animatorCha.setInterpolator(new LinearInterpolator());

        // Only this last animator gets an end listener. All four have the same duration and start
        // back to back, so its end marks roughly when the row's counting is done.
        animatorCha.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                finishedAnimationCount++;
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });


        // Each bar starts the one shared ScaleAnimation just before its own counter starts, so bar
        // growth and number count run side by side.
        tvContentYou.startAnimation(leftAnimation);
        animatorYou.start();
        tvContentLiang.startAnimation(leftAnimation);
        animatorLiang.start();
        tvContentZhong.startAnimation(leftAnimation);
        animatorZhong.start();
        tvContentCha.startAnimation(leftAnimation);
        animatorCha.start();
    }
}
