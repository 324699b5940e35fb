/*
 * Builds AChartEngine views for attendance data: a pie chart with one slice for each attendance
 * item that has a positive count, and a bar chart with one bar for each student entry. Both charts
 * turn off the legend, zoom and panning. Both pick colours by index from the same table, so an
 * attendance item gets the same colour in both charts when callers pass the matching index.
 */
package com.peltenor.nonindependent.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.peltenor.mobilecampus.entity.Pie;
import com.peltenor.mobilecampus.entity.PieTotalInfo;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 考勤统计图表：各考勤项的饼图，某一考勤项的学生排名条形图
 */
public class GraphUtils {

	/**
	 * 考勤项的颜色，依次对应迟到、早退、旷课、病假、事假、公假……
	 */
	private static final int[] COLORS = { 0xFF42A5F5, 0xFFFFA726, 0xFFEF5350, 0xFF66BB6A,
			0xFFAB47BC, 0xFF26C6DA, 0xFF8D6E63 };

	/**
	 * Created on the first call to getInstance and reused afterwards; the class holds no other
	 * state.
	 */
	private static GraphUtils instance;

	public static GraphUtils getInstance() {
		if (instance == null) {
			instance = new GraphUtils();
		}
		return instance;
	}

	/**
	 * 饼图：每个有人次的考勤项一块，颜色按考勤项的顺序；都没有人次时返回null
	 */
	public GraphicalView getPieChart(Context context, List<Pie> pies) {
		CategorySeries series = new CategorySeries("考勤统计");
		DefaultRenderer renderer = new DefaultRenderer();
		// Colour follows the item's position in the list, not the number of slices added, so
		// skipping a zero item does not shift later colours; the eighth item wraps to COLORS[0].
		for (int i = 0; i < pies.size(); i++) {
			Integer count = pies.get(i).getTotalCount();
			if (count == null || count <= 0) {
				continue;
			}
			// Each slice label is the name, a space and the count.
			series.add(pies.get(i).getName() + " " + count, count);
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(COLORS[i % COLORS.length]);
			renderer.addSeriesRenderer(r);
		}
		// Returns null when no item has a positive count, so callers get null instead of a chart
		// with no slices.
		if (series.getItemCount() == 0) {
			return null;
		}
		renderer.setLabelsTextSize(24);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		return ChartFactory.getPieChartView(context, series, renderer);
	}

	/**
	 * 排名条形图：每个学生一根条，长短为人次
	 *
	 * @param colorIndex 考勤项的颜色序号（0为迟到）
	 */
	public GraphicalView getBarHorView(Context context, List<PieTotalInfo.PieDatas> datas, int colorIndex) {
		XYSeries series = new XYSeries("人次");
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int max = 0;
		for (int i = 0; i < datas.size(); i++) {
			// Bars sit at x = 1 through n, each labelled with its entry's name.
			series.add(i + 1, datas.get(i).getTotalCount());
			renderer.addXTextLabel(i + 1, datas.get(i).getName());
			max = Math.max(max, datas.get(i).getTotalCount());
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		// The index wraps, and negative values are made positive first: 9 and -2 both select
		// COLORS[2].
		r.setColor(COLORS[Math.abs(colorIndex) % COLORS.length]);
		r.setDisplayChartValues(true);
		renderer.addSeriesRenderer(r);
		// Half a unit on each side keeps the end bars off the plot edges; with three entries the
		// axis runs from 0.5 to 3.5.
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(datas.size() + 0.5);
		renderer.setYAxisMin(0);
		// One unit of headroom above the tallest bar leaves room for its value label; counts 3, 7
		// and 5 give an axis from 0 to 8.
		renderer.setYAxisMax(max + 1);
		// Setting the automatic label count to zero hides the numeric ticks, so only the name
		// labels appear on the x axis.
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setBarSpacing(0.6);
		renderer.setLabelsTextSize(22);
		renderer.setChartValuesTextSize(22);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setAxesColor(Color.LTGRAY);
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false, false);
		renderer.setMargins(new int[] { 30, 20, 30, 20 });
		return ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
	}
}
