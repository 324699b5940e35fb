/*
 * Marks a chapter as read on the server in the background by posting the current user's ID and the
 * given chapter ID, then logs the result on the UI thread.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;

import org.json.JSONObject;

/**
 * 记录已学习章节
 */
public class SetCapterIsReadTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {

        String response = null;
        // A null chapter ID skips the request and returns null, which onPostExecute logs as a
        // failure.
        if(params[0]==null){
            return response;
        }
        //章节ID
        String CapterID = params[0];

        String uri = Config.IP_HOST
                + "/CourseService/SetCapterIsRead";
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("UserID", Constant.user.UserID);
            requestJson.put("CapterID", CapterID);

            response = HTTPClientHelper.getResult(uri, requestJson);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one raised while reading Constant.user, ends with a null
            // result, so it is logged as a failure.
            response=null;
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Only the exact reply "1" counts as success; null, empty or any other text is logged as
        // failure.
        if(result!=null && result.equals("1")){
            Log.v("devlog","设置已读成功！");
        }else{
            Log.v("devlog","设置已读失败！");
        }
    }
}
