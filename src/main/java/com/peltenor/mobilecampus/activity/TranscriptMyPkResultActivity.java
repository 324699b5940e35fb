/*
 * Shows the user's PK summary: a pie chart of win, draw and loss counts and a paged list of PK
 * records, both filled from ScoreReportService GetStudentPKSummary. requestDatas sends the page
 * index, user ID and page size. The first RecordDetail of the reply fills resultObj, which
 * getPieData reads to build the chart, and its Datas are appended to list behind the adapter.
 * loadData either resets to page 1 or advances PageIndex, and the callback undoes the advance when
 * a later page fails. Tapping a row opens TranscriptMyPkDetailActivity with that row's RecordID.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TranscriptMyPkResultListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnMyPkResultEntity;
import com.peltenor.mobilecampus.entity.ReturnMyPkResultItemEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class TranscriptMyPkResultActivity extends BaseListActivity implements
		IPantoTopBarClickListener {

	@ViewInject(R.id.includeTop)
	private TopBarView toptitleView;
	@ViewInject(R.id.pieChart)
	private PieChart pieChart;
	@ViewInject(R.id.resultList)
	private SingleLayoutListView listView;
	private TranscriptMyPkResultListAdapter adapter;
	/**
	 * Summary behind the chart; it is only set while null, so the chart is drawn once per refresh,
	 * since loadData case 1 clears it.
	 */
	private ReturnMyPkResultEntity resultObj;
	private List<ReturnMyPkResultItemEntity> list;
	private GestureDetector gestureDetector;
	/**
	 * One-based page to request next; loadData moves it and the callbacks roll it back on failure.
	 */
	private int PageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pk_result);
		ViewUtils.inject(this);
		toptitleView.setonTopBarClickListener(this);
		// Registers listView with the base list activity before the first request is sent.
		super.setListViewFunction(listView, true, true);
		gestureDetector =  new GestureDetector(this, new RightSlideGestureListener(this));
		requestDatas();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row is resolved through the list view rather than by indexing list directly,
                // and its RecordID is passed under the key the detail screen reads.
                ReturnMyPkResultItemEntity obj = (ReturnMyPkResultItemEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(TranscriptMyPkResultActivity.this, TranscriptMyPkDetailActivity.class);
                intent.putExtra("RecordID", obj.RecordID);
                startActivity(intent);

			}});
	}


	private void requestDatas(){
		SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<Object>();
		sendEntity.PageIndex = PageIndex;
		sendEntity.UserID=SharedPrefrenceUtil.getUserID();
		sendEntity.PageSize = Constant.PAGE_SIZE;
		String url = PantoHttpRequestUtils.getUrl("ScoreReportService", "GetStudentPKSummary");
		PantoHttpRequestUtils.request(this, url, sendEntity, new IPantoHttpRequestCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String result) {
						// The anonymous TypeToken keeps the generic argument so Gson builds
						// ReturnMyPkResultEntity objects in RecordDetail.
						ReturnResultEntity<ReturnMyPkResultEntity> entity = new Gson()
								.fromJson(
										result,
										new TypeToken<ReturnResultEntity<ReturnMyPkResultEntity>>() {
										}.getType());
						if(entity.isSuccess()){
							if(entity.isNotNull()){
								if(entity.RecordDetail.size() > 0){
                                    // Only the first usable reply after a reset draws the chart;
                                    // later pages keep it even if their counts differ.
                                    if(resultObj==null){
                                        resultObj=entity.RecordDetail.get(0);
                                        showChart(pieChart,getPieData());
                                    }
                                    if(entity.RecordDetail.get(0).Datas!=null) {
                                        if (entity.RecordDetail.get(0).Datas.size() > 0) {
                                            if (list == null) {
                                                list = entity.RecordDetail.get(0).Datas;
                                                adapter = new TranscriptMyPkResultListAdapter(list, TranscriptMyPkResultActivity.this);
                                                listView.setAdapter(adapter);
                                            } else {
                                                list.addAll(entity.RecordDetail.get(0).Datas);
                                                adapter.notifyDataSetChanged();
                                            }
                                            // A non-empty page reopens loading more, though the
                                            // size check below can close it again.
                                            listView.setCanLoadMore(true);
                                        } else {
                                            // An empty page means the end was reached, so a
                                            // no-more toast is shown and the load-more footer is
                                            // removed.
                                            Toast.makeText(TranscriptMyPkResultActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                                            listView.setisRemoveView(true);
                                            listView.setCanLoadMore(false);
                                        }
                                        // This checks the total accumulated size, not the page
                                        // just received. For example, a first page of 10 rows
                                        // leaves list at 10, which is below 15, so loading more is
                                        // switched off; after two pages of 15, list holds 30 and
                                        // loading more stays open.
                                        if (list == null || list.size() < 15) {
                                            listView.setisRemoveView(true);
                                            listView.setCanLoadMore(false);
                                        }
                                    }
								}else{
									listView.setisRemoveView(true);
									listView.setCanLoadMore(false);
									GeneralUtils.noDataToast(TranscriptMyPkResultActivity.this);
								}
							}else{
								listView.setisRemoveView(true);
								listView.setCanLoadMore(false);
								GeneralUtils.noDataToast(TranscriptMyPkResultActivity.this);
							}
						}else{
							// A failed page is rolled back: if load-more moved PageIndex from 2 to
							// 3 and page 3 fails, it returns to 2, so the next load-more asks for
							// page 3 again. Page 1 is never lowered.
							if(PageIndex > 1){
								PageIndex--;
							}
							listView.setCanLoadMore(true);
							GeneralUtils.getDataFailToast(TranscriptMyPkResultActivity.this);
						}
						// Both completion calls run after every branch of a received reply, so the
						// refresh and load-more indicators always stop.
						listView.onRefreshComplete();
						listView.onLoadMoreComplete();
					}
					
					@Override
					public void onFailure() {
						// Same rollback as an unsuccessful reply, with loading more left enabled
						// so the user can retry.
						listView.onRefreshComplete();
						listView.setCanLoadMore(true);
						listView.onLoadMoreComplete();
						if(PageIndex > 1){
							PageIndex--;
						}
						GeneralUtils.connectServerFailToast(TranscriptMyPkResultActivity.this);
					}
				});
	}
	
	private void showChart(PieChart pieChart, PieData pieData) {
		pieChart.setHoleColorTransparent(true);

		// In this charting library both radii are percentages of the chart radius, which leaves a
		// translucent ring from 60 to 64 around the hole.
		pieChart.setHoleRadius(60f);
		pieChart.setTransparentCircleRadius(64f);

		// An empty description hides the chart's default description text.
		pieChart.setDescription("");

		pieChart.setDrawCenterText(true);
		pieChart.setCenterTextSize(30);

		pieChart.setDrawHoleEnabled(true);

		pieChart.setRotationAngle(90);

		// Slices show the raw counts rather than percentages.
		pieChart.setUsePercentValues(false);

		pieChart.setData(pieData);

		Legend mLegend = pieChart.getLegend();

		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(5f);

		// Animates both axes over 1000 ms each.
		pieChart.animateXY(1000, 1000);
	}

	/**
	 * Builds three slices in the fixed order win, draw, loss. Each Entry's second argument is its
	 * x-index, which must match the position of its label in xValues and its color in colors. This
	 * requires resultObj to be set.
	 */
	private PieData getPieData() {
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// y轴的集合
		int winCount = resultObj.Win;

		int drawCount = resultObj.Draw;

		int lossCount = resultObj.Loss;

		System.out.println("pingshou :"+drawCount);

		xValues.add("赢");
		yValues.add(new Entry(winCount, 0));
		colors.add(Integer.valueOf(getResources().getColor(R.color.blue)));
		xValues.add("平");
		yValues.add(new Entry(drawCount, 1));
		colors.add(Integer.valueOf(getResources().getColor(R.color.orange)));
		xValues.add("负");
		yValues.add(new Entry(lossCount, 2));
		colors.add(Integer.valueOf(getResources().getColor(R.color.red)));

		PieDataSet pieDataSet = new PieDataSet(yValues, "");

		// No gap is drawn between slices.
		pieDataSet.setSliceSpace(0f);

		pieDataSet.setColors(colors);

		// 设置滑块滑动长度（5dp）
		float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);

		// densityDpi/160 converts dp to pixels: at 480 dpi the shift is 5 × 3 = 15 px, and at 160
		// dpi it is 5 px.
		pieDataSet.setSelectionShift(px);

		// A zero count still gets its label, entry and color.
		return new PieData(xValues, pieDataSet);
	}

	@Override
	public View.OnClickListener setOnLeftClickListener() {
		finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
	}

	@Override
	public View.OnClickListener setOnRightClickListener() {
		return null;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }


    @Override
    public void loadData(int who) {
        // who 1 is a full refresh and who 2 loads the next page; any other value does nothing.
        switch (who){
            case 1:
                if(list!=null){
                    // Clearing in place keeps the adapter bound to the same list object, so the
                    // next first page goes through addAll instead of creating a new adapter.
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Nulling resultObj lets the next reply redraw the chart.
                resultObj=null;
                PageIndex = 1;
                requestDatas();
                // Set right after the request is started; the setCanLoadMore calls in the callback
                // can override it.
                listView.setCanLoadMore(true);
                break;
            case 2:
                // Incremented before the request; the callback decrements it again if this page
                // fails.
                PageIndex++;
                requestDatas();
                break;
        }
    }
}
