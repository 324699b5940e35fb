/*
 * Lets the user edit two server address and port pairs and pick which one the app talks to; all of
 * these are stored in the "settingUri" preferences. The selection lives in the static
 * SharedPreferencesKey.NET_POSITION, with "0" for the first pair and "1" for the second. initData
 * loads it, the two image views change it, and the save action persists it. Saving writes both
 * pairs and rebuilds Config.IP_HOST from the chosen pair. It also raises the Config change flags
 * and wipes the stored login and cached courses before closing.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.db.MyCourseDaos;
import com.peltenor.mobilecampus.minicourse.entity.ActivityMarkRefresh;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.SharedPreferencesUtils;
import com.peltenor.mobilecampus.view.TopBarView;

public class NetSettingAty extends BaseActivity implements IPantoTopBarClickListener
{
	@ViewInject(R.id.topbar)
	TopBarView topBarView;
	
	private EditText ipEditText1,hostEditText1,ipEditText2,hostEditText2;
	private ImageView netSettingImageView1;
	private ImageView netSettingImageView2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.netsetting);
		
		// These three steps use findViewById only, so they can run before injection. topBarView is
		// set only by ViewUtils.inject, which is why its listener is attached afterwards.
		initView();
		initData();
		initListener();

        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
	}

	private void initView() {
		ipEditText1 = (EditText) this.findViewById(R.id.edttxt_netsetting_ip);
		hostEditText1 = (EditText) this.findViewById(R.id.edttxt_netsetting_host);
		ipEditText2 = (EditText) this.findViewById(R.id.edttxt_netsetting_ip_2);
		hostEditText2 = (EditText) this.findViewById(R.id.edttxt_netsetting_host_2);
		netSettingImageView1 = (ImageView) this.findViewById(R.id.imgview_netsetting_1);
		netSettingImageView2 = (ImageView) this.findViewById(R.id.imgview_netsetting_2);
	}

	private void initData() {
		SharedPreferences netsp = getSharedPreferences("settingUri", MODE_PRIVATE);
		// The stored choice defaults to "0", so on a first run the first pair is highlighted.
		SharedPreferencesKey.NET_POSITION = netsp.getString("netposition", "0");
		// A value other than "0" or "1" leaves both images with their layout backgrounds.
		if (!CommonUtil.isNullOrEmpty(SharedPreferencesKey.NET_POSITION)) {
			if ("0".equals(SharedPreferencesKey.NET_POSITION)) {
				netSettingImageView1.setBackgroundResource(R.drawable.imgview_netting_selected);
				netSettingImageView2.setBackgroundResource(R.drawable.imgview_netting_notselected);
			}
			else if("1".equals(SharedPreferencesKey.NET_POSITION))
			{
				netSettingImageView1.setBackgroundResource(R.drawable.imgview_netting_notselected);
				netSettingImageView2.setBackgroundResource(R.drawable.imgview_netting_selected);
			}
		}
		// Fill in the saved addresses, falling back to the defaults
		ipEditText1.setText(netsp.getString("ip1", "203.0.113.10"));
		// Only the first pair has non-empty defaults; the second pair starts blank.
		hostEditText1.setText(netsp.getString("host1", "8001"));
		ipEditText2.setText(netsp.getString("ip2", ""));
		hostEditText2.setText(netsp.getString("host2", ""));
	}

	private void initListener() {
		netSettingImageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap changes only the static field and the highlight. The choice reaches
				// storage only through the save action.
				SharedPreferencesKey.NET_POSITION = "0";
				netSettingImageView1.setBackgroundResource(R.drawable.imgview_netting_selected);
				netSettingImageView2.setBackgroundResource(R.drawable.imgview_netting_notselected);
			}
		});
		
		netSettingImageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesKey.NET_POSITION = "1";
				netSettingImageView1.setBackgroundResource(R.drawable.imgview_netting_notselected);
				netSettingImageView2.setBackgroundResource(R.drawable.imgview_netting_selected);
			}
		});
	}

    @Override
    public  View.OnClickListener setOnLeftClickListener() {
        finish();
        return null;
    }

    /**
     * The right button is the save action. The first pair is required, the second may stay empty
     * unless it is the selected server.
     */
    @Override
    public View.OnClickListener setOnRightClickListener() {

		// The first pair's check sees the raw text; spaces are removed only when saving.
		if (ipEditText1.getText().toString().equals("")) {
			Toast.makeText(this, "IP地址1不能为空，请填写", Toast.LENGTH_SHORT).show();
		}else if(hostEditText1.getText().toString().equals(""))
		{
			Toast.makeText(this, "端口1不能为空，请填写", Toast.LENGTH_SHORT).show();
		}
		else if ("1".equals(SharedPreferencesKey.NET_POSITION)
				&& (ipEditText2.getText().toString().replaceAll(" ", "").equals("")
				|| hostEditText2.getText().toString().replaceAll(" ", "").equals("")))
		{
			// The second pair is required only while it is selected. Its check ignores spaces, so
			// a field holding just "  " counts as empty.
			Toast.makeText(this, "IP地址2和端口2不能为空，请填写", Toast.LENGTH_SHORT).show();
		}
		else {
			// Spaces are stripped from every value, so " 8001 " is stored as "8001". Only the
			// space character is removed, because replaceAll treats " " as a pattern matching just
			// that character.
			SharedPreferencesUtils.saveUri(this, ipEditText1.getText().toString().replaceAll(" ", ""),
					hostEditText1.getText().toString().replaceAll(" ", ""),
					ipEditText2.getText().toString().replaceAll(" ", ""),
					hostEditText2.getText().toString().replaceAll(" ", ""),SharedPreferencesKey.NET_POSITION);
			
			// All four change flags are raised on every successful save, whether or not any value
			// differs from before.
			Config.IPCHANGED_COURSESQU = true;
			Config.IPCHANGED_MYCOURSE = true;
			Config.IPCHANGED_ALLCOURSE = true;
			Config.IPCHANGED_ERRORCOL = true;
			if ("0".equals(SharedPreferencesKey.NET_POSITION))
			{
				Config.IP_HOST = "http://"+ipEditText1.getText().toString().replaceAll(" ", "")+":"+hostEditText1.getText().toString().replaceAll(" ", "");
			}
			else if ("1".equals(SharedPreferencesKey.NET_POSITION)) {
				Config.IP_HOST = "http://"+ipEditText2.getText().toString().replaceAll(" ", "")+":"+hostEditText2.getText().toString().replaceAll(" ", "");
			}

			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			// The server changed: drop the saved login
			SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
			// commit writes synchronously, so the cleared login is on disk before the in-memory
			// user is dropped.
			preferences.edit().clear().commit();
			Constant.user = null;
            ActivityMarkRefresh.isMyCourseAty = true;
			// and the locally cached courses
           MyCourseDaos myCourseDaos = new MyCourseDaos(this);
		   // The course DAO is opened only to clear its data and is closed right after.
		   myCourseDaos.clean();
		   myCourseDaos.closeDb();
			finish();
		}
		// Every path returns null. After a failed check the activity stays open with the entered
		// text, so the user can correct it.
		return null;
    }
}
