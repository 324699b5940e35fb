/*
 * Shows the detail of one school news item or notice. onCreate reads three extras from the intent:
 * the serialized list item, a record id and a category name. requestData then posts the id and
 * category to the NewsService GetXFZNewsDetail endpoint, with getGGTZ as the callback. On a
 * successful reply, the title and date come from the item passed in the intent. The body HTML
 * comes from the first record of the reply and is rendered in the WebView.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SchoolListDetailInfo;
import com.peltenor.mobilecampus.entity.SchoolNewsListInfo;
import com.peltenor.mobilecampus.notice.utils.WebViewUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.content)
	private WebView webView;
	private ImageView iv_fanhui;
	@ViewInject(R.id.backImageLin)
	private LinearLayout backImageLin;
	@ViewInject(R.id.TitleBar)
	private TextView TitleBar;
	List<SchoolListDetailInfo> list = new ArrayList<SchoolListDetailInfo>();
	/**
	 * Replaced in onCreate by the item passed under "NewsAndNotification"; only its Name and
	 * StartDate are ever displayed.
	 */
	SchoolNewsListInfo notify = new SchoolNewsListInfo();	
	private boolean attsDown;
	@ViewInject(R.id.llAtts)
	private LinearLayout llAtts;
	@ViewInject(R.id.ivAtts)
	private ImageView ivAtts;
	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.tvDate)
	private TextView tvDate;
	String RecordID;	//记录id
	String Name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		// Injection must follow setContentView, since the annotated views are looked up in the
		// layout just set.
		ViewUtils.inject(this);
		// This back icon is found by hand instead of injected; it and backImageLin both just
		// finish the activity.
		iv_fanhui = (ImageView) findViewById(R.id.hh_iv_fanhui);
		iv_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backImageLin.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();

		notify = (SchoolNewsListInfo) bundle.getSerializable("NewsAndNotification");
		RecordID = bundle.getString("RecordID");
		Name = bundle.getString("Name");
		TitleBar.setText("公告");
		requestData();
	}
	
	private void requestData(){
		try {
			JSONObject obj = new JSONObject();
			obj.put("RecordID", RecordID);
			// Type depends on the category name: "学校新闻" sends 0, while "通知公告" sends 1 for user
			// type 0 and 2 for user type 1. Any other name, or a null one, sends only RecordID.
			if(Name != null){
				if(Name.equals("学校新闻")){
					obj.put("Type", 0);
				}else
				if(Name.equals("通知公告")){
					if(SharedPrefrenceUtil.getUserType() == 0){
						obj.put("Type", 1);
					}
					if(SharedPrefrenceUtil.getUserType() == 1){
						obj.put("Type", 2);
					}
				}
			}
			String urlcollection = PantoHttpRequestUtils.getUrl("NewsService", "GetXFZNewsDetail");
			PantoHttpRequestUtils.request(this, urlcollection, obj, new getGGTZ());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public class getGGTZ implements IPantoHttpRequestCallBack{

		@Override
		public void onSuccess(String result) {
			System.out.println("通知公告详情："+result); 
			// A null result shows no message and leaves the screen unchanged.
			if(result!=null){
				
				Gson gson=new Gson();
				// The anonymous TypeToken subclass keeps the generic argument, so Gson can fill
				// RecordDetail with SchoolListDetailInfo objects.
				ReturnResultEntity<SchoolListDetailInfo> entity = gson.fromJson(result, 
						new TypeToken<ReturnResultEntity<SchoolListDetailInfo>>(){}.getType());
				if(entity.isSuccess()){
					list = entity.RecordDetail; 
					
					tvTitle.setText(notify.Name);
					tvDate.setText(notify.StartDate);
					// Only the first record's Content is shown, and only when the list exists and
					// the content is non-empty; otherwise the WebView stays blank while title and
					// date are still set.
					if(list!=null&&!list.isEmpty()&&list.get(0).Content!=null&&!list.get(0).Content.equals("")){
						System.out.println(list.get(0).Content);
						WebViewUtils.loadAdaptiveScreen(webView, list.get(0).Content);
					}
				}else{
					Toast.makeText(NoticeDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFailure() {
			Toast.makeText(NoticeDetailActivity.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImageLin:
			finish();
			break;

		default:
			break;
		}
	}
}
