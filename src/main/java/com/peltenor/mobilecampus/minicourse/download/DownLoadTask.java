/*
 * Runs one resumable HTTP download for a DownLoad record on a worker thread, writing into a ".tmp"
 * file and renaming it to its final name once the body has arrived. download() loops while holding
 * a ReentrantLock until mFinished is set. Each pass may wait on the condition while suspended,
 * handle a pause, finish an already complete temp file, or open a ranged GET (following 301/302 by
 * hand) and stream the body into the file at the saved byte offset. Other threads steer it only
 * through volatile flags and resume(), which signals the condition. Listener callbacks are posted
 * to the main looper, and a one-second Timer pushes progress while bytes flow; a failed attempt is
 * retried until the third pass, which ends in an error.
 */
package com.peltenor.mobilecampus.minicourse.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.constant.SharedPreferencesKey;
import com.peltenor.mobilecampus.minicourse.utils.FileUtils;
import com.peltenor.mobilecampus.minicourse.utils.StringUtil;
import com.peltenor.mobilecampus.minicourse.utils.URLUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance serves one DownLoad and one run: mFinished is never cleared here, so a second run()
 * leaves the loop at its first check.
 */
public class DownLoadTask implements Runnable {
    /**
     * Suffix of in-progress files; the final rename swaps it for the suffix of the real name.
     */
    private static final String SUFFIX = ".tmp";
    private static final String METHOD = "GET";
    /**
     * Compared with == against mRetryCount, so passes 1 and 2 call retry() and the third failed
     * pass ends the task with ERROR.
     */
    private static final int MAX_RETRY_COUNT = 3; // 最大重试次数
    /**
     * Milliseconds slept in retry(), and only when a manager listener is set.
     */
    private static final int RETRY_CYCLE = 5000; // 重试间隔
    /**
     * Both timeouts are in milliseconds; the read timeout applies to each blocking read, so a
     * stream that stalls for 20 s throws and counts as a failed attempt.
     */
    private static final int TIMEOUT = 20000;//连接超时
    private static final int READ_TIMEOUT = 20 * 1000;//读取数据超时
    /**
     * Bytes per read and write; the progress counter grows by the count actually read, not by this
     * size.
     */
    private static final int BUFFER = 1024;
    /**
     * 高、中、低级.
     */
    public static final int PRIORITY_HIGH = 1; //high
    /**
     * This class only stores and returns the priority; lower numbers name higher levels.
     */
    public static final int PRIORITY_MIDDLE = 2; //middle
    public static final int PRIORITY_LOW = 3; //low, 默认的级别
    /**
     * Counts loop passes since the start or since the last resume(); it grows at the top of every
     * pass, including passes that only wait or pause.
     */
    private int mRetryCount; // 重试次数
    /**
     * Checked only at the top of a pass, before a new attempt; setting it does not stop the read
     * loop, so a running transfer goes on until it ends or fails.
     */
    private volatile boolean mSuspend = false; // 暂停
    /**
     * Written by other threads through cancel(); volatile makes the new value visible to the
     * download thread between chunks, and it is handed to onCancel.
     */
    private volatile boolean mCancel; // 取消
    private volatile boolean mDeleteFile;
    private volatile boolean mPause; // 暂停下载
    /**
     * Once true, the loop exits at its next check.
     */
    private volatile boolean mFinished; // 完成下载

    private DownLoad mDownload; // 当前下载数据
    private Handler mUpdateHandler; // 更新数据

    private OnDownloadManagerListerner mOnDownloadManagerListerner;
    private float mPercent;
    private float mLatestPecent;
    /**
     * An existing finished file alone does not let a new download reuse the plain name.tmp; both
     * this flag and mDeletePreDownload must also be true. The first such use clears both.
     */
    private boolean mReDownload;
    private boolean mDeletePreDownload;
    /**
     * Running byte offset in the file; it starts from getBytes(), so a resumed download keeps
     * counting from the saved offset.
     */
    private long mDownloadByte;
    /**
     * Fires updateProgress() once a second while bytes are read; it is cancelled after the read
     * loop, before waiting on the condition, and in the final cleanup.
     */
    private Timer mTimer;

