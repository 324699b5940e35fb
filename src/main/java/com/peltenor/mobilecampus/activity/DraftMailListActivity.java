/*
 * Lists the user's draft mails from OAService GetMyMail, page by page. loadData starts a reload or
 * a load-more, requestDatas sends the current PageIndex, and GetMyMail either installs the first
 * page or appends later ones. Long-pressing a row confirms in a dialog and then deletes it with
 * DeleteMail, removing it locally only on success. Tapping a row opens MailAddActivity on that
 * draft; a 201 result removes the row. The list field is shared by reference with the adapter, so
 * every change is followed by notifyDataSetChanged.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ReceivedMailListAdapter;
import com.peltenor.mobilecampus.base.BaseListActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.notice.utils.DefaultDialog;
import com.peltenor.mobilecampus.utils.BjSjUtil;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.SingleLayoutListView;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftMailListActivity extends BaseListActivity implements IPantoTopBarClickListener {
    /**
     * Filled by ViewUtils.inject in onCreate; it is null before that call.
     */
    @ViewInject(R.id.lv_draftmaillist)
    SingleLayoutListView listView;
    private ReceivedMailListAdapter adapter;
    /**
     * Null until the first successful load; GetMyMail treats null or empty as "no page loaded yet"
     * and builds a new adapter.
     */
    private List<ReturnRecordDetailEntity<?>> list;
    /**
     * One-based page index. It is raised before a load-more (unless nothing is loaded yet) and
     * stepped back when that load fails, so the same page is retried.
     */
    private int PageIndex = 1;

    @ViewInject(R.id.topbar)
    TopBarView topBarView;

    /**
     * Fed from onTouchEvent so that a right swipe on the screen reaches RightSlideGestureListener.
     */
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draftmaillist);
        ViewUtils.inject(this);

        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        topBarView.setonTopBarClickListener(this);

        // loadData below handles type 1 as a reload and type 2 as a load-more.
        super.setListViewFunction(listView, true, true);

        requestDatas();

        BjSjUtil.SCXX("Mailbox001", "邮箱", "查看了草稿箱列表", this);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The prompt shows the raw list-view position, which is one above the record's
                // index in list.
                final DefaultDialog mDialog = new DefaultDialog(DraftMailListActivity.this,
                        "确定要删除第" + position + "行吗？",
                        R.layout.dialog_default, true);
                mDialog.show();
                mDialog.mButtonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mDialog.dismiss();

                        try {

                            JSONObject object = new JSONObject();
                            // Read as position - 1 and captured before the request, so the
                            // callback removes this exact object even if the list shifts
                            // meanwhile.
                            final ReturnRecordDetailEntity<?> record = list.get(position - 1);
                            object.put("RecordID", record.RecordID);
                            object.put("UserID", SharedPrefrenceUtil.getUserID());

                            String url = PantoHttpRequestUtils.getUrl("OAService", "DeleteMail");
                            PantoHttpRequestUtils.request(DraftMailListActivity.this, url, object, new IPantoHttpRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {

                                    Gson gson = new Gson();
                                    ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
                                    }.getType());
                                    if (entity.isSuccess()) {
                                        BjSjUtil.SCXX("Mailbox001", "邮箱", "删除了草稿箱列表", DraftMailListActivity.this);

                                        Toast.makeText(DraftMailListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                                        // Removes the record whose RecordID was sent, and only
                                        // after the server reports success.
                                        list.remove(record);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(DraftMailListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFailure() {
                                    // On a connection failure the row stays in the list.
                                    Toast.makeText(DraftMailListActivity.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;

            }
        });
    }

    private void requestDatas() {

        SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
        sendEntity.UserID = SharedPrefrenceUtil.getUserID();
        sendEntity.PageIndex = PageIndex;
        sendEntity.PageSize = Constant.PAGE_SIZE;
        // PageSize comes from Constant.PAGE_SIZE; Type is fixed at 2 for this screen.
        sendEntity.Type = 2;

        String url = PantoHttpRequestUtils.getUrl("OAService", "GetMyMail");
        // GetMyMail decides from the state of list whether the response replaces or extends it.
        PantoHttpRequestUtils.request(this, url, sendEntity, new GetMyMail());

    }

    @OnItemClick(R.id.lv_draftmaillist)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The editor receives the record, type 5 and the row position; onActivityResult checks
        // only the result code, not request code 200.
        Intent intent = new Intent(this, MailAddActivity.class);
        intent.putExtra("data", (ReturnRecordDetailEntity<?>) parent.getItemAtPosition(position));
        intent.putExtra("type", 5);
        intent.putExtra("position", position);
        startActivityForResult(intent, 200);
    }

    public interface RefreshDelectDraft {
        void click();
    }

    /**
     * Re-sends the current PageIndex through requestDatas, and GetMyMail handles the response like
     * any other page.
     */
    RefreshDelectDraft delect = new RefreshDelectDraft() {
        @Override
        public void click() {
            requestDatas();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A 201 result removes the row whose position was sent in the editor intent; -1 means no
        // position came back and nothing is removed.
        switch (resultCode) {
            case 201:
                int position = intent.getIntExtra("position", -1);
                if (position != -1) {
                    // Same one-row offset as the long-press delete.
                    list.remove(position - 1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }


    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // The top bar's left action closes the screen with the slide-out animation; the returned
        // listener is null.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // The right top-bar action does nothing here.
        return null;
    }

    private class GetMyMail implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {

            Gson gson = new Gson();
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
            }.getType());

            if (entity.isSuccess()) {
                // After a reload clears list, the page-1 response lands here and becomes the
                // adapter's list.
                if (CommonUtil.isNullOrEmpty(list)) {
                    list = entity.RecordDetail;
                    adapter = new ReceivedMailListAdapter(DraftMailListActivity.this, list);
                    listView.setAdapter(adapter);
                } else {
                    // An empty later page means the end: toast, setisRemoveView(true), and
                    // load-more left enabled.
                    if (entity.RecordDetail.size() == 0) {
                        Toast.makeText(DraftMailListActivity.this, "没有更多了！", Toast.LENGTH_SHORT).show();
                        listView.setisRemoveView(true);
                        listView.setCanLoadMore(true);
                    } else {
                        list.addAll(entity.RecordDetail);
                        adapter.notifyDataSetChanged();
                        listView.setCanLoadMore(true);
                    }
                }
            } else {
                // Steps back the page raised for this load-more so the next attempt asks again;
                // e.g. page 3 fails, PageIndex becomes 2, and the next load-more asks for 3. Page
                // 1 is never lowered.
                if (PageIndex > 1)
                    PageIndex = PageIndex - 1;
                listView.setCanLoadMore(true);
                Toast.makeText(DraftMailListActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }

            // Both completion calls run on every path, so neither the refresh nor the load-more
            // indicator stays active.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();

        }

        @Override
        public void onFailure() {
            listView.onRefreshComplete();
            listView.setCanLoadMore(true);
            listView.onLoadMoreComplete();
            if (PageIndex > 1)
                PageIndex = PageIndex - 1;
            Toast.makeText(DraftMailListActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every touch first; the default handling still decides the return
        // value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void loadData(int type) {
        switch (type) {
            // Clearing list makes GetMyMail treat the page-1 response as a first load; adapter is
            // non-null whenever list is, as both are set together.
            case 1:
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                PageIndex = 1;
                requestDatas();
                break;
            case 2:
                // Unless no page is loaded yet, then page 1 is asked for again.
                if (!CommonUtil.isNullOrEmpty(list))
                    PageIndex++;
                requestDatas();
                break;
            default:
                break;
        }
    }
}
