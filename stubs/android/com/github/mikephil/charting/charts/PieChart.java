// Stand-in for MPAndroidChart 2.x PieChart: a View that draws its PieData as plain slices (with optional hole),
// slice values, the legend and the description text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * No touch handling here: tapping neither highlights nor rotates a slice, unlike the library's
 * PieChart.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private String description = "";
    private boolean drawHole = true;
    private boolean holeColorTransparent;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private float centerTextSize = 12f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColorTransparent(boolean transparent) {
        this.holeColorTransparent = transparent;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    /** Angle in degrees where the first slice starts (0 = three o'clock, clockwise). */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    /** Stored only: this stand-in does not rotate on touch. */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean percent) {
        this.usePercentValues = percent;
    }

    /**
     * Stored only, like setCenterTextSize: onDraw never draws centre text, while the library uses
     * these settings for the text in the hole.
     */
    public void setDrawCenterText(boolean draw) {
        this.drawCenterText = draw;
    }

    public void setCenterTextSize(float sizeDp) {
        this.centerTextSize = sizeDp;
    }

    /** No animation here: the chart is simply redrawn. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float w = getWidth();
        float h = getHeight();
        float pad = dp(8);
        float legendHeight = legend.isEnabled() ? drawLegend(canvas, entries, set, false, 0) : 0;
        float radius = Math.min(w - 2 * pad, h - 2 * pad - legendHeight) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = w / 2;
        float cy = pad + radius;

        float total = 0;
        for (int i = 0; i < entries.size(); i++) {
            total += Math.abs(entries.get(i).getVal());
        }
        float inner = drawHole ? radius * holeRadius / 100f : 0;
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.abs(entries.get(i).getVal());
            float sweep = total > 0 ? value / total * 360f : 0;
            float drawn = sweep > set.getSliceSpace() ? sweep - set.getSliceSpace() : sweep;
            paint.setColor(set.getColor(i));
            drawRing(canvas, cx, cy, inner, radius, angle, drawn);
            angle += sweep;
        }
        if (drawHole && transparentCircleRadius > holeRadius) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            drawRing(canvas, cx, cy, inner, radius * transparentCircleRadius / 100f, 0, 360);
        }
        if (drawHole && !holeColorTransparent && inner > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, inner, paint);
        }

        // Slice values at the middle of each slice's ring.
        if (data.isDrawValuesEnabled() && total > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(dp(data.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float mid = (radius + inner) / 2;
            angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                float v = entries.get(i).getVal();
                float sweep = Math.abs(v) / total * 360f;
                double a = Math.toRadians(angle + sweep / 2);
                String text = usePercentValues
                        ? String.format("%.1f %%", Float.valueOf(Math.abs(v) / total * 100f))
                        : String.format("%.1f", Float.valueOf(v));
                canvas.drawText(text, cx + (float) Math.cos(a) * mid,
                        cy + (float) Math.sin(a) * mid + paint.getTextSize() / 3, paint);
                angle += sweep;
            }
        }

        if (legend.isEnabled()) {
            drawLegend(canvas, entries, set, true, h - pad - legendHeight);
        }
        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(9));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, w - pad, h - pad, paint);
        }
    }

    /** A slice from startAngle over sweep degrees between the inner and outer radius. */
    private void drawRing(Canvas canvas, float cx, float cy, float inner, float outer,
            float startAngle, float sweep) {
        if (inner <= 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(new RectF(cx - outer, cy - outer, cx + outer, cy + outer), startAngle,
                    sweep, true, paint);
            return;
        }
        float r = (inner + outer) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outer - inner);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), startAngle, sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Legend rows below the chart on the left: a colour square and the slice's x label per entry,
     * wrapping to a new row when the width is used up. Returns the height used; draws only when
     * draw is true.
     */
    private float drawLegend(Canvas canvas, List<Entry> entries, PieDataSet set, boolean draw,
            float top) {
        float textSize = dp(12);
        float form = dp(8);
        float left = dp(8);
        float maxX = getWidth() - dp(8);
        float rowHeight = textSize + dp(legend.getYEntrySpace());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        List<String> xVals = data.getXVals();
        float x = left;
        float y = top;
        for (int i = 0; i < entries.size(); i++) {
            int index = entries.get(i).getXIndex();
            String label = index >= 0 && index < xVals.size() && xVals.get(index) != null
                    ? xVals.get(index) : "";
            float entryWidth = form + dp(4) + paint.measureText(label);
            if (x > left && x + entryWidth > maxX) {
                x = left;
                y += rowHeight;
            }
            if (draw) {
                paint.setColor(set.getColor(i));
                float formTop = y + (textSize - form) / 2;
                canvas.drawRect(x, formTop, x + form, formTop + form, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(label, x + form + dp(4), y + textSize * 0.85f, paint);
            }
            x += entryWidth + dp(legend.getXEntrySpace());
        }
        return entries.isEmpty() ? 0 : y - top + textSize;
    }
}
