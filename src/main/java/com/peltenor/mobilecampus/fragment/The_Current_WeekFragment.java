/*
 * Shows the current week's attendance analysis for one attendance type. It reads the type from the
 * fragment arguments and the user, class, major and grade IDs from SharedPrefrenceUtil, then sends
 * two AttendanceService requests with RecordID "当前周". The analysis reply (getInitShuJu) fills
 * listViewHo and draws a pie chart into the FrameLayout fl. The ranking reply (getInitShuJuAttent,
 * PageSize 5) fills listView. Each callback touches only its own views, so the replies may arrive
 * in either order, and initShuJu runs from initView and again from every onResume.
 */
package com.peltenor.mobilecampus.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.AttentHo_ListAdapter;
import com.peltenor.mobilecampus.adapter.AttentLate_ListAdapter;
import com.peltenor.mobilecampus.entity.Pie;
import com.peltenor.mobilecampus.entity.PieTotalInfo;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.nonindependent.utils.GraphUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

public class The_Current_WeekFragment extends Fragment {

	private GraphicalView charView;

	private ListView listView;

	AttentLate_ListAdapter adapter;

	private FrameLayout fl;

	private ScrollView scrollView;

	private ScaleAnimation leftAnimation;

	String[] LABLE_TEXT ;

	/**
	 * Single full slice for the placeholder pie drawn when no row has a total count;
	 * buildCategoryDataset reads only index 0.
	 */
	private double[] pievalues = { 100 };
	/**
	 * One white series renderer per entry, paired with pievalues to draw the blank placeholder
	 * circle.
	 */
	int[] colors = { Color.WHITE };
	private DefaultRenderer pierender;

