/*
 * Binds each comment entity to a row showing its user name, text, a date formatted through
 * DateUtils with the pattern yyyy-MM-dd, a star rating and a praise icon chosen from its status.
 * Tapping the icon flips status between 1 and 0 in the entity itself, swaps the icon at once and
 * reports the comment ID to the callback given to requestResponse. Until that callback is set,
 * taps change nothing.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.view.View;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.CommentInfoEntity;
import com.peltenor.mobilecampus.fragment.ApplicationCommentFragment;
import com.peltenor.mobilecampus.notice.utils.DateUtils;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

/**
 * 说明：应用评论适配器 ApplicationCommentAdapter.java
 */
public class ApplicationCommentAdapter extends PantoAdapter<CommentInfoEntity> {
    ApplicationCommentFragment.ZCallbackRequest callbackRequest;
    Context context;
    boolean isZan = false;

    public ApplicationCommentAdapter(Context context, List<CommentInfoEntity> data) {
        super(context, data, R.layout.adapter_applicationcomment);

    }


    public void requestResponse(ApplicationCommentFragment.ZCallbackRequest mcallback) {
        callbackRequest = mcallback;
    }

    @Override
    public void convert(PantoViewHolder holder, final CommentInfoEntity data) {
        holder.setTextForTextView(R.id.tv_name, data.AssessUserName);
        holder.setTextForTextView(R.id.tv_content, data.AssessDisc);
        String format = "yyyy-MM-dd";
        String date = DateUtils.getHommizationDate4Net(data.CreationDate, format);
        holder.setTextForTextView(R.id.tv_time, date);
        // Status 0 shows the empty icon and 1 the filled one; any other value leaves whatever
        // image the reused row view last held.
        if (data.status==0){
            holder.setImageResourceForImageView(R.id.tv_praise, R.drawable.no_support);
        }else if (data.status==1){
            holder.setImageResourceForImageView(R.id.tv_praise, R.drawable.already_support);
        }
        holder.getView(R.id.tv_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackRequest != null) {
                    // The entity and icon change before the callback runs, so the row shows the
                    // new state without waiting for any reply; a status other than 0 or 1 is left
                    // as it is.
                    if (data.status==1) {
                        data.status=0;
                        holder.setImageResourceForImageView(R.id.tv_praise, R.drawable.no_support);
                        callbackRequest.cancelclick(data.AssessID);
                    } else if(data.status==0){
                        data.status=1;
                        holder.setImageResourceForImageView(R.id.tv_praise, R.drawable.already_support);
                        callbackRequest.click(data.AssessID);
                    }
                }
            }
        });
        // Appending an empty string turns AssessRank into text for Float.parseFloat; text that
        // does not parse as a float throws NumberFormatException.
        holder.setRating(R.id.rb_start, Float.parseFloat(data.AssessRank + ""));
    }

}
