/*
 * Uploads files in chunks of at most 1 MiB, each sent Base64-encoded inside a request entity that
 * carries the stored user ID and name. uploadFile sends one chunk. When the server answers status
 * 1, it calls itself again from the position the server returned, so the server decides the next
 * offset, and status 2 ends the file. uploadFiles walks a list one file at a time using the shared
 * uploadIndex field, starting the next file only after the previous one completes. Any failure
 * resets the index and ends the batch.
 */
package com.peltenor.mobilecampus.business;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.entity.ImageItem;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.MailUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class FileLoaderManager implements IFileLoader {

	/**
	 * 上传时候的单次文件长度
	 */
	private static final long LENGTH_UPLOAD = (long) 1024 * 1024 * 1;

	private Context context;

	/**
	 * Cursor into the list given to uploadFiles, shared across its callbacks; it returns to 0 when
	 * a batch finishes or fails.
	 */
	private int uploadIndex;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public FileLoaderManager(Context context) {
		this.context = context;
		uploadIndex = 0;
	}

	@Override
	public void uploadFile(String filePath, int position, final String groupId,
			final UploadRequestBean requestBean, final OnUploadListener listener) {
		final File file = new File(filePath);
		if (!file.exists()) {
			listener.onFail(-1, "文件不存在");
		} else {
			// Chunk size is the remaining bytes capped at LENGTH_UPLOAD. Example: a 2,500,000-byte
			// file at position 2,097,152 has 402,848 bytes left, under 1,048,576, so this chunk is
			// 402,848 bytes.
			requestBean.Length = Math.min(file.length() - position,
					LENGTH_UPLOAD);
			// The int cast relies on Length being no larger than LENGTH_UPLOAD.
			byte[] bytes = new byte[(int) requestBean.Length];
			try {
				FileInputStream fis = new FileInputStream(file);
				fis.skip(position);
				fis.read(bytes);
				fis.close();

				requestBean.bytes = Base64.encodeToString(bytes,
						Base64.DEFAULT);

				final SendRecordDetailEntity<UploadRequestBean> entity = new SendRecordDetailEntity<UploadRequestBean>();
				entity.UserID = SharedPrefrenceUtil.getUserID();
				entity.UserName = SharedPrefrenceUtil.getUserName();
				entity.Datas = requestBean;

				String url = PantoHttpRequestUtils.getUrl("UploadService",
						"UploadAttachment");

				PantoHttpRequestUtils.request(url, entity,
						new IPantoHttpRequestCallBack() {

							@Override
							public void onSuccess(String result) {
								ReturnResultEntity<UploadResultBean> mEntity = new Gson()
										.fromJson(
												result,
												new TypeToken<ReturnResultEntity<UploadResultBean>>() {
												}.getType());
								if (mEntity.isSuccess()) {
									UploadResultBean resultBean = mEntity.RecordDetail
											.get(0);
									// Status 2 finishes the file, status 1 asks for the next
									// chunk, and any other value fails with code -3.
									if (resultBean.UploadStatus == 2) {// 文件上传完成
										listener.onComplete();
									} else if (resultBean.UploadStatus == 1) {// 文件继续上传
										// The server-assigned path and names are copied into the
										// next request so the next chunk is tied to the same
										// server-side file.
										requestBean.Position = resultBean.Position;
										requestBean.FilePath = resultBean.FilePath;
										requestBean.FileName = resultBean.FileName;
										requestBean.PhysicsFilePath = resultBean.PhysicsFilePath;
										// This repeat runs from the HTTP callback, so each chunk
										// is a new request rather than a deeper loop.
										uploadFile(filePath,
												resultBean.Position, groupId,
												requestBean, listener);
									} else {
										listener.onFail(-3, "上传失败,服务器异常");
									}
								} else {
									// Error codes used: -1 missing file, -2 read error, -3 unknown
									// status, -4 server-reported failure with its remark, -5
									// connection failure.
									listener.onFail(-4, mEntity.RecordRemark);
								}
							}

							@Override
							public void onFailure() {
								listener.onFail(-5, "亲，服务器连接失败了哦~");
							}
						});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				listener.onFail(-1, "文件不存在");
			} catch (IOException e) {
				listener.onFail(-2, "读写错误");
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void uploadFiles(final List<ImageItem> list,final String groupID, final OnUploadFilesListener listener) {
		if (list == null || list.size() == 0) {
			listener.onResult(false, "文件列表为空");
		} else {
			// The batch ends when the index reaches the list size; resetting it lets the same
			// instance start another batch.
			if (uploadIndex == list.size()) {
				listener.onResult(true, "上传成功");
				uploadIndex = 0;
			} else {
				ImageItem ii = list.get(uploadIndex);
				UploadRequestBean requestBean = new UploadRequestBean();
				requestBean.FileExtension = MailUtils.getHou(ii.picName);
				requestBean.OriginalFileName = MailUtils.getQian(ii.picName);
				requestBean.FilePath = "";
				// ContentLength is the whole file size, while Length in uploadFile is set per
				// chunk.
				requestBean.ContentLength = new File(ii.sourcePath).length();
				requestBean.GroupId = groupID;

				uploadFile(ii.sourcePath, 0, groupID, requestBean,
						new OnUploadListener() {

							@Override
							public void onFail(int errCode, String errMsg) {
								// Reset so the next uploadFiles call starts again at the first
								// file.
								uploadIndex = 0;
								listener.onResult(false, errMsg);
							}

							@Override
							public void onComplete() {
								// Advance to the next file, then re-enter to upload it or report
								// batch success.
								uploadIndex++;
								uploadFiles(list, groupID, listener);
							}
						});
			}
		}
	}
}
