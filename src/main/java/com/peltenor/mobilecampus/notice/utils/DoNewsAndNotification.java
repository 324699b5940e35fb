/*
 * Fetches notice and affair-open records from the WCF server and turns them into Article objects.
 * Each method posts the method name and JSON params to Config.SEVER_URI through HttpClientUtil,
 * parses the reply with JsonUtils, then takes the array or object stored under a result key. It
 * maps that data either with Gson or by copying selected fields by hand. Exceptions inside the try
 * blocks are logged and swallowed, so the list methods return whatever they built before the
 * failure and the detail method returns null.
 */
package com.peltenor.mobilecampus.notice.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.peltenor.mobilecampus.entity.Article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoNewsAndNotification {

	/**
	 * 获取新闻信息
	 */
	public static ArrayList<Article> getNotice(String method, JSONObject params) {
		String resJsonString = HttpClientUtil.httpPostWithWCF(Config.SEVER_URI, method,params);
		System.out.println("resJsonString:" + resJsonString);
		JSONObject jsonObject = JsonUtils.str2JSONObj(resJsonString);
		ArrayList<JSONObject> arrayListJsonObject;
		ArrayList<Article> notices = new ArrayList<Article>();
		try {

			// An empty reply skips parsing and returns an empty list. An exception while reading
			// the array or converting an item ends the loop, and the articles already added are
			// still returned.
			if (resJsonString.length() > 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("GetNoticeResult");
				 arrayListJsonObject = JsonUtils.resolveJsonArray(jsonArray);
				for (int i = 0; i < arrayListJsonObject.size(); i++) {
					JSONObject obj = arrayListJsonObject.get(i);
					Gson gson = new Gson();
					// Gson fills Article by matching JSON member names to its field names, so
					// members with no matching field are ignored and absent ones keep their
					// default values.
					Article NewsAndNotification = gson.fromJson(obj.toString(),
							Article.class);
					notices.add(NewsAndNotification);
				}
			}
		} catch (Exception e) {
			Log.e("error","DoTask.ArrayList<notices> getApplyNewsAndNotification(String method,Map map) have something wrong...");
			e.printStackTrace();
		}
		return notices;
	}
	
	/**
	 * Same Gson mapping as the two-argument overload, but the caller supplies the key of the
	 * result array, so one method serves any call whose reply wraps an article array under a known
	 * key.
	 */
	public static ArrayList<Article> getNotice(String method, JSONObject params,String type) {
		String resJsonString = HttpClientUtil.httpPostWithWCF(Config.SEVER_URI, method,params);
		ArrayList<JSONObject> arrayListJsonObject;
		ArrayList<Article> notices = new ArrayList<Article>();
		try {
			// The null and empty check runs before str2JSONObj here, so a missing reply returns an
			// empty list without reaching the parser.
			if (resJsonString != null && !"".equals(resJsonString)) {
				JSONObject jsonObject = JsonUtils.str2JSONObj(resJsonString);
				if (resJsonString.length() > 0) {
					// getJSONArray throws when the key is absent or not an array; the catch then
					// leaves the list empty.
					JSONArray jsonArray = jsonObject.getJSONArray(type);
					 arrayListJsonObject = JsonUtils.resolveJsonArray(jsonArray);
					for (int i = 0; i < arrayListJsonObject.size(); i++) {
						JSONObject obj = arrayListJsonObject.get(i);
						Gson gson = new Gson();
						Article NewsAndNotification = gson.fromJson(obj.toString(),
								Article.class);
						notices.add(NewsAndNotification);
					}
				}
			}
			
		} catch (Exception e) {
			Log.e("error","DoTask.ArrayList<notices> getApplyNewsAndNotification(String method,Map map) have something wrong...");
			e.printStackTrace();
		}
		return notices;
	}

	/**
	 * 获取新闻通知列表信息
	 */
	public static ArrayList<Article> getNewsAndNotificationList(String method, JSONObject params) {
		String resJsonString = HttpClientUtil.httpPostWithWCF(Config.SEVER_URI, method,params);
		System.out.println("resJsonString:" + resJsonString);
		JSONObject jsonObject = JsonUtils.str2JSONObj(resJsonString);
		ArrayList<JSONObject> arrayListJsonObject;
		ArrayList<Article> NewsAndNotifications = new ArrayList<Article>();
		try {

			if (resJsonString.length() > 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("GetAffairOpenListResult");
				 arrayListJsonObject = JsonUtils.resolveJsonArray(jsonArray);
				for (int i = 0; i < arrayListJsonObject.size(); i++) {
					// org.json getString and getInt throw when a key is missing, so every key read
					// below must exist in every item. The first item lacking one stops the loop,
					// and the list keeps only the earlier items.
					String ActiveType = arrayListJsonObject.get(i).getString("ActiveType");
					String AffairOpenCode = arrayListJsonObject.get(i).getString("AffairOpenCode");
					String AffairOpenContent = arrayListJsonObject.get(i).getString("AffairOpenContent");
					String AffairOpenName = arrayListJsonObject.get(i).getString("AffairOpenName");
					int AffairOpenType = arrayListJsonObject.get(i).getInt("AffairOpenType");
					String ApplyDateStr = arrayListJsonObject.get(i).getString("ApplyDate");
					
					// ApplyDate is expected in the "/Date(ms+zone)/" form, where characters 6 to
					// 18 hold a 13-digit millisecond value; "/Date(1234567890123+0800)/" gives
					// 1234567890123. A shorter string or a non-digit in that range throws and ends
					// the loop the same way.
					long dateLong2 = Long.parseLong(ApplyDateStr.substring(6, 19));
					DateUtils.getDateFormLong(dateLong2);
							
					String ApplyID = arrayListJsonObject.get(i).getString("ApplyID");
					String ApplyStatus = arrayListJsonObject.get(i).getString("ApplyStatus");
					String ApplyUser = arrayListJsonObject.get(i).getString("ApplyUser");
					String ApprovalDate = arrayListJsonObject.get(i).getString("ApprovalDate");
					String ApprovalUser = arrayListJsonObject.get(i).getString("ApprovalUser");
					String ApprovalUserName = arrayListJsonObject.get(i).getString("ApprovalUserName");
					String ApprovalUserType = arrayListJsonObject.get(i).getString("ApprovalUserType");
					String AttachmentNames = arrayListJsonObject.get(i).getString("AttachmentNames");
					String AttachmentPaths = arrayListJsonObject.get(i).getString("AttachmentPaths");
					String BMSH = arrayListJsonObject.get(i).getString("BMSH");
					String BMYJ = arrayListJsonObject.get(i).getString("BMYJ");
					String BookmarkName_ = arrayListJsonObject.get(i).getString("BookmarkName_");
					String CompletedTime_ = arrayListJsonObject.get(i).getString("CompletedTime_");
					String DepName = arrayListJsonObject.get(i).getString("DepName");
					String Flag = arrayListJsonObject.get(i).getString("Flag");
					String FlowID = arrayListJsonObject.get(i).getString("FlowID");
					String GroupIds = arrayListJsonObject.get(i).getString("GroupIds");
					String InstanceID = arrayListJsonObject.get(i).getString("InstanceID");
					String IsOpen = arrayListJsonObject.get(i).getString("IsOpen");
					String IsTop = arrayListJsonObject.get(i).getString("IsTop");
					String LDApprovalDate = arrayListJsonObject.get(i).getString("LDApprovalDate");
					String LDApprovalUser = arrayListJsonObject.get(i).getString("LDApprovalUser");
					String LDApprovalUserName = arrayListJsonObject.get(i).getString("LDApprovalUserName");
					String LDSH = arrayListJsonObject.get(i).getString("LDSH");
					String LDYJ = arrayListJsonObject.get(i).getString("LDYJ");
					String Remark = arrayListJsonObject.get(i).getString("Remark");
					String TaskName_ = arrayListJsonObject.get(i).getString("TaskName_");
					String TaskPage_ = arrayListJsonObject.get(i).getString("TaskPage_");
					String UserName = arrayListJsonObject.get(i).getString("UserName");
					String _totals = arrayListJsonObject.get(i).getString("_totals");
					String sys_UserMark = arrayListJsonObject.get(i).getString("sys_UserMark");
					String wf_CompletedTime = arrayListJsonObject.get(i).getString("wf_CompletedTime");
					String wf_IsCompleted = arrayListJsonObject.get(i).getString("wf_IsCompleted");
					
					// Only the instance ID, name, type, content and raw apply date string are
					// copied into the Article; the other values read above are not stored.
					Article NewsAndNotification = new Article();
					NewsAndNotification.setInstanceID(InstanceID);
					NewsAndNotification.setAffairOpenName(AffairOpenName);
					NewsAndNotification.setAffairOpenType(AffairOpenType);
					NewsAndNotification.setAffairOpenContent(AffairOpenContent);
					NewsAndNotification.setAffairOpenName(AffairOpenName);
					// The unparsed string is stored, so callers receive the "/Date(...)/" form
					// rather than the parsed millisecond value.
					NewsAndNotification.setApplyDate(ApplyDateStr);
					
					NewsAndNotifications.add(NewsAndNotification);
				}
			}
		} catch (Exception e) {
			Log.e("error","DoNewsAndNotification.ArrayList<NewsAndNotifications> getNewsAndNotificationList(String method,Map map) have something wrong...");
			e.printStackTrace();
		}
		return NewsAndNotifications;
	}

	/**
	 * 获取新闻详细信息
	 */
	public static Article getNewsAndNotification(
			String method, JSONObject params) {
		String resJsonString = HttpClientUtil.httpPostWithWCF(Config.SEVER_URI,
				method, params);
		System.out.println("resJsonString#####:" + resJsonString);
		JSONObject jsonObject = JsonUtils.str2JSONObj(resJsonString);

		try {

			if (resJsonString.length() > 0) {
				// The detail reply holds a single object under "GetNoticeInfoResult" rather than
				// an array.
				JSONObject obj = jsonObject.getJSONObject("GetNoticeInfoResult");
				Gson gson = new Gson();
				return gson.fromJson(obj.toString(),
						Article.class);
			}
		} catch (Exception e) {
			Log.e("error","DoNewsAndNotification.NewsAndNotification getNewsAndNotification(String method,JSONObject params) have something wrong...");
			e.printStackTrace();
		}
		// Reached for an empty reply or after any caught exception, so callers must handle null.
		return null;
	}

}
