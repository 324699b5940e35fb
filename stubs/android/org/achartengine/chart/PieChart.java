// Stand-in for AChartEngine's PieChart: draws CategorySeries values as proportional arcs in the renderer's colours, with labels.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    private int colorAt(int i) {
        int n = renderer.getSeriesRendererCount();
        // Slice colours repeat over the renderers by index modulo their count, and fall back to
        // gray when no renderer is added. AChartEngine's PieChart instead takes the renderer at
        // the slice's own index.
        return n == 0 ? Color.GRAY : renderer.getSeriesRendererAt(i % n).getColor();
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] m = renderer.getMargins();
        paint.setStyle(Paint.Style.FILL);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        int count = dataset.getItemCount();
        float legendSize = renderer.getLegendTextSize();
        float left = x + m[1];
        float top = y + m[0];
        float right = x + width - m[3];
        float bottom = y + height - m[2] - (renderer.isShowLegend() ? legendSize * 2 : 0);
        String title = renderer.getChartTitle();
        if (title != null && title.length() > 0) {
            paint.setColor(renderer.getLabelsColor());
            paint.setTextSize(renderer.getLabelsTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, (left + right) / 2, top + renderer.getLabelsTextSize(), paint);
            top += renderer.getLabelsTextSize() * 1.5f;
        }
        float size = Math.min(right - left, bottom - top) / 2;
        float radius = size - renderer.getLabelsTextSize() * 1.5f;
        if (radius < size / 2) {
            radius = size / 2;
        }
        if (radius <= 0) {
            return;
        }
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        double total = 0;
        for (int i = 0; i < count; i++) {
            // Negative values count as zero in this stub, so they get no slice. AChartEngine's
            // PieChart sums the raw values.
            total += Math.max(0, dataset.getValue(i));
        }
        float angle = 0;
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < count; i++) {
            float sweep = total > 0 ? (float) (Math.max(0, dataset.getValue(i)) / total * 360) : 0;
            paint.setColor(colorAt(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float lr = radius + renderer.getLabelsTextSize() / 2;
            float lx = cx + (float) Math.cos(mid) * lr;
            float ly = cy + (float) Math.sin(mid) * lr + renderer.getLabelsTextSize() / 3;
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            String label = dataset.getCategory(i);
            canvas.drawText(label == null ? "" : label, lx, ly, paint);
            angle += sweep;
        }
        if (renderer.isShowLegend()) {
            String[] titles = new String[count];
            int[] colors = new int[count];
            for (int i = 0; i < count; i++) {
                titles[i] = dataset.getCategory(i);
                colors[i] = colorAt(i);
            }
            drawLegend(canvas, titles, colors, left, bottom + legendSize / 2, legendSize, paint);
        }
    }
}
