/*
 * Binds one attachment row, showing its name and turning the function button into view or
 * download. The choice depends on whether a local copy exists under SD_PATH/PantoAttachment.
 * Images count as present when BitmapFactory can decode the file, and the listed document types
 * count as present when the file exists. Downloads go through xUtils HttpUtils into the same path,
 * and on success the button switches to opening the file with IntentUtil.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.utils.IntentUtil;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SchoolAttachAdpater extends PantoAdapter<AttactDetailEntity> {

	/**
	 * Shared by all rows and rewritten on each convert, so the click and download callbacks use
	 * the final local filePath instead of this field.
	 */
	private String savePath;

	public SchoolAttachAdpater(Context context, List<AttactDetailEntity> datas) {
		super(context, datas, R.layout.adapter_attachment);
	}

	/**
	 * Both paths are resolved canonically, so ".." segments and links are followed before
	 * comparing. Appending the separator stops a sibling folder such as PantoAttachmentX from
	 * matching. An IOException counts as outside.
	 */
	private static boolean isInAttachmentFolder(File file) {
		try {
			String base = new File(Constant.SD_PATH + "/PantoAttachment")
					.getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void convert(PantoViewHolder holder, final AttactDetailEntity data) {
		holder.setTextForTextView(R.id.tv_fileName, data.getAttachName());
		final Button button = (Button) holder.getView(R.id.btn_function);
		// getName keeps only the last segment of the attachment name, so "a/b/c.pdf" is saved as
		// c.pdf directly in the folder.
		savePath = Constant.SD_PATH + "/PantoAttachment/"
				+ new File(data.getAttachName()).getName();
		// the listeners below must keep this item's path, not the last bound one
		final String filePath = savePath;
		File f = new File(savePath);
		// A name that still escapes the folder, such as "..", resolves to the folder's parent; the
		// button is then disabled and left without a listener.
		if (!isInAttachmentFolder(f)) {
			button.setOnClickListener(null);
			button.setEnabled(false);
			return;
		}
		button.setEnabled(true);
		// Takes the text after the last dot and lower-cases it, so "Notes.PDF" gives "pdf". With
		// no dot, lastIndexOf returns -1 and the whole name is used.
		String end = f.getName()
				.substring(f.getName().lastIndexOf(".") + 1,
						f.getName().length()).toLowerCase(Locale.getDefault());
		// The txt test uses contains on the whole attachment name, while the other types compare
		// the extension exactly. Anything not matched is handled as an image.
		if (!(data.getAttachName().contains("txt") || end.equals("ppt")
				|| end.equals("xls") || end.equals("doc")
				|| end.equals("pdf") || end.equals("dll") || end.equals("apk"))) {
			// A null result covers both a missing file and one that cannot be decoded, and either
			// leads to the download button.
			Bitmap bm = BitmapFactory.decodeFile(savePath);
			if (bm != null) {
				button.setText("查看");
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentUtil.openFile(context, filePath);
					}
				});
			} else {
				button.setText("下载");
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HttpUtils http = new HttpUtils();
						// Downloads to filePath. On success the same button is rewired to open the
						// file, without the row being bound again.
						http.download(
								data.getAttachPath(),
								filePath, true, true,
								new RequestCallBack<File>() {

									@Override
									public void onStart() {
										Toast.makeText(context, "开始下载",
												Toast.LENGTH_SHORT).show();

									}

									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {

									}

									@Override
									public void onSuccess(
											ResponseInfo<File> responseInfo) {
										Toast.makeText(context, "下载成功",
												Toast.LENGTH_SHORT).show();
										button.setText("查看");
										button.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												IntentUtil.openFile(context, filePath);
											}
										});
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										Toast.makeText(context, "下载失败",
												Toast.LENGTH_SHORT).show();

									}
								});
					}
				});

			}
		} else {
			// Document types only need the file to exist; its contents are not checked.
			if (f.exists()) {
				button.setText("查看");
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						IntentUtil.openFile(context, filePath);
					}
				});
			} else {
				button.setText("下载");
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HttpUtils http = new HttpUtils();
						http.download(
								data.getAttachPath(),
								filePath, true, true,
								new RequestCallBack<File>() {

									@Override
									public void onStart() {
										Toast.makeText(context, "开始下载",
												Toast.LENGTH_SHORT).show();

									}

									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {

									}

									@Override
									public void onSuccess(
											ResponseInfo<File> responseInfo) {
										Toast.makeText(context, "下载成功",
												Toast.LENGTH_SHORT).show();
										System.out.println("responseInfo:"
												+ responseInfo);
										button.setText("查看");
										button.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												IntentUtil.openFile(context,
														filePath);
											}
										});
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										Toast.makeText(context, "下载失败",
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				});
			}
		}
	}
}
