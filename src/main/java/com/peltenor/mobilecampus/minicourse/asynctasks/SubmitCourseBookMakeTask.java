/*
 * Saves a bookmark on the server in the background by posting the current user's ID with the
 * chapter ID and bookmark name from a Bundle, then logs whether the reply was "true".
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

/**
 * 提交书签信息
 *
 */
public class SubmitCourseBookMakeTask extends AsyncTask<Bundle, Void, String> {

    @Override
    protected String doInBackground(Bundle... params) {
        String response = "";
        // With no Bundle the task returns an empty string and sends nothing; onPostExecute then
        // logs failure.
        if(params==null || params.length==0){
            return "";
        }

        Bundle bundle=params[0];

        String uri = Config.IP_HOST
                + "/CourseService/SaveBookMark";
        JSONObject requestJson = new JSONObject();
        try {

            requestJson.put("UserID", Constant.user.UserID);//(用户ID）
            // bundle.get returns the stored Object as is, so each value goes into the JSON with
            // whatever type the caller put into the Bundle.
            requestJson.put("CapterID", bundle.get("CapterID"));//CapterID(章节ID）
            requestJson.put("BookmarkName", bundle.get("BookmarkName"));//BookmarkName(书签名称）

            response = HTTPClientHelper.getResult(uri, requestJson);

        } catch (Exception e) {
            e.printStackTrace();
            // An exception is turned into "false", so it takes the same failure branch as a
            // refusal from the server.
            response="false";
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The check ignores case, so "True" or "TRUE" also count as success.
        if (result!=null && result.equalsIgnoreCase("true")) {
            Log.v("---->","提交书签成功");
        }else{
            Log.e("---->","提交书签失败");
        }
    }

}
