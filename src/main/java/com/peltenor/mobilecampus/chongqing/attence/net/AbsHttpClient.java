/*
 * Sends JSON POST requests and passes the server's reply back through an OnResponseListener.
 * Subclasses supply two pieces: getParams turns the request data into the body text, and
 * parseResponse turns the raw reply into a listener call. The two request overloads differ only in
 * which getParams overload they call. mHandler holds the handler of the most recent request so
 * that cancelRequest can stop it. A body-encoding error or a transport failure goes straight to
 * the listener with isSuccess false and a message, and parseResponse is not called.
 */
package com.peltenor.mobilecampus.chongqing.attence.net;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 与服务器交互的封装
 */
public abstract class AbsHttpClient
{
    private static final String TAG = AbsHttpClient.class.getSimpleName();
    /**
     * One HttpUtils instance is shared by every request this client sends.
     */
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Only the newest request is kept here, so an earlier request that is still running can no
     * longer be reached through cancelRequest.
     */
    private HttpHandler<String> mHandler;

    /**
     * 获取请求参数
     */
    public abstract String getParams(Object data);

    /**
     * 获取请求参数
     */
    public abstract String getParams(Map<String, Object> data);

    /**
     * 解析返回结果
     * 
     * @param responseInfo
     *            原始结果
     * @param onResponseListener
     *            解析完成结果回调
     */
    public abstract void parseResponse(ResponseInfo<String> responseInfo, OnResponseListener onResponseListener);

    /**
     * 请求数据
     * 
     * @param data
     *            请求对象
     * @param listener
     *            处理结果监听器
     */
    public void request(Object data, String url, final OnResponseListener listener)
    {
        Log.e(TAG, "url:"+url);
        RequestParams params = new RequestParams();
        try
        {
            // The subclass builds the whole body text, and the request is sent as raw JSON rather
            // than as form fields.
            String paramsStr = getParams(data);
            Log.e(TAG, "params:" + paramsStr);
            // StringEntity declares UnsupportedEncodingException for an unknown charset name,
            // which is the only checked failure caught here.
            params.setBodyEntity(new StringEntity(paramsStr, "UTF-8"));
            params.addHeader("Content-Type", "application/json");
        }
        catch (UnsupportedEncodingException e)
        {
            // The method returns without sending anything, so mHandler still points at any earlier
            // request.
            listener.onResponse(false, null, "请求参数错误...");
            return;
        }

        // The callback is created inside the same expression that produces the handler, so it
        // cannot capture the handler as a local. This one-element array is captured first and
        // filled in once send returns.
        final Object[] handlerRef = new Object[1];
        // The chained assignment stores the same handler both as the client's current request and
        // as this callback's own reference.
        handlerRef[0] = mHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
            	Log.e(TAG, "response failed:"+ (TextUtils.isEmpty(arg1) ? "服务器忙..." : arg1));
                // A null or empty failure message is replaced with "服务器忙...". The HttpException
                // itself is not passed on.
                listener.onResponse(false, null, TextUtils.isEmpty(arg1) ? "服务器忙..." : arg1);
                // Cleared after completion if still the latest request, so a later cancelRequest does nothing.
                if (mHandler == handlerRef[0])
                {
                    mHandler = null;
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                Log.i(TAG, "response success:"+responseInfo.result);
                // On success the listener is called only by the subclass's parseResponse, not by
                // this method.
                parseResponse(responseInfo, listener);
                if (mHandler == handlerRef[0])
                {
                    mHandler = null;
                }
            }
        });
    }
    
    /**
     * 请求数据
     * 
     * @param data
     *            请求Map
     * @param listener
     *            处理结果监听器
     */
    public void request(Map<String,Object> data, String url, final OnResponseListener listener)
    {
        Log.e(TAG, "url:"+url);
        RequestParams params = new RequestParams();
        try
        {
            // The only difference from the Object overload is that this picks the Map overload of
            // getParams.
            String paramsStr = getParams(data);
            Log.e(TAG, "params:" + paramsStr);
            
            params.setBodyEntity(new StringEntity(paramsStr, "UTF-8"));
            params.addHeader("Content-Type", "application/json");
        }
        catch (UnsupportedEncodingException e)
        {
            listener.onResponse(false, null, "请求参数错误...");
            return;
        }

        // This works the same way as the Object overload: the callback can only clear mHandler
        // while mHandler still refers to this request.
        final Object[] handlerRef = new Object[1];
        handlerRef[0] = mHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException arg0, String arg1)
            {
            	Log.e(TAG, "response failed:"+ (TextUtils.isEmpty(arg1) ? "服务器忙..." : arg1));
                listener.onResponse(false, null, TextUtils.isEmpty(arg1) ? "服务器忙..." : arg1);
                if (mHandler == handlerRef[0])
                {
                    mHandler = null;
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                Log.e(TAG, "response success:"+responseInfo.result);
                parseResponse(responseInfo, listener);    //解析返回
                if (mHandler == handlerRef[0])
                {
                    mHandler = null;
                }
            }
            
        });
    }

    /**
     * 取消一个请求
     */
    public void cancelRequest()
    {
        // mHandler is null if no request was ever sent, or if the latest request has already
        // finished and cleared it. In that case nothing is cancelled.
        if (mHandler != null)
        {
            mHandler.cancel();
        }
    }

    /**
     * 返回处理结果监听器，解析结果
     * 
     */
    public interface OnResponseListener
    {
        /**
         * 回调返回的结果
         * 
         * @param isSuccess
         *            是否成功
         * @param result
         *            返回的结果
         * @param errorMsg
         *            错误信息
         */
        void onResponse(boolean isSuccess, String result, String errorMsg);
    }
}
