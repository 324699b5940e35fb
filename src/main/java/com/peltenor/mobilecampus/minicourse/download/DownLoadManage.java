/*
 * Keeps the app's download queue: requests enter through download, are checked against the stored
 * record and the network type, then wrapped in DownLoadTask objects that run on a thread pool
 * sized by mMaxTaskCount. Tasks report back through the OnDownloadManagerListerner callbacks,
 * which free a slot, persist the item through DownLoadDaos and start the next waiting task. Items
 * are tracked in shared lists of uncompleted and completed downloads and in two priority queues,
 * and state changes are pushed to registered OnDownloadRefreshListener objects. getInstance gives
 * the single instance, and start must run before any method that touches the queues, pool or
 * lists, since it creates them.
 */
package com.peltenor.mobilecampus.minicourse.download;

import android.util.Log;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad.Status;
import com.peltenor.mobilecampus.minicourse.db.DownLoadDaos;
import com.peltenor.mobilecampus.minicourse.utils.CollectionUtil;
import com.peltenor.mobilecampus.minicourse.utils.FileUtils;
import com.peltenor.mobilecampus.minicourse.utils.NetUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DownLoadManage implements OnDownloadManagerListerner {

    /**
     * Used by start when mMaxTaskCount is zero or negative, so by default one download runs at a
     * time.
     */
    private static final int DEFAULT_MAX_TASK_COUNT = 1;// 默认下载管理器的最大线程数

    /**
     * Persistent store of download records; status changes below are written through
     * updateorCreate or removed with delete.
     */
    private DownLoadDaos mDownLoadDaos;
    private Comparator<DownLoadTask> mComparator;
    private PriorityQueue<DownLoadTask> mDownloadingQueue;// 执行下载任务队列
    private PriorityQueue<DownLoadTask> mWaitingQueue;// 等待下载任务队列
    /**
     * Receivers of notifyDownloadRefreshListeners; a Vector, so each add, remove and get is
     * synchronized on the list.
     */
    private List<OnDownloadRefreshListener> mListeners;
    private ThreadPoolExecutor mThreadPoolExecutor;// 线程池
    /**
     * In-memory uncompleted items, loaded by start and matched by content id in startDownload;
     * getUnCompleteDownload hands out this same list.
     */
    private List<DownLoad> mUnCompleteDownloads;
    /**
     * Completed items; onComplete moves items here from mUnCompleteDownloads and cancel removes
     * them by id.
     */
    private List<DownLoad> mCompletedDownloads;
    /**
     * Raised in downloadNext when a task goes to the pool and lowered in onPause, onComplete,
     * onError and onCancel; add only puts a task straight into mDownloadingQueue while this is
     * below mMaxTaskCount.
     */
    private int mExcuteTaskCount = 0;// 正在执行任务数量
    /**
     * Set through setMaxTaskCount; start replaces zero or less with DEFAULT_MAX_TASK_COUNT and
     * uses it to size the queues and the pool.
     */
    private int mMaxTaskCount;// 最大下载线程数量
    /**
     * Tasks handed to the pool and not yet reported back; onNetConnetChanged suspends or resumes
     * exactly these.
     */
    private List<DownLoadTask> mDownloadingTasks = new Vector<DownLoadTask>();

    private ReentrantLock mLock = new ReentrantLock();// 下载管理器锁
    private Condition mCondition = mLock.newCondition();// 信号量

    private DownLoad mInterruptDownload;// 中断的下载项

    /**
     * Created on first use by getInstance.
     */
    private static DownLoadManage INSTANCE;

    /**
     * Only the store is built here; queues, pool and lists stay null until start runs.
     */
    private DownLoadManage() {
        mDownLoadDaos = new DownLoadDaos(AppVarManage.getInstance().getBaseContext());
        init();
    }

    /**
     * 删除下载项和任务
     *
     * @param download
     */
    public void delete(DownLoad download) {
        // Memory and the waiting queue are changed only when the store reports success;
        // mCompletedDownloads and mDownloadingTasks are not touched.
        boolean isSuccess = mDownLoadDaos.delete(download);
        if (isSuccess) {
            mUnCompleteDownloads.remove(download);
            mWaitingQueue.remove(download.getDownLoadTask());
            notifyDownloadRefreshListeners(download);
        }
    }

    /**
     * 下载线程管理器初始化
     */
    private void init() {
        // start calls this again, so the running count is zero after the queues are rebuilt.
        mExcuteTaskCount = 0;//正在执行下载任务的数量
    }

    /**
     * 通知监听器刷新下载项
     *
     * @param download
     */
    private void refresh(DownLoad download) {
        notifyDownloadRefreshListeners(download);
    }

    /**
     * 网络发生变化
     *
     * @param isConnect
     */
    public void onNetConnetChanged(boolean isConnect) {
        // Acts only on mDownloadingTasks; pending tasks in mWaitingQueue are neither suspended nor
        // resumed.
        if (isConnect) {
            // 继续下载
            resume(mDownloadingTasks);
        } else {
            // 暂停全部下载
            suspend(mDownloadingTasks);
        }
    }

    /**
     * 暂停指定下载队列中任务的下载
     *
     * @param downloadingTasks
     */
    private void suspend(List<DownLoadTask> downloadingTasks) {
        if (!CollectionUtil.isEmpty(downloadingTasks)) {
            for (int i = 0; i < downloadingTasks.size(); i++) {
                DownLoadTask downLoadTask = downloadingTasks.get(i);
                suspend(downLoadTask);
            }
        }
    }

    /**
     * 暂停下载
     *
     * @param downLoadTask
     */
    private void suspend(DownLoadTask downLoadTask) {
        // A task already suspended is skipped, so a repeated disconnect does not call suspend on
        // it again.
        if ((downLoadTask != null) && (!downLoadTask.isSuspend())) {
            downLoadTask.suspend();
        }
    }

    /**
     * 继续下载
     *
     * @param downLoadTask
     */
    private void resume(DownLoadTask downLoadTask) {
        // Only tasks currently suspended are resumed.
        if ((downLoadTask != null) && (downLoadTask.isSuspend())) {
            downLoadTask.resume();
        }
    }

    /**
     * 将下载队列中的任务重新开始下载
     *
     * @param downloadingTasks
     */
    private void resume(List<DownLoadTask> downloadingTasks) {
        if (!CollectionUtil.isEmpty(downloadingTasks)) {
            for (int i = 0; i < downloadingTasks.size(); i++) {
                DownLoadTask downLoadTask = downloadingTasks.get(i);
                resume(downLoadTask);
            }
        }
    }

    /**
     * 1. 注册下载数据刷新监听器
     *
     * @param listener
     */
    public void registerRefreshListener(OnDownloadRefreshListener listener) {
        // Null listeners are ignored; mListeners exists only after start has run.
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * 1. 取消下载数据刷新监听器
     *
     * @param listener
     */
    public void unregisterRefreshListener(OnDownloadRefreshListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * 添加下载
     *
     * @param downLoadTask
     * @return
     */
    private DownLoad add(DownLoadTask downLoadTask) {
        // The task reports to this manager, so the counter and lists are updated when it ends.
        DownLoad download = downLoadTask.getDownload();
        downLoadTask.setOnDownloadManagerListerner(this);
        // Example with mMaxTaskCount 1: the first add finds mExcuteTaskCount 0 and starts at once,
        // raising it to 1; a second add finds 1, is marked PENDING and waits until a callback
        // lowers the count and calls downloadNext.
        if (mExcuteTaskCount < mMaxTaskCount)//进行下载队列中下载的数量<最大线程数
        {
            mDownloadingQueue.add(downLoadTask);
            downloadNext();
        } else {
            download.setStatus(DownLoad.Status.PENDING);
            mWaitingQueue.add(downLoadTask);
        }
        // Stored in both branches, so a waiting item's record carries the PENDING mark.
        mDownLoadDaos.updateorCreate(download);
        notifyDownloadRefreshListeners(download);
        return download;
    }

    /**
     * 暂停下载
     *
     * @param downLoads
     */
    public void pauseAll(List<DownLoad> downLoads) {
        if (!CollectionUtil.isEmpty(downLoads)) {
            // Sorts the caller's list in place; close passes mUnCompleteDownloads, so that shared
            // list is reordered.
            Collections.sort(downLoads, mDeleteComparator);
            // Walking from the end handles the largest status ordinal first and, among pausable
            // items of equal status with tasks, the largest priority value first.
            for (int i = downLoads.size() - 1; i >= 0; i--) {
                pause(downLoads.get(i));
            }
        }
    }

    /**
     * 取消下载 暂停下载 取消 删除 下载
     *
     * @param downLoads
     */
    public void cancelAll(List<DownLoad> downLoads, boolean isDeleteFile) {
        if (!CollectionUtil.isEmpty(downLoads)) {
            Collections.sort(downLoads, mDeleteComparator);
            // Backwards iteration keeps the loop valid when cancel removes the item from the very
            // list being walked, as it does with mUnCompleteDownloads.
            for (int i = downLoads.size() - 1; i >= 0; i--) {
                cancel(downLoads.get(i), isDeleteFile);
            }
        }
    }

    /**
     * 下载任务优先级比较器
     */
    private Comparator<DownLoad> mDeleteComparator = new Comparator<DownLoad>() {
        @Override
        public int compare(DownLoad lhs, DownLoad rhs) {
            // Example: status ordinals 4 and 2 sort as 2, 4; if both have ordinal 3, both canPause
            // and their tasks have priorities 7 and 5, they sort by priority as 5, 7.
            return (lhs.getStatus().ordinal() == rhs.getStatus().ordinal() && lhs.canPause() && rhs.canPause() && lhs.getDownLoadTask() != null && rhs.getDownLoadTask() != null) ? lhs
                    .getDownLoadTask().getPriority() - rhs.getDownLoadTask().getPriority() : lhs.getStatus()
                    .ordinal()
                    - rhs.getStatus().ordinal();
        }
    };

    /**
     * 开始下载
     */
    public void start() {
        // The default is applied before the queues are built, since PriorityQueue rejects an
        // initial capacity below 1.
        if (mMaxTaskCount <= 0)//下载线程数量
        {
            mMaxTaskCount = DEFAULT_MAX_TASK_COUNT;
        }

        // Lower getPriority values come out of both priority queues first.
        mComparator = new Comparator<DownLoadTask>() {

            @Override
            public int compare(DownLoadTask lhs, DownLoadTask rhs) {
                return lhs.getPriority() - rhs.getPriority();
            }
        };

        mDownloadingQueue = new PriorityQueue<DownLoadTask>(mMaxTaskCount, mComparator);
        mWaitingQueue = new PriorityQueue<DownLoadTask>(mMaxTaskCount, mComparator);
        // With an unbounded LinkedBlockingQueue the pool never grows past its core size, so at
        // most mMaxTaskCount threads run and further submissions wait in that queue.
        mThreadPoolExecutor = new ThreadPoolExecutor(mMaxTaskCount, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Calling start again replaces every list and queue, dropping registered listeners and
        // queued tasks.
        mListeners = new Vector<OnDownloadRefreshListener>();
        mUnCompleteDownloads = new Vector<DownLoad>();
        mCompletedDownloads = new Vector<DownLoad>();
        init();
        // Completed records come straight from the store; uncompleted ones are filtered for null
        // below.
        mCompletedDownloads.addAll(mDownLoadDaos.getDownloadByStatus(DownLoad.Status.COMPLETED));
        List<DownLoad> unCompleteDownloads = mDownLoadDaos.getUnCompletedDownload();
        if (!CollectionUtil.isEmpty(unCompleteDownloads)) {
            for (int i = 0; i < unCompleteDownloads.size(); i++) {
                DownLoad download = unCompleteDownloads.get(i);
                if (download != null) {
                    mUnCompleteDownloads.add(download);
                    // mListeners was just replaced by an empty list, so these calls reach no
                    // listener yet.
                    notifyDownloadRefreshListeners(download);
                }
            }
        }
    }

    /**
     * 最大任务数量
     *
     * @param maxTaskCount
     */
    public void setMaxTaskCount(int maxTaskCount) {
        // Changes queue and pool sizes only if called before start; later calls still move the
        // limit checked by add and downloadNext.
        mMaxTaskCount = maxTaskCount;
    }

    /**
     * 下载关闭
     */
    public void close() {
        // Also re-sorts mUnCompleteDownloads, through pauseAll.
        pauseAll(mUnCompleteDownloads);
    }

    /**
     * 停止下载
     *
     * @param download
     */
    public DownLoad pause(DownLoad download) {
        if (download != null) {
            DownLoad.Status status = download.getStatus();
            // Only active or pending items change; any other status returns the argument
            // untouched.
            if ((status == DownLoad.Status.DOWNLOADING) || (status == DownLoad.Status.CONNECTING)
                    || (status == DownLoad.Status.RETRYING)) {
                // A caller's copy may have no task; the live task is then found by id in
                // mUnCompleteDownloads, and with no match the item is still marked PAUSED.
                if (download.getDownLoadTask() == null) {
                    for (DownLoad mDownLoad : mUnCompleteDownloads) {
                        if (mDownLoad.getId() == download.getId()) {
                            if (mDownLoad.getDownLoadTask() != null) {
                                mDownLoad.getDownLoadTask().pause();
                                // A task left suspended by a network loss is resumed right after
                                // being told to pause.
                                if (mDownLoad.getDownLoadTask().isSuspend()) {
                                    mDownLoad.getDownLoadTask().resume();
                                }
                            }
                            break;
                        }
                    }
                } else {
                    download.getDownLoadTask().pause();
                    if (download.getDownLoadTask().isSuspend()) {
                        download.getDownLoadTask().resume();
                    }
                }
                // The status is set and stored here; the running count and mDownloadingTasks
                // change only in onPause.
                download.setStatus(Status.PAUSED);
                mDownLoadDaos.updateorCreate(download);
                notifyDownloadRefreshListeners(download);
            } else if (status == DownLoad.Status.PENDING) {
                // A pending task never reached the pool, so removing it from mWaitingQueue is
                // enough and the running count is untouched.
                mWaitingQueue.remove(download.getDownLoadTask());
                download.setStatus(Status.PAUSED);
                mDownLoadDaos.updateorCreate(download);
                notifyDownloadRefreshListeners(download);
            }
        }
        return download;
    }

    /**
     * 取消下载 暂停下载 取消 删除 下载
     *
     * @param download
     */
    public void cancel(DownLoad download, boolean isDeleteFile) {
        if (download != null) {
            DownLoad.Status status = download.getStatus();
            // For running items the task is told to cancel and files are removed, but list and
            // store cleanup and the count decrease happen only in onCancel.
            if (status == DownLoad.Status.DOWNLOADING || (status == DownLoad.Status.CONNECTING)
                    || (status == DownLoad.Status.RETRYING)) {
                DownLoadTask downLoadTask = download.getDownLoadTask();
                if (downLoadTask != null) {
                    downLoadTask.cancel(isDeleteFile);
                }
                if (isDeleteFile) {
                    FileUtils.deleteFile(download.getPath());// 删除下载的文件
                    // The path and the same path with a trailing ! are both deleted, here and in
                    // the branches below.
                    FileUtils.deleteFile(download.getPath() + "!");// 删除下载的文件
                }
                notifyDownloadRefreshListeners(download);
            } else if (status == DownLoad.Status.PENDING) {
                DownLoadTask downLoadTask = download.getDownLoadTask();
                if (downLoadTask != null) {
                    downLoadTask.cancel(isDeleteFile);
                }
                // A pending item holds no pool slot, so it is dropped from queue, list and store
                // at once.
                mWaitingQueue.remove(download.getDownLoadTask());
                mUnCompleteDownloads.remove(download);
                mDownLoadDaos.delete(download);
                if (isDeleteFile) {
                    FileUtils.deleteFile(download.getPath());// 删除下载的文件
                    FileUtils.deleteFile(download.getPath() + "!");// 删除下载的文件
                }
                notifyDownloadRefreshListeners(download);
            } else if (status == DownLoad.Status.ERROR || status == DownLoad.Status.PAUSED) {
                mUnCompleteDownloads.remove(download);
                mDownLoadDaos.delete(download);
                if (isDeleteFile) {
                    FileUtils.deleteFile(download.getPath());// 删除下载的文件
                    FileUtils.deleteFile(download.getPath() + "!");// 删除下载的文件
                }
                notifyDownloadRefreshListeners(download);
            } else if (status == DownLoad.Status.COMPLETED) {

                // Removal goes by id rather than by object, so a different instance with the same
                // id still clears the list entry.
                for (int i = 0; i < mCompletedDownloads.size(); i++) {
                    if (mCompletedDownloads.get(i).getId() == download.getId()) {
                        mCompletedDownloads.remove(i);
                        break;
                    }
                }
                mDownLoadDaos.delete(download);
                if (isDeleteFile) {
                    FileUtils.deleteFile(download.getPath());// 删除下载的文件
                    FileUtils.deleteFile(download.getPath() + "!");// 删除下载的文件
                }
                notifyDownloadRefreshListeners(download);
            } else if (status == DownLoad.Status.EXISTS_COMPLETE || status == DownLoad.Status.EXISTS_UNCOMPLETE) {
                DownLoadTask downLoadTask = download.getDownLoadTask();
                if (downLoadTask != null) {
                    downLoadTask.cancel(isDeleteFile);
                    downLoadTask.setReDownload(false);
                    downLoadTask.resume();
                }
            }
        }
    }

    /**
     * 获取下载项
     *
     * @param download
     * @return
     */
    public DownLoad getDownload(DownLoad download) {
        // Stored record whose status and existsOnDisk download and startDownload compare against
        // the request.
        return mDownLoadDaos.getDownload(download);
    }

    public DownLoad download(DownLoad download, boolean canExecute, boolean prompt) {
        // getInstance() returns this object once it exists, so this is the same lookup as
        // getDownload.
        DownLoad downloadBeanFromDb = getInstance().getDownload(download);
        // No stored record, or one whose file is gone: the request itself is started; a stored
        // COMPLETED item with no file is then cancelled and the request queued afresh.
        if (downloadBeanFromDb == null) {
            downloadBeanFromDb = startDownload(download, canExecute, prompt);
        } else if (downloadBeanFromDb != null && !downloadBeanFromDb.existsOnDisk()) {
            downloadBeanFromDb = startDownload(download, canExecute, prompt);
        } else if (downloadBeanFromDb != null && downloadBeanFromDb.existsOnDisk()) {
            // When the file exists the stored record is reused but takes the new request's three
            // listeners, so callbacks go to the current caller.
            downloadBeanFromDb.setOnNotificationChangeListener(download.getOnNotificationChangeListener());
            downloadBeanFromDb.setOnMandatoryUpgradeProgressListerner(download.getOnMandatoryUpgradeProgressListerner());
            downloadBeanFromDb.setOnDownloadListener(download.getOnDownloadListener());
            downloadBeanFromDb = startDownload(downloadBeanFromDb, canExecute, prompt);
        }
        return downloadBeanFromDb;
    }

    /**
     * 检测网络类型后加入下载任务(0 为移动网络, 1 为 Wifi)
     *
     * @param download
     * @param dbDownload
     * @param prompt
     * @return
     */
    private DownLoad checkNetAndDown(DownLoad download, DownLoad dbDownload, boolean prompt) {
        // On type 0 the toast is shown and the task is added as on type 1. Null is returned for
        // any type other than 0 or 1, and then nothing is added.
        if (NetUtil.getNetType() == 0) {
            if (prompt) {
                DialogFactory mDialogFactory = new DialogFactory(AppVarManage.getInstance().getBaseContext());
                mDialogFactory.showToast("亲！当前的网络不是Wifi环境，请注意流量！", Toast.LENGTH_LONG);
            }
            return addToTask(download, dbDownload, prompt);
        } else if (NetUtil.getNetType() == 1) {
            return addToTask(download, dbDownload, prompt);
        }
        return null;
    }

    /**
     * 将下载项加入下载任务
     *
     * @param download
     * @param dbDownload
     * @param prompt
     * @return
     */
    private DownLoad addToTask(DownLoad download, DownLoad dbDownload, boolean prompt) {
        // A null request returns null with nothing queued.
        if (download != null) {
            if (dbDownload != null) {
                DownLoad.Status status = dbDownload.getStatus();
                if (status == Status.COMPLETED) {
                    // A completed record whose file is gone is cancelled with file deletion, which
                    // drops it from mCompletedDownloads and the store; if the file exists only
                    // listeners are notified.
                    if (!dbDownload.existsOnDisk()) {
                        cancel(dbDownload, true);
                        // Zero bytes and an empty path make the new task start from nothing rather
                        // than from the old record.
                        download.setBytes(0);
                        download.setPath("");
                        mUnCompleteDownloads.add(download);
                        mCompletedDownloads.remove(download);
                        add(new DownLoadTask(download));
                        if (prompt) {
                            DialogFactory mDialogFactory = new DialogFactory(AppVarManage.getInstance()
                                    .getBaseContext());
                            mDialogFactory.showToast("加入下载队列，请到离线查看", Toast.LENGTH_SHORT);
                        }
                    }
                    notifyDownloadRefreshListeners(download);
                } else {
                    if (!dbDownload.existsOnDisk()) {
                    }
                    if (prompt) {
                        DialogFactory mDialogFactory = new DialogFactory(AppVarManage.getInstance().getBaseContext());
                        mDialogFactory.showToast("加入下载队列，请到离线查看", Toast.LENGTH_SHORT);
                    }
                    // The request is not added to mUnCompleteDownloads here; on the PAUSED or
                    // ERROR path of startDownload it is the object already taken from that list.
                    download = add(new DownLoadTask(download));
                }
            } else {
                if (prompt) {
                    DialogFactory mDialogFactory = new DialogFactory(AppVarManage.getInstance().getBaseContext());
                    mDialogFactory.showToast("加入下载，请到离线查看", Toast.LENGTH_SHORT);
                }
                // A first-time request joins mUnCompleteDownloads before its task is queued.
                mUnCompleteDownloads.add(download);
                download = add(new DownLoadTask(download));
            }
        }
        return download;
    }

    private DownLoad startDownload(DownLoad download, boolean canExecute, boolean prompt) {
        DownLoad downloadBeanFromDb = null;
        if (download != null) {
            // Looked up again even when called from download, so the status comes from the store
            // at this moment.
            downloadBeanFromDb = getDownload(download);
            if (downloadBeanFromDb != null)
                Log.v("leizi", "下载状态：" + downloadBeanFromDb.getStatus().toString());
            if (downloadBeanFromDb != null) {
                DownLoad.Status status = downloadBeanFromDb.getStatus();
                // Completed with the file present: nothing is queued and the stored record is
                // returned; the toast shows only when canExecute is false.
                if (status == Status.COMPLETED) {
                    if (!downloadBeanFromDb.existsOnDisk()) {
                        return checkNetAndDown(download, downloadBeanFromDb, prompt);
                    } else {
                        if (!canExecute) {
                            DialogFactory mDialogFactory = new DialogFactory(AppVarManage.getInstance()
                                    .getBaseContext());
                            mDialogFactory.showToast("文件存在,请到已下载里面观看！", Toast.LENGTH_SHORT);
                        }
                    }
                } else if ((status == Status.DOWNLOADING) || (status == Status.CONNECTING)
                        || (status == Status.RETRYING)) {
                    if (prompt) {
                        DialogFactory mDialogFactory = new DialogFactory(AppVarManage.getInstance().getBaseContext());
                        mDialogFactory.showToast("正在下载，请到离线查看", Toast.LENGTH_SHORT);
                    }
                    // An active item returns its in-memory instance, matched by the same contentId
                    // object or an equal one; with no match the stored record is returned.
                    if (!CollectionUtil.isEmpty(mUnCompleteDownloads)) {
                        for (int i = 0; i < mUnCompleteDownloads.size(); i++) {
                            DownLoad downlaodExits = mUnCompleteDownloads.get(i);
                            if (downlaodExits != null
                                    && (downlaodExits.getContentId() == downloadBeanFromDb.getContentId()
                                    || (downlaodExits.getContentId() != null
                                    && downlaodExits.getContentId().equals(downloadBeanFromDb.getContentId())))) {
                                return downlaodExits;
                            }
                        }
                    }
                } else if (status == Status.PENDING) {
                    // Pending items are already queued; only the toast may show and the stored
                    // record is returned.
                    if (prompt) {
                        DialogFactory mDialogFactory = new DialogFactory(AppVarManage.getInstance().getBaseContext());
                        mDialogFactory.showToast("已在下载队列中，请到离线查看", Toast.LENGTH_SHORT);
                    }
                } else if ((status == Status.PAUSED || status == Status.ERROR)
                        && !CollectionUtil.isEmpty(mUnCompleteDownloads)) {
                    // 继续内存中已有的未完成下载项,并换上新的监听器
                    for (int i = 0; i < mUnCompleteDownloads.size(); i++) {
                        // A PAUSED or ERROR item is restarted only if a content id match exists in
                        // mUnCompleteDownloads; otherwise nothing is queued.
                        DownLoad downlaodExits = mUnCompleteDownloads.get(i);
                        if (downlaodExits != null
                                && (downlaodExits.getContentId() == downloadBeanFromDb.getContentId()
                                || (downlaodExits.getContentId() != null
                                && downlaodExits.getContentId().equals(downloadBeanFromDb.getContentId())))) {
                            Log.v("leizi", "downlaodExits" + downlaodExits.getTitle());
                            downlaodExits.setOnDownloadListener(download.getOnDownloadListener());
                            downlaodExits.setOnNotificationChangeListener(download.getOnNotificationChangeListener());
                            downlaodExits.setOnMandatoryUpgradeProgressListerner(download.getOnMandatoryUpgradeProgressListerner());
                            // The result of checkNetAndDown is dropped; the method returns the
                            // stored record, not the resumed in-memory item.
                            checkNetAndDown(downlaodExits, downloadBeanFromDb, prompt);
                            break;
                        }
                    }
                }
            } else {
                // No stored record: the request is treated as new, and addToTask puts it in
                // mUnCompleteDownloads.
                return checkNetAndDown(download, downloadBeanFromDb, prompt);
            }
        }
        // Also reached for statuses not handled above, such as the EXISTS states; a null request
        // returns null.
        return downloadBeanFromDb;
    }

    /**
     * 获取所有未下完的任务
     *
     * @return
     */
    public List<DownLoad> getUnCompleteDownload() {
        // Returns the live internal list, so changes made by the caller change the manager's
        // state.
        return mUnCompleteDownloads;
    }

    /**
     * 获取所有下完的任务
     *
     * @return
     */
    public List<DownLoad> getCompleteDownload() {
        // Also the live internal list, not a copy.
        return mCompletedDownloads;
    }

    /**
     * 获取下载管理器实例对象
     *
     * @return
     */
    public static DownLoadManage getInstance() {

        // The instance, and with it the store, is built on first call.
        if (INSTANCE == null) {
            INSTANCE = new DownLoadManage();
        }
        return INSTANCE;
    }

    /**
     * 取出下载队列中可下载的下个任务进行下载
     */
    private void downloadNext() {

        // Each call moves at most one task from mWaitingQueue and starts at most one, the lowest
        // priority value; the second step does not recheck mExcuteTaskCount, since add checks it
        // before filling mDownloadingQueue.
        if (mExcuteTaskCount < mMaxTaskCount && !mWaitingQueue.isEmpty()) {
            DownLoadTask downLoadTask = mWaitingQueue.poll();
            if (downLoadTask != null)
                mDownloadingQueue.add(downLoadTask);

        }

        if (!mDownloadingQueue.isEmpty()) {
            DownLoadTask downLoadTask = mDownloadingQueue.poll();
            if (downLoadTask != null) {
                // Counted and recorded at hand-off, so onNetConnetChanged can reach the task and a
                // callback can free its slot.
                mExcuteTaskCount++;
                mThreadPoolExecutor.execute(downLoadTask);
                mDownloadingTasks.add(downLoadTask);
            }
        }
    }

    @Override
    public void onConnect(DownLoad download) {
        // Connect and retry events only refresh listeners; they change no counter or list.
        refresh(download);
    }

    @Override
    public void onPause(DownLoad download) {
        // Each end-of-run callback frees one slot, stores the item and calls downloadNext, so a
        // waiting task starts as soon as one stops.
        mExcuteTaskCount--;
        mDownloadingTasks.remove(download.getDownLoadTask());
        mDownLoadDaos.updateorCreate(download);
        downloadNext();
        if (mInterruptDownload == download) {
        }
        refresh(download);
    }

    @Override
    public void onComplete(DownLoad download) {
        Log.v("leizi", "mDownloadingQueue:" + mDownloadingQueue.size());
        Log.v("leizi", "mWaitingQueue:" + mWaitingQueue.size());
        mExcuteTaskCount--;
        mDownloadingTasks.remove(download.getDownLoadTask());
        // A finished item moves from the uncompleted to the completed list before listeners are
        // told.
        mUnCompleteDownloads.remove(download);
        mCompletedDownloads.add(download);
        mDownLoadDaos.updateorCreate(download);
        DialogFactory mDialogFactory = new DialogFactory(AppVarManage.getInstance().getBaseContext());
        mDialogFactory.showToast("恭喜你！" + download.getTitle() + "下载好了,请到我的下载-已下载里面观看！", Toast.LENGTH_LONG);
        downloadNext();
        refresh(download);

        if (download.getType() == DownLoad.Type.APK) {
        } else if (download.getType() == DownLoad.Type.SELF) {
        }

    }

    @Override
    public void onError(DownLoad download) {
        mExcuteTaskCount--;
        mDownloadingTasks.remove(download.getDownLoadTask());
        mDownLoadDaos.updateorCreate(download);
        downloadNext();
        refresh(download);
    }

    @Override
    public void onCancel(DownLoad download, boolean isDeleteFile) {
        // A running task's cancel frees its slot and drops the item from memory and store; only
        // the main path is deleted when asked.
        mExcuteTaskCount--;
        mDownloadingTasks.remove(download.getDownLoadTask());
        mUnCompleteDownloads.remove(download);
        mDownLoadDaos.delete(download);

        if (isDeleteFile)
            FileUtils.deleteFile(download.getPath());
        downloadNext();
        // CANCEL is set after the store delete, so only refresh listeners see it.
        download.setStatus(Status.CANCEL);
        refresh(download);
    }

    /**
     * 刷新监听器
     *
     * @param download
     */
    private void notifyDownloadRefreshListeners(DownLoad download) {

        // Listeners are called in registration order on the calling thread; null entries are
        // skipped.
        if (!CollectionUtil.isEmpty(mListeners)) {
            for (int i = 0; i < mListeners.size(); i++) {
                if (mListeners.get(i) != null) {
                    mListeners.get(i).downloadRefresh(download);
                }
            }
        }
    }

    @Override
    public void onRetry(DownLoad download, int retryCount) {
        refresh(download);
    }

    @Override
    public void onUpdate(DownLoad download) {
        // Each progress update is written to the store before listeners refresh.
        mDownLoadDaos.updateorCreate(download);
        refresh(download);

    }

    /**
     * 下载刷新监听器
     */
    public interface OnDownloadRefreshListener {
        /**
         * Receives each item whose state changed, including items just cancelled or deleted that
         * are no longer in any list.
         */
        public void downloadRefresh(DownLoad download);
    }
}
