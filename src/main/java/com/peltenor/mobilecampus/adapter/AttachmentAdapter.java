/*
 * Lists attachments by file name, with one button per row. A tap opens the file if it already
 * exists in a folder under Constant.SD_PATH and otherwise downloads it on a new thread. The
 * download thread streams the URL into the target file and then posts message 1 with the path, or
 * message 2, to the handlers Handler. That handler shows a toast for the outcome and, on success,
 * opens the file through IntentUtil. Before either branch, the target path must resolve inside the
 * attachment folder.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.http.HttpHandler;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnAttachmentEntity;
import com.peltenor.mobilecampus.utils.ChangeChineseInUrl;
import com.peltenor.mobilecampus.utils.IntentUtil;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class AttachmentAdapter extends PantoAdapter<ReturnAttachmentEntity> {
    private HttpHandler<File> handler;
    private boolean fileExists;
    private String savePath;

    public AttachmentAdapter(Context context, List<ReturnAttachmentEntity> datas) {
        super(context, datas, R.layout.adapter_attachment);
    }

    @Override
    public void convert(PantoViewHolder holder, final ReturnAttachmentEntity data) {
        holder.setTextForTextView(R.id.tv_fileName, data.getFileName());
        Button button = holder.getView(R.id.btn_function);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // savePath is one field for all rows. The success handler opens the path its own
                // download was started with.
                savePath = Constant.SD_PATH + "/PantoAttachment/" + data.getFileName();
                File destDir = new File(Constant.SD_PATH + "/PantoAttachment/");
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                // A file name containing parts such as ../ can resolve outside the folder; such a
                // path gets the failure toast, and nothing is opened or downloaded.
                if (!isInsideFolder(destDir, savePath)) {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A file already present under that name is opened as it is; its content is not
                // compared with the remote copy.
                fileExists = fileIsExists(savePath);
                if (fileExists) {
                    System.out.println("打开地址是什么——》"+savePath);
                    IntentUtil.openFile(context, savePath);
                } else {
                    Toast.makeText(context, "正在下载请稍等", Toast.LENGTH_SHORT).show();
                    //如果savePath路径没有文件则下载
                    URL url = null;
                    // On a malformed FilePath the stack trace is printed and url stays null when
                    // it is handed to ChangeChineseInUrl.change.
                    try {
                        url = new URL(data.getFilePath());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    url= ChangeChineseInUrl.change(url);
                    // String concatenation calls toString on the URL, and a null URL becomes the
                    // text null.
                    String url2 =url+"";
                    System.out.println("下载地址是什么——》"+url2);

                    // The copy runs on its own thread, so the click returns at once.
                    XiaZai(savePath,url2);
                }
            }
        });
    }


    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator
     * appended to the base stops a sibling such as PantoAttachmentX from passing as inside
     * PantoAttachment. Any IOException while resolving counts as outside.
     */
    private boolean isInsideFolder(File folder, String path) {
        try {
            String base = folder.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when the path exists; an exception during the check, such as a
     * SecurityException, yields false.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (f.exists()) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the adapter. Messages from the download thread are handled there, where toasts and
     * opening the file run.
     */
    private Handler handlers=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 carries the saved path in obj, which is then opened; message 2 only
                // reports failure.
                case 1:
                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                    IntentUtil.openFile(context, (String) msg.obj);
                    break;

                case 2:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Deletes any existing file at filePath, then copies the response body into it in 1024-byte
     * chunks on a new thread.
     */
    private void XiaZai(final String filePath, final String downloadUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the catch block can close whichever streams were
                // opened.
                InputStream is = null;
                OutputStream os = null;
                try {
                    //创建一个URL对象
                    URL url = new URL(downloadUrl);
                    //通过URL对象，创建一个URLConnection对象
                    URLConnection conn = url.openConnection();
                    //得到输入流
                    is = conn.getInputStream();
                    //获取文件长度
                    conn.getContentLength();
                    //创建文件对象
                    File file1 = new File(filePath);
                    //判断文件是否存在
                    if (file1.exists()) {
                        //如果文件存在，则删除
                        file1.delete();
                    }
                    //定义一个字节数组，用于存放已读取的数据
                    byte[] bs = new byte[1024];
                    //定义一个输出流
                    os = new FileOutputStream(filePath);
                    //每次读取到的长度
                    int len = 0;
                    // read returns -1 at the end of the stream; otherwise len bytes, possibly
                    // fewer than 1024, are written.
                    while (true) {
                        //读取字节数组
                        len = is.read(bs);
                        //读取完成
                        if (len == -1) {
                            break;
                        }
                        //写出数据
                        os.write(bs, 0, len);
                    }
                    //文件写完后关闭输出流
                    os.close();
                    //关闭输入流
                    is.close();
                    //通知下载成功
                    handlers.obtainMessage(1, filePath).sendToTarget();
                } catch (Exception e) {
                    // os is non-null only once the output file was opened. So a partial file is
                    // deleted, while a failure during connecting leaves no file behind.
                    closeQuietly(os);
                    closeQuietly(is);
                    if (os != null) {
                        new File(filePath).delete();
                    }
                    // Failure is reported with message 2 and no path.
                    handlers.sendEmptyMessage(2);
                }
            }
        }).start();
    }




    /**
     * Ignores a null argument and any IOException from close, so the cleanup in the catch block
     * cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Acts only on the HttpHandler field, not on the thread started by XiaZai.
     */
    public void cancelDownload() {
        if (handler != null) {
            handler.cancel();
        }
    }
}
