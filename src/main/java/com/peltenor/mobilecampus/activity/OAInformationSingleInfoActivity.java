/*
 * Shows the full text of one notice or announcement. init reads the list item passed in the intent
 * and fills the heading and title. requestDate then posts the user id, type and record id to the
 * GetNewsNoticeDetail service. The success callback copies content, author, department and
 * attachments into that same item and then has initView render it on the UI thread. init must run
 * before requestDate, and initView sees only the fields the response has filled in.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.InformationAttachInfo;
import com.peltenor.mobilecampus.entity.InformationItemListInfo;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告  具体信息显示界面
 */
public class OAInformationSingleInfoActivity extends Activity{
	private WebView webView;
	@ViewInject(R.id.activity_oa_information_person)
	private TextView m_personTv;
	@ViewInject(R.id.activity_oa_information_partment)
	private TextView m_partmentTv;
	@ViewInject(R.id.activity_oa_information_title)
	private TextView m_TitleTv;
	@ViewInject(R.id.activity_oa_information_date)
	private TextView m_dateTv;
	@ViewInject(R.id.activity_oa_information_top_tv)
	private TextView m_topTv;
	@ViewInject(R.id.activity_oa_information_link_ly)
	private LinearLayout m_linkLy;
	@ViewInject(R.id.activity_oa_information_attach_ly)
	private LinearLayout m_attachLy;
	/**
	 * The item passed in from the list: init sets it, the response callback adds details to it,
	 * and initView reads it.
	 */
	InformationItemListInfo m_informationInfo;
	protected static final String TAG =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa_information_notice);
		ViewUtils.inject(this);
		webView = (WebView) findViewById(R.id.oa_wedview);
		// init must come first, because requestDate reads the type and record id from
		// m_informationInfo, which init loads.
		init();
		requestDate();
	}
	private void requestDate() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserID", SharedPrefrenceUtil.getUserID());
			obj.put("Type", m_informationInfo.getType());
			obj.put("RecordID", m_informationInfo.getRecordID());
			String url = PantoHttpRequestUtils.getUrl("WorkFlowListService", "GetNewsNoticeDetail"); 
			System.out.println("公告 url结果是什么——》"+url+"参数是什么——》"+obj);
			PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {
				@Override
				public void onSuccess(String result) {
					System.out.println("公告 结果是什么——》"+result);
						if(result != null){
							try {
								JSONObject jsonObject = new JSONObject(result);
									// Only RecordStatus "1" counts as success; any other value
									// leaves the screen showing just the heading and title set by
									// init.
									if("1".equals(jsonObject.getString("RecordStatus"))){
										JSONArray array = jsonObject.getJSONArray("RecordDetail");
										// Only the first record of RecordDetail is used. A missing
										// Content or Datas key throws JSONException, which the
										// outer catch handles, so nothing is rendered.
										JSONObject object = (JSONObject) array.opt(0);
										m_informationInfo.setContent(object.getString("Content"));
										try{
											//解析不到发布人或部门时忽略，继续解析附件
											m_informationInfo.setPerson(object.getString("UserID"));
											m_informationInfo.setDeparment(object.getString("Department"));
										}catch (JSONException e) {
											e.printStackTrace();
										}
										JSONArray subarray  = object.getJSONArray("Datas");
										List<InformationAttachInfo> attachInfos = new ArrayList<InformationAttachInfo>();
										for (int i = 0; i < subarray.length(); i++) {
											JSONObject subObj = (JSONObject) subarray.opt(i);
											InformationAttachInfo info = new InformationAttachInfo(subObj);
											attachInfos.add(info);
										}
										m_informationInfo.setAttachList(attachInfos);
										// The update is posted with runOnUiThread so the TextViews
										// and WebView are changed on the main thread, whatever
										// thread delivers this callback.
										OAInformationSingleInfoActivity.this.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												initView();
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
						}
				}
				
				@Override
				public void onFailure() {
					Log.e(TAG, "result error!!!!");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView() {
		// When the item has no person or department, for example because the response omitted
		// them, the matching view is hidden rather than left showing empty text.
		if(m_informationInfo.getPerson() == null){
			m_personTv.setVisibility(View.GONE);
		}else {
			m_personTv.setText(m_informationInfo.getPerson());
		}
		if(m_informationInfo.getDeparment() == null){
			m_partmentTv.setVisibility(View.GONE);
		}else {
			m_partmentTv.setText(m_informationInfo.getDeparment());
		}
		// getHtmlData wraps the content, and the page is loaded with no base URL, so relative
		// links and images in it have nothing to resolve against.
		webView.loadDataWithBaseURL(null, getHtmlData(m_informationInfo.getContent()), "text/html", "UTF-8", null);
		// The date comes from the item passed in the intent; the detail response never sets it.
		m_dateTv.setText(m_informationInfo.getDate());
		List<InformationAttachInfo> infos = m_informationInfo.getAttachList();
		// Each attachment becomes its own TextView in m_linkLy; m_attachLy is only made visible
		// here and is left untouched when the list is null or empty.
		if(infos != null && infos.size() >0){
			m_attachLy.setVisibility(View.VISIBLE);
			for (int i = 0; i < m_informationInfo.getAttachList().size(); i++) {
				// Link text is "n、name". The link starts after the number prefix:
				// "3、a.doc" and "10、a.doc" both link "a.doc".
				InformationAttachInfo attachInfo = infos.get(i);
				//设置链接
				TextView  linkTv = new TextView(this);
				//设置动态添加可点击的文本
				SpannableString sp = new SpannableString((i+1)+"、"+attachInfo.getFileName());
				//从序号之后到结尾设置为链接
				sp.setSpan(new URLSpan(attachInfo.getUrl()),String.valueOf(i+1).length()+1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				linkTv.setLinksClickable(true);
				linkTv.setText(sp);
				// LinkMovementMethod makes a tap on the URLSpan open its URL; without it the text
				// would only look like a link.
				linkTv.setMovementMethod(LinkMovementMethod.getInstance());
				m_linkLy.addView(linkTv);
			}
		}
		
	}
	/**
	 * Wraps the body in a page whose viewport matches the device width and caps images at 100%
	 * width, so wide pictures scale down instead of forcing sideways scrolling.
	 */
	private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
	
	/**
	 * Returns the text between the first strStart and the first strEnd, or "" if either is absent;
	 * for example, ("a[b]c", "[", "]") gives "b". If strEnd first occurs before the end of
	 * strStart, substring throws StringIndexOutOfBoundsException.
	 */
	public String getInsideString(String str, String strStart, String strEnd) {
		 
		if (str.indexOf(strStart) < 0) {
			return "";
		}
		if (str.indexOf(strEnd) < 0) {
			return "";
		}
		return str.substring(str.indexOf(strStart) + strStart.length(),
				str.indexOf(strEnd));
		
	}
	
	private void init(){
		// The item comes from the InformationFragment_key extra, and its type picks the heading: 1
		// shows OA-通知, 2 shows OA-公告, and any other value shows 公\t告.
		m_informationInfo = (InformationItemListInfo) getIntent().getSerializableExtra("InformationFragment_key");
		if(m_informationInfo.getType() == 1){
			m_topTv.setText("OA-通知");
		}else if(m_informationInfo.getType() == 2){
			m_topTv.setText("OA-公告");
		}else{
			m_topTv.setText("公\t告");
		}
		m_TitleTv.setText(m_informationInfo.getTitle());
		//设置加粗
		m_TitleTv.getPaint().setFakeBoldText(true);
		// ScrollingMovementMethod lets a title longer than its TextView be scrolled within it.
		m_TitleTv.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
}
