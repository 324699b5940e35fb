/*
 * Shows one teaching-experience record passed in the Intent, loads its comments page by page from
 * "QueryTeachingExperienceDetail", and posts new comments to "SaveTeachingExperienceReply".
 * onCreate reads the record and its index in TeachExperienceDetailActivity.list, fills the header,
 * fetches page 1, and adds a scroll-view touch listener that requests the next page when the
 * finger lifts at the bottom. A successful post adds a locally built comment at the top,
 * increments addedCount and the record's comment count, and writes the record back into
 * TeachExperienceDetailActivity.list. The next page load then drops addedCount leading entries
 * before appending.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.TeachExperienceCommentsListAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnTeachExperienceCommentsEntity;
import com.peltenor.mobilecampus.utils.CommonUtil;
import com.peltenor.mobilecampus.utils.GeneralUtils;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.MyListview;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @discription 教学经验--->评论
 */
public class TeachExperienceCommentsActivity extends BaseActivity implements
        IPantoTopBarClickListener {

    @ViewInject(R.id.includeTop)
    private TopBarView toptitleView;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.tvType)
    private TextView tvType;
    @ViewInject(R.id.tvDate)
    private TextView tvDate;
    @ViewInject(R.id.tvComments)
    private TextView tvComments;
    @ViewInject(R.id.tvSupports)
    private TextView tvSupports;
    @ViewInject(R.id.etComment)
    private EditText etComment;

    @ViewInject(R.id.detailList)
    private MyListview mSingleLayoutListView;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;
    @ViewInject(R.id.tvLoad)
    private TextView tvLoad;

    @ViewInject(R.id.main_sv)
    private ScrollView main_sv;

    /**
     * Page last requested; incremented before each load-more and stepped back on failure, never
     * below 1.
     */
    private int PageIndex = 1;

    /**
     * The record from the Intent; its CommentCount changes after each successful post and it is
     * copied back to the detail list.
     */
    private ReturnRecordDetailEntity<Object> dataObj;
    private List<ReturnTeachExperienceCommentsEntity> list;
    private TeachExperienceCommentsListAdapter mAdapter;

    /**
     * Cleared when a later page comes back empty, which stops further load-more requests.
     */
    private boolean isHaveMore = true;

    /**
     * Number of comments added locally since the last page load; reset to 0 once a non-empty page
     * is appended.
     */
    private int addedCount = 0;

    /**
     * Trimmed text of the last submit, read again in the success callback to build the local
     * comment.
     */
    private String comment;

    /**
     * Index of this record in TeachExperienceDetailActivity.list, replaced there after a
     * successful post.
     */
    private int position;

    @OnClick(R.id.btnSubmit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Trimming makes whitespace-only input count as empty, so it shows the toast
                // instead of sending.
                comment = etComment.getText().toString().trim();
                if (comment.length() > 0) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("RecordID", dataObj.RecordID);
                        obj.put("UserID", SharedPrefrenceUtil.getUserID());
                        obj.put("Content", comment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    submitCommetn2Server(obj);
                } else {
                    Toast.makeText(TeachExperienceCommentsActivity.this,
                            "请填写评论内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void submitCommetn2Server(JSONObject obj) {
        String url = PantoHttpRequestUtils.getUrl("GreatTeacherHallService",
                "SaveTeachingExperienceReply");
        PantoHttpRequestUtils.request(this, url, obj,
                new IPantoHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = new Gson()
                                .fromJson(
                                        result,
                                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                                        }.getType());
                        if (entity.isSuccess()) {
                            // The input is cleared only on success, so a failed post keeps the
                            // typed text.
                            etComment.setText("");
                            // The new comment is built locally rather than reloaded: today's date
                            // as yyyy/MM/dd, the saved account as user name, and an empty photo.
                            ReturnTeachExperienceCommentsEntity rtece = new ReturnTeachExperienceCommentsEntity();
                            rtece.ReplyDetail = comment;
                            rtece.UserName = SharedPrefrenceUtil.getAccount();
                            rtece.ReplyDate = CommonUtil.GetStringFromLong(
                                    System.currentTimeMillis(), "yyyy/MM/dd");
                            rtece.photo = "";
                            // The first comment on a record with none creates the list and swaps
                            // the no-data label for the list view.
                            if(list == null){
                                list = new ArrayList<>();
                                tvNoData.setVisibility(View.GONE);
                                mSingleLayoutListView.setVisibility(View.VISIBLE);
                            }
                            // Inserted at index 0 so the newest comment shows first.
                            list.add(0, rtece);
                            addedCount++;
                            if (mAdapter == null) {
                                mAdapter = new TeachExperienceCommentsListAdapter(
                                        list, TeachExperienceCommentsActivity.this);
                                mSingleLayoutListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            dataObj.CommentCount++;
                            tvComments.setText("评论 "
                                    + dataObj.CommentCount);
                            // 更新 TeachExperienceDetailActivity 中的列表
                            TeachExperienceDetailActivity.list.remove(position);
                            // remove and add at position need that index to exist in the static
                            // list, or they throw.
                            TeachExperienceDetailActivity.list.add(position, dataObj);
                            main_sv.smoothScrollBy(0, 0);
                            Toast.makeText(TeachExperienceCommentsActivity.this, "发表成功！",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TeachExperienceCommentsActivity.this,
                                    "发表失败！", Toast.LENGTH_SHORT).show();
                        }
                        // The keyboard is closed whether the server accepted the comment or not.
                        KeyBoardUtils.closeKeybord(etComment, TeachExperienceCommentsActivity.this);
                    }

                    @Override
                    public void onFailure() {
                        KeyBoardUtils.closeKeybord(etComment,TeachExperienceCommentsActivity.this);
                        Toast.makeText(TeachExperienceCommentsActivity.this,
                                "服务器响应失败！", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    @OnItemClick(R.id.detailList)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_teach_experience_comments);
        ViewUtils.inject(this);
        // Both extras are required: a missing "position" extra is unboxed to int on the next line
        // and throws.
        dataObj = (ReturnRecordDetailEntity<Object>) getIntent().getSerializableExtra(
                "ReturnRecordDetailEntity");
        position = (Integer) getIntent().getSerializableExtra("position");
        toptitleView.setonTopBarClickListener(this);
        initData();
        getObjFromNet();
        main_sv.smoothScrollBy(0, 0);

        // 滑到底部时加载下一页
        main_sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Bottom is detected by exact equality of scroll offset plus viewport
                        // height with content height, e.g. 1200 + 800 == 2000.
                        if (view.getScrollY() + view.getHeight() == main_sv
                                .getChildAt(0).getMeasuredHeight()) {
                            // More is requested only once at least 15 comments are shown and no
                            // empty page has been seen yet.
                            if (list != null && list.size() >= 15 && isHaveMore) {
                                tvLoad.setVisibility(View.VISIBLE);
                                PageIndex++;
                                getObjFromNet();
                            }
                        }
                        break;
                }
                // Returning false leaves normal scrolling to the ScrollView.
                return false;
            }
        });
    }

    private void getObjFromNet() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("RecordID", dataObj.RecordID);
            obj.put("PageIndex", PageIndex);
            obj.put("PageSize", Constant.PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PantoHttpRequestUtils.getUrl("GreatTeacherHallService",
                "QueryTeachingExperienceDetail");
        PantoHttpRequestUtils.request(this, url, obj,
                new IPantoHttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnTeachExperienceCommentsEntity>>> entity = new Gson()
                                .fromJson(
                                        result,
                                        new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnTeachExperienceCommentsEntity>>>>() {
                                        }.getType());
                        if (entity.isSuccess()) {
                            if (entity.RecordDetail.get(0).Datas.size() > 0) {
                                tvNoData.setVisibility(View.GONE);
                                mSingleLayoutListView
                                        .setVisibility(View.VISIBLE);
                                // The first page is adopted as the list itself; later pages are
                                // appended.
                                if(list == null){
                                    list = entity.RecordDetail.get(0).Datas;
                                }else{
                                    List<ReturnTeachExperienceCommentsEntity> datas = entity.RecordDetail.get(0).Datas;
                                    // Skips as many leading entries as comments were added
                                    // locally, never more than the page holds; e.g. after two
                                    // posts a page of 15 contributes its last 13.
                                    int skip = Math.min(addedCount, datas.size());
                                    list.addAll(datas.subList(skip, datas.size()));
                                    addedCount = 0;
                                }
                                setAdapter();
                            } else {
                                // An empty page means no comments at all if nothing is shown yet;
                                // otherwise it marks the end of the comments.
                                if (list == null || list.size() == 0) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                    mSingleLayoutListView.setVisibility(View.GONE);
                                } else {
                                    isHaveMore = false;
                                    Toast.makeText(
                                            TeachExperienceCommentsActivity.this,
                                            "没有更多了！", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        } else {
                            // A failed load-more steps back, so the next scroll to the bottom asks
                            // for the same page again.
                            if (PageIndex > 1) {
                                PageIndex--;
                            }
                            GeneralUtils.getDataFailToast(TeachExperienceCommentsActivity.this);
                        }
                        // The loading label is hidden after any server response, success or not.
                        tvLoad.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure() {
                        tvLoad.setVisibility(View.GONE);
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                        GeneralUtils.connectServerFailToast(TeachExperienceCommentsActivity.this);
                    }
                });
    }

    private void initData() {
        // The title is shown twice, once in brackets as the type label and once as the heading.
        tvType.setText("【"+dataObj.Title+"】");
        tvTitle.setText(dataObj.Title);
        tvDate.setText(dataObj.Date);
        tvContent.setText(dataObj.Content);
        tvComments.setText("评论 " + dataObj.CommentCount);
        tvSupports.setText("赞 " + dataObj.SupportCount);
    }

    private void setAdapter() {
        // The adapter is created on the first data; later loads and posts only notify it.
        if (mAdapter == null) {
            mAdapter = new TeachExperienceCommentsListAdapter(list, this);
            mSingleLayoutListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View.OnClickListener setOnLeftClickListener() {
        // Closes this screen with the slide-out animation; null is returned instead of a listener.
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {
        // The right button has no action here.
        return null;
    }
}