    private int mPriority = PRIORITY_LOW;

    /**
     * Shared counter for every (n) name tried; it starts at 0 and is never reset, so the first
     * renamed copy is name(0) and later walks continue from the last number used.
     */
    private int mRenameAppend;//重命名时的()序号

    // 线程锁
    private ReentrantLock mLock = new ReentrantLock();
    // 线程锁条件
    private Condition mCondition = mLock.newCondition();

    /**
     * Registers this task on the record so the record can reach it; the handler binds to the main
     * looper, so every runnable posted below runs on the UI thread, whatever thread calls run().
     */
    public DownLoadTask(DownLoad download) {
        this.mDownload = download;
        this.mDownload.setDownLoadTask(this);
        mUpdateHandler = new Handler(Looper.getMainLooper());
    }

    public void setReDownload(boolean isRedownload) {
        this.mReDownload = isRedownload;
    }

    public void setDeletePreDownload(boolean isDeletePreDownload) {
        this.mDeletePreDownload = isDeletePreDownload;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public void setOnDownloadManagerListerner(OnDownloadManagerListerner listerner) {
        this.mOnDownloadManagerListerner = listerner;
    }

    @Override
    public void run() {
        // The whole transfer runs on the calling thread, which holds mLock for the whole run
        // except while suspended.
        download();
    }

    /**
     * Opens a GET for url that bypasses any proxy and asks for bytes from the saved offset onward;
     * for example, offset 4096 sends "Range: bytes=4096-". On a 301 or 302 it stores Location in
     * the record, closes this connection and calls itself on the new address. So onConnect is
     * posted once per hop, and the status code and message on the record describe the last
     * response.
     */
    private HttpURLConnection createDefaultUrl(String url) throws IOException {
        URL urlConn = new URL(url);
        HttpURLConnection HttpURLConnection = (HttpURLConnection) urlConn.openConnection(Proxy.NO_PROXY);
        HttpURLConnection.setRequestProperty("Range", "bytes=" + mDownload.getBytes() + "-");
        HttpURLConnection.setRequestMethod(METHOD);
        HttpURLConnection.setConnectTimeout(TIMEOUT);
        HttpURLConnection.setReadTimeout(READ_TIMEOUT);
        HttpURLConnection.setDefaultUseCaches(false);
        //跳转由下面手动处理
        HttpURLConnection.setInstanceFollowRedirects(false);
        // A failure here or in getResponseCode() throws IOException, which download() counts as a
        // failed attempt.
        HttpURLConnection.connect();
        // CONNECTING is set after connect() returns and before the response code is read.
        mDownload.setStatus(DownLoad.Status.CONNECTING);
        if (null != mOnDownloadManagerListerner) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnDownloadManagerListerner.onConnect(mDownload);
                }
            });
        }
        int code = HttpURLConnection.getResponseCode();
        mDownload.setStatusCode(code);
        mDownload.setStatusMsg(HttpURLConnection.getResponseMessage());
        if (302 == code || 301 == code) {
            // The header is used as given: it must be an absolute URL, since a null or relative
            // value makes new URL throw, which the caller counts as a failed attempt.
            String realUrl = HttpURLConnection.getHeaderField("Location");
            mDownload.setUrl(realUrl);
            HttpURLConnection.disconnect();
            HttpURLConnection = createDefaultUrl(realUrl);
        }
        return HttpURLConnection;
    }

    private void download() {
        // Declared outside the loop so a later pass still sees the "!" file from an earlier one;
        // it is deleted only after a successful final rename.
        File fileTemp = null;
        // Set when the read loop itself posts onCancel, so the outer finally does not post it a
        // second time.
        boolean cancelPosted = false;

        try {
            // Held for the whole run; await() below releases it while suspended, which is when
            // resume() can take it to signal.
            mLock.lock(); // 阻塞（排队等待）
            for (; ; ) {
                if (mFinished) {
                    break;
                }
                // Incremented before any check, so a pass that only waits still counts toward
                // MAX_RETRY_COUNT; resume() sets it back to 0.
                mRetryCount++;

                if (mSuspend) {
                    try {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        // Releases mLock until resume() signals. An interrupt is only logged, and
                        // the pass then goes on with mSuspend still true, so the next pass waits
                        // again.
                        mCondition.await(); // 阻塞暂停
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (mDownload == null) {
                    continue;
                }

                // A pause set before this pass ends the task without opening a connection.
                if (mPause) {
                    mDownload.setStatus(DownLoad.Status.PAUSED);
                    if (null != mOnDownloadManagerListerner) {
                        mUpdateHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnDownloadManagerListerner.onPause(mDownload);
                            }
                        });
                    }
                    mFinished = true;
                    continue;
                }

                //已下载完的文件去掉后缀
                if (mDownload.getBytes() == mDownload.getTotal() && mDownload.getBytes() > 0) {
                    // This uses the same directory with the real name, e.g.
                    // ".../MiniCourseDownLoad/lesson.tmp" with real name "lesson.mp4" gives
                    // ".../MiniCourseDownLoad/lesson.mp4". A "(n)" name is taken when another
                    // file already has that name.
                    File file1 = new File(mDownload.getPath().substring(0, mDownload.getPath().lastIndexOf("/")), mDownload.getFileRealName());
                    File file2 = new File(mDownload.getPath());
                    // Keeps the real name when it is free or when it is this same temp file;
                    // otherwise the first free base(n) name is used.
                    file1 = freeFinishedFile(file1, file2);
                    // When the temp file is gone, this branch is skipped and the pass falls
                    // through to a fresh request.
                    if (file2.exists()) {
                        if (file2.renameTo(file1)) {
                            mDownload.setPath(file1.getAbsolutePath());
                            if (null != mOnDownloadManagerListerner) {
                                // COMPLETED is written only when a manager listener is set;
                                // without one, the record keeps its earlier status even though the
                                // file was renamed.
                                mDownload.setStatus(DownLoad.Status.COMPLETED);
                                mUpdateHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDownloadManagerListerner.onComplete(mDownload);
                                    }
                                });
                            }
                        } else {
                            mDownload.setStatus(DownLoad.Status.ERROR);
                            if (null != mOnDownloadManagerListerner) {
                                mUpdateHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDownloadManagerListerner.onError(mDownload);
                                    }
                                });
                            }
                        }
                        mFinished = true;
                        continue;
                    }

                }

                // 文件流
                InputStream is = null;
                RandomAccessFile saveFile = null;
                RandomAccessFile saveFileTemp = null;
                HttpURLConnection HttpURLConnection = null;

                try {
                    // Each attempt opens a new connection that asks for bytes from the record's
                    // current offset.
                    HttpURLConnection = createDefaultUrl(mDownload.getUrl());
                    String realFileName = URLUtil.getFileName(HttpURLConnection, mDownload.getUrl());
                    // Cuts the reported name to its last path part: backslashes become slashes and
                    // File.getName() drops the folders, so "a\\b/c.mp4" gives "c.mp4".
                    if (realFileName != null) {
                        realFileName = new File(realFileName.replace('\\', '/')).getName();
                    }
                    // Empty names, names without a dot and ".." are refused, and the record keeps
                    // its earlier real name.
                    if (!StringUtil.isEmpty(realFileName) && realFileName.contains(".") && !"..".equals(realFileName)) {
                        mDownload.setFileRealName(realFileName);
                    }

                    // Any 2xx answer is streamed; other codes count as a failed attempt below,
                    // without reading the body.
                    if (mDownload.getStatusCode() >= 200 && mDownload.getStatusCode() <= 299) {
                        // Counting starts from the saved offset, and is reset to 0 below if the
                        // server sends the whole body over an existing file.
                        mDownloadByte = mDownload.getBytes();
                        File dir;
                        File file;
                        // No path yet means a new download, so a .tmp name is picked in the
                        // default folder. Names built here take the part of the real name before
                        // its last dot, so the real name must contain a dot; otherwise substring
                        // throws and the attempt counts as failed.
                        if (StringUtil.isEmpty(mDownload.getPath())) {
                            dir = new File(SharedPreferencesKey.storagepath + File.separator + "MiniCourseDownLoad");
                            File fileR = new File(dir, mDownload.getFileRealName());
                            boolean isSameFile = false;


                            // A file with the real name already exists. With a manager listener,
                            // the loop walks base(n).tmp names until one is free, storing the path
                            // and the expected length at each step; getContentLength() is -1 when
                            // the server sends no length.
                            if (fileR.exists()) {
                                isSameFile = true;
                                if (null != mOnDownloadManagerListerner) {
                                    while (fileR.exists()) {
                                        fileR = new File(fileR.getAbsolutePath().substring(0, fileR.getAbsolutePath().lastIndexOf("/")), mDownload.getFileRealName().substring(0, mDownload.getFileRealName().lastIndexOf(".")) + "(" + mRenameAppend + ")" + SUFFIX);
                                        mDownload.setPath(fileR.getAbsolutePath());
                                        mDownload.setTotal(HttpURLConnection.getContentLength());
                                        mRenameAppend++;

                                    }
                                }
                            }
                            // && binds before ||. A plain "name.tmp" is used when no finished file
                            // exists, or when it exists and both re-download flags are set or no
                            // manager listener is set. The flags are cleared so this applies once.
                            if (isSameFile && (mReDownload && mDeletePreDownload || null == mOnDownloadManagerListerner) || !isSameFile) {
                                mReDownload = false;
                                mDeletePreDownload = false;
                                // The plain base.tmp replaces any (n) name chosen above.
                                fileR = new File(dir, mDownload.getFileRealName().substring(0, mDownload.getFileRealName().lastIndexOf(".")) + SUFFIX);
                                mDownload.setPath(fileR.getAbsolutePath());
                                mDownload.setTotal(HttpURLConnection.getContentLength());
                            }
                            // If base.tmp itself is taken, the same (n) walk picks a free temp
                            // name when a manager listener is set; without one, the existing .tmp
                            // is opened as it is.
                            if (fileR.exists()) {
                                if (null != mOnDownloadManagerListerner) {
                                    while (fileR.exists()) {
                                        fileR = new File(fileR.getAbsolutePath().substring(0, fileR.getAbsolutePath().lastIndexOf("/")), mDownload.getFileRealName().substring(0, mDownload.getFileRealName().lastIndexOf(".")) + "(" + mRenameAppend + ")" + SUFFIX);
                                        mDownload.setPath(fileR.getAbsolutePath());
                                        mDownload.setTotal(HttpURLConnection.getContentLength());
                                        mRenameAppend++;
                                    }
                                }
                            }
                            // Example: real name lesson.mp4, lesson.mp4 present, a listener set,
                            // both flags false and the counter at 0. The first walk gives
                            // lesson(0).tmp, the plain-name branch is skipped, and lesson(0).tmp
                            // is used when free.
                            file = fileR;
                        } else {
                            file = new File(mDownload.getPath());
                            // An existing path resumes into that file; dir keeps its trailing
                            // slash, which File accepts.
                            dir = new File(mDownload.getPath().substring(0, mDownload.getPath().lastIndexOf("/") + 1));

                        }
                        // A missing file is created along with its folders and written from
                        // position 0 with no seek.
                        if (!file.exists()) {
                            if (dir != null && !dir.exists()) {
                                dir.mkdirs();
                            }
                            file.createNewFile();
                            saveFile = new RandomAccessFile(file, "rw");
                        } else {
                            saveFile = new RandomAccessFile(file, "rw");
                            // The existing .tmp already holds getBytes() bytes, and a ranged (206)
                            // body is appended from there. A 200 carries the whole body, so the
                            // file starts over.
                            if (mDownload.getStatusCode() == 200) {
                                mDownloadByte = 0;
                                mDownload.setBytes(mDownloadByte);
                                saveFile.setLength(0);
                            }
                            // After a 206 this seeks to the saved offset, so with 4096 bytes kept,
                            // writing resumes at byte 4096; after a 200 the offset is 0.
                            saveFile.seek(mDownload.getBytes());
                        }

                        //矫情的预先检查文件空间
                        if (file.exists()) {

                            // A sibling file named with "!" appended is sized to the response
                            // length before any bytes are read, and any IOException from that
                            // counts as a failed attempt. For a 206 this length covers only the
                            // remaining part, and sizing is skipped when the length is unknown
                            // (-1) or 0.
                            fileTemp = new File(file.getAbsolutePath() + "!");
                            if (!fileTemp.exists()) {
                                fileTemp.createNewFile();
                            }
                            if (fileTemp.exists() && HttpURLConnection.getContentLength() > 0) {
                                saveFileTemp = new RandomAccessFile(fileTemp, "rw");
                                saveFileTemp.setLength(HttpURLConnection.getContentLength());
                            }
                            // The toast shows only if createNewFile() left no file without
                            // throwing.
                            if (!fileTemp.exists()) {
                                new DialogFactory(AppVarManage.getInstance().getBaseContext()).showToast("存储空间不足！", 1);
                            }

                        }

                        is = HttpURLConnection.getInputStream();
                        byte[] buffer = new byte[BUFFER];
                        int len;
                        //发通知
                        boolean isFirst = true;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        // A fresh timer for each attempt, with the previous one cancelled first so
                        // only one ticks; it starts at once and repeats every 1000 ms, skipping
                        // ticks while suspended.
                        mTimer = new Timer();

                        mTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                if (!mSuspend) {
                                    updateProgress();
                                }
                            }
                        }, 0, 1000);

                        // Pause and cancel are checked before each read, so they take effect once
                        // the read in progress returns, at most one chunk later.
                        while ((!mPause && !mCancel && is != null) && ((len = is.read(buffer)) != -1)) {
                            // 正常下载
                            mDownload.setStatus(DownLoad.Status.DOWNLOADING);
                            // Offset and record move forward before the chunk is written, so a
                            // listener can briefly see a count that includes bytes not yet on
                            // disk.
                            mDownloadByte = mDownloadByte + len;
                            mDownload.setBytes(mDownloadByte);
                            mLatestPecent = mPercent;
                            if (null != mOnDownloadManagerListerner) {
                                // The manager listener's onUpdate fires once per attempt, on the
                                // first chunk; later progress reaches the record's own listeners
                                // through the timer.
                                if (isFirst) {
                                    mUpdateHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mOnDownloadManagerListerner.onUpdate(mDownload);

                                        }
                                    });
                                    isFirst = false;
                                }
                            }
                            saveFile.write(buffer, 0, len);
                        }
                        // One last push so listeners see the final count before the timer stops.
                        updateProgress();
                        mTimer.cancel();
                        mTimer = null;

                        //暂停
                        if (mPause) {
                            // The .tmp keeps the bytes received so far, and the record's offset
                            // matches them.
                            mDownload.setStatus(DownLoad.Status.PAUSED);
                            if (null != mOnDownloadManagerListerner) {
                                mUpdateHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDownloadManagerListerner.onPause(mDownload);
                                    }
                                });
                            }
                            mFinished = true;
                            continue;
                        }

                        //取消
                        if (mCancel) {
                            // onCancel carries mDeleteFile as set by cancel(); no file is deleted
                            // here.
                            cancelPosted = true;
                            mDownload.setStatus(DownLoad.Status.CANCEL);
                            if (null != mOnDownloadManagerListerner) {
                                mUpdateHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDownloadManagerListerner.onCancel(mDownload, mDeleteFile);
                                    }
                                });
                            }
                            mFinished = true;
                            continue;
                        }

                        // The final name is the temp file's own base, including any (n), plus what
                        // FileUtils.getSuffix returns for the real name. The substring from the
                        // last "/" keeps that slash, which File joins with the parent as one
                        // separator; for example, .../lesson(0).tmp becomes .../lesson(0) plus
                        // that suffix.
                        File fileNameFinish = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("/")), file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/"), file.getAbsolutePath().lastIndexOf(".")) + FileUtils.getSuffix(mDownload.getFileRealName()));

                        // If that name is taken, base(n) names built from the real name's base are
                        // tried with the shared counter, while the record's path still points at
                        // the temp file.
                        while (fileNameFinish.exists()) {
                            fileNameFinish = new File(fileNameFinish.getAbsolutePath().substring(0, fileNameFinish.getAbsolutePath().lastIndexOf("/")), mDownload.getFileRealName().substring(0, mDownload.getFileRealName().lastIndexOf(".")) + "(" + mRenameAppend + ")" + FileUtils.getSuffix(mDownload.getFileRealName()));
                            mDownload.setPath(file.getAbsolutePath());
                            mRenameAppend++;
                        }
                        // renameTo reports failure by returning false, not by throwing, so it is
                        // reported as ERROR and not retried.
                        if (file.renameTo(fileNameFinish)) {
                            mDownload.setPath(fileNameFinish.getAbsolutePath());
                            // The "!" sizing file is removed only on this success path.
                            if (fileTemp != null && fileTemp.exists()) {
                                FileUtils.deleteFile(fileTemp.getAbsolutePath());
                            }
                            // 完成下载
                            if (null != mOnDownloadManagerListerner) {
                                mDownload.setStatus(DownLoad.Status.COMPLETED);
                                mUpdateHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDownloadManagerListerner.onComplete(mDownload);
                                    }
                                });
                            }
                        } else {
                            mDownload.setStatus(DownLoad.Status.ERROR);
                            if (null != mOnDownloadManagerListerner) {
                                mUpdateHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDownloadManagerListerner.onError(mDownload);
                                    }
                                });
                            }
                        }
                        // Set after either completion or rename error; the loop then exits at its
                        // top check.
                        mFinished = true;
                    } else {
                        // Example with no resume(): passes 1 and 2 end here in retry(), and pass 3
                        // reports ERROR.
                        if (mRetryCount == MAX_RETRY_COUNT) {
                            mDownload.setStatus(DownLoad.Status.ERROR);
                            if (null != mOnDownloadManagerListerner) {
                                mUpdateHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnDownloadManagerListerner.onError(mDownload);
                                    }
                                });
                            }
                            mFinished = true;
                            continue;
                        } else {
                            retry();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the attempt, such as a timeout, a bad Location or a storage
                    // or naming error, goes through the same three-pass rule as a non-2xx answer.
                    Log.e("DownLoadTask", "download fail : =" + mDownload.getUrl());
                    e.printStackTrace();
                    if (mRetryCount == MAX_RETRY_COUNT) {
                        mDownload.setStatus(DownLoad.Status.ERROR);
                        if (null != mOnDownloadManagerListerner) {
                            mUpdateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mOnDownloadManagerListerner.onError(mDownload);
                                }
                            });
                        }
                        mFinished = true;
                        continue;
                    } else {
                        retry();
                    }
                } finally {
                    //释放资源
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (saveFile != null) {
                        try {
                            saveFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (saveFileTemp != null) {
                        try {
                            saveFileTemp.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Closed on every pass, including the continue paths above, so each retry
                    // opens a new connection.
                    if (HttpURLConnection != null) {
                        HttpURLConnection.disconnect();
                    }
                }
            }
        } finally {
            // Stops the progress ticks however the loop ended, including an exception escaping it.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // cancel() sets mFinished too, so a cancel outside the read loop (before the start,
            // between passes or after waking) makes the loop exit at its check without posting
            // anything; this posts onCancel once in that case.
            if (mCancel && !cancelPosted) {
                mDownload.setStatus(DownLoad.Status.CANCEL);
                if (null != mOnDownloadManagerListerner) {
                    mUpdateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnDownloadManagerListerner.onCancel(mDownload, mDeleteFile);
                        }
                    });
                }
            }
            // Released last, after all cleanup.
            mLock.unlock();
        }

    }

    public boolean isSuspend() {
        return mSuspend;
    }

    /**
     * Marks RETRYING and posts onRetry with the current pass count, 1 or 2. The 5 s wait happens
     * only when a manager listener is set; without one, the next pass starts at once. It runs with
     * mLock held.
     */
    private void retry() {
        mDownload.setStatus(DownLoad.Status.RETRYING);
        if (null != mOnDownloadManagerListerner) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnDownloadManagerListerner.onRetry(mDownload, mRetryCount);
                }
            });
            try {
                Thread.sleep(RETRY_CYCLE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns file when it is free or is self, the temp file being renamed; otherwise it tries
     * base(n) plus suffix in the same folder, using the shared counter. The real name is split at
     * its last dot, and a name with no dot or only a leading dot keeps the whole name as base with
     * no suffix, so ".mp4" gives ".mp4(2)" at counter 2. Example: lesson.mp4 taken, counter 2,
     * tries lesson(2).mp4, then lesson(3).mp4.
     */
    private File freeFinishedFile(File file, File self) {
        String name = mDownload.getFileRealName();
        int dot = name.lastIndexOf(".");
        String base = dot > 0 ? name.substring(0, dot) : name;
        String suffix = dot > 0 ? name.substring(dot) : "";
        while (file.exists() && !file.equals(self)) {
            file = new File(file.getParent(), base + "(" + mRenameAppend + ")" + suffix);
            mRenameAppend++;
        }
        return file;
    }

    /**
     * Called from the timer thread and from download(). It posts a runnable to the main thread for
     * each of the record's three listeners that is set at that moment, and each runnable reads its
     * getter again when it runs.
     */
    private void updateProgress() {

        if (mDownload != null && mDownload.getOnDownloadListener() != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDownload.getOnDownloadListener().onUpdate(mDownload);

                }
            });

        }
        if (mDownload != null && mDownload.getOnNotificationChangeListener() != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDownload.getOnNotificationChangeListener().OnChangeNotificationState(mDownload);
                }
            });
        }
        if (mDownload != null && mDownload.getOnMandatoryUpgradeProgressListerner() != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDownload.getOnMandatoryUpgradeProgressListerner().onMandatoryUpgradeProgressListerner(mDownload);

                }
            });

        }
    }

    /**
     * Sets only the re-download flag and wakes a suspended task; the delete flag is left as it is,
     * so on its own this does not meet the plain-name condition in download().
     */
    private void excuteDefaultTactics() {
        setReDownload(true);
        resume();

    }

    /**
     * 取消下载
     */
    public void cancel(boolean deletefile) {
        // Also sets mFinished, so the loop exits at its next check even outside the read loop;
        // onCancel is then posted either by the read loop or by the outer finally, carrying
        // deletefile.
        mCancel = true;
        mFinished = true;
        mDeleteFile = deletefile;
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Status turns PAUSED at once on the caller's thread; the transfer stops after the current
        // read, and onPause is posted from download().
        mPause = true;
        mDownload.setStatus(DownLoad.Status.PAUSED);
    }

    /**
     * 暂停线程锁
     */
    public void suspend() {
        // Only sets the flag: the task waits at the top of its next pass, and timer ticks skip
        // progress meanwhile; a read already in progress is not stopped.
        mSuspend = true;
    }

    /**
     * 恢复下载
     */
    public void resume() {
        // download() frees mLock only while waiting in await() or after it returns, so calling
        // this during an active transfer blocks until the run ends. Resetting mRetryCount gives a
        // woken task three fresh passes.
        mLock.lock();
        try {
            mRetryCount = 0;
            mSuspend = false;
            mCondition.signalAll(); // 唤醒
        } finally {
            mLock.unlock();
        }
    }

    public DownLoad.Status getStatus() {
        return mDownload.getStatus();
    }

    public DownLoad getDownload() {
        return mDownload;
    }

}
