/*
 * Helpers for bar charts built with AChartEngine: buildBarDataset makes one series per title,
 * buildBarRenderer makes one renderer per color, and setChartSettings sets titles, axis ranges and
 * colors. Series and renderers pair up by index, so the color array follows the order of the
 * titles.
 */
package com.peltenor.mobilecampus.minicourse.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.List;

/**
 * 图表的公共部分：柱状图的渲染器、坐标设置与数据集
 */
public abstract class AbstractDemoChart implements IDemoChart {

	/**
	 * 柱状图渲染器：每种颜色一个系列
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 标题、坐标轴标题、坐标范围与颜色
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * 柱状图数据集：每个标题一个系列，第i个值在x = i + 1处
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			// values needs an entry for each title, and values.get(i) holds the data of titles[i].
			double[] v = values.get(i);
			for (int k = 0; k < v.length; k++) {
				// x starts at 1: values {3, 5} give the points (1, 3) and (2, 5), so an x range of
				// 0.5 to 2.5 shows both bars in full.
				series.add(k + 1, v[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
