// Stand-in for AChartEngine's DefaultRenderer: chart-wide settings plus one SimpleSeriesRenderer per series/slice.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private String chartTitle = "";
    /**
     * Background defaults to black in this stub. AChartEngine's DefaultRenderer leaves it at 0
     * (transparent) until it is set.
     */
    private int backgroundColor = Color.BLACK;
    private boolean applyBackgroundColor;
    private int axesColor = Color.LTGRAY;
    /**
     * Labels default to gray in this stub. AChartEngine's default is light gray.
     */
    private int labelsColor = Color.GRAY;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private boolean showLegend = true;
    private boolean fitLegend;
    private int legendHeight;
    private boolean zoomEnabled = true;
    private float zoomRate = 1.5f;
    private boolean panEnabled = true;
    private int[] margins = new int[] { 20, 30, 10, 20 };

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public void setChartTitle(String title) { this.chartTitle = title; }
    public String getChartTitle() { return chartTitle; }

    public void setBackgroundColor(int color) { this.backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }

    public void setApplyBackgroundColor(boolean apply) { this.applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }

    public void setAxesColor(int color) { this.axesColor = color; }
    public int getAxesColor() { return axesColor; }

    public void setLabelsColor(int color) { this.labelsColor = color; }
    public int getLabelsColor() { return labelsColor; }

    public void setLabelsTextSize(float size) { this.labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }

    public void setLegendTextSize(float size) { this.legendTextSize = size; }
    public float getLegendTextSize() { return legendTextSize; }

    public void setShowLegend(boolean show) { this.showLegend = show; }
    public boolean isShowLegend() { return showLegend; }

    public void setFitLegend(boolean fit) { this.fitLegend = fit; }
    public boolean isFitLegend() { return fitLegend; }

    public void setLegendHeight(int height) { this.legendHeight = height; }
    public int getLegendHeight() { return legendHeight; }

    public void setZoomEnabled(boolean enabled) { this.zoomEnabled = enabled; }
    public boolean isZoomEnabled() { return zoomEnabled; }

    public void setZoomRate(float rate) { this.zoomRate = rate; }
    public float getZoomRate() { return zoomRate; }

    public void setPanEnabled(boolean enabled) { this.panEnabled = enabled; }
    public boolean isPanEnabled() { return panEnabled; }

    /** Margins in pixels: top, left, bottom, right. */
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }
}
