/*
 * Lets the user pick a timetable background from the server's list. onCreate wires the top bar and
 * requests the skins. onSuccess keeps them in the skins field and hands them to the grid only when
 * the list is non-empty. A tap stores the chosen path, pushes it to the views held in static
 * fields of the timetable screens, and closes.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.BackGridAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.InterfaceConfig;
import com.peltenor.mobilecampus.entity.ReturnSkinPicEntity;
import com.peltenor.mobilecampus.fragment.TimeTableFragment;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.GetObjUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 课表背景切换
 * <p>
 * Shows the background pictures of EducationalService/QueryCurriculumSkins {UserID} in a grid
 * (BackGridAdapter). Tapping one stores its FilePath in SharedPreferences "skin" under
 * "currentSkin", which the timetable and its settings screen read, applies it to the screens
 * already open (TimeTableFragment.mainRL, TimeTableSettingActivity.mainLL and backImg) and
 * closes.
 */
public class TimeTableBackActivity extends BaseActivity implements IPantoTopBarClickListener {

	@ViewInject(R.id.topbar)
	private TopBarView topBarView;
	@ViewInject(R.id.gv_time_table_back)
	private GridView gridView;

	/**
	 * Null until a reply is parsed, and reset to null on a parse error. Grid positions index into
	 * this list because the adapter is built from the same object.
	 */
	private List<ReturnSkinPicEntity> skins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_table_back);
		ViewUtils.inject(this);
		topBarView.setonTopBarClickListener(this);
		requestData();
	}

	private void requestData() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = PantoHttpRequestUtils.getUrl(InterfaceConfig.SERVICE_EDUCATIONAL,
				InterfaceConfig.MEHTOD_QUERY_CURRICULUMSKINS);
		PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// Any exception while parsing is treated like a missing list and ends in the
					// failure toast.
					skins = GetObjUtils.getBackPicObj(result);
				} catch (Exception e) {
					skins = null;
				}
				// A null list gives the failure toast. An empty list gives the no-pictures toast
				// and leaves the grid without an adapter. Only a non-empty list fills the grid.
				if (skins == null) {
					Toast.makeText(TimeTableBackActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
				} else if (skins.size() == 0) {
					Toast.makeText(TimeTableBackActivity.this, "暂无背景图片", Toast.LENGTH_SHORT).show();
				} else {
					gridView.setAdapter(new BackGridAdapter(skins, TimeTableBackActivity.this));
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(TimeTableBackActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@OnItemClick(R.id.gv_time_table_back)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap can only come from a filled grid whose adapter was created from skins, so position
		// lies within the list.
		String currentSkin = skins.get(position).FilePath;
		SharedPreferences skinSp = getSharedPreferences("skin", Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before this screen closes and a
		// timetable created afterwards reads the new path.
		skinSp.edit().putString("currentSkin", currentSkin).commit();

		// Each target is a static view field of another screen. The new skin is applied to it at
		// once in addition to being stored.
		GeneralUtils.setSkin(currentSkin, TimeTableFragment.mainRL, this);
		GeneralUtils.setSkin(currentSkin, TimeTableSettingActivity.mainLL, this);
		GeneralUtils.setSkin(currentSkin, TimeTableSettingActivity.backImg, this);

		Toast.makeText(this, "背景设置成功", Toast.LENGTH_SHORT).show();
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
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
}