	private GraphicalView mPieChartView;
	ListView listViewHo;
	AttentHo_ListAdapter adapterHo;
	private List<Pie> pie = new ArrayList<Pie>();
	private List<Pie> pieNew = new ArrayList<Pie>();
	View view;
	String as;
	String gradeid;
	String classid;
	String subjectid;
	String attence_type;
	/**
	 * Ranking rows from the latest successful ranking reply; each reply replaces the list rather
	 * than appending to it.
	 */
	List<PieTotalInfo> titles1 = new ArrayList<>();
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// view is assigned before initView because initView finds every child view through it.
		view = inflater.inflate(R.layout.current_week, container, false);
		//加载界面
		initView();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so attence_type is already set when initView sends
		// the first requests; without arguments it stays null.
		Bundle bundle = getArguments();
		if(bundle!=null){
			attence_type=bundle.getString("attence_type");
		}
	}
	private void initView() {
		scrollView = (ScrollView) view.findViewById(R.id.scollview);
		// 使界面依然处在最顶端
		scrollView.smoothScrollTo(0, 0);
		fl = (FrameLayout) view.findViewById(R.id.fl);
		listView = (ListView) view.findViewById(R.id.listView);
		// Both lists are made non-focusable so they do not take focus from the surrounding
		// ScrollView.
		listView.setFocusable(false);
		listViewHo = (ListView) view.findViewById(R.id.listViewHo);
		listViewHo.setFocusable(false);
		//数据
		initShuJu();


	}
	@Override
	public void onResume() {
		// initView already called initShuJu during onCreateView, so on first display both requests
		// are sent twice; each later resume sends them once.
		initShuJu();
		super.onResume();
	}
	private void initShuJu() {
		// The IDs are re-read on every call, so changed values in shared preferences take effect
		// on the next resume.
		classid = SharedPrefrenceUtil.getClassID();
		subjectid = SharedPrefrenceUtil.getMajorID();
		gradeid = SharedPrefrenceUtil.getGradeID();
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", "当前周");
			obj.put("ProjectID", attence_type);
			obj.put("SubjectID", subjectid);
			obj.put("GradeID", gradeid);
			obj.put("ClassID", classid);
			// 获得URL
			String url = PantoHttpRequestUtils.getUrl("AttendanceService",
					"GetStudentAttendanceAnalysis");

			// Each request builds its own JSONObject, so PageSize is sent only with the ranking
			// request below.
			PantoHttpRequestUtils.request(getActivity(), url, obj,
					new getInitShuJu());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", "当前周");
			obj.put("ProjectID", attence_type);
			obj.put("SubjectID", subjectid);
			obj.put("GradeID", gradeid);
			obj.put("ClassID", classid);
			obj.put("PageSize", 5);
			String urlattent = PantoHttpRequestUtils.getUrl("AttendanceService",
					"GetStudentAttendanceRanking");
			PantoHttpRequestUtils.request(urlattent,obj,new getInitShuJuAttent());
	} catch (JSONException e) {
		e.printStackTrace();
	}
}
	/**
	 * Parses the ranking reply as PieTotalInfo rows, drops a leading "正常" row and shows the rest
	 * in listView.
	 */
	class getInitShuJuAttent implements IPantoHttpRequestCallBack {
		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<PieTotalInfo> entity = new Gson().fromJson(
					result,
					new TypeToken<ReturnResultEntity<PieTotalInfo>>() {
					}.getType());
			// Parsing happens first, but no view or Toast is touched once the fragment has no
			// activity.
			if (getActivity() == null) {
				return;
			}
			if (entity.isSuccess()) {
				titles1 = entity.RecordDetail;
				// Needs at least two rows: a one-row reply leaves listView as it was, and two rows
				// led by "正常" show one row.
				if (titles1.size() > 1) {
					if(titles1.get(0).getName().equals("正常")){
						titles1.remove(0);
					}
					adapter = new AttentLate_ListAdapter(
							getActivity(), titles1);
					listView.setAdapter(adapter);
					// listView sits inside the ScrollView, so its height is fixed to fit all rows
					// at once.
					setListViewHeightBasedOnChildren(listView);
				}
			}	else{
				Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "访问服务器失败",
						Toast.LENGTH_SHORT).show();
			}

		}
	}
	/**
	 * Parses the analysis reply as Pie rows, lists them in listViewHo and draws them as a chart in
	 * fl.
	 */
	class getInitShuJu implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			System.out.println("王小明："+result);
			ReturnResultEntity<Pie> entity = new Gson().fromJson(
					result,
					new TypeToken<ReturnResultEntity<Pie>>() {
					}.getType());
			if (getActivity() == null) {
				return;
			}
			if (entity.isSuccess()) {
				pie = entity.RecordDetail;
				// Needs at least one row; an empty reply leaves the previous chart and list in place.
				if (pie.size() > 0) {
					//第一项为“正常”时去掉
					if(pie.get(0).getName().equals("正常")){
						pie.remove(0);
					}
					System.out.println("Pie:"+pie.toString());
					adapterHo = new AttentHo_ListAdapter(getActivity(), pie);
					listViewHo.setAdapter(adapterHo);
					// The real chart is drawn only if some row has a non-null total count; a reply
					// holding only "正常" is empty after removal, so pieBool stays false and the
					// placeholder is drawn.
					boolean pieBool=false;
					for(int i=0;i<pie.size();i++){
						if((pie.get(i).getTotalCount())!=null)
							pieBool=true;
					}
					System.out.println("pieBoo:"+pieBool);
					if(pieBool){
						System.out.println("饼状图Pie:"+pie.toString());
						charView=GraphUtils.getInstance().getPieChart(getActivity(), pie);
						// fl is cleared before adding so repeated replies never stack charts; if
						// getPieChart returns null, fl stays empty.
						fl.removeAllViews();
						if (charView != null) {
							fl.addView(charView);
						}
					}else{
						//无统计数据时画单色圆形饼图
						pierender = buildCategoryRenderer(colors);
						// Placeholder is one white slice of value 100 labelled "0%  ".
						mPieChartView = ChartFactory.getPieChartView(getActivity(),
								buildCategoryDataset(" ", pievalues), pierender);
						fl.removeAllViews();
						fl.addView(mPieChartView);
					}
				}
			}	else{
				Toast.makeText(getActivity(), entity.RecordRemark, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure() {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "访问服务器失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
//Listview 和scrollview 的重用方法
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// Sets the height to the sum of each row's measured height plus one divider per row, e.g.
		// 3 rows of 40 px with a 2 px divider give 3 × 42 = 126 px; with no adapter nothing
		// changes.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 获取listview的adapter
		int len = listAdapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs in both directions, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			int list_child_item_height = listItem.getMeasuredHeight()
					+ listView.getDividerHeight();
			// 统计所有子项的总高度
			totalHeight += list_child_item_height;
			// 把List所有item在Y轴的长度加起来得到总长度。
			// 这里遍历每一个条目，获得了每一个条目的高度，将其全部加起来。因为Item的高度各不相同。
			// 每一个条目的高度还应加上分割线Divider的高度。
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		listView.setLayoutParams(params);
	}

	/**
	 * Builds a one-slice series from values[0] alone; an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected CategorySeries buildCategoryDataset(String title, double[] values) {
		CategorySeries series = new CategorySeries(title);
		series.add("0%  ", values[0]);
		return series;
	}

	/**
	 * Adds one SimpleSeriesRenderer per color in order, so slice i takes the i-th color; legend,
	 * zoom and pan are turned off.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(40);
		renderer.setLegendTextSize(15);
		renderer.setShowLegend(false);
		renderer.setZoomEnabled(false);
		renderer.setPanEnabled(false);
		renderer.setMargins(new int[]{20,30,15,0});
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}


}
