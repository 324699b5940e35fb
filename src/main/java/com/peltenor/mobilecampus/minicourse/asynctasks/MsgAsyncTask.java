/*
 * Loads one page of the user's messages for MsgAty. onPreExecute shows the progress bar.
 * doInBackground posts the user ID, page index and page size to the exchange service and parses
 * the reply into MsgEntity objects. onPostExecute then picks the UI reaction. The raw reply is
 * kept in jsonString so the UI thread can tell a socket timeout apart from an empty page or a
 * parse failure. mContext must be a MsgAty, since every callback casts it.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.R;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.peltenor.mobilecampus.minicourse.activity.MsgAty;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.entity.MsgEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * @Title: MsgAsyncTask.java
 * @Package com.peltenor.mobilecampus.minicourse.asynctasks
 * @Description:消息页面异步请求数据
 */
public class MsgAsyncTask extends AsyncTask<String, R.integer, List<MsgEntity>>{
	/**
	 * Set per task instance and starts true, so the first non-empty result of this instance goes
	 * through initList.
	 */
	private boolean isFirst = true;
	private Context mContext;
	private String jsonString;
	private ErrorDialog timeoutErrorDialog;
	private int pageIndex;
	private int pageSize;
	
	public MsgAsyncTask(Context context, int pageIndex, int pageSize) {
		super();
		this.mContext = context;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((MsgAty)mContext).setProgressBarVisibe();
	}
	
	
	
	@Override
	protected List<MsgEntity> doInBackground(String... arg0) {
		 String uri = Config.IP_HOST + "/ExchangeService/GetMessageInfoByUserID";
		 JSONObject json = new JSONObject();
		 List<MsgEntity> msgEntity = null;
		 try {
			json.put("userID", Constant.user.UserID);
			json.put("_pageIndex", pageIndex);
			json.put("_pageSize", pageSize);
			
			// Kept in a field so onPostExecute can inspect the raw reply after a null parse
			// result.
			jsonString = HTTPClientHelper.getResult(uri, json);
			// If the request or the parse throws, msgEntity stays null, and the null result sends
			// onPostExecute to its last branch.
			msgEntity = JSONUtils.getMsgEntity(jsonString);
		 } catch (Exception e) {
			e.printStackTrace();
		 }
		 return msgEntity;
	}

	@Override
	protected void onPostExecute(List<MsgEntity> result) {
		super.onPostExecute(result);
		// There are three outcomes. A non-empty list while isFirst is set fills the list. An empty
		// list means nothing more to load. Null, or a non-empty list once isFirst is cleared,
		// falls to the final branch.
		if(result != null && result.size() > 0 && isFirst){
			((MsgAty)mContext).setProgressBarGone();
			isFirst = false;
			//第一次加载
			((MsgAty)mContext).initList(result);
		}
		else if(result != null && result.size() == 0){
			((MsgAty)mContext).setVisibleView();
			//全部加载完成
			((MsgAty)mContext).setProgressBarGone();
		}
		else{
			// Only the "socketTimeout" reply from the HTTP helper gets a retry dialog; every other
			// failure just hides the progress bar.
			if("socketTimeout".equals(jsonString)){
				// 网络链接超时弹框
				timeoutErrorDialog = new ErrorDialog(mContext,2,new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						((MsgAty)mContext).setProgressBarVisibe();
						//超时之后再次启动线程
						MsgAsyncTask msgAsyncTask = new MsgAsyncTask(mContext, pageIndex, pageSize);
						// The string argument is ignored by doInBackground.
						msgAsyncTask.execute("");
						timeoutErrorDialog.disDialog();
						((MsgAty)mContext).setProgressBarGone();
					}
				}, "消息");
				timeoutErrorDialog.createDialog();
			}
			else{
				((MsgAty)mContext).setProgressBarGone();
			}
		}
	}
	
}
