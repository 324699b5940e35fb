/*
 * Shows this semester's attendance analysis for one attendance type. onCreateView reads the type
 * from the arguments, and initShuJu reads the user, class, major and grade IDs from
 * SharedPrefrenceUtil, then sends two AttendanceService requests with RecordID "本学期". getInitShuJu
 * lists the analysis reply in listViewHo and draws a pie chart into fl. getInitShuJuAttent puts
 * the ranking reply (PageSize 5) into listView. Data loads only when the view is created, because
 * there is no onResume refresh.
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

public class This_SemesterFragment extends Fragment {
	
	private GraphicalView charView;
	
	private ListView listView;
	
	AttentLate_ListAdapter adapter;
	
	private FrameLayout fl;
	
	private ScrollView scrollView;
	
	private ScaleAnimation leftAnimation;

	
	String[] LABLE_TEXT ;
	
	/**
	 * Value of the single placeholder slice; only index 0 is read.
	 */
	private double[] pievalues = { 100 }; 
	/**
	 * Colors for the placeholder renderer, one series renderer per entry.
	 */
	int[] colors = { Color.WHITE };
	private DefaultRenderer pierender;
	
	private GraphicalView mPieChartView;
	ListView listViewHo;
	private List<Pie> pie = new ArrayList<Pie>();
	private List<Pie> pieNew = new ArrayList<Pie>();
	View view;
	String gradeid;
	String classid;
	String subjectid;
	String attence_type;
	/**
	 * Ranking rows, replaced by each successful ranking reply.
	 */
	List<PieTotalInfo> titles1 = new ArrayList<>();
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.this_term, container, false);
		// Arguments are read before initView so attence_type is set when the requests are built;
		// without arguments it stays null.
		Bundle bundle = getArguments();
		if(bundle!=null){
			attence_type=bundle.getString("attence_type");
		}
		initView();	
		return view;
	}

	private void initView() {

		scrollView = (ScrollView) view.findViewById(R.id.scollview);
		// 使界面依然处在最顶端
		scrollView.smoothScrollTo(0, 0);
		fl = (FrameLayout) view.findViewById(R.id.fl);
		listView = (ListView) view.findViewById(R.id.listView);
		// Lists inside the ScrollView are made non-focusable so they do not take focus from it.
		listView.setFocusable(false);
		listViewHo = (ListView) view.findViewById(R.id.listViewHo);
		listViewHo.setFocusable(false);
		//数据
		initShuJu();
	}

	private void initShuJu() {

		// IDs are read once per view creation; later changes in shared preferences show only after
		// the view is rebuilt.
		classid = SharedPrefrenceUtil.getClassID();
		subjectid = SharedPrefrenceUtil.getMajorID();
		gradeid = SharedPrefrenceUtil.getGradeID();
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", "本学期");
			obj.put("ProjectID", attence_type);
			obj.put("SubjectID", subjectid);
			obj.put("GradeID", gradeid);
			obj.put("ClassID", classid);
			//获得URL
			String url = PantoHttpRequestUtils.getUrl("AttendanceService", "GetStudentAttendanceAnalysis");

			// Separate JSONObjects keep PageSize out of the analysis request.
			PantoHttpRequestUtils.request(url, obj, new getInitShuJu());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("RecordID", "本学期");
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
//缺课请假排名数据
	class getInitShuJuAttent implements IPantoHttpRequestCallBack {
		/**
		 * Parses the reply as PieTotalInfo rows, removes a leading "正常" row and lists the rest in
		 * listView.
		 */
		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<PieTotalInfo> entity = new Gson().fromJson(
					result,
					new TypeToken<ReturnResultEntity<PieTotalInfo>>() {
					}.getType());
			// The reply is parsed before this check, but no view or Toast is used without an
			// activity.
			if (getActivity() == null) {
				return;
			}
			if (entity.isSuccess()) {
				titles1 = entity.RecordDetail;
				// With one row nothing is shown; with two rows led by "正常" a single row remains.
				if (titles1.size() > 1) {
					if(titles1.get(0).getName().equals("正常")){
						titles1.remove(0);
					}
					System.out.println("yuanzhu:"+titles1.toString());
					adapter = new AttentLate_ListAdapter(
							getActivity(), titles1);
					listView.setAdapter(adapter);
					// Fixes listView's height so all rows show inside the ScrollView without inner
					// scrolling.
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
	 * Parses the analysis reply as Pie rows for both listViewHo and the chart in fl.
	 */
	class getInitShuJu implements IPantoHttpRequestCallBack {

		@Override
		public void onSuccess(String result) {
			ReturnResultEntity<Pie> entity = new Gson().fromJson(
					result,
					new TypeToken<ReturnResultEntity<Pie>>() {
					}.getType());
			if (getActivity() == null) {
				return;
			}
			if (entity.isSuccess()) {
				// An empty RecordDetail leaves the previous list and chart in place.
				pie = entity.RecordDetail;
				if (pie.size() > 0) {
					//第一项为“正常”时去掉
					if(pie.get(0).getName().equals("正常")){
						pie.remove(0);
					}
					AttentHo_ListAdapter   adapterHo = new AttentHo_ListAdapter(getActivity(), pie);
					listViewHo.setAdapter(adapterHo);
					// Set if any row has a non-null total count; e.g. a reply holding only "正常"
					// becomes empty, so the white placeholder is drawn instead.
					boolean pieBool=false;
					for(int i=0;i<pie.size();i++){
						if((pie.get(i).getTotalCount())!=null)
							pieBool=true;
					}
					if(pieBool){
						charView=GraphUtils.getInstance().getPieChart(getActivity(), pie);
						// Clearing fl first keeps one chart at a time; a null chart leaves fl
						// empty.
						fl.removeAllViews();
						if (charView != null) {
							fl.addView(charView);
						}
					}else{
						//无统计数据时画单色圆形饼图
						pierender = buildCategoryRenderer(colors);
						// One white slice of value 100 labelled "0%  " stands in for missing
						// counts.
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
		// Adds every row's measured height plus a divider per row, e.g. 2 rows of 50 px with a 1
		// px divider give 102 px; without an adapter it returns unchanged.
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
			// measure(0, 0) uses UNSPECIFIED in both directions so each row reports its natural
			// height.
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
	 * Only values[0] becomes a slice; an empty array throws ArrayIndexOutOfBoundsException.
	 */
	protected CategorySeries buildCategoryDataset(String title, double[] values) {
		CategorySeries series = new CategorySeries(title);
		series.add("0%  ", values[0]);
		return series;
	}

	/**
	 * One SimpleSeriesRenderer per color in order, so slice i takes color i; legend, zoom and pan
	 * are off.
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
