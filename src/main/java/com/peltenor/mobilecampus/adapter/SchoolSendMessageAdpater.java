/*
 * Binds sent in-mail items to the received-message row layout, showing recipient names, content, a
 * send date passed through DateUtils with the pattern yyyy-MM-dd, and an attachment marker.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.AttactDetailEntity;
import com.peltenor.mobilecampus.entity.SchoolInMailEntity;
import com.peltenor.mobilecampus.notice.utils.DateUtils;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

public class SchoolSendMessageAdpater extends PantoAdapter<SchoolInMailEntity<AttactDetailEntity>> {

    public SchoolSendMessageAdpater(Context context, List<SchoolInMailEntity<AttactDetailEntity>> datas) {
        super(context, datas, R.layout.schoolreceive_messageitem);
    }

    @Override
    public void convert(PantoViewHolder viewHolder, SchoolInMailEntity<AttactDetailEntity> viewData) {
        viewHolder.setTextForTextView(R.id.tv_name,viewData.getRcvsavenames());
        viewHolder.setTextForTextView(R.id.tv_content, viewData.getContent());
        String date = "yyyy-MM-dd";
        // The pattern string is passed in and the returned text overwrites it, so tv_time shows
        // whatever getHommizationDate4Net produces.
        date = DateUtils.getHommizationDate4Net(viewData.getSendDate(),date);
        viewHolder.setTextForTextView(R.id.tv_time, date);
        // The read marker that comes with the shared layout is hidden on every row, whatever the
        // entity holds.
        viewHolder.setViewVisibilty(R.id.img_isRead,View.GONE);

        // A non-null attachment shows the icon; null makes it INVISIBLE rather than GONE, so it
        // still keeps its space and the row layout does not shift.
        if(viewData.getAttach() != null){
            viewHolder.setViewVisibilty(R.id.img_hasAttachment,View.VISIBLE);
        }else{
            viewHolder.setViewVisibilty(R.id.img_hasAttachment,View.INVISIBLE);
        }
    }
}
