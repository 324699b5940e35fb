// Stand-in for AChartEngine's BarChart: draws each XY series as bars scaled to the largest value, in the series renderer colours.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws a bar chart into a rectangle in one draw pass. It scans every series for the x range and
 * the largest y, widens these by the renderer's axis limits, and derives pixel scales. It then
 * paints the background, axes, bars, value texts, labels, titles and legend in that order.
 */
public class BarChart extends AbstractChart {

    /** DEFAULT puts the series side by side; STACKED piles values at the same x into one bar. */
    public enum Type {
        DEFAULT, STACKED
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    private int colorAt(int i) {
        int n = renderer.getSeriesRendererCount();
        // Missing renderers fall back to blue, where AChartEngine's ChartFactory would have
        // rejected the mismatch.
        return i < n ? renderer.getSeriesRendererAt(i).getColor() : Color.BLUE;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = renderer;
        int[] m = r.getMargins();
        boolean stacked = type == Type.STACKED;
        int seriesCount = dataset.getSeriesCount();
        paint.setStyle(Paint.Style.FILL);
        float legendH = r.isShowLegend() ? Math.max(r.getLegendHeight(), r.getLegendTextSize() * 2) : 0;
        float left = x + m[1];
        float top = y + m[0];
        float right = x + width - m[3];
        float bottom = y + height - m[2] - legendH;
        if (r.isApplyBackgroundColor()) {
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (right <= left || bottom <= top) {
            return;
        }

        // Data ranges; for stacked bars the height is the sum at each x.
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = 0;
        Map<Double, Double> sums = new HashMap<Double, Double>();
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double px = series.getX(i);
                double py = series.getY(i);
                minX = Math.min(minX, px);
                maxX = Math.max(maxX, px);
                // Values at the same x are summed, so each series sits on the ones before it.
                // AChartEngine's STACKED draws every series from the axis and overlaps them, so
                // callers there pass running totals.
                if (stacked) {
                    Double old = sums.get(Double.valueOf(px));
                    double sum = (old == null ? 0 : old.doubleValue()) + py;
                    sums.put(Double.valueOf(px), Double.valueOf(sum));
                    maxY = Math.max(maxY, sum);
                } else {
                    maxY = Math.max(maxY, py);
                }
            }
        }
        if (minX > maxX) {
            minX = 1;
            maxX = 1;
        }
        double xMin = Double.isNaN(r.getXAxisMin()) ? minX - 1 : r.getXAxisMin();
        double xMax = Double.isNaN(r.getXAxisMax()) ? maxX + 1 : r.getXAxisMax();
        double yMin = Double.isNaN(r.getYAxisMin()) ? 0 : r.getYAxisMin();
        double yMax = Double.isNaN(r.getYAxisMax()) ? maxY : Math.max(maxY, r.getYAxisMax());
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float xScale = (float) ((right - left) / (xMax - xMin));
        float yScale = (float) ((bottom - top) / (yMax - yMin));

        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        // Bars.
        float barWidth = (float) (xScale / (1 + r.getBarSpacing()));
        float each = stacked || seriesCount == 0 ? barWidth : barWidth / seriesCount;
        Map<Double, Double> bases = new HashMap<Double, Double>();
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            boolean showValues = s < r.getSeriesRendererCount()
                    && r.getSeriesRendererAt(s).isDisplayChartValues();
            for (int i = 0; i < series.getItemCount(); i++) {
                double px = series.getX(i);
                double py = series.getY(i);
                double base = 0;
                if (stacked) {
                    Double b = bases.get(Double.valueOf(px));
                    base = b == null ? 0 : b.doubleValue();
                    bases.put(Double.valueOf(px), Double.valueOf(base + py));
                }
                float cx = left + (float) (px - xMin) * xScale;
                float x0 = stacked ? cx - barWidth / 2 : cx - barWidth / 2 + s * each;
                float yTop = bottom - (float) (base + py - yMin) * yScale;
                float yBottom = bottom - (float) (Math.max(base, yMin) - yMin) * yScale;
                paint.setColor(colorAt(s));
                canvas.drawRect(x0, Math.min(yTop, yBottom), x0 + each, Math.max(yTop, yBottom), paint);
                if (showValues) {
                    paint.setTextSize(r.getChartValuesTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setColor(r.getLabelsColor());
                    canvas.drawText(format(py), x0 + each / 2, Math.min(yTop, yBottom) - 4, paint);
                }
            }
        }

        // Axis labels: numeric ones (count from setXLabels/setYLabels) and the text labels.
        float ts = r.getLabelsTextSize();
        paint.setTextSize(ts);
        paint.setColor(r.getLabelsColor());
        paint.setTextAlign(r.getXLabelsAlign());
        for (int i = 0; r.getXLabels() > 0 && i <= r.getXLabels(); i++) {
            double v = xMin + i * (xMax - xMin) / r.getXLabels();
            canvas.drawText(format(v), left + (float) (v - xMin) * xScale, bottom + ts + 4, paint);
        }
        for (Map.Entry<Double, String> e : r.getXTextLabels().entrySet()) {
            float lx = left + (float) (e.getKey().doubleValue() - xMin) * xScale;
            canvas.drawText(e.getValue(), lx, bottom + ts + 4, paint);
        }
        paint.setTextAlign(r.getYLabelsAlign());
        for (int i = 0; r.getYLabels() > 0 && i <= r.getYLabels(); i++) {
            double v = yMin + i * (yMax - yMin) / r.getYLabels();
            canvas.drawText(format(v), left - 4, bottom - (float) (v - yMin) * yScale + ts / 3, paint);
        }
        for (Map.Entry<Double, String> e : r.getYTextLabels().entrySet()) {
            float ly = bottom - (float) (e.getKey().doubleValue() - yMin) * yScale;
            canvas.drawText(e.getValue(), left - 4, ly + ts / 3, paint);
        }

        // Titles.
        paint.setTextAlign(Paint.Align.CENTER);
        if (r.getChartTitle() != null && r.getChartTitle().length() > 0) {
            canvas.drawText(r.getChartTitle(), (left + right) / 2, y + Math.max(ts, m[0] / 2f), paint);
        }
        if (r.getXTitle() != null && r.getXTitle().length() > 0) {
            canvas.drawText(r.getXTitle(), (left + right) / 2, bottom + ts * 2 + 8, paint);
        }
        if (r.getYTitle() != null && r.getYTitle().length() > 0) {
            canvas.save();
            canvas.rotate(-90, x + ts, (top + bottom) / 2);
            canvas.drawText(r.getYTitle(), x + ts, (top + bottom) / 2, paint);
            canvas.restore();
        }

        if (r.isShowLegend() && seriesCount > 0) {
            String[] titles = new String[seriesCount];
            int[] colors = new int[seriesCount];
            for (int s = 0; s < seriesCount; s++) {
                titles[s] = dataset.getSeriesAt(s).getTitle();
                colors[s] = colorAt(s);
            }
            float legendTop = bottom + (r.getXTitle() != null && r.getXTitle().length() > 0 ? ts * 3 : ts * 2);
            drawLegend(canvas, titles, colors, left, legendTop, r.getLegendTextSize(), paint);
        }
    }
}
