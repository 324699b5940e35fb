/*
 * Sends a JSON object as a UTF-8 POST body and returns the response body as a string. Some
 * connection failures come back as fixed marker strings instead of exceptions. getResult takes a
 * fresh client from getHttpClient and shuts down its connection manager in finally, so each call
 * uses its own client and then discards it. isError compares a result with the ERROR marker.
 */
package com.peltenor.mobilecampus.minicourse.http;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HTTPClientHelper {

	public static final String ERROR = "error";

	/**
	 * Returns the body on status 200, or null if there is no entity. Returns "ipError" on 404 or
	 * IllegalArgumentException, and "connectTimeout", "socketTimeout" or "hostError" for those
	 * failures. Any other status gives null. ClientProtocolException and other IOExceptions are
	 * rethrown. param must not be null, because its toString builds the body.
	 */
	public static String getResult(String local_url, JSONObject param)
			throws ParseException, IOException {
		String returnStr = null;
		HttpClient hc = getHttpClient();
		try {
		HttpPost hp = new HttpPost(local_url);
		hp.setEntity(new StringEntity(param.toString(), "UTF-8"));
		hp.setHeader("Content-Type", "text/json");
		HttpResponse hr = null;
		try {
			// The specific exception catches below must stay ahead of the IOException catch,
			// because Java rejects a subclass catch placed after its superclass.
			hr = hc.execute(hp);
		} catch (ConnectTimeoutException e1) {
			e1.printStackTrace();
			return "connectTimeout";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw e;
		} catch (SocketTimeoutException e2) {
			e2.printStackTrace();
			return "socketTimeout";
		} catch (HttpHostConnectException e3) {
			e3.printStackTrace();
			return "hostError";
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return "ipError";
		}
		if (hr.getStatusLine().getStatusCode() == 200) {
			returnStr = null;
			HttpEntity entity = hr.getEntity();
			if (entity != null) {
				returnStr = EntityUtils.toString(entity, "UTF-8");
			}
		} else if (hr.getStatusLine().getStatusCode() == 404) {
			returnStr = "ipError";
		}

		return returnStr;
		} finally {
			// This runs on every return and rethrow above, so the client's connections are
			// released on every path.
			hc.getConnectionManager().shutdown();
		}
	}

	/**
	 * Builds a new client with a 10000 ms connect timeout and a 20000 ms socket read timeout.
	 */
	public static HttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		return new DefaultHttpClient(httpParams);
	}

	public static boolean isError(String str) {
		return ERROR.equals(str);
	}
}
