/*
 * Signs a user in. A click on the login button validates the trimmed input, and login() then
 * MD5-hashes the password, DES-encrypts it and posts the user ID, the ciphertext, a WYID device id
 * and the device model and brand to UserService/Login through PantoHttpRequestUtils. That call
 * reports back through onSuccess or onFailure. On success the account, names, both password forms
 * and the user type go to SharedPrefrenceUtil, department data goes to "LogBM", a flag goes to
 * "SFLog", and HomePageActivity opens. The password field is shared state: checkInput fills it
 * with plain text, login overwrites it with the DES form, and onSuccess saves that form.
 */
package com.peltenor.mobilecampus.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.MD5;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.utils.DES;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;
import com.peltenor.mobilecampus.utils.WYID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements IPantoHttpRequestCallBack
{

    /**
     * 登录名
     */
    @ViewInject(R.id.edt_login_name)
    private EditText etLoginName;

    /**
     * 密码
     */
    @ViewInject(R.id.edt_login_password)
    private EditText etPassword;

    /**
     * 登录按钮
     */
    @ViewInject(R.id.btn_login)
    private Button btLogin;

    private String loginName;
    private String password;
    /**
     * MD5 of the trimmed plain password. It is computed in login() and saved only on a successful
     * login.
     */
    private String passwordOA;

    private static final String TAG = "LoginActivity";
    /**
     * Each of these preference handles is assigned only at the point where onSuccess writes to it.
     */
    private SharedPreferences sp;
    private SharedPreferences sssp;
    private SharedPreferences BMsp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
    }

    /**
     * 检查输入
     *
     * @return true 表示用户名和密码均不为空
     */
    private boolean checkInput()
    {
        //去除前后空格
        loginName = etLoginName.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        boolean result = false;
        // The checks run in order, so when both fields are empty only the user-name toast appears.
        if (TextUtils.isEmpty(loginName))
        {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password))
        {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else
        {
            result = true;
        }
        return result;
    }

    @OnClick({R.id.btn_login, R.id.tv_netSetting})
    public void onClick(View view)
    {
        // Any exception from either branch is caught and printed, so a failing click does not
        // crash the activity.
        try
        {
            Intent intent;
            switch (view.getId())
            {
                case R.id.btn_login:
                    // The request starts only when checkInput passes; otherwise its toast names
                    // the empty field.
                    if (checkInput())
                    {
                        login();
                    }
                    break;
                case R.id.tv_netSetting://网络设置
                    intent = new Intent(LoginActivity.this, NetworkSettingsActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    private void login()
    {
        System.out.println("走到点击登录按钮");

        MD5 md5 = new MD5();
        // Must run before the next line, which replaces password with its DES ciphertext; the MD5
        // needs the plain text.
        passwordOA = md5.getMD5FromStr(password.trim());

        password = DES.encryptDES(password.trim(), "YOUR_KEY");


        JSONObject obj = new JSONObject();
        try
        {
            obj.put("UserID", loginName);
            obj.put("PassWord", password);
            obj.put("RecordID", WYID.getUniqueId(this));
            // Model and brand are joined with no separator.
            obj.put("Remark", android.os.Build.MODEL + android.os.Build.BRAND);
            String url = PantoHttpRequestUtils.getUrl("UserService", "Login");
            // This activity serves as both the context and the callback, so the result arrives in
            // onSuccess or onFailure.
            PantoHttpRequestUtils.request(this, url, obj, this);
        } catch (JSONException e)
        {
            // If building the JSON fails, no request is sent, neither callback runs and the user
            // sees no message.
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String result)
    {
        System.out.println("登录结果" + result);

        sp = getSharedPreferences("LogXX", Context.MODE_PRIVATE);
        Editor editxx = sp.edit();
        // The raw reply is saved before parsing, so even a malformed or rejected response is kept
        // under "log_xx".
        editxx.putString("log_xx", result).commit();

        Gson gson = new Gson();
        ReturnResultEntity<ReturnRecordDetailEntity<Object>> entity;
        try
        {
            // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds the
            // RecordDetail entries as ReturnRecordDetailEntity.
            entity = gson.fromJson(result, new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>()
            {
            }.getType());
        } catch (JsonParseException e)
        {
            entity = null;
        }
        // Gson returns null for an empty body. Both that case and malformed JSON show the same
        // toast as a network failure.
        if (entity == null)
        {
            onFailure();
            return;
        }
        if (entity.isSuccess())
        {
            SharedPrefrenceUtil.saveAccount(loginName);
            // Assumes RecordDetail holds at least one entry; only the first one is read.
            SharedPrefrenceUtil.saveUserName(entity.RecordDetail.get(0).UserName);
            SharedPrefrenceUtil.saveUserID(entity.RecordDetail.get(0).UserID);
            // Stores the DES form, because login() has already overwritten the plain text.
            SharedPrefrenceUtil.savePassword(password);
            SharedPrefrenceUtil.saveOAPassword(passwordOA);
            SharedPrefrenceUtil.saveUserType(entity.RecordDetail.get(0).Type);//保存用户登录类型

            //保存登录者的部门信息
            try
            {
                System.out.println("这个userID是——》" + entity.RecordDetail.get(0).UserID);
                String sfsbmld = "";
                // DepartmentFZR chooses the stored "bmld" value: "shi" when true, "buShi"
                // otherwise.
                if (entity.RecordDetail.get(0).DepartmentFZR)
                {
                    sfsbmld = "shi";
                } else
                {
                    sfsbmld = "buShi";
                }
                BMsp = getSharedPreferences("LogBM", Context.MODE_PRIVATE);
                Editor edit = BMsp.edit();
                //bmID，bmName
                edit.putString("bmID", entity.RecordDetail.get(0).DepartmentID)
                        .putString("bmName", entity.RecordDetail.get(0).Department)
                        .putString("bmld", sfsbmld);
                edit.commit();
                System.out.println("走道里这里——正确" + sfsbmld);
            } catch (Exception e)
            {
                // A failure while saving department data is only printed; the login still goes on
                // to the home page.
                System.out.println("走道里这里——错误");
            }


            sssp = getSharedPreferences("SFLog", Context.MODE_PRIVATE);
            // Every successful login writes "meiyou" under "sftcdl".
            sssp.edit().putString("sftcdl", "meiyou").commit();

            Intent it = new Intent(this, HomePageActivity.class);
            startActivity(it);
            // Finishing removes the login screen, so Back from the home page does not return here.
            finish();
        } else
        {
            // Reached when the reply parsed but isSuccess() is false; the message blames the
            // credentials.
            Toast.makeText(this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure()
    {
        Toast.makeText(this, "连接服务器失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 申请拨打电话权限
     */
    private void requestPermission()
    {
        // Does nothing if CALL_PHONE is already granted.
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        //检查权限是否开启
        if (checkPermission != PackageManager.PERMISSION_GRANTED)
        {
            //有可能用户之前禁止过此权限，所以再次申请的时候应告知用户为什么需要此权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE))
            {
                // When a rationale is due, the app's system settings page opens instead of the
                // permission dialog.
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                //引导用户到设置界面进行授权
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else
            {
                System.out.println("电话授权");
                //进行权限请求
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        }
    }
}
