/*
 * Draws vertical bar charts with achartengine. The two public methods reduce their input to
 * parallel lists of names and counts, and barView turns these into one series in a fixed style.
 * getInstance lazily creates a shared object that holds no fields, so every call stands on its
 * own.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.peltenor.mobilecampus.entity.DatasAnswer;
import com.peltenor.mobilecampus.entity.PieTotalInfo;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 课堂答题的统计图: 每个选项(A、B、C、D)一根条, 长短为选它的人数
 */
public class GraphUtils {

	/**
	 * 条的颜色, 按调用者给的序号取
	 */
	private static final int[] COLORS = { 0xFF42A5F5, 0xFFFFA726, 0xFF66BB6A, 0xFFEF5350 };

	private static GraphUtils instance;

	/**
	 * Not synchronized; two threads could each create an object, which changes nothing, since the
	 * object holds no fields.
	 */
	public static GraphUtils getInstance() {
		if (instance == null) {
			instance = new GraphUtils();
		}
		return instance;
	}

	/**
	 * 答题统计: 每个答案一根条
	 * 
	 * @param colorIndex 条的颜色序号
	 */
	public GraphicalView getBarHorViewAnswer(Context context, List<DatasAnswer> datas, int colorIndex) {
		List<String> names = new ArrayList<String>();
		List<Integer> counts = new ArrayList<Integer>();
		// datas must not be null; an empty list gives a chart with no bars.
		for (DatasAnswer data : datas) {
			names.add(data.getAnswer());
			// A missing count is drawn as a bar of 0.
			counts.add(data.getCount() == null ? 0 : data.getCount());
		}
		return barView(context, names, counts, colorIndex);
	}

	/**
	 * 每项一根条, 长短为该项各数据的人数之和(还没有答题数据时用全为0的各项画空图)
	 * 
	 * @param colorIndex 条的颜色序号
	 */
	public GraphicalView getBarHorView(Context context, List<PieTotalInfo> datas, int colorIndex) {
		List<String> names = new ArrayList<String>();
		List<Integer> counts = new ArrayList<Integer>();
		for (PieTotalInfo data : datas) {
			int count = 0;
			// An item with null data still gets a bar, of height 0.
			if (data.getDatas() != null) {
				for (PieTotalInfo.PieDatas d : data.getDatas()) {
					count += d.getTotalCount();
				}
			}
			names.add(data.getName());
			counts.add(count);
		}
		return barView(context, names, counts, colorIndex);
	}

	private GraphicalView barView(Context context, List<String> names, List<Integer> counts, int colorIndex) {
		XYSeries series = new XYSeries("人数");
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int max = 0;
		for (int i = 0; i < names.size(); i++) {
			// Bars sit at x = 1..n, and the axis runs from 0.5 to n + 0.5, leaving half a slot on
			// each side: four options give bars at 1 to 4 on an axis from 0.5 to 4.5.
			series.add(i + 1, counts.get(i));
			// Each text label is placed at the same x as its bar, so the option name shows under
			// the bar.
			renderer.addXTextLabel(i + 1, names.get(i));
			max = Math.max(max, counts.get(i));
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series);

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		// abs plus modulo maps any index onto the four colors: 5 gives index 1, -2 gives index 2.
		r.setColor(COLORS[Math.abs(colorIndex) % COLORS.length]);
		r.setDisplayChartValues(true);
		renderer.addSeriesRenderer(r);
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(names.size() + 0.5);
		renderer.setYAxisMin(0);
		// The +1 leaves room above the tallest bar for its value text and keeps a 0-to-1 range
		// when every count is 0.
		renderer.setYAxisMax(max + 1);
		// Zero numeric labels on both axes leave only the text labels under the bars; counts
		// appear as values on the bars instead.
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setBarSpacing(0.8);
		renderer.setLabelsTextSize(28);
		renderer.setChartValuesTextSize(26);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setAxesColor(Color.LTGRAY);
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false, false);
		renderer.setMargins(new int[] { 30, 20, 40, 20 });
		return ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
	}
}
