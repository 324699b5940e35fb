package com.peltenor.mobilecampus.minicourse.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.peltenor.mobilecampus.minicourse.constant.Constant;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stacked bar chart whose series come from titles and values, one series per index.
 */
public class Barchart extends AbstractDemoChart {
    private String title;
    private String[] titles;
    private String xTitle;
    private String yTitle;
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private List<double[]> values;
    private String[] xParam;

    /**
     * Initialises the view with the MultipleBarChart parameters.
     * 
     * @param title
     *            the chart title
     * @param titles
     *            the series titles
     * @param xTitle
     *            the chart x axis title
     * @param yTitle
     *            the chart y axis title
     * @param xMin
     *            the minimum value on the x axis
     * @param xMax
     *            the maximum value on the x axis
     * @param yMin
     *            the minimum value on the y axis
     * @param yMax
     *            the maximum value on the y axis
     * @param values
     *            the chart values for each chart item
     * @param xParam
     *            the chart coordinates text
     */
    public Barchart(String title, String[] titles, String xTitle,
            String yTitle, double xMin, double xMax, double yMin, double yMax,
            List<double[]> values, String[] xParam) {
        // The arrays and the list are kept by reference, so later changes by the caller show up in
        // the next execute call.
        this.title = title;
        this.titles = titles;
        this.xTitle = xTitle;
        this.yTitle = yTitle;
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.values = values;
        this.xParam = xParam;

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public View execute(Context context) {
        // titles may have at most Constant.colors.length entries (3). A fourth series throws
        // ArrayIndexOutOfBoundsException.
        int[] colors = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            colors[i] = context.getResources().getColor(Constant.colors[i]);
        }
        XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
        setChartSettings(renderer, title, xTitle, yTitle, xMin, xMax, yMin,
                yMax, Color.GRAY, Color.LTGRAY);
        // Assumes buildBarRenderer made one series renderer per color, which is one per title.
        for (int i = 0; i < titles.length; i++) {
            SimpleSeriesRenderer childSeries = renderer
                    .getSeriesRendererAt(i);
            childSeries.setDisplayChartValues(true);
        }
        // Category labels start at x = 1, so xParam[0] sits at 1 and xParam[2] sits at 3.
        for (int i = 0; i < xParam.length; i++) {
            renderer.addXTextLabel(i + 1, xParam[i]);
        }
        // Each data value also becomes a Y label using Java's double text, so a value of 3 shows
        // as "3.0".
        for (int i = 0; i < values.size(); i++) {
            double[] d = values.get(i);
            for (int j = 0; j < d.length; j++) {
                renderer.addYTextLabel(d[j], d[j] + "");
            }
        }
        // 柱状标签的font大小
        renderer.setChartValuesTextSize(20.0f);
        // 设置是否使用背景颜色
        renderer.setApplyBackgroundColor(true);
        // 设置边距颜色
        renderer.setMarginsColor(Color.parseColor("#ffffff"));
        // 设置背景颜色
        renderer.setBackgroundColor(Color.parseColor("#ffffff"));
        // Margins in pixels, in the order top, left, bottom, right.
        renderer.setMargins(new int[] { 50, 50, 50, 30 });
        // x轴不显示数字标签，只显示文字标签
        renderer.setXLabels(0);
        // y轴不显示数字标签，只显示文字标签
        renderer.setYLabels(0);
        renderer.setFitLegend(true);
        // 设置x轴坐标显示位置
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        // 设置Y轴坐标显示位置
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        // 设置x、y轴是否可以移动
        renderer.setPanEnabled(true, true);
        // 设置图例高度
        renderer.setLegendHeight(100);
        // Each zoom step scales the view by a factor of 1.1.
        renderer.setZoomRate(1.1f);
        renderer.setBarSpacing(0.5);
        // STACKED draws the series at the same x on top of one another, so values at the same
        // index share one bar.
        return ChartFactory.getBarChartView(context,
                buildBarDataset(titles, values), renderer, BarChart.Type.STACKED);
    }
}
