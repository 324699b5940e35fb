/*
 * Shows one attendance type's analysis for the month chosen by the fixed RecordID: a pie chart
 * with a per-status list, and a ranking list. onCreateView reads "attence_type" from the
 * arguments, then initView finds the views and initShuJu sends two independent requests with the
 * user, major, grade and class IDs. getInitShuJu fills the status list and either a real pie from
 * GraphUtils or a one-slice placeholder. getInitShuJuAttent fills the ranking list and stretches
 * it to full height so it lays out inside the outer ScrollView. Either reply may arrive first, and
 * each one touches only its own views; both drop a leading "正常" entry.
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

public class The_Current_MonthFragment extends Fragment {


    String classid;
    String subjectid;
    String gradeid;
    ListView listViewHo;
    private DefaultRenderer pierender;
    private GraphicalView mPieChartView ;
    /**
     * A single value of 100 for the placeholder pie, which becomes one full slice labelled "0%".
     */
    private double[] pievalues = new double[] { 100 };
    String attence_type;
    private ScrollView scrollView;
    private GraphicalView charView;
    private ListView listView;
    private FrameLayout fl;
    View view;
    /**
     * One white series renderer, matching the single placeholder slice.
     */
    int[] colors = new int[]{Color.WHITE};
    private ScaleAnimation leftAnimation;

    String[] LABLE_TEXT;
    private List<Pie> pie = new ArrayList<Pie>();
    private List<Pie> pieNew = new ArrayList<Pie>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.current_month, container, false);
        Bundle bundle = getArguments();
        if (bundle != null){
            // Sent as ProjectID; without arguments it stays null, and org.json's put with a null
            // value leaves the key out.
            attence_type = bundle.getString("attence_type");

        }
        System.out.println("zaozixi:"+attence_type);

        initView();

        return view;
    }

    private void initView() {

        scrollView = (ScrollView) view.findViewById(R.id.scollview);
        // Starts the page at the top.
        scrollView.smoothScrollTo(0, 0);
        fl = (FrameLayout) view.findViewById(R.id.fl);

        listView = (ListView) view.findViewById(R.id.listView);
        // Both lists are made non-focusable so they don't take focus inside the ScrollView.
        listView.setFocusable(false);

        listViewHo = (ListView) view.findViewById(R.id.listViewHo);
        listViewHo.setFocusable(false);

        initShuJu();
    }

    private void initShuJu() {
        classid = SharedPrefrenceUtil.getClassID();
        subjectid = SharedPrefrenceUtil.getMajorID();
        gradeid = SharedPrefrenceUtil.getGradeID();
        // Separate try blocks, so a JSONException while building the first request does not stop
        // the second.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", "当前月");
            obj.put("ProjectID", attence_type);
            obj.put("SubjectID", subjectid);
            obj.put("GradeID", gradeid);
            obj.put("ClassID", classid);
            String url = PantoHttpRequestUtils.getUrl("AttendanceService", "GetStudentAttendanceAnalysis");
            PantoHttpRequestUtils.request(url, obj, new getInitShuJu());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("RecordID", "当前月");
            obj.put("ProjectID",attence_type);
            obj.put("SubjectID",subjectid);
            obj.put("GradeID",gradeid);
            obj.put("ClassID",classid);
            // Asks for a page of 5 ranking entries.
            obj.put("PageSize",5);
            String urlattent = PantoHttpRequestUtils.getUrl("AttendanceService", "GetStudentAttendanceRanking");
            PantoHttpRequestUtils.request(urlattent,obj,new getInitShuJuAttent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class getInitShuJu  implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            ReturnResultEntity<Pie> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<Pie>>() {
            }.getType());
            // A reply that arrives after the fragment is detached is ignored.
            if (getActivity() == null) {
                return;
            }
            if (entity.isSuccess()){
                pie = entity.RecordDetail;
                if (pie.size()>0) {
                    // Only a first entry named "正常" is removed; for example [正常, A, B] becomes [A,
                    // B] before both the list and the pie use it.
                    if (pie.get(0).getName().equals("正常")) {
                        pie.remove(0);
                    }
                    AttentHo_ListAdapter adapterHo = new AttentHo_ListAdapter(getActivity(), pie);
                    listViewHo.setAdapter(adapterHo);

                    // Draws the real pie if any entry has a non-null total; otherwise the
                    // placeholder is shown.
                    boolean pieBool = false;
                    for (int i = 0; i < pie.size(); i++) {
                        if (pie.get(i).getTotalCount() != null) {
                            pieBool = true;
                        }
                    }
                    if (pieBool) {
                        GraphUtils graphUtils = GraphUtils.getInstance();
                        charView = graphUtils.getPieChart(getActivity(), pie);
                        // Cleared first so that a new chart replaces any earlier one instead of
                        // stacking on it.
                        fl.removeAllViews();
                        if (charView != null) {
                            fl.addView(charView);
                        }
                    } else {
                        pierender = buildCategoryRenderer(colors);
                        mPieChartView = ChartFactory.getPieChartView(getActivity(), buildCategoryDataset(" ", pievalues), pierender);
                        fl.removeAllViews();
                        fl.addView(mPieChartView);
                    }
                }
            }else{
                Toast.makeText(getActivity(),entity.RecordRemark,Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "访问服务器失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    List<PieTotalInfo> titles1 = new ArrayList<PieTotalInfo>();
    AttentLate_ListAdapter adapter ;
    class getInitShuJuAttent  implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            Gson gson = new Gson();
            ReturnResultEntity<PieTotalInfo> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<PieTotalInfo>>() {
            }.getType());
            if (getActivity() == null) {
                return;
            }
            if (entity.isSuccess()){
                titles1 = entity.RecordDetail;
                // Needs at least two entries, unlike the pie reply's one, so a one-entry ranking
                // leaves the list without an adapter.
                if(titles1.size()>1) {
                    if(titles1.get(0).getName().equals("正常")){
                        titles1.remove(0);
                    }
                    System.out.println("yuanzhu:" + titles1.toString());
                    adapter = new AttentLate_ListAdapter(getActivity(), titles1);
                    listView.setAdapter(adapter);
                    // Runs after setAdapter because it measures rows through the adapter just
                    // bound.
                    setListViewHeightBasedOnChildren(listView);
                }
            }else{
                Toast.makeText(getActivity(),entity.RecordRemark,Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "访问服务器失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Sums each row's natural height plus one divider per row and fixes the ListView to that
     * height, so the outer ScrollView shows every row; for example, 3 rows of 80 px with a 2 px
     * divider give 246 px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Both specs of 0 mean MeasureSpec.UNSPECIFIED, so each row reports its unconstrained
            // size.
            listItem.measure(0, 0);
            int list_child_item_height = listItem.getMeasuredHeight() + listView.getDividerHeight();
            totalHeight += list_child_item_height;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * 获取饼图显示数据
     *
     * @param title
     * @param values
     */
    protected CategorySeries buildCategoryDataset(String title, double[] values) {
        CategorySeries series = new CategorySeries(title);
        // Only values[0] is used, always under the fixed "0%" label.
        series.add("0%  ", values[0]);
        return series;
    }

    /**
     * 饼图属性配置
     *
     * @param colors
     * @return
     */
    protected DefaultRenderer buildCategoryRenderer(int[] colors) {
        DefaultRenderer renderer = new DefaultRenderer();
        // Large labels, no legend, and zoom and pan turned off keep the chart static; achartengine
        // margins run top, left, bottom, right.
        renderer.setLabelsTextSize(40);
        renderer.setLegendTextSize(15);
        renderer.setShowLegend(false);
        renderer.setZoomEnabled(false);
        renderer.setPanEnabled(false);
        renderer.setMargins(new int[] { 20, 30, 15, 0 });

        // One series renderer per color, and so one per pie slice.
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }
}
