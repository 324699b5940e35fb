package com.peltenor.mobilecampus.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 页面顶部栏: 左按钮、标题、右按钮 (layout/view_top_bar)。
 * <p>
 * XML attributes: topBarTitle (defaults to the host activity's title), topBarRightText and
 * topBarRightSrc (the right button shows only when one of them is given), topBarShowLeft
 * (default true). The left button appears once a click listener is set. Clicking a button calls
 * the listener's setOnLeftClickListener() / setOnRightClickListener(), which do the work.
 * TopBarUtil.setTopBarInfo can also fill this view.
 */
public class TopBarView extends FrameLayout {

	private TextView leftBtn;
	private TextView rightBtn;
	private boolean showLeft;
	private IPantoTopBarClickListener topBarClickListener;

	public TopBarView(Context context) {
		this(context, null);
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
		leftBtn = (TextView) findViewById(R.id.topbar_leftBtn);
		rightBtn = (TextView) findViewById(R.id.topbar_rightBtn);
		TextView title = (TextView) findViewById(R.id.topbar_title);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
		CharSequence titleText = a.getText(R.styleable.TopBarView_topBarTitle);
		CharSequence rightText = a.getText(R.styleable.TopBarView_topBarRightText);
		int rightSrc = a.getResourceId(R.styleable.TopBarView_topBarRightSrc, 0);
		showLeft = a.getBoolean(R.styleable.TopBarView_topBarShowLeft, true);
		a.recycle();

		if (titleText == null) {
			Activity activity = findActivity(context);
			if (activity != null) {
				titleText = activity.getTitle();
			}
		}
		title.setText(titleText);

		if (rightText != null || rightSrc != 0) {
			rightBtn.setText(rightText);
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightSrc, 0);
			rightBtn.setVisibility(View.VISIBLE);
		}
		leftBtn.setVisibility(View.GONE);
	}

	/**
	 * 设置左右按钮的点击回调。
	 */
	public void setonTopBarClickListener(IPantoTopBarClickListener listener) {
		this.topBarClickListener = listener;
		if (showLeft) {
			leftBtn.setVisibility(View.VISIBLE);
		}
		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topBarClickListener != null) {
					topBarClickListener.setOnLeftClickListener();
				}
			}
		});
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topBarClickListener != null) {
					topBarClickListener.setOnRightClickListener();
				}
			}
		});
	}

	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
