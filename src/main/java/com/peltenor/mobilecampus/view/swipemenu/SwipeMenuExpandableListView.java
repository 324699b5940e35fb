/*
 * Wraps the caller's adapter so that each child row sits in a MenuRow, whose content can slide
 * left to uncover a row of menu buttons; group rows pass through untouched. handleSwipe runs on
 * both the intercept path and the touch path. A down event records the touched row and closes any
 * other open row. A mostly horizontal move beyond the touch slop becomes a swipe that cancels the
 * list's own press and sets the row's offset, and the release snaps the row fully open or shut.
 * openRow tracks the one open row and is cleared when that row closes, is recycled for another
 * position, or the adapter is replaced.
 */
package com.peltenor.mobilecampus.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 子项可以左滑出菜单的 ExpandableListView。
 * <p>
 * setMenuCreator 给出每个子项的菜单内容；子项向左滑过一半菜单宽度后松手，菜单停在打开状态，否则收回。
 * 点击菜单项回调 OnExpandableMenuItemClickListener（组序号、子项序号、菜单、菜单项序号），随后菜单收回。
 * 同时只有一行打开，按到别的行时打开的行收回。分组行没有菜单。
 */
public class SwipeMenuExpandableListView extends ExpandableListView {

	/** 菜单项点击回调 */
	public interface OnExpandableMenuItemClickListener {
		void onExpandableMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
	}

	/**
	 * TOUCH_NONE covers taps and vertical scrolls; TOUCH_SWIPE is set once a horizontal swipe is
	 * recognised and lasts until up or cancel.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;

	private SwipeMenuCreator menuCreator;
	private OnExpandableMenuItemClickListener menuItemClickListener;

	private int touchSlop;
	private int touchState = TOUCH_NONE;
	private float downX;
	private float downY;
	/**
	 * The row's offset at the down event; moves are applied relative to it, which lets an open row
	 * be dragged shut.
	 */
	private int downOffset;
	/** 手指按下的子项行 */
	private MenuRow touchRow;
	/** 菜单打开着的行 */
	private MenuRow openRow;

