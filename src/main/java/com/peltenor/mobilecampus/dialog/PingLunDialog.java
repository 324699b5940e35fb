/*
 * Shows a comment box with submit and cancel actions and forces the soft keyboard open while the
 * dialog is visible. The host activity's keyboard mode is saved the first time the keyboard is
 * forced and is restored when the dialog stops. Submitting posts the current user's ID, the
 * trimmed text, the item ID, the receiver's ID and the talk type as JSON. The dialog closes only
 * when the reply text contains the success marker.
 */
package com.peltenor.mobilecampus.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：班级风采评论Dialog
 */

public class PingLunDialog extends AlertDialog {
    private EditText et_pl;
    private Context mContext;
    /**
     * Given by the caller and sent unchanged as TalkType. fcid and jieshouUserID are likewise sent
     * as Fcid and JieshouUserID.
     */
    private int talkType;
    private int fcid;
    private String jieshouUserID;
    private TextView tv_tj,tv_qx;
    /**
     * The activity window's softInputMode from before the dialog forced the keyboard. It is valid
     * only while mSoftInputModeSaved is true.
     */
    private int mSavedSoftInputMode;
    private boolean mSoftInputModeSaved;

    /**
     * The context must be an Activity, because onCreate, onStart, onStop and
     * showSoftInputFromWindow all cast it to one.
     */
    public PingLunDialog(Context context, int talkType, int fcid, String jieshouUserID) {
        super(context);
        mContext = context;
        this.talkType = talkType;
        this.fcid = fcid;
        this.jieshouUserID = jieshouUserID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pinglun);
        et_pl = (EditText) findViewById(R.id.pl_et_content);
        tv_tj = (TextView) findViewById(R.id.pl_tv_commit);
        tv_qx = (TextView) findViewById(R.id.pl_tv_canle);
        // Called from both onCreate and onStart. The saved flag keeps the second call from
        // overwriting the original mode with the forced one.
        showSoftInputFromWindow((Activity) mContext, et_pl);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showSoftInputFromWindow((Activity) mContext, et_pl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Give the activity's window back the keyboard mode it had before the dialog was shown.
        // Set through the attributes: setSoftInputMode leaves the mode as it is when given 0.
        if (mSoftInputModeSaved) {
            WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
            attrs.softInputMode = mSavedSoftInputMode;
            ((Activity) mContext).getWindow().setAttributes(attrs);
            mSoftInputModeSaved = false;
        }
    }

    private void initData() {
        tv_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TiJiao();
            }
        });
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 提交评论
     */
    private void TiJiao() {
        // The text is sent as typed after trimming, including when it is empty.
        try {
            JSONObject obj = new JSONObject();
            obj.put("TalkUserID", SharedPrefrenceUtil.getUserID());
            obj.put("TalkSay", et_pl.getText().toString().trim());
            obj.put("Fcid", fcid);
            obj.put("JieshouUserID", jieshouUserID);
            obj.put("TalkType", talkType);
            String url = PantoHttpRequestUtils.getUrl("BanJiFengCaiService", "AddBJFCTalk");
            PantoHttpRequestUtils.request(mContext, url, obj, new IPantoHttpRequestCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Success is judged by a substring search on the raw reply, not by parsing
                        // it. On any other reply the dialog stays open so the text can be sent
                        // again.
                        if (result.indexOf("成功") != -1) {
                            dismiss();
                            Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "亲，提交失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(mContext, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示软键盘方法
    private void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Only the first call after construction, or after onStop clears the flag, records the
        // mode. Later calls therefore keep the value from before the keyboard was forced.
        if (!mSoftInputModeSaved) {
            mSavedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
            mSoftInputModeSaved = true;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
