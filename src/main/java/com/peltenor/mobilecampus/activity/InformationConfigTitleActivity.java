/*
 * Lets the user choose and order news columns. Selected columns sit in a draggable top grid and
 * the rest sit in a bottom grid, both fed from lists passed in by the launching intent. The screen
 * opens read-only. The edit button switches it to edit mode, where taps move items between the two
 * lists and drags reorder the top list. The complete button posts the top list's order to the
 * server, and the screen returns to read-only mode only after the reply reports success.
 */
package com.peltenor.mobilecampus.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.adapter.InformationConfigItemAdapter;
import com.peltenor.mobilecampus.adapter.InformationConfigItemDeteltAdapter;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.constant.Constant;
import com.peltenor.mobilecampus.entity.InformationItemInfo;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.lisener.RightSlideGestureListener;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;
import com.peltenor.nonindependent.utils.DragGridView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationConfigTitleActivity extends BaseActivity {
    @ViewInject(R.id.topbarview_student_attitude)
    private TopBarView topBarView;
    private GestureDetector gestureDetector;
    //上边的gridview
    @ViewInject(R.id.gridTop)
    private DragGridView gridViewTop;
    //下边的gridview_down
    @ViewInject(R.id.gridBottom)
    private GridView gridViewBottom;
    //编辑按钮
    @ViewInject(R.id.iv_edit)
    private ImageView iv_edit;
    /**
     * True while the screen is in edit mode. OnClick reads it to choose between starting an edit
     * and saving, and only a successful save sets it back to false.
     */
    private Boolean isCanMove = false;
    //下边gridview的adapter
    private InformationConfigItemAdapter bottomAdp;
    //上边gridview的adapter
    private InformationConfigItemAdapter topAdp;
    //已选topmodel的adapter
    private InformationConfigItemDeteltAdapter top_delete_adapter;

    /**
     * Selected columns, in the top grid's display order; their positions become the 1-based
     * OrderNo values sent on save. Every adapter is built over this instance or list_name_down, so
     * moving an item between them only needs notifyDataSetChanged.
     */
    private ArrayList<InformationItemInfo> list_name = new ArrayList<>();
    /**
     * Columns not selected, shown in the bottom grid.
     */
    private ArrayList<InformationItemInfo> list_name_down = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_configitem_information);
        Constant.Information_hasLoadedOnce = true;
        ViewUtils.inject(this);
        gestureDetector = new GestureDetector(this, new RightSlideGestureListener(this));
        // The launching intent must carry both lists, under "name" and "name_no"; the casts assume
        // each extra is an ArrayList of InformationItemInfo.
        list_name = (ArrayList<InformationItemInfo>) (getIntent().getSerializableExtra("name"));
        list_name_down = (ArrayList<InformationItemInfo>) (getIntent().getSerializableExtra("name_no"));
        // The screen opens read-only, with plain adapters on both grids and drag moves ignored.
        setAdaptercannot();

    }

    @OnClick({R.id.iv_back, R.id.iv_edit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.iv_edit:
                // In read-only mode a click enters edit mode. In edit mode a click sends the save
                // request, and the screen stays editable until the server confirms it.
                if (isCanMove) {
                    rightcomplete();
                } else {
                    rightedit();
                }
                break;
        }
    }

    /**
     * Enters edit mode by installing the tap and drag handlers, showing the complete icon with a
     * listener bound to rightcomplete, and putting the deletable adapter on the top grid.
     */
    private void rightedit() {
        initListener();
        iv_edit.setImageResource(R.drawable.topbar_right_complete);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightcomplete();
            }
        });
        setAdaptercanmove();
        isCanMove = true;
    }

    /**
     * Posts the current top-list order. For [A, B] the body holds UserID and Datas = [{ColumnID:
     * A's record ID, OrderNo: 1}, {ColumnID: B's record ID, OrderNo: 2}]. Nothing changes on
     * screen until InformationTitleKeepRequest handles the reply.
     */
    private void rightcomplete() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            ArrayList<JSONObject> array = new ArrayList<JSONObject>();
            for (int i = 0; i < list_name.size(); i++) {
                JSONObject obj2 = new JSONObject();
                obj2.put("ColumnID", list_name.get(i).getRecordID());
                obj2.put("OrderNo", i+1);
                array.add(obj2);
            }
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            obj.put("Datas", array);
            String url = PantoHttpRequestUtils.getUrl("NewsService", "SaveMyNewsColumn");
            PantoHttpRequestUtils.request(this, url, obj, new InformationTitleKeepRequest());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * In edit mode, tapping a top item moves it to the end of the bottom list, and tapping a
     * bottom item moves it to the end of the top list. Dragging reorders the top list in place.
     */
    private void initListener() {
        gridViewTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps at least one selected column: when a single item is left, the tap only
                // shows a toast.
                if (list_name.size() > 1) {
                    // A new InformationItemInfo is built from the tapped entry's fields and added
                    // before the original is removed by position.
                    list_name_down.add(new InformationItemInfo(list_name.get(position).getRecordID(), list_name.get(position).getName(), list_name.get(position).getStatus(), list_name.get(position).getNewsType()));
                    list_name.remove(position);
                    // All three adapters are refreshed because each one wraps one of the two
                    // shared lists.
                    bottomAdp.notifyDataSetChanged();
                    topAdp.notifyDataSetChanged();
                    top_delete_adapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(InformationConfigTitleActivity.this, "不能全部移除!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        gridViewBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list_name.add(new InformationItemInfo(list_name_down.get(position).getRecordID(),list_name_down.get(position).getName(),list_name_down.get(position).getStatus(),list_name_down.get(position).getNewsType()));
                list_name_down.remove(position);
                bottomAdp.notifyDataSetChanged();
                topAdp.notifyDataSetChanged();
                top_delete_adapter.notifyDataSetChanged();
            }
        });
        gridViewTop.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the item at from to index to by swapping neighbours, which shifts the
                // items between them by one. For [A, B, C, D] with from 1 and to 3, the swaps give
                // [A, C, B, D] and then [A, C, D, B], and set then writes B at index 3.
                InformationItemInfo temp = list_name.get(from);
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(list_name, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(list_name, i, i - 1);
                    }
                }
                list_name.set(to, temp);
                topAdp.notifyDataSetChanged();
                top_delete_adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Disables taps on both grids with empty listeners; drag moves are turned off separately in
     * setAdaptercannot.
     */
    private void cantmove() {
        gridViewTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        gridViewBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /*
      初始化已选上两个适配器，区别在于上边一可以删除，下边一可以添加
     */
    private void setAdaptercanmove() {
        // While editing, the top grid uses the deletable adapter; topAdp is left in place over the
        // same list, so it still receives the notify calls.
        top_delete_adapter = new InformationConfigItemDeteltAdapter(this, list_name);
        gridViewTop.setAdapter(top_delete_adapter);
        bottomAdp = new InformationConfigItemAdapter(this, list_name_down);
        gridViewBottom.setAdapter(bottomAdp);

    }

    /**
     * Drag moves are ignored through an empty change listener. New adapters are built over the
     * current lists, so the grids show the order that was just saved.
     */
    private void setAdaptercannot() {
        /*
        上下都不能操作
         */
        gridViewTop.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
            }
        });

        topAdp = new InformationConfigItemAdapter(this, list_name);
        gridViewTop.setAdapter(topAdp);

        bottomAdp = new InformationConfigItemAdapter(this, list_name_down);
        gridViewBottom.setAdapter(bottomAdp);
    }

    /**
     * Touches that reach the activity go to the gesture detector built with
     * RightSlideGestureListener, and its result decides whether the event counts as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * Handles the server's reply to the save request sent by rightcomplete.
     */
    private class InformationTitleKeepRequest implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
        /*
            保存成功则退出编辑状态，否则提示返回的信息
         */
            Gson gson = new Gson();
            // The reply is parsed as ReturnResultEntity. isSuccess picks the branch, and
            // RecordRemark carries the message shown when the save is refused.
            ReturnResultEntity<ReturnRecordDetailEntity<?>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<?>>>() {
            }.getType());
            if (entity.isSuccess()) {
                Toast.makeText(InformationConfigTitleActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                // Restores read-only mode step by step: taps disabled, button back to the edit
                // icon and bound to rightedit, plain adapters and no drag, then the flag cleared.
                cantmove();
                iv_edit.setImageResource(R.drawable.topbar_right_edit);
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rightedit();
                    }
                });
                setAdaptercannot();
                isCanMove = false;
            } else {
                Toast.makeText(InformationConfigTitleActivity.this, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {

            // A failed request only shows a toast. The screen stays in edit mode with the unsaved
            // order, so the user can press complete again.
            Toast.makeText(InformationConfigTitleActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }

    }
}
