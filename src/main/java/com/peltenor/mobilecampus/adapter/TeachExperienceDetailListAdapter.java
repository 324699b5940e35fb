/*
 * Lists teaching-experience records with title, date, content, comment count and support count,
 * and handles taps on each row. Tapping the header area or the content opens
 * TeachExperienceCommentsActivity for that record. Tapping the support icon on a record whose
 * Status is 0 marks the record and posts its RecordID and the current UserID to
 * AddTeachingExperienceSupport. On a successful reply it bumps the count and plays a one-second
 * "+1" animation. Status is the flag shared by binding and the click handler: it picks the icon
 * and stops the request from being sent twice.
 */
package com.peltenor.mobilecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.activity.TeachExperienceCommentsActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.nonindependent.utils.PantoAdapter;
import com.peltenor.nonindependent.utils.PantoViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachExperienceDetailListAdapter extends PantoAdapter<ReturnRecordDetailEntity<Object>> {
    private Context context;
    /**
     * Loaded once and shared by all rows, so every "+1" view plays the same Animation instance.
     */
    private Animation animation;

    public TeachExperienceDetailListAdapter(List<ReturnRecordDetailEntity<Object>> list, Context context) {
        super(context, list, R.layout.adapter_teach_experience_detail_list_item);
        this.context = context;
        animation = AnimationUtils.loadAnimation(context, R.anim.plus_one);
    }

    @Override
    public void convert(final PantoViewHolder holder,
                        final ReturnRecordDetailEntity<Object> data) {

        // tvType shows the same Title as tvTitle, wrapped in 【】.
        holder.setTextForTextView(R.id.tvType, "【" + data.Title + "】");
        holder.setTextForTextView(R.id.tvTitle, data.Title);
        holder.setTextForTextView(R.id.tvDate, data.Date);
        holder.setTextForTextView(R.id.tvContent, data.Content);
        holder.setTextForTextView(R.id.tvComments, String.valueOf(data.CommentCount));
        holder.setTextForTextView(R.id.tvSupports, String.valueOf(data.SupportCount));

        LinearLayout topLL = (LinearLayout) holder.getView(R.id.topLL);
        // Both click targets open the same activity with "ReturnRecordDetailEntity" plus
        // "position".
        topLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TeachExperienceCommentsActivity.class);
                Bundle bundle = new Bundle();
                // The entity is passed as a Serializable extra, so the started activity receives a
                // copy, and changes made there do not reach this list's object.
                bundle.putSerializable("ReturnRecordDetailEntity", data);
                // holder.getPosition() is read at click time, so it gives the row's current
                // position, boxed as an Integer.
                bundle.putSerializable("position", holder.getPosition());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        TextView tvContent = (TextView) holder.getView(R.id.tvContent);

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TeachExperienceCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ReturnRecordDetailEntity", data);
                bundle.putSerializable("position", holder.getPosition());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        final TextView tvSupports = (TextView) holder.getView(R.id.tvSupports);
        // The tag records which record this recycled row currently shows; the request callback
        // compares against it to tell whether the row still belongs to the record that was tapped.
        tvSupports.setTag(data);

        final TextView tvPlusOne = (TextView) holder.getView(R.id.tvPlusOne);

        final ImageView ivSupport = (ImageView) holder.getView(R.id.ivSupport);

        // On the first bind the tag is empty, so the layout's own support drawable is saved here.
        // Later binds of records whose Status is not 1 restore it, replacing any already_support
        // icon left by an earlier record.
        if (ivSupport.getTag() == null) {
            ivSupport.setTag(ivSupport.getDrawable());
        }
        if (data.Status == 1) {
            ivSupport.setImageResource(R.drawable.already_support);
        } else {
            ivSupport.setImageDrawable((Drawable) ivSupport.getTag());
        }

        //点赞
        ivSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status becomes 1 before the request is sent, so later taps on this item send
                // nothing unless the request fails.
                if (data.Status == 0) {

                    data.Status = 1;


                    JSONObject obj = new JSONObject();

                    try {
                        obj.put("RecordID", data.RecordID);
                        obj.put("UserID", SharedPrefrenceUtil.getUserID());

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    // The endpoint URL is built by PantoHttpRequestUtils from a service name and a
                    // method name.
                    String url = PantoHttpRequestUtils.getUrl("GreatTeacherHallService", "AddTeachingExperienceSupport");
                    PantoHttpRequestUtils.request(context, url, obj, new IPantoHttpRequestCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            // The reply is parsed as a ReturnResultEntity, and only its isSuccess
                            // flag is used here.
                            ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
                            }.getType());

                            if (entity.isSuccess()) {
                                // The count is raised on the record even when the row now shows
                                // another record, so the correct number appears when that record
                                // is bound again.
                                data.SupportCount++;
                                if (tvSupports.getTag() != data) {
                                    return;
                                }
                                tvPlusOne.setVisibility(View.VISIBLE);
                                tvPlusOne.startAnimation(animation);

                                // 使用handler延迟隐藏动画view
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        tvPlusOne.setVisibility(View.GONE);
                                    }
                                }, 1000);

                                // The new count comes from SupportCount, e.g. 12 becomes 13.
                                tvSupports.setText(String.valueOf(data.SupportCount));
                                ivSupport.setImageResource(R.drawable.already_support);

                            } else {
                                // A rejected request clears the mark so the user can tap again.
                                data.Status = 0;
                            }
                        }

                        @Override
                        public void onFailure() {
                            data.Status = 0;
                            Toast.makeText(context, "服务器响应失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

}
