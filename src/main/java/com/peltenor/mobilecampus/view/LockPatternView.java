/*
 * Implements a 3x3 unlock-pattern input. onTouchEvent sends down, move and up events to handlers
 * that hit-test points against the nine cells and add hits to mPattern. mPatternDrawLookup marks
 * the same cells for repeat checks and drawing, so both are changed together, as in
 * addCellToPattern and resetPattern. Hits register only after onSizeChanged has set the cell
 * geometry. onDraw renders the joining path, a trailing segment to the finger while a pattern is
 * in progress, and each circle in the idle or mode colour.
 */
package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件：画出3x3的圆点和手指连过的路径，按下、移动、抬起时逐个连入圆点，
 * 通过OnPatternListener报告开始、每连入一个点、清除和完成。
 * 控件不可用（setEnabled(false)）时不响应触摸。
 */
public class LockPatternView extends View {

	/**
	 * 九宫格中的一个点，row和column都是0到2
	 */
	public static class Cell {
		private final int row;
		private final int column;

		/**
		 * The constructor is private, so only the view's own mCells grid creates cells, and every
		 * pattern entry is one of those nine instances.
		 */
		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * 显示方式：Correct为正常颜色，Wrong为错误（红色）
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	/**
	 * 手势监听
	 */
	public interface OnPatternListener {
		/** 手指连入第一个点，开始绘制 */
		void onPatternStart();

		/** 已显示的手势被用户的触摸清除 */
		void onPatternCleared();

		/** 每连入一个点调用一次，pattern为目前已连的所有点 */
		void onPatternCellAdded(List<Cell> pattern);

		/** 手指抬起，绘制完成 */
		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_IDLE = Color.parseColor("#B0B0B0");
	private static final int COLOR_CORRECT = Color.parseColor("#3FA9F5");
	private static final int COLOR_WRONG = Color.parseColor("#FF4040");

	private final Cell[][] mCells = new Cell[3][3];
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Kept parallel to mPattern: true for each cell already in the pattern.
	 */
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];

