/*
 * Shows selectable names, each with a checkbox tied to its bean's isChecked flag. Ticks are
 * written straight back into the beans. getSelectedList later turns every checked bean into a
 * NoticeRangeInfo carrying the requested type and the bean's RecordID as ForeignID.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.NoticeRangeBean;
import com.peltenor.mobilecampus.entity.NoticeRangeInfo;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *通知管理，消息接收范围的资料
 */
public class NoticeRangeListAdapter extends PantoAdapter<NoticeRangeBean> {

    /**
     *Create an adapter.
     *@param context
     *the context for the adaptation
     *@param datas
     *List that needs to be adapted to the list
     */
    public NoticeRangeListAdapter(Context context, List<NoticeRangeBean> datas) {
        super(context, datas, R.layout.item_selete_listview);
    }

    @Override
    public void convert(PantoViewHolder holder, final NoticeRangeBean data) {
        holder.setTextForTextView(R.id.tv_item_classname,data.Name);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_item_check);
        // The old listener is removed before setChecked. Otherwise the reused checkbox's listener
        // would write this row's state into the previously bound bean.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked);
        //Listen to the checked class name
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the bean as the record of the selection. getSelectedList reads datas, not
                // the checkboxes.
                data.isChecked = isChecked;
            }
        });
    }

    /**
     * 获取选中的列表
     * @param type
     *             接收范围类型
     * @return
     * 消息接收范围格式的list，没有选中项时为null
     */
    public List<NoticeRangeInfo> getSelectedList(String type){
        List<NoticeRangeInfo> list = new ArrayList<>();
        for (NoticeRangeBean bean : datas) {
            if (bean.isChecked){
                NoticeRangeInfo info = new NoticeRangeInfo();
                info.Type = type;
                info.ForeignID = bean.RecordID;
                list.add(info);
            }
        }
        // An empty result becomes null: with nothing ticked, callers get null rather than an empty
        // list and must check for it.
        if (list.size() == 0){
            list = null;
        }
        return list;
    }
}
