/*
 * Shows two expandable lists of course downloads, one for items still in progress and one for
 * finished ones, with each tab label carrying its count. Both lists come from the DownLoadManage
 * singleton and are grouped by JSONUtils.getDownLoadParent before being handed to a new adapter.
 * The activity registers as the manager's refresh listener in onCreate and unregisters in
 * onDestroy. Each refresh updates the counts through a Handler, and once an item reports COMPLETED
 * the lists are rebuilt. A shared AppVarManage flag decides whether onResume rebuilds the lists,
 * and onCreate raises it so the first resume fills them.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.adapter.DwonLoadCompleteAdapter;
import com.peltenor.mobilecampus.minicourse.adapter.DwonLoadNewAdapter;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.constant.DownLoadParent;
import com.peltenor.mobilecampus.minicourse.download.DownLoadManage;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadAty extends BaseActivity implements DownLoadManage.OnDownloadRefreshListener,
        DwonLoadNewAdapter.onDownLoadBtnClickListener,IPantoTopBarClickListener {

    private ExpandableListView mListView;
    private ExpandableListView mExpandableListView;
    private List<DownLoad> downLoadinglist = new ArrayList<>();
    /**
     * Grouped forms of the two flat lists. Each is replaced rather than mutated whenever its list
     * is rebuilt.
     */
    private List<DownLoadParent> downLoadParents,downLoadcomplete;
    private DwonLoadNewAdapter adapter;
    private DwonLoadCompleteAdapter mDownloadAdapter;
    private List<DownLoad> downLoaddownLoadCompletelist;
    private TextView mDownloading,mDownloadcomplete;
    /**
     * When true, a COMPLETED refresh skips rebuilding the in-progress list, and the rebuilt
     * finished list opens with every group expanded. downloadRefresh sets it back to false after
     * each completion.
     */
    public boolean isrefresh=false;
    @ViewInject(R.id.topbar)
       TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydownload_new);
        // Must run before the next line, because topBarView is filled in only by this annotation
        // injection.
        ViewUtils.inject(this);
        topBarView.setonTopBarClickListener(this);
        initview();
        // initview only sets the count labels, so raising this flag is what makes onResume build
        // both adapters.
        AppVarManage.getInstance().setRefreshDown(true);
        // From here until onDestroy, downloadRefresh receives the manager's status changes.
        DownLoadManage.getInstance().registerRefreshListener(this);
    }

    private void initview() {

        mListView = (ExpandableListView) findViewById(R.id.downloading_listview);
        mExpandableListView = (ExpandableListView) findViewById(R.id.down_listview);
        downLoadinglist= DownLoadManage.getInstance().getUnCompleteDownload();

        downLoaddownLoadCompletelist= DownLoadManage.getInstance().getCompleteDownload();
        mDownloading= (TextView) findViewById(R.id.downloading);
        // Both fetches are checked for null before their sizes go into the labels; for example,
        // three unfinished items give 下载中(3).
        if (downLoadinglist!=null)
        {
            mDownloading.setText("下载中"+"("+downLoadinglist.size()+")");
        }
        mDownloadcomplete= (TextView) findViewById(R.id.down_cover);
        if (downLoaddownLoadCompletelist!=null)
        {
            mDownloadcomplete.setText("已下载"+"("+downLoaddownLoadCompletelist.size()+")");
        }
    }
    public List<DownLoadParent>  getExpandableList(List<DownLoad> courselist)
    {
        return JSONUtils.getDownLoadParent(courselist);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownLoadManage.getInstance().unregisterRefreshListener(this);
    }

    private Handler mMyhandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled. It re-reads both lists and rewrites the two count labels
            // without touching the adapters.
            switch (msg.what){
                case 1:
                    downLoadinglist= DownLoadManage.getInstance().getUnCompleteDownload();
                    downLoaddownLoadCompletelist=DownLoadManage.getInstance().getCompleteDownload();
                    mDownloadcomplete.setText("已下载"+"("+downLoaddownLoadCompletelist.size()+")");
                    mDownloading.setText("下载中"+"("+downLoadinglist.size()+")");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (AppVarManage.getInstance().isRefreshDown()) {
            RefreshDownLoading();
            RefreshDownLoadcomplete();
            // Clearing the flag stops later resumes from rebuilding the lists again.
            AppVarManage.getInstance().setRefreshDown(false);
        }
    }
    private void RefreshDownLoading() {
        downLoadinglist = DownLoadManage.getInstance().getUnCompleteDownload();
        // A new adapter is built on each refresh. The empty case still installs an adapter with
        // null data, so rows from the previous adapter disappear.
        if (downLoadinglist.size() > 0) {
            downLoadParents = getExpandableList(downLoadinglist);
            adapter = new DwonLoadNewAdapter(this, downLoadParents);
            mListView.setAdapter(adapter);
            // Removes the default expand arrow; every group is then expanded so all in-progress
            // items show at once.
            mListView.setGroupIndicator(null);
            adapter.setBtnClickListener(this);
            for (int i = 0; i < downLoadParents.size(); i++) {
                mListView.expandGroup(i);
            }
        }else
        {
           adapter = new DwonLoadNewAdapter(this, null);
            mListView.setAdapter(adapter);
        }
    }
    private void RefreshDownLoadcomplete() {
        downLoaddownLoadCompletelist = DownLoadManage.getInstance().getCompleteDownload();
        if (downLoaddownLoadCompletelist.size() > 0) {
            downLoadcomplete = getExpandableList(downLoaddownLoadCompletelist);
            mDownloadAdapter = new DwonLoadCompleteAdapter(this, downLoadcomplete);
            mExpandableListView.setAdapter(mDownloadAdapter);
            mExpandableListView.setGroupIndicator(null);
            // Finished groups start collapsed unless isrefresh is set, whereas the in-progress
            // list always expands.
            if (isrefresh) {
                for (int i = 0; i < downLoadcomplete.size(); i++) {
                    mExpandableListView.expandGroup(i);
                }
            }
        }else
        {
            mDownloadAdapter = new DwonLoadCompleteAdapter(this, null);
            mExpandableListView.setAdapter(mDownloadAdapter);
            mExpandableListView.setGroupIndicator(null);
        }

    }
    @Override
    public void downloadRefresh(DownLoad download) {
        // The count update is queued through mMyhandler for every status change. The list rebuilds
        // below happen only when an item reaches COMPLETED, which moves it from the in-progress
        // list to the finished one.
        mMyhandler.sendEmptyMessage(1);
        if (download.getStatus() == DownLoad.Status.COMPLETED) {
            if (!isrefresh) {
                RefreshDownLoading();
            }
            RefreshDownLoadcomplete();
            isrefresh=false;
        }
    }

    @Override
    public void downBtn(DownLoad downLoad) {
        // Works as a toggle: an item that can pause is paused, otherwise one that canDownload is
        // started. If neither check passes, nothing happens.
        if (downLoad.canPause()) {
            DownLoadManage.getInstance().pause(downLoad);
        }
        else if (downLoad.canDownload()) {
            DownLoadManage.getInstance().download(downLoad, false, false);
        }
    }

    @Override
    public void downdelete(DownLoad downLoad,int index) {
        // cancelAll takes a list, so the single item is wrapped. The in-progress list is then
        // rebuilt much as in RefreshDownLoading.
        List<DownLoad> downLoads=new ArrayList<>();
        downLoads.add(downLoad);
              DownLoadManage.getInstance().cancelAll(downLoads,true);
        downLoadinglist = DownLoadManage.getInstance().getUnCompleteDownload();
        if (downLoadinglist.size() > 0) {
            downLoadParents = getExpandableList(downLoadinglist);
            adapter = new DwonLoadNewAdapter(this, downLoadParents);
            mListView.setAdapter(adapter);
            adapter.setBtnClickListener(this);
            for (int i = 0; i < downLoadParents.size(); i++) {
                mListView.expandGroup(i);
            }
        } else{
            adapter = new DwonLoadNewAdapter(this, null);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // The activity closes as soon as the top bar invokes this; the null return supplies no
        // listener.
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        return null;
    }

}
