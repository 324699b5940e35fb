/*
 * Lists the current user's OA applications in a pull-to-refresh list that pages in both
 * directions. The first page is requested once the view exists; pulling down reloads page 1, and
 * pulling up fetches the next page and appends its rows. Each response is parsed by hand with
 * org.json into OaMyApplyInfo rows, which are handed to the adapter. Tapping a row opens its task
 * URL in a web activity with the user's ID and OA password attached. The release button opens an
 * apply-center URL that is fetched from the server when none is stored in shared preferences.
 */
package com.peltenor.mobilecampus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.LoadHtmlNoTitleActivity;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.OaMyApplyListAdapter;
import com.peltenor.mobilecampus.base.BaseFragment;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.GetConfigurationInfo;
import com.peltenor.mobilecampus.entity.OaMyApplyInfo;
import com.peltenor.mobilecampus.entity.ReturnOAProcessInformation;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OAMyApplyFragment extends BaseFragment {
    private static final String TAG = "OAMyApplyFragment";
    private boolean isPrepared;
    private boolean hasLoadedOnce;

    @ViewInject(R.id.my_apply_list_view)
    PullToRefreshListView listView;

    private int PageIndex = 1;

    private List<ReturnOAProcessInformation> list;

    private List<OaMyApplyInfo> oaMyApplyInfos;

    private OaMyApplyListAdapter m_myApplyListAdapter;

    /**
     * Page currently requested, starting at 1. Pull-down resets it, pull-up advances it, and
     * onSuccess treats 1 as a fresh load.
     */
    private int m_pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_apply_fragment_layout, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        // Loads page 1 as soon as the list is set up, with no visibility check.
        requestDatas();
    }

    /**
     * Tracked so the empty-list toast only appears while this page is on screen.
     */
    private boolean m_isVisible = false;

    @Override
    protected void onVisible() {
        super.onVisible();
        m_isVisible = true;

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        m_isVisible = false;
    }

    private void initListView() {
        oaMyApplyInfos = new ArrayList<>();
        m_myApplyListAdapter = new OaMyApplyListAdapter(getActivity());
        // BOTH enables both the pull-down and the pull-up gesture.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                m_pageIndex = 1;
                requestDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before requesting, for example from page 2 to 3; the new rows are
                // appended to those already shown.
                m_pageIndex++;
                requestDatas();
            }
        });
        listView.setAdapter(m_myApplyListAdapter);
    }

    protected void refreshListView() {
        // Hands the whole accumulated list to the adapter after each successful page.
        m_myApplyListAdapter.setList(oaMyApplyInfos);
    }

    @OnItemClick(R.id.my_apply_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 is the index used here, so the row at position 1 maps to the first entry.
        System.out.println("我的申请——》" + oaMyApplyInfos.get(position - 1).getTaskUrl());
        // An empty task URL means the item cannot be opened on the phone, so only a toast is
        // shown.
        if (oaMyApplyInfos.get(position - 1).getTaskUrl().equals("")) {
            Toast.makeText(getActivity(), "不支持手机端查看和审核", Toast.LENGTH_SHORT).show();
        } else {
            String preferencesLoginName = SharedPrefrenceUtil.getUserID();
            String preferencesPassword = SharedPrefrenceUtil.getOAPassword();

            //加载html5方式跳转地址
            Intent intent = new Intent(getActivity(), LoadHtmlNoTitleActivity.class);
            // uid and pwd are appended with a leading &, unlike the ? used for the apply-center
            // URL below.
            intent.putExtra("webview_url", oaMyApplyInfos.get(position - 1).getTaskUrl() + "&uid=" + preferencesLoginName + "&pwd=" + preferencesPassword);
            startActivity(intent);
        }
    }


    @OnClick(R.id.iv_release)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_release:
                Intent intent = null;
                // An empty stored OA URL triggers a GetConfiguration request whose callback
                // builds, saves and opens the URL; otherwise the stored one opens at once.
                if ((SharedPrefrenceUtil.getOAurl()).equals("")) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("UserID", SharedPrefrenceUtil.getUserID());
                        String url = PantoHttpRequestUtils.getUrl("ApplicationService", "GetConfiguration");
                        PantoHttpRequestUtils.request(getActivity(), url, obj, new GetRequest());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    intent = new Intent(getActivity(), LoadHtmlNoTitleActivity.class);
                    intent.putExtra("webview_url", SharedPrefrenceUtil.getOAurl());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void requestDatas() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("PageIndex", m_pageIndex);
            obj.put("PageSize", Constant.PAGE_SIZE);
            String url = PantoHttpRequestUtils.getUrl("OAService", "GetMyApplyList");
            PantoHttpRequestUtils.request(getActivity(), url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {

                    // Clearing only on page 1 makes a pull-down replace the list, while later
                    // pages append.
                    if (m_pageIndex == 1) {
                        oaMyApplyInfos.clear();
                    }
                    // Stops the refresh indicator before parsing, so it ends even if the JSON is
                    // rejected.
                    listView.onRefreshComplete();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // RecordStatus 1 marks success, and rows come from the Datas array of the
                        // first RecordDetail entry. Any other status leaves the list and adapter
                        // untouched.
                        if (jsonObject.getInt("RecordStatus") == 1) {
                            JSONArray jsonArray = ((JSONObject) (jsonObject.getJSONArray("RecordDetail").opt(0))).getJSONArray("Datas");
                            // The toast needs both the page and the accumulated list to be empty,
                            // so an empty page 3 after earlier rows shows nothing.
                            if (jsonArray.length() == 0 && oaMyApplyInfos.size() == 0) {
                                if (m_isVisible) {
                                    Toast.makeText(getActivity(), "该项没有数据哦~", Toast.LENGTH_SHORT).show();
                                }
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                OaMyApplyInfo info = new OaMyApplyInfo((JSONObject) jsonArray.opt(i));
                                oaMyApplyInfos.add(info);
                            }
                            refreshListView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    // The indicator is stopped on failure too, and the page index keeps whatever
                    // value the gesture set.
                    listView.onRefreshComplete();
                    Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for GetConfiguration; a null or unsuccessful result does nothing.
     */
    private class GetRequest implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            Intent intent = null;
            Type type2 = new TypeToken<ReturnResultEntity<GetConfigurationInfo>>() {
            }.getType();
            ReturnResultEntity<GetConfigurationInfo> entity_ip = new Gson().fromJson(result, type2);
            if (null != entity_ip) {
                if (entity_ip.isSuccess()) {
                    intent = new Intent(getActivity(), LoadHtmlNoTitleActivity.class);
                    String preferencesLoginName = SharedPrefrenceUtil.getAccount();
                    String preferencesPassword = SharedPrefrenceUtil.getOAPassword();
                    // uid here comes from getAccount, while row taps use getUserID. The parameters
                    // start with ?, after OAApplyCenterAddress from the first RecordDetail entry.
                    String url = entity_ip.RecordDetail.get(0).OAApplyCenterAddress + "?uid=" + preferencesLoginName + "&pwd=" + preferencesPassword;
                    // Stored through saveoaUrl; onClick opens getOAurl directly whenever it is
                    // non-empty.
                    SharedPrefrenceUtil.saveoaUrl(url);
                    intent.putExtra("webview_url", url);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onFailure() {
            Toast.makeText(getActivity(), "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
