/*
 * Shows one campus on a Baidu map and lets the user search nearby places by category. onCreate
 * reads a SchoolPositionInfo from the fragment arguments under "info". onCreateView then uses it:
 * it parses the two coordinates, fills the title and address views, centers the map, adds a marker
 * and builds a four-entry category grid. Tapping ll_up toggles the grid; picking a category starts
 * a nearby POI search around the campus and closes the grid again. The MapView follows the
 * fragment's pause, resume and destroy calls, and onDestroy releases the search, the map and the
 * marker icon.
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

public class SchoolPositionFragment extends BaseFragment{
	private View mView;
	@ViewInject(R.id.ll_up_window)
	private LinearLayout ll_up_window;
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
	 * True while the category grid and tv_back are shown; ll_up toggles it and picking a category
	 * resets it.
	 */
	private Boolean flag=false;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private List<SchoolImageInfo> list=new ArrayList<SchoolImageInfo>();
	private ArrayAdapter<String> sugAdapter = null;
	/**
	 * Campus coordinates in the order LatLng takes them (latitude, then longitude), set once per
	 * onCreateView and reused by the marker and every nearby search.
	 */
	private double before=0.0;
	private double after=0.0;
	private SchoolPositionInfo item_info;
	
	//定位
	private Marker mMarkerA;
	/**
	 * Marker icon, loaded when the fragment object is built, shared with the marker and recycled
	 * only at the very end of onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onCreateView, which reads item_info to place the map.
		Bundle info=getArguments();
		item_info=(SchoolPositionInfo) (info!=null ? info.getSerializable("info"):"");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_school_position, container,
				false);
		ViewUtils.inject(this, mView);
		// getWd is passed first into LatLng, so it is the latitude; getJd is the longitude.
		before=Double.parseDouble(item_info.getWd());
		after=Double.parseDouble(item_info.getJd());
		tv_top.setText(item_info.getXqmc());
		tv_button.setText(item_info.getXqdz());
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		//以校区坐标为地图中心
		LatLng point = new LatLng(before, after);
		// This status sets both center and zoom, so the map ends at zoom 12 around the campus,
		// replacing the zoom 14 applied just above.
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(point).zoom(12).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// Reuses an existing search object when the view is recreated, so only one instance has to
		// be destroyed.
		if (mPoiSearch == null) mPoiSearch = PoiSearch.newInstance();
		initOverlay();
		//周边搜索分类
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
				// Grid positions match list indexes, so the tapped entry's name becomes the
				// keyword, searched within a 1000 m radius of the campus coordinates.
				mPoiSearch.searchNearby((new  PoiNearbySearchOption()).keyword(list.get(position).getName()).location(new LatLng(before, after)).radius(1000));
				gv_gridview.setVisibility(View.GONE);
				tv_back.setVisibility(View.GONE);
				// Keeps the flag in step with the now hidden grid, so the next ll_up tap opens it
				// again.
				flag=false;
			}
			
		});
		//加载弹出层动画
		myAnimation_Translate_in=AnimationUtils.loadAnimation(getActivity(), R.anim.position_in);
		myAnimation_Translate_out=AnimationUtils.loadAnimation(getActivity(), R.anim.position_out);
		return mView;
	}

	@OnClick({ R.id.ll_up,R.id.tv_top,R.id.tv_button })
	public void OnClick(View view) {
		// tv_top and tv_button are also routed here but match no case, so only ll_up has an
		// effect.
		switch (view.getId()) {

		case R.id.ll_up:			
			// Example: the first tap shows the grid and tv_back and sets flag true; the second
			// hides both and sets it false.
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
		// Depends on before, after and mBaiduMap, so it is called only after onCreateView has set
		// them; the marker is draggable and sits at zIndex 90 above lower overlays.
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
		// The search and map are torn down before the superclass call, and the icon is recycled
		// last, once the map that drew the marker is gone.
		mPoiSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
	}
}