	private OnPatternListener mOnPatternListener;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mPatternInProgress = false;
	private boolean mTactileFeedbackEnabled = false;
	/**
	 * The last finger position, where the trailing segment ends while mPatternInProgress is set.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private float mSquareWidth;
	private float mSquareHeight;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mCurrentPath = new Path();

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mCells[i][j] = new Cell(i, j);
			}
		}
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mDotPaint.setStyle(Paint.Style.FILL);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/**
	 * @param tactileFeedbackEnabled 连入一个点时是否振动反馈
	 */
	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mTactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	/**
	 * 设置当前手势的显示方式
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/**
	 * 清除已画的手势（不回调onPatternCleared）
	 */
	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
		// Clearing also returns the mode to Correct, so a pattern shown as wrong turns normal.
		mPatternDisplayMode = DisplayMode.Correct;
		mPatternInProgress = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认300dp见方，总是取宽高中较小的一边画成正方形
		int defaultSize = (int) (300 * getResources().getDisplayMetrics().density);
		// Only UNSPECIFIED falls back to 300dp; EXACTLY and AT_MOST use the given size. The
		// smaller side is used for both dimensions so the grid stays square.
		int width = measureSide(widthMeasureSpec, defaultSize);
		int height = measureSide(heightMeasureSpec, defaultSize);
		int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	private int measureSide(int measureSpec, int defaultSize) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.UNSPECIFIED) {
			return defaultSize;
		}
		return size;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The padded area is split into three equal columns and rows. Until this runs, both sizes
		// are zero and checkForNewHit reports no hits.
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	private float getCircleRadius() {
		return Math.min(mSquareWidth, mSquareHeight) * 0.3f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) {
					// Stops ancestors such as scrolling containers from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				handleActionDown(event);
				return true;
			case MotionEvent.ACTION_MOVE:
				handleActionMove(event);
				return true;
			case MotionEvent.ACTION_UP:
				handleActionUp(event);
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture in progress is discarded and reported as cleared. A finished
				// pattern stays on screen.
				if (mPatternInProgress) {
					resetPattern();
					notifyPatternCleared();
				}
				return true;
			default:
				return false;
		}
	}

	private void handleActionDown(MotionEvent event) {
		// Any new touch clears the previous pattern. onPatternCleared is reported only when the
		// touch misses every cell and a pattern had been shown. A hit reports a start and a first
		// cell instead.
		boolean hadPattern = !mPattern.isEmpty();
		resetPattern();
		float x = event.getX();
		float y = event.getY();
		Cell hitCell = checkForNewHit(x, y);
		if (hitCell != null) {
			startPattern();
			addCellToPattern(hitCell);
		} else if (hadPattern) {
			notifyPatternCleared();
		}
		mInProgressX = x;
		mInProgressY = y;
		invalidate();
	}

	private void handleActionMove(MotionEvent event) {
		int historySize = event.getHistorySize();
		// Historical points batched into this event are tested first, in order, so a fast swipe
		// still adds every cell it crossed.
		for (int i = 0; i < historySize; i++) {
			detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
		}
		detectAndAddHit(event.getX(), event.getY());
		mInProgressX = event.getX();
		mInProgressY = event.getY();
		invalidate();
	}

	private void handleActionUp(MotionEvent event) {
		// A touch that never hit a cell reports nothing on release. Otherwise the pattern is
		// finished, which also stops onDraw drawing the trailing segment.
		if (!mPattern.isEmpty()) {
			mPatternInProgress = false;
			notifyPatternDetected();
		}
		invalidate();
	}

	private void startPattern() {
		mPatternInProgress = true;
		mPatternDisplayMode = DisplayMode.Correct;
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternStart();
		}
	}

	/**
	 * 手指经过一个新的点时把它连入；跳过中间点（如从1直接连到3）时先连入中间的点
	 */
	private void detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return;
		}
		// A finished pattern needs a new touch down. An empty one means the touch went down
		// outside every cell and has now slid onto one, so the pattern starts here.
		if (!mPatternInProgress) {
			if (!mPattern.isEmpty()) {
				// 上一个手势已完成，须重新按下才开始新的手势
				return;
			}
			startPattern();
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// A jump of two along one axis and zero or two along the other passes exactly over a
			// cell: (0,0) to (0,2) crosses (0,1), and (0,0) to (2,2) crosses (1,1). Moves with a
			// one on either axis, such as (0,0) to (2,1), add nothing extra. Halving -2 gives -1,
			// so the middle cell is found in either direction, and it is added only if not yet
			// used.
			if ((Math.abs(dRow) == 2 || Math.abs(dColumn) == 2)
					&& Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				Cell middle = mCells[last.row + dRow / 2][last.column + dColumn / 2];
				if (!mPatternDrawLookup[middle.row][middle.column]) {
					addCellToPattern(middle);
				}
			}
		}
		addCellToPattern(cell);
	}

	private void addCellToPattern(Cell cell) {
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mTactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
		if (mOnPatternListener != null) {
			// Listeners receive a copy, so each call keeps its own snapshot and cannot change
			// mPattern.
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	/**
	 * @return (x, y)落在圆点范围内且该点尚未连入时返回该点，否则返回null
	 */
	private Cell checkForNewHit(float x, float y) {
		if (mSquareWidth <= 0 || mSquareHeight <= 0) {
			return null;
		}
		// The hit radius is 0.35 of the smaller square side, while circles are drawn at 0.3, so
		// the target is a little larger than the circle. With 100px squares, that is 35px against
		// 30px.
		float hitRadius = Math.min(mSquareWidth, mSquareHeight) * 0.35f;
		int column = (int) ((x - getPaddingLeft()) / mSquareWidth);
		int row = (int) ((y - getPaddingTop()) / mSquareHeight);
		// The cast truncates toward zero, so points just left of or above the padding would land
		// in column or row 0; the explicit checks reject them. An index above 2 means past the
		// grid.
		if (x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2) {
			return null;
		}
		float dx = x - getCenterXForColumn(column);
		float dy = y - getCenterYForRow(row);
		if (dx * dx + dy * dy > hitRadius * hitRadius) {
			return null;
		}
		// Rejecting cells already used keeps each cell in the pattern at most once.
		if (mPatternDrawLookup[row][column]) {
			return null;
		}
		return mCells[row][column];
	}

	private void notifyPatternCleared() {
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCleared();
		}
	}

	private void notifyPatternDetected() {
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getCircleRadius();
		if (radius <= 0) {
			return;
		}
		int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		// 连线
		if (!mPattern.isEmpty()) {
			mCurrentPath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				float cx = getCenterXForColumn(cell.column);
				float cy = getCenterYForRow(cell.row);
				if (i == 0) {
					mCurrentPath.moveTo(cx, cy);
				} else {
					mCurrentPath.lineTo(cx, cy);
				}
			}
			if (mPatternInProgress) {
				mCurrentPath.lineTo(mInProgressX, mInProgressY);
			}
			mPathPaint.setColor(activeColor);
			// setColor also sets alpha, so the translucency must be applied after it.
			mPathPaint.setAlpha(160);
			mPathPaint.setStrokeWidth(radius * 0.25f);
			canvas.drawPath(mCurrentPath, mPathPaint);
		}

		// 九个圆点
		mCirclePaint.setStrokeWidth(Math.max(2f, radius * 0.08f));
		// Each outline is at least 2px thick. Selected cells get a larger centre dot in the active
		// colour: 0.35 of the radius instead of 0.15.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float cx = getCenterXForColumn(j);
				float cy = getCenterYForRow(i);
				boolean selected = mPatternDrawLookup[i][j];
				int color = selected ? activeColor : COLOR_IDLE;
				mCirclePaint.setColor(color);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				mDotPaint.setColor(color);
				canvas.drawCircle(cx, cy, selected ? radius * 0.35f : radius * 0.15f, mDotPaint);
			}
		}
	}
}
