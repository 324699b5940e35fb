// Stand-in for AChartEngine's AbstractChart: base of the charts a GraphicalView draws, with a shared legend row.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {

    /** Draws the chart into the rectangle (x, y, width, height). */
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** One row of colour squares followed by their titles, starting at (left, top). */
    protected void drawLegend(Canvas canvas, String[] titles, int[] colors, float left, float top,
            float textSize, Paint paint) {
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float cx = left;
        for (int i = 0; i < titles.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(cx, top, cx + textSize, top + textSize, paint);
            cx += textSize * 1.5f;
            String t = titles[i] == null ? "" : titles[i];
            canvas.drawText(t, cx, top + textSize * 0.9f, paint);
            cx += paint.measureText(t) + textSize;
        }
    }

    static String format(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return String.valueOf((long) v);
        }
        return String.format("%.2f", Double.valueOf(v));
    }
}