	public SwipeMenuExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeMenuExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		// 已显示的行按新的菜单重建
		invalidateViews();
	}

	public void setOnExpandableMenuItemClickListener(OnExpandableMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Rows belonging to the old adapter are forgotten so no reference points at views that are
		// no longer shown.
		openRow = null;
		touchRow = null;
		// A null adapter is passed on as null instead of being wrapped.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 子控件（如菜单按钮）接住了按下事件时，横向滑动在这里截下
		if (handleSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (handleSwipe(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 外层（如 ViewPager）询问能否横向滚动时：按着有菜单的行，左滑能打开、右滑能收回，就由本列表处理。
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		// A row with no menu items reports zero width and never claims horizontal scrolling.
		if (touchRow != null && touchRow.getMenuWidth() > 0) {
			if (direction > 0 && touchRow.getOffset() < touchRow.getMenuWidth()) {
				return true;
			}
			if (direction < 0 && touchRow.getOffset() > 0) {
				return true;
			}
		}
		return super.canScrollHorizontally(direction);
	}

	private boolean handleSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (touchState == TOUCH_SWIPE) {
				// 同一事件经过拦截和自身处理两次
				return false;
			}
			// A new gesture starts with no swipe, and the touched row is looked up now because
			// later moves may leave it.
			downX = ev.getX();
			downY = ev.getY();
			touchState = TOUCH_NONE;
			touchRow = rowAt((int) downX, (int) downY);
			// Touching anything other than the open row closes it immediately, including a group
			// row or empty space, where touchRow is null.
			if (openRow != null && openRow != touchRow) {
				openRow.setOffset(0);
				openRow = null;
			}
			downOffset = touchRow == null ? 0 : touchRow.getOffset();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (touchState == TOUCH_NONE) {
				float dy = ev.getY() - downY;
				// A swipe starts only on a child row that has menu buttons, and only when
				// horizontal travel exceeds both the slop and the vertical travel; otherwise the
				// list handles the gesture as a normal scroll or tap.
				if (touchRow == null || touchRow.getMenuWidth() == 0 || Math.abs(dx) <= touchSlop
						|| Math.abs(dx) <= Math.abs(dy)) {
					return false;
				}
				touchState = TOUCH_SWIPE;
				if (getParent() != null) {
					// From this point the parent must not steal the gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// 取消列表自己的按下状态（点击、长按）
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// Leftward travel (negative dx) increases the offset; with a 200px menu, downOffset 0
			// and dx -150 give 150, and results are clamped to the range 0 through the menu width.
			int offset = (int) (downOffset - dx);
			touchRow.setOffset(Math.max(0, Math.min(offset, touchRow.getMenuWidth())));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchState != TOUCH_SWIPE) {
				return false;
			}
			touchState = TOUCH_NONE;
			// The row settles by the halfway rule: with a 200px menu, 150 opens fully to 200 and
			// 100 or less closes; an open row dragged right by 60 sits at 140 and stays open.
			if (touchRow.getOffset() > touchRow.getMenuWidth() / 2) {
				touchRow.setOffset(touchRow.getMenuWidth());
				openRow = touchRow;
			} else {
				touchRow.setOffset(0);
				if (openRow == touchRow) {
					openRow = null;
				}
			}
			return true;
		default:
			// Other actions, such as extra pointers, are consumed only while a swipe is in
			// progress.
			return touchState == TOUCH_SWIPE;
		}
	}

	/** 坐标处的子项行，不是子项行时为 null */
	private MenuRow rowAt(int x, int y) {
		// pointToPosition gives an adapter position, and subtracting the first visible position
		// gives the child index; group rows are plain views, so they yield null.
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View view = getChildAt(position - getFirstVisiblePosition());
		return view instanceof MenuRow ? (MenuRow) view : null;
	}

	/**
	 * Runs from a button's click listener; the listener receives the positions the adapter last
	 * stored on the row, and then the row closes.
	 */
	private void onMenuItemClick(MenuRow row, int index) {
		if (menuItemClickListener != null) {
			menuItemClickListener.onExpandableMenuItemClick(row.groupPosition, row.childPosition, row.menu, index);
		}
		row.setOffset(0);
		if (openRow == row) {
			openRow = null;
		}
	}

	/**
	 * Converts density-independent pixels to whole pixels, truncating; 16dp at density 2.75 gives
	 * 44.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 把使用者的适配器包一层：每个子项行放进 MenuRow，右侧放它的菜单。其余照原适配器。
	 */
	private class MenuAdapter implements ExpandableListAdapter {

		private final ExpandableListAdapter adapter;

		MenuAdapter(ExpandableListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// The caller's adapter recycles the inner content view, not the wrapper; if it returns
			// a different view, a new wrapper is built because a MenuRow's content never changes.
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getChildView(groupPosition, childPosition, isLastChild,
					row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				row = new MenuRow(getContext(), content);
			}
			// The menu is rebuilt only when the creator differs, which is the case for every row
			// after setMenuCreator and invalidateViews.
			if (row.creator != menuCreator) {
				row.setMenu(menuCreator);
			}
			// A recycled open row that now shows a different child is no longer open, so the open
			// state does not follow the view to a new position.
			if (row == openRow && (row.groupPosition != groupPosition || row.childPosition != childPosition)) {
				openRow = null;
			}
			row.groupPosition = groupPosition;
			row.childPosition = childPosition;
			// Every row other than the open one is shown closed.
			if (row != openRow) {
				row.setOffset(0);
			}
			return row;
		}

		/**
		 * This and the remaining methods forward unchanged to the caller's adapter.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getGroupCount() {
			return adapter.getGroupCount();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return adapter.getChildrenCount(groupPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return adapter.getGroup(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return adapter.getChild(groupPosition, childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return adapter.getGroupId(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return adapter.getChildId(groupPosition, childPosition);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return adapter.isChildSelectable(groupPosition, childPosition);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			adapter.onGroupExpanded(groupPosition);
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			adapter.onGroupCollapsed(groupPosition);
		}

		@Override
		public long getCombinedChildId(long groupId, long childId) {
			return adapter.getCombinedChildId(groupId, childId);
		}

		@Override
		public long getCombinedGroupId(long groupId) {
			return adapter.getCombinedGroupId(groupId);
		}
	}

	/**
	 * 一个子项行：内容占满行宽，菜单接在内容右边；offset 为内容左移（菜单露出）的像素。
	 */
	private class MenuRow extends ViewGroup {

		/**
		 * The caller's view, fixed at construction so the adapter can hand it back for recycling.
		 */
		final View content;
		private LinearLayout menuView;
		/**
		 * The creator that built the current menu; the adapter compares it with the list's creator
		 * to decide whether to rebuild.
		 */
		SwipeMenuCreator creator;
		SwipeMenu menu;
		int groupPosition;
		int childPosition;
		/**
		 * Pixels the content is shifted left, from 0 when closed to the menu width when open.
		 */
		private int offset;

		MenuRow(Context context, View content) {
			super(context);
			this.content = content;
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addView(content);
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		void setMenu(SwipeMenuCreator creator) {
			this.creator = creator;
			// Old buttons are removed first so a rebuild never stacks two menus; a null creator
			// leaves an empty menu, and the row cannot be swiped.
			menuView.removeAllViews();
			menu = new SwipeMenu(getContext());
			if (creator != null) {
				creator.create(menu);
			}
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				ImageView itemView = new ImageView(getContext());
				// A resource id of zero means none, so that part is left unset.
				if (item.getBackground() != 0) {
					itemView.setBackgroundResource(item.getBackground());
				}
				if (item.getIcon() != 0) {
					itemView.setImageResource(item.getIcon());
				}
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				int width = item.getWidth();
				// A width of zero or less lets the button wrap its icon, with 16dp of padding on
				// each side.
				if (width <= 0) {
					itemView.setPadding(dp(16), 0, dp(16), 0);
					width = LayoutParams.WRAP_CONTENT;
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuItemClick(MenuRow.this, index);
					}
				});
				menuView.addView(itemView, lp);
			}
			requestLayout();
		}

		int getMenuWidth() {
			// Uses the last measure pass, so before the row is first measured this can be zero
			// even when the menu has items.
			return menuView.getChildCount() == 0 ? 0 : menuView.getMeasuredWidth();
		}

		int getOffset() {
			return offset;
		}

		void setOffset(int offset) {
			if (this.offset != offset) {
				this.offset = offset;
				// Children are repositioned directly, without a new layout pass.
				placeChildren();
				invalidate();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content is measured with the list's spec; the menu is then measured at whatever
			// width it needs but exactly the content's height, so the buttons match the row
			// height.
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
					? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			placeChildren();
		}

		private void placeChildren() {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// With width 1080 and offset 200, the content spans -200 to 880 and a 200px menu spans
			// 880 to 1080; at offset 0 the menu starts at the right edge, out of view.
			content.layout(-offset, 0, width - offset, height);
			menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
		}
	}
}
