/*
 * Edits the user's phone number, prefilled from the "Phone" extra. The top bar's right action
 * checks the text with StrUtils.checkMobile, sends it to UserService UpdateMyPhone and closes the
 * screen at once. GetTeacherByUserID reports the outcome with a toast.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.IPantoTopBarClickListener;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.independent.utils.StrUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.KeyBoardUtils;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.view.TopBarView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextActivity extends BaseActivity implements IPantoTopBarClickListener {

    @ViewInject(R.id.topbar)
    TopBarView topBarView;

    @ViewInject(R.id.et_text)
    EditText etText;

    /**
     * Holds the passed-in number at first and the field text once saving starts.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittext);
        ViewUtils.inject(this);

        topBarView.setonTopBarClickListener(this);

        etText.requestFocus();
        KeyBoardUtils.openKeybord(this);

        Intent intent = getIntent();
        // Expects the launching intent to carry extras with a "Phone" entry.
        phone = intent.getExtras().getString("Phone");

        etText.setText(phone);

    }

    /**
     * Matches 11-digit numbers starting 13x, 15x except 154, or 180 and 185 to 189; requestData
     * uses it, while the save action uses StrUtils.checkMobile.
     */
    String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

    private void requestData() {
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        System.out.println("m.find()：" + m.find());

        if (m.find()) {
            SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
            sendEntity.UserID = SharedPrefrenceUtil.getUserID();
            sendEntity.Content = phone;

            String url = PantoHttpRequestUtils.getUrl("UserService", "UpdateMyPhone");
            PantoHttpRequestUtils.request(this, url, sendEntity, new GetTeacherByUserID());

        } else {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public View.OnClickListener setOnLeftClickListener() {
        finish();
        return null;
    }

    @Override
    public View.OnClickListener setOnRightClickListener() {

        // Reads the current field text rather than the number passed in.
        phone = etText.getText().toString();

        if (StrUtils.checkMobile(phone)) {
            SendRecordDetailEntity<?> sendEntity = new SendRecordDetailEntity<>();
            sendEntity.UserID = SharedPrefrenceUtil.getUserID();
            sendEntity.Content = phone;

            String url = PantoHttpRequestUtils.getUrl("UserService", "UpdateMyPhone");
            PantoHttpRequestUtils.request(this, url, sendEntity, new GetTeacherByUserID());

            // Closes without waiting for the reply; the callback's toast still uses this activity
            // as context.
            finish();

        } else {
            Toast.makeText(this, "手机格式不正确", 2000).show();
        }
        return null;
    }

    /**
     * The reply text is only printed, not parsed, so any successful HTTP reply shows the success
     * toast.
     */
    private class GetTeacherByUserID implements IPantoHttpRequestCallBack {
        @Override
        public void onSuccess(String result) {
            System.out.println("修改：" + result);
            Toast.makeText(EditTextActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onFailure() {
            Toast.makeText(EditTextActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
        }
    }

}
