/*
 * Changes the logged-in user's password. On confirm, it trims the three input fields, checks that
 * the new and confirm entries match, and DES-encrypts the old entry to compare it with the stored
 * password from SharedPrefrenceUtil. Only when both checks pass does xiuGai send the user ID, the
 * stored password, the encrypted new password, a device unique ID and the model plus brand to
 * UserService UpdatePassword. A response containing "成功" saves the encrypted new password and an
 * MD5 of the plain one, then closes the screen.
 */
package com.peltenor.mobilecampus.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.MD5;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.utils.DES;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.WYID;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class XgMmActivity extends Activity {

    private ImageView iv_fanhui;

    private EditText et_jmm;
    private EditText et_xmm;
    private EditText et_qrxmm;
    private String e_jmm;
    private String e_xmm;
    private String e_qexmm;
    private String zqmm;
    private String passwordOA;
    private Button btn_qr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xg_mm);

        initFindID();
        initData();

    }

    private void initData() {

        btn_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means leading or trailing spaces are never part of any password.
                e_jmm = et_jmm.getText().toString().trim();
                e_xmm = et_xmm.getText().toString().trim();
                e_qexmm = et_qrxmm.getText().toString().trim();
                zqmm = SharedPrefrenceUtil.getPassword();

                //DES加密e_jmm
                e_jmm = DES.encryptDES(e_jmm.trim(), "YOUR_KEY");

                // Checked first, so when both the new entries differ and the old password is
                // wrong, only the mismatch message appears and the old field is kept.
                if (!e_xmm.equals(e_qexmm)) {

                    et_xmm.setText("");
                    et_qrxmm.setText("");
                    Toast.makeText(XgMmActivity.this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();

                } else if (!e_jmm.equals(zqmm)) {

                    et_jmm.setText("");
                    Toast.makeText(XgMmActivity.this, "旧密码不正确", Toast.LENGTH_LONG).show();

                } else {

                    // At this point e_qexmm equals e_xmm, and zqmm equals the encrypted old entry.
                    xiuGai();

                }
            }
        });
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void xiuGai() {

        MD5 md5 = new MD5() ;
        // The MD5 must be taken from the plain text before e_qexmm is overwritten with its
        // encrypted form below.
        passwordOA = md5.getMD5FromStr(e_qexmm.trim());

        //DES加密 e_qexmm
        e_qexmm = DES.encryptDES(e_qexmm.trim(), "YOUR_KEY");

        try {
            JSONObject obj = new  JSONObject();
            obj.put("UserID", SharedPrefrenceUtil.getUserID());
            // The stored value is sent, which equals the encrypted old entry after the earlier
            // check.
            obj.put("PassWord", zqmm);
            obj.put("NewPassWord", e_qexmm);
            obj.put("RecordID", WYID.getUniqueId(this));
            obj.put("Remark", Build.MODEL + Build.BRAND);

            String url = PantoHttpRequestUtils.getUrl("UserService", "UpdatePassword");

            PantoHttpRequestUtils.request(this, url, obj, new IPantoHttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {

                    System.out.println("这些111——》"+result);
                    // Success is judged by substring, so any response text containing "成功" counts.
                    if (result.indexOf("成功") != -1) {

                        // Credentials are saved only on success, so a rejected request leaves the
                        // stored passwords unchanged.
                        SharedPrefrenceUtil.savePassword(e_qexmm);
                        SharedPrefrenceUtil.saveOAPassword(passwordOA);
                        Toast.makeText(XgMmActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                        finish();
                    } else {
                        Toast.makeText(XgMmActivity.this, "亲，修改失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(XgMmActivity.this, "亲，服务器连接失败了哦~", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // JSON building errors end here with no toast, and no request is sent.
            e.printStackTrace();
        }
    }

    private void initFindID() {

        iv_fanhui = (ImageView) findViewById(R.id.tran_iv_fanhui);
        et_jmm = (EditText) findViewById(R.id.xg_mm_et_jmm);
        et_xmm = (EditText) findViewById(R.id.xg_mm_et_password);
        et_qrxmm = (EditText) findViewById(R.id.xg_mm_et_zycpassword);
        btn_qr = (Button) findViewById(R.id.xg_mm_qr);
    }

}
