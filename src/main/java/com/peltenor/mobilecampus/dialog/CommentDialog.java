/*
 * Collects a star rating and a text comment for an application and posts them to the EvaluationApp
 * service. The rating bar listener keeps the star field current and updates the label. The commit
 * button validates star and text before building the JSON request, and RequestDetail handles the
 * reply. The cancel button and a successful reply both report through the FinishCallBack, with
 * false and true respectively; the dialog never calls dismiss itself.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.fragment.ApplicationCommentFragment;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.SystemTool;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDialog extends Dialog {
    private Context mContext;
    /**
     * Starts at 5, so committing without touching the rating bar sends a score of 5.
     */
    private float star = 5.0f;
    private ApplicationCommentFragment.FinishCallBack mFinishCallBack;
    /**
     * Sent as RecordID, converted to a string.
     */
    private int appid;

    public CommentDialog(Context context) {
        super(context);
    }

    public CommentDialog(Context context, int themeResId, ApplicationCommentFragment.FinishCallBack call, int appid) {
        super(context, themeResId);
        this.mContext = context;
        this.appid = appid;
        mFinishCallBack = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);

        RatingBar rb_start = (RatingBar) findViewById(R.id.rb_start);
        final TextView tv_text = (TextView) findViewById(R.id.tv_text);
        final EditText et_content = (EditText) findViewById(R.id.et_content);
        et_content.setEnabled(true);
        et_content.setFocusable(true);
        TextView tv_commit = (TextView) findViewById(R.id.tv_commit);
        TextView tv_canle = (TextView) findViewById(R.id.tv_canle);

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // star is below 1 only after the rating listener stored a value under 1, since it
                // starts at 5.
                if (star < 1) {
                    Toast.makeText(mContext, "亲亲，至少选择一颗星哦", Toast.LENGTH_SHORT).show();
                } else {
                    // Only an exactly empty string is rejected; whitespace-only text passes this
                    // check.
                    if (et_content.getText().toString().equals("")) {
                        Toast.makeText(mContext, "评论不能为空哦", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("UserID", SharedPrefrenceUtil.getUserID());
                            obj.put("Content", et_content.getText().toString());
                            obj.put("ProjectID", SystemTool.getIMEI(mContext));
                            obj.put("RecordID", appid + "");
                            // The cast truncates fractional ratings: 3.5 stars is sent as 3.
                            obj.put("Score", (int) star);
                            String url = PantoHttpRequestUtils.getUrl("ApplicationService", "EvaluationApp");
                            // The reply is handled asynchronously by RequestDetail; a
                            // JSONException while building obj skips the request and is only
                            // printed.
                            PantoHttpRequestUtils.request(mContext, url, obj, new RequestDetail());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        rb_start.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float num, boolean b) {
                // Label bands: exactly 1 is a bad review, above 1 up to 3 is medium, above 3 is
                // good; for example 2.5 falls in the middle band.
                if (num >= 1) {
                    if (num == 1) {
                        tv_text.setText("差评，不好不好");
                    } else if (num > 1 && num <= 3) {
                        tv_text.setText("中评，Just so so");
                    } else {
                        tv_text.setText("好评，棒棒哒");
                    }

                } else {
                    Toast.makeText(mContext, "亲亲，至少选择一颗星哦", Toast.LENGTH_SHORT).show();
                }
                // Stored even when below 1, so a cleared bar blocks the next commit.
                star = num;
            }
        });


        tv_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports cancellation with false; this dialog does not dismiss itself here.
                mFinishCallBack.finishThis(false);
            }
        });
    }

    /**
     * Parses the generic ReturnResultEntity reply; on success it thanks the user and signals true
     * through the callback, otherwise it shows the server's RecordRemark text.
     */
    private class RequestDetail implements IPantoHttpRequestCallBack {

        @Override
        public void onSuccess(String result) {
            ReturnResultEntity<?> entity = new Gson().fromJson(result, new TypeToken<ReturnResultEntity<?>>() {
            }.getType());
            if (entity.isSuccess()) {
                Toast.makeText(mContext, "谢谢亲给的评论~", Toast.LENGTH_SHORT).show();
                mFinishCallBack.finishThis(true);
            } else {
                Toast.makeText(mContext, entity.RecordRemark, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            // A connection failure only shows a toast; the dialog stays open so the user can
            // commit again.
            Toast.makeText(mContext, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
