package com.peltenor.mobilecampus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;

/**
 * 课程表的格子区: 一节课一行、一天一列, 画出格线, 上面摆放课程块。
 * <p>
 * initView(count, ...) makes count course views (layout item_puzzle_course: course name, question
 * and preview marks, both hidden) one column wide and one row high, with RelativeLayout params;
 * the caller then places child j by setting its top and left margins and its height. Rows are
 * 1.25 times the day-cell width high, and the view is at least maxLesson rows high so the empty
 * grid shows the whole day.
 */
public class PuzzleView extends RelativeLayout {

	private int rowHeight;
	private int columnWidth;
	private int maxLesson;
	private Paint linePaint;

	public PuzzleView(Context context) {
		this(context, null);
	}

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.puzzle_line));
		linePaint.setStrokeWidth(1);
		// 格线画在 onDraw 里
		setWillNotDraw(false);
	}

	/**
	 * @param count       课程块的个数
	 * @param cellWidth   有周末时一天的宽度, 行高为它的1.25倍
	 * @param context     上下文
	 * @param maxLesson   一天的节数
	 * @param columnWidth 当前一天的宽度(有无周末不同), 即课程块的宽度
	 */
	public void initView(int count, int cellWidth, Context context, int maxLesson, int columnWidth) {
		removeAllViews();
		this.rowHeight = (int) (cellWidth * 1.25);
		this.columnWidth = columnWidth;
		this.maxLesson = maxLesson;
		setMinimumHeight(rowHeight * maxLesson);

		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < count; i++) {
			View item = inflater.inflate(R.layout.item_puzzle_course, this, false);
			item.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, rowHeight));
			addView(item);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = Math.max(getHeight(), rowHeight * maxLesson);
		if (rowHeight > 0) {
			for (int i = 1; i <= maxLesson; i++) {
				canvas.drawLine(0, i * rowHeight, width, i * rowHeight, linePaint);
			}
		}
		if (columnWidth > 0) {
			for (int x = columnWidth; x < width; x += columnWidth) {
				canvas.drawLine(x, 0, x, height, linePaint);
			}
		}
	}
}
