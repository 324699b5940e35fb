/*
 * Moves files between the device and the server. It downloads through xUtils and forwards progress
 * to a caller callback, and it converts whole files to and from Base64 text. It also posts a
 * multipart form with four text fields and one file on a background thread, and cuts one chunk out
 * of a file as unsigned byte values placed on an entity. arrayTojson renders any int array as a
 * JSON array text. uploadSingleFile reads the user ID and account from SharedPrefrenceUtil, so
 * that class must be initialized first; the methods share no state.
 */
package com.peltenor.mobilecampus.utils;

import android.util.Base64;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.entity.SendSchoollInMailEntity;
import com.peltenor.mobilecampus.inter.SetDownLoadTextCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class NetUtils {

	/**
	 * 文件下载
	 * 
	 * @param httpPath
	 *            文件路径
	 * @param savePath
	 *            本地存储路径
	 * @return
	 */
	public static HttpHandler downLoad(String httpPath, String savePath,
			final SetDownLoadTextCallBack downLoadTextCallBack) {
		// A new HttpUtils instance is made for every download.
		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
		// The two true flags ask xUtils to resume a partial download and to rename the saved file
		// from the response; the returned handler belongs to the caller.
		return http.download(httpPath, savePath, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						downLoadTextCallBack.onStart();

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// xUtils reports (total, current) but the caller's callback takes
						// (current, total), so the arguments are swapped here on purpose.
						downLoadTextCallBack.onLoading(current, total);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						downLoadTextCallBack.onSuccess();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						downLoadTextCallBack.onFailure();

					}
				});
	}

	/**
	 * 将文件转成base64 字符串
	 * 
	 * @param path
	 *            文件路径
	 * @return
	 * @throws Exception
	 */

	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized from file.length() so the whole file is held in memory at once.
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		// Base64.DEFAULT wraps the output into lines; decoderBase64File decodes with the same
		// flag, which accepts those line breaks.
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * 将base64字符解码保存文件
	 * 
	 * @param base64Code
	 * @param targetPath
	 * @throws Exception
	 */
	public static void decoderBase64File(String base64Code, String targetPath)
			throws Exception {
		// Android's Base64.decode throws IllegalArgumentException on malformed input, before the
		// target file is opened.
		byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
		// An existing file at targetPath is overwritten.
		FileOutputStream out = new FileOutputStream(targetPath);
		out.write(buffer);
		out.close();
	}

	public void upload(String UserIDs, String UserID, String Content,
			String Datas, String localFile) {
		// The parameters are copied into final locals so the anonymous Runnable below can capture
		// them.
		final String localFileS = localFile;
		final String UserIDs_S =UserIDs;
		final String UserID_S =UserID;

		final String Content_S =Content;
		final String Datas_S =Datas;
		// The request runs on its own thread, so this method returns at once and the caller gets
		// no result; the outcome only goes to standard output.
		new Thread(new Runnable() {
			public void run() {
				// 上传路径
				String url = PantoHttpRequestUtils.getUrl("SendMessageService",
						"SendMessage");
				HttpClient httpClient = null;
				PostMethod postMethod = null;
				// 需要上传的文件
				File file = new File(localFileS);
				postMethod = new PostMethod(url);
				httpClient = new HttpClient();
				try {

					StringPart spUserIDs = new StringPart("UserIDs", UserIDs_S, "UTF-8");
					StringPart spUserID = new StringPart("UserID", UserID_S, "UTF-8");
					StringPart spContent = new StringPart("Content", Content_S, "UTF-8");
					StringPart spDatas = new StringPart("Datas", Datas_S, "UTF-8");
					// FilePart uses the file's own name both as the form field name and as the
					// uploaded file name.
					FilePart fp = new FilePart(file.getName(), file);
					Part[] parts = { spUserIDs, spUserID, spContent, spDatas, fp };
					// 对于MIME类型的请求，httpclient建议全用MulitPartRequestEntity进行包装
					MultipartRequestEntity mre = new MultipartRequestEntity(
							parts, postMethod.getParams());
					postMethod.setRequestEntity(mre);
					// 设置连接超时
					httpClient.getHttpConnectionManager().getParams()
							.setConnectionTimeout(5000);
					int status = httpClient.executeMethod(postMethod);
					// Only status 200 counts as success; any other status, including other 2xx
					// codes, prints the failure message.
					if (status == HttpStatus.SC_OK) {
						System.out.println("上传成功");
					} else {
						System.out.println("上传失败");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// This runs on success, failure and exception alike, so the connection is
					// handed back to HttpClient's manager.
					postMethod.releaseConnection();
				}
			}
		}).start();

	}

	/**
	 * byte[] to json "[]"
	 * 
	 * @param bytes
	 * @return
	 */
	public static String arrayTojson(int[] bytes) {
		StringBuilder json = new StringBuilder();
		json.append("[");
		if (bytes != null && bytes.length > 0) {
			for (int byt : bytes) {
				json.append(byt);
				json.append(",");
			}
			// The trailing comma is replaced by the closing bracket, e.g. {3, 7} gives "[3,7," and
			// then "[3,7]"; a null or empty array yields "[]".
			json.setCharAt(json.length() - 1, ']');

		} else {
			json.append("]");
		}
		return json.toString();
	}
	
	
	
	
	
	/**
	 * 分流上传文件
	 * 
	 * @param path
	 *            文件路径
	 * @param position
	 *            起始位置
	 * @param entity
	 *            实体类
	 * @param bytes
	 *            文件流byte
	 * @param uuid
	 *            唯一标识
	 * @throws Exception
	 */
	public static SendRecordDetailEntity<SendSchoollInMailEntity> uploadSingleFile(String path,int position,
			SendSchoollInMailEntity entity, byte[] bytes, String uuid) // position = 起始值 ，entity =
			// 为设置外层（基础）参数的实体类
	throws Exception {
		SendRecordDetailEntity<SendSchoollInMailEntity> uploadFile = new SendRecordDetailEntity<SendSchoollInMailEntity>();
		File file = new File(path);
		// 文件总长度
		entity.ContentLength=Integer.parseInt(String.valueOf(file.length()));

		FileInputStream fileIs = null;
		fileIs = new FileInputStream(file);
		if (fileIs != null) {
			// The buffer size is min(file length, entity.Length).
			bytes = new byte[Integer.parseInt(String.valueOf(file.length()))<entity.Length ? Integer
					.parseInt(String.valueOf(file.length())) : entity.Length];
			int delta = entity.Length;
			// delta is the chunk size: entity.Length, or what remains after position. Example: for
			// a 10000-byte file, entity.Length 4096 and position 8192, 1808 bytes remain, so delta
			// is 1808.
			if (file.length() - position > entity.Length) {
				delta = entity.Length;
			} else {
				delta = Integer.parseInt(String.valueOf(file.length() - position));
			}
			fileIs.skip(position);
			fileIs.read(bytes, 0, delta);
			// & 0xFF turns Java's signed bytes into 0..255, e.g. byte -1 becomes 255.
			int[] total_bytes = new int[delta];
			for (int j = 0; j < delta; j++) {
				total_bytes[j] = bytes[j] & 0xFF;
			}

			// The passed entity is changed in place and also returned inside uploadFile.Datas.
			entity.ToInt_bytes = total_bytes;
			entity.GroupId = uuid;

			 uploadFile.UserID=SharedPrefrenceUtil.getUserID();//这两个参数从别的地址过来
			 uploadFile.UserName=SharedPrefrenceUtil.getAccount();
			 uploadFile.Datas=entity;
			
			fileIs.close();//记得关闭
		}
		return uploadFile;
	}

}
