// Stand-in for AChartEngine's XYMultipleSeriesRenderer: axis ranges, titles, text labels and bar settings for XY charts.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private String xTitle = "";
    private String yTitle = "";
    /**
     * Unset axis limits read as NaN in this stub. AChartEngine reports an unset limit as
     * MathHelper.NULL_VALUE (Double.MAX_VALUE), so a comparison with that value never matches
     * here.
     */
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
    private final Map<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
    private float chartValuesTextSize = 10;
    private int marginsColor = Color.TRANSPARENT;
    private double barSpacing;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;

    public void setXTitle(String title) { this.xTitle = title; }
    public String getXTitle() { return xTitle; }

    public void setYTitle(String title) { this.yTitle = title; }
    public String getYTitle() { return yTitle; }

    public void setXAxisMin(double min) { this.xMin = min; }
    public double getXAxisMin() { return xMin; }

    public void setXAxisMax(double max) { this.xMax = max; }
    public double getXAxisMax() { return xMax; }

    public void setYAxisMin(double min) { this.yMin = min; }
    public double getYAxisMin() { return yMin; }

    public void setYAxisMax(double max) { this.yMax = max; }
    public double getYAxisMax() { return yMax; }

    /** Number of numeric labels on the X axis; 0 shows only text labels. */
    public void setXLabels(int count) { this.xLabels = count; }
    public int getXLabels() { return xLabels; }

    public void setYLabels(int count) { this.yLabels = count; }
    public int getYLabels() { return yLabels; }

    public void setXLabelsAlign(Paint.Align align) { this.xLabelsAlign = align; }
    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }

    public void setYLabelsAlign(Paint.Align align) { this.yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }

    public void addXTextLabel(double x, String text) { xTextLabels.put(Double.valueOf(x), text); }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }

    public void addYTextLabel(double y, String text) { yTextLabels.put(Double.valueOf(y), text); }
    public Map<Double, String> getYTextLabels() { return yTextLabels; }

    public void setChartValuesTextSize(float size) { this.chartValuesTextSize = size; }
    public float getChartValuesTextSize() { return chartValuesTextSize; }

    public void setMarginsColor(int color) { this.marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }

    /** Gap between bars as a fraction of a bar's width. */
    public void setBarSpacing(double spacing) { this.barSpacing = spacing; }
    public double getBarSpacing() { return barSpacing; }

    public void setPanEnabled(boolean x, boolean y) {
        this.panXEnabled = x;
        this.panYEnabled = y;
        setPanEnabled(x || y);
    }
    public boolean isPanXEnabled() { return panXEnabled; }
    public boolean isPanYEnabled() { return panYEnabled; }
}
