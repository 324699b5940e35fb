/*
 * Reads a SchoolPositionInfo stored in the fragment arguments under the key "info_", then centers
 * a Baidu map on that campus, marks it and offers four category buttons for a nearby POI search.
 * Along with the POI search it also creates a SuggestionSearch once, and onDestroy releases both.
 * onCreate must have filled item_info before onCreateView parses the coordinates and names from
 * it. The flag field keeps the category grid's visibility in step between the ll_up toggle and the
 * grid's item click. Pause, resume and destroy are forwarded to the MapView, and the marker bitmap
 * is recycled after everything else.
 */
package com.peltenor.mobilecampus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.SchoolPositionFragmentAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.entity.SchoolImageInfo;
import com.peltenor.mobilecampus.entity.SchoolPositionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a campus location on the map and searches nearby places by category
 */
public class SchoolPositionFragment_ extends BaseFragment{
	private View mView;
	@ViewInject(R.id.tv_top)
	private TextView tv_top;
	@ViewInject(R.id.tv_button)
	private TextView tv_button;
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	@ViewInject(R.id.ll_up)
	private LinearLayout ll_up;
	@ViewInject(R.id.gv_gridview)
	private GridView gv_gridview;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	private Animation myAnimation_Translate_in;
	private Animation myAnimation_Translate_out;
	/**
	 * Tracks whether the grid and tv_back are currently visible; both the toggle and a category
	 * pick update it.
	 */
	private Boolean flag=false;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Category entries whose order matches the grid, so a grid position indexes straight into this
	 * list.
	 */
	private List<SchoolImageInfo> list=new ArrayList<SchoolImageInfo>();
	private ArrayAdapter<String> sugAdapter = null;
	/**
	 * Latitude and longitude of the campus, in LatLng argument order, filled in onCreateView.
	 */
	private double before=0.0;
	private double after=0.0;
	private SchoolPositionInfo item_info;
	
	//positioning
	private Marker mMarkerA;
	/**
	 * Icon created with the fragment object and shared by the marker until onDestroy recycles it.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle info=getArguments();
		// Must run before onCreateView, which reads item_info's coordinates, name and address.
		item_info=(SchoolPositionInfo) (info!=null ? info.getSerializable("info_"):"");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_school_position, container,
				false);
		ViewUtils.inject(this, mView);
		// getWd feeds the latitude argument of LatLng and getJd the longitude.
		before=Double.parseDouble(item_info.getWd());
		after=Double.parseDouble(item_info.getJd());
		tv_top.setText(item_info.getXqmc());
		tv_button.setText(item_info.getXqdz());
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		//Center the map on the campus position
		LatLng point = new LatLng(before, after);
		// Builds a status with both target and zoom, so the view ends centered on the campus at
		// zoom 12, overriding the zoom 14 set above.
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(point).zoom(12).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// Both search objects are created only if absent, so a recreated view keeps the same
		// instances that onDestroy later destroys.
		if (mPoiSearch == null) mPoiSearch = PoiSearch.newInstance();
		if (mSuggestionSearch == null) mSuggestionSearch = SuggestionSearch.newInstance();
		initOverlay();
		//Nearby search categories
		list.clear();
		list.add(new SchoolImageInfo("url", "美食"));
		list.add(new SchoolImageInfo("url", "生活服务"));
		list.add(new SchoolImageInfo("url", "休闲娱乐"));
		list.add(new SchoolImageInfo("url", "交通"));
		SchoolPositionFragmentAdapter adapter=new SchoolPositionFragmentAdapter(getActivity(), list);
		gv_gridview.setAdapter(adapter);
		gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Uses the tapped category name as the keyword and searches a 1000 m radius around
				// the campus coordinates.
				mPoiSearch.searchNearby((new  PoiNearbySearchOption()).keyword(list.get(position).getName()).location(new LatLng(before, after)).radius(1000));
				gv_gridview.setVisibility(View.GONE);
				tv_back.setVisibility(View.GONE);
				// The grid is hidden here, so the flag is reset to match; the next ll_up tap then
				// shows the grid instead of hiding it again.
				flag=false;
			}
			
		});
		//Load the popup animations
		myAnimation_Translate_in=AnimationUtils.loadAnimation(getActivity(), R.anim.position_in);
		myAnimation_Translate_out=AnimationUtils.loadAnimation(getActivity(), R.anim.position_out);
		return mView;
	}

	@OnClick({ R.id.ll_up,R.id.tv_top,R.id.tv_button })
	public void OnClick(View view) {
		// Taps on tv_top and tv_button also arrive here but fall through the switch without
		// effect.
		switch (view.getId()) {

		case R.id.ll_up:			
			// Example: the grid starts hidden with flag false; one tap shows it and sets true, the
			// next hides it and sets false.
			if(!flag){
				gv_gridview.setVisibility(View.VISIBLE);
				tv_back.setVisibility(View.VISIBLE);
				flag=true;
			}else{
				gv_gridview.setVisibility(View.GONE);
				tv_back.setVisibility(View.GONE);
				flag=false;
			}
			break;
		}
	}
	private void initOverlay() {
		// Places a draggable marker at zIndex 90 on the campus point, so it must run after the
		// coordinates and mBaiduMap are set.
		LatLng llA = new LatLng(before, after);
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(90).draggable(true);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
	}

	@Override
	protected void requestDatas() {
		
	}
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Destroys both search objects and the map before the superclass, then recycles the icon
		// once nothing can draw it.
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
	}
}
