/*
 * Shows a paged, pull-to-refresh list of comments for one application, and lets the user post a
 * comment or praise and unpraise entries. onCreateView wires the views and reads the application
 * id; requestDatas then posts the user id, that id and the current page to the server.
 * ApplicationDetailRequest parses each reply and appends its rows to the shared list that backs
 * the adapter. The pull-down handler and the dialog's finish callback both clear that list and
 * reset PageIndex to 1 before requesting again, while pull-up only advances PageIndex. The praise
 * callback is re-attached to every new adapter.
 */
package com.peltenor.mobilecampus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.ApplicationCommentAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.dialog.CommentDialog;
import com.peltenor.mobilecampus.entity.CommentEntity;
import com.peltenor.mobilecampus.entity.CommentInfoEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationCommentFragment extends BaseFragment implements View.OnClickListener {
    /*加载列表*/
    @ViewInject(R.id.lv_comment)
    PullToRefreshListView listView;
    /*全部点赞列表*/
    @ViewInject(R.id.allList)
    TextView allList;
    /*赞一下点赞列表*/
    @ViewInject(R.id.rightList)
    TextView rightList;
    /*中评点赞列表*/
    @ViewInject(R.id.middleList)
    TextView middleList;
    /*差评点赞列表*/
    @ViewInject(R.id.badList)
    TextView badList;
    private ApplicationCommentAdapter adapter;
    /**
     * Page number sent with each request: it starts at 1, pull-down and a finished comment reset
     * it to 1, and pull-up raises it first, so after page 1 a pull-up asks for page 2.
     */
    private int PageIndex = 1;
    /**
     * The one list shared by every response; rows are only added to it, and it is emptied only by
     * the reload paths.
     */
    private List<CommentInfoEntity> list = new ArrayList<CommentInfoEntity>();
    /*评论弹出框*/
    private CommentDialog dialog;
    /**
     * Filled from the "AppId" argument, then sent as RecordID and handed to each new comment
     * dialog.
     */
    private int appID = 0;
    private boolean isPrepared;

    /**
     * Each tap builds a new CommentDialog and keeps it in dialog, so that mFinishCallBack can
     * later dismiss that same instance.
     */
    @Override
    @OnClick(R.id.tv_show_dialog)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_dialog:
                dialog = new CommentDialog(getActivity(), R.style.answer_dialog, mFinishCallBack, appID);
                dialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applicationcomment, container, false);
        // Injection must run first, because the view fields stay null until it fills them.
        ViewUtils.inject(this, view);
        //全部点赞列表
        allList.setOnClickListener(this);
        //赞一下点赞列表
        rightList.setOnClickListener(this);
        //中评点赞列表
        middleList.setOnClickListener(this);
        //差评点赞列表
        badList.setOnClickListener(this);
        // BOTH turns on pulling down to reload and pulling up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Emptied before the request so the reply, which is appended, starts from an empty
                // list; the notify stops the old adapter from showing rows that are gone.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                PageIndex = 1;
                requestDatas();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                PageIndex++;
                requestDatas();

            }
        });
        Bundle bundle = getArguments();
        // The arguments must hold an Integer under "AppId", since the value is cast and unboxed
        // straight into appID.
        appID = (Integer)(bundle != null ? bundle.getSerializable("AppId") : "");
        isPrepared=true;
        return view;
    }

    @Override
    protected void requestDatas() {
        // Sends the request body for the current PageIndex; the reply arrives later in
        // ApplicationDetailRequest. If building the JSON throws, the error is only printed and no
        // request is sent.
        JSONObject requestEntity = null;
        try {
            requestEntity = new JSONObject();
            requestEntity.put("UserID", SharedPrefrenceUtil.getUserID());
            requestEntity.put("RecordID", appID);
            requestEntity.put("PageIndex", PageIndex);
            requestEntity.put("PageSize", Constant.PAGE_SIZE);
            //服务路由地址

            String url = PantoHttpRequestUtils.getUrl("ApplicationService", "GetAppEvaluation");
            PantoHttpRequestUtils.request(getActivity(), url, requestEntity, new ApplicationDetailRequest());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the height that shows every row at once: it measures each item with zero
     * (unspecified) specs, adds the heights, then adds one divider between each pair of rows. For
     * example, three rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304. With no adapter it
     * returns without changing anything.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    //自定义回调接口，用来发送点赞或取消点赞的请求
    public interface ZCallbackRequest {
        public void click(Integer assessID);

        public void cancelclick(Integer assessID);
    }

    /**
     * Both methods post the user id with the assessment id as RecordID, and neither reloads the
     * list afterwards.
     */
    private ZCallbackRequest mPraiseCallBack = new ZCallbackRequest() {
        @Override
        public void click(Integer assessID) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("RecordID", assessID);
                final String url = PantoHttpRequestUtils.getUrl("ApplicationService", "AddPraiseAssess");
                // Only success shows a toast; a failure is ignored with no message.
                PantoHttpRequestUtils.request(getActivity(), url, obj, new IPantoHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(getActivity(), "点赞成功!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelclick(Integer assessID) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("UserID", SharedPrefrenceUtil.getUserID());
                obj.put("RecordID", assessID);
                final String url = PantoHttpRequestUtils.getUrl("ApplicationService", "CancelPraiseAssess");
                // The reply is handled by getZanRequest, which shows the cancel toast.
                PantoHttpRequestUtils.request(getActivity(), url, obj, new getZanRequest());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Prints the raw reply and shows the toast on any successful call, without parsing the reply;
     * failures are silent.
     */
    class getZanRequest implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            System.out.println("xiao赞：" + result);
            Toast.makeText(getActivity(), "取消点赞!", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onFailure() {

        }
    }

    //回调接口返回是否要刷新列表数据
    public interface FinishCallBack {
        public void finishThis(boolean isFinish);
    }

    private FinishCallBack mFinishCallBack = new FinishCallBack() {
        @Override
        public void finishThis(boolean isFinish) {

            // Both branches dismiss dialog, so dialog must have been set by onClick before the
            // callback fires.
            if (isFinish == true) {
                // This reload clears the rows and starts again from page 1, like a pull down.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                PageIndex = 1;
                requestDatas();
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        }
    };



    private class ApplicationDetailRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            // Runs first so the refresh indicator stops whichever branch follows; onFailure does
            // the same.
            listView.onRefreshComplete();
            Gson gson = new Gson();
            ReturnResultEntity<CommentEntity<CommentInfoEntity>> commitResultEntity = gson
                    .fromJson(result,
                            new TypeToken<ReturnResultEntity<CommentEntity<CommentInfoEntity>>>() {
                            }.getType());
            if (commitResultEntity.isSuccess()) {
                // The rows are appended: every response, including a pulled-up page, is added to
                // the rows already loaded. The first RecordDetail entry must exist.
                list.addAll(commitResultEntity.RecordDetail.get(0).Datas);
                // A new adapter is built over the same list on every reply, so the praise callback
                // has to be attached again to each one.
                adapter = new ApplicationCommentAdapter(getActivity(), list);
                listView.setAdapter(adapter);
                adapter.requestResponse(mPraiseCallBack);
            } else {
                // When the server reports failure, its RecordRemark is shown and the list is left
                // as it was.
                Toast.makeText(getActivity(), commitResultEntity.RecordRemark, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure() {
            listView.onRefreshComplete();
            Toast.makeText(getActivity(),
                    "亲，服务器连接失败了哦~",
                    Toast.LENGTH_SHORT).show();

        }
    }
}
