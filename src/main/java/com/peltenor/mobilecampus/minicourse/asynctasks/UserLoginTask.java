/*
 * Logs a user in through the server and then reacts according to the screen that started the task.
 * doInBackground posts the name and password, keeps the raw reply in jsonString and parses it into
 * a UserEntity. When LoginStatus is 9, it stores the user in Constant.user and writes the ID, name
 * and password to the "user" preferences. onPostExecute first checks jsonString for error markers
 * such as timeouts, then branches on LoginStatus. From WelcomeAty most outcomes still enter the
 * app. From any other screen, errors open an ErrorDialog, and a successful login syncs local
 * courses and closes LoginAty. isToast decides whether the progress dialog, most toasts and the
 * refresh flags appear.
 */
package com.peltenor.mobilecampus.minicourse.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.peltenor.mobilecampus.minicourse.activity.LoginAty;
import com.peltenor.mobilecampus.minicourse.activity.MediaPlayMinAty;
import com.peltenor.mobilecampus.minicourse.activity.WelcomeAty;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.constant.Config;
import com.peltenor.mobilecampus.minicourse.constant.Constant;
import com.peltenor.mobilecampus.minicourse.db.MyCourseDaos;
import com.peltenor.mobilecampus.minicourse.entity.ActivityMarkRefresh;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.entity.UserEntity;
import com.peltenor.mobilecampus.minicourse.http.HTTPClientHelper;
import com.peltenor.mobilecampus.minicourse.utils.CommonUtil;
import com.peltenor.mobilecampus.minicourse.utils.JSONUtils;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;
import com.peltenor.mobilecampus.minicourse.view.ErrorDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户登陆
 */
public class UserLoginTask extends AsyncTask<String, Void, UserEntity> {

    /**
     * The concrete Activity type of this context picks the result branch in onPostExecute; it is
     * also used for preferences, dialogs and starting activities.
     */
    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * admin and password are kept only so the timeout retry can start a new task; doInBackground
     * reads the credentials from its params instead.
     */
    private String admin;//用户名
    private String password;//密码

    //异常：连接超时
    private ErrorDialog timeoutErrorDialog;
    /**
     * The raw server reply is written in the background and read in onPostExecute to spot error
     * markers; each handled marker resets it to "".
     */
    private String jsonString;

    //是否显示Toast
    private boolean isToast = true;

    /**
     * Call this before execute, because onPreExecute, doInBackground and onPostExecute all read
     * isToast; false gives a silent login with no progress dialog and no status toasts.
     */
    public void setToast(boolean isToast) {
        this.isToast = isToast;
    }

    public UserLoginTask(Context context, String admin, String password) {
        mContext = context;
        this.admin = admin;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // With isToast false, progressDialog stays null, which is why every later use checks it
        // first.
        if (isToast == true) {

            progressDialog = ProgressDialog.show(mContext, null,
                    "正在登录...");
            // Being cancelable lets the user close the dialog; no cancel listener is attached, so
            // the login keeps running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

    }

    @Override
    protected UserEntity doInBackground(String... params) {

        UserEntity user = null;
        JSONObject requestJson = new JSONObject();
        try {
            // params[0] is the login name and params[1] the password; if either is missing, the
            // exception is caught and the result is null.
            requestJson.put("loginName", params[0]);
            requestJson.put("password", params[1]);

            String json = HTTPClientHelper.getResult(Config.IP_HOST + "/UserService/Login", requestJson);
            // The reply is stored before parsing, so onPostExecute can tell an error marker such
            // as "socketTimeout" from a real login answer.
            jsonString = json;
            if (json != null)
                user = JSONUtils.getUser(json);
            // Only status 9 is treated as success, so failed logins leave Constant.user and the
            // saved preferences unchanged.
            if (user != null && user.LoginStatus == 9) {
                Constant.user = user;

                SharedPreferences preferences = mContext.getSharedPreferences("user", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("UserID", Constant.user.UserID);
                editor.putString("LoginName", params[0]);
                editor.putString("Password", params[1]);
                // commit writes synchronously, which is acceptable on this background thread.
                editor.commit();


                // A silent login does not set the save-courses or user-center refresh flags.
                if (isToast == true) {
                    AppVarManage.getInstance().setSaveCourses(true);
                    AppVarManage.getInstance().setRefreshUserCenter(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    protected void onPostExecute(UserEntity result) {
        super.onPostExecute(result);

        if (mContext instanceof WelcomeAty) {
            // A timeout or server error from the welcome screen still enters the app, without
            // changing the browse mode.
            if ("socketTimeout".equals(jsonString) || "connectTimeout".equals(jsonString)) {
                jsonString = "";
                ((WelcomeAty) mContext).intoApplication();
            } else if ("serverError".equals(jsonString)) {
                jsonString = "";
                ((WelcomeAty) mContext).intoApplication();
            } else if (CommonUtil.isNullOrEmpty(result)) {
                Constant.BROWSEMODE = "1";
                new DialogFactory(mContext).showToast("登陆失败！", Toast.LENGTH_SHORT);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            } else if (result.LoginStatus == 2) {
                Constant.BROWSEMODE = "1";
                ((WelcomeAty) mContext).intoApplication();
                new DialogFactory(mContext).showToast("密码错误!", Toast.LENGTH_SHORT);
                ((WelcomeAty) mContext).cleanShared();
            } else if (result.LoginStatus == 4) {
                // For status 4 (account locked), the app opens and WelcomeAty then finishes
                // itself.
                Constant.BROWSEMODE = "1";
                ((WelcomeAty) mContext).intoApplication();
                new DialogFactory(mContext).showToast("账号被锁定!", Toast.LENGTH_SHORT);
                ((WelcomeAty) mContext).finish();
            } else if (result.LoginStatus == 3) {
                Constant.BROWSEMODE = "1";
                ((WelcomeAty) mContext).intoApplication();
                new DialogFactory(mContext).showToast("登陆失败!", Toast.LENGTH_SHORT);
            } else if (result.LoginStatus == 1) {
                Constant.BROWSEMODE = "1";
                ((WelcomeAty) mContext).intoApplication();
                new DialogFactory(mContext).showToast("用户不存在!", Toast.LENGTH_SHORT);
            } else if (result.LoginStatus == 9) {

                new DialogFactory(mContext).showToast("登陆成功!", Toast.LENGTH_SHORT);

                //获取推荐课程
                ActivityMarkRefresh.isRecommendedCourse = true;

                //设置浏览模式为：有权限模式
                Constant.BROWSEMODE = "2";

                ((WelcomeAty) mContext).intoApplication();
            }
        } else {
            if ("ipError".equals(jsonString)) {
                jsonString = "";
                if (progressDialog != null) {
                    progressDialog.show();
                }
                // The ErrorDialog kind depends on the marker: 1 for "ipError", 0 for "hostError",
                // 2 for timeouts and 3 for "serverError".
                ErrorDialog dialog = new ErrorDialog(mContext, 1);
                dialog.createDialog();

            } else if ("hostError".equals(jsonString)) {
                jsonString = "";
                ErrorDialog dialog = new ErrorDialog(mContext, 0);
                dialog.createDialog();
            } else if ("socketTimeout".equals(jsonString) || "connectTimeout".equals(jsonString)) {
                jsonString = "";
                timeoutErrorDialog = new ErrorDialog(mContext, 2,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                progressDialog.show();
                                // The retry builds a new task from the saved admin and password;
                                // the new task starts with isToast true, whatever this one had.
                                UserLoginTask task = new UserLoginTask(
                                        mContext, admin, password);
                                task.execute(admin, password);
                                timeoutErrorDialog.disDialog();
                                progressDialog.dismiss();
                            }
                        }, "登录");
                // The timeout dialog is shown only on LoginAty; from any other screen a timeout
                // just dismisses the progress dialog.
                if (mContext instanceof LoginAty) {
                    timeoutErrorDialog.createDialog();
                }

            } else if ("serverError".equals(jsonString)) {
                jsonString = "";
                ErrorDialog dialog = new ErrorDialog(mContext, 3);
                dialog.createDialog();
            } else {

                // An empty result returns early, so it dismisses the progress dialog itself; the
                // failure toast appears only when isToast is true.
                if (CommonUtil.isNullOrEmpty(result)) {
                    if (isToast == true) {
                        new DialogFactory(mContext).showToast("登陆失败！", Toast.LENGTH_SHORT);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                } else if (result.LoginStatus == 2 && isToast == true) {
                    new DialogFactory(mContext).showToast("密码错误!", Toast.LENGTH_SHORT);
                } else if (result.LoginStatus == 4 && isToast == true) {
                    new DialogFactory(mContext).showToast("账号被锁定!", Toast.LENGTH_SHORT);
                    ((Activity) mContext).finish();
                } else if (result.LoginStatus == 3 && isToast == true) {
                    new DialogFactory(mContext).showToast("登陆失败!", Toast.LENGTH_SHORT);
                } else if (result.LoginStatus == 1 && isToast == true) {
                    new DialogFactory(mContext).showToast("用户不存在!", Toast.LENGTH_SHORT);
                } else if (result.LoginStatus == 9 && isToast == true) {
                    new DialogFactory(mContext).showToast("登陆成功!", Toast.LENGTH_SHORT);

                    //获取推荐课程
                    ActivityMarkRefresh.isRecommendedCourse = true;

                    //设置浏览模式为：有权限模式
                    Constant.BROWSEMODE = "2";

                    //将本地保存的课程往服务器上同步
                    uploadLocalCourse();
                    // If AppVarManage holds a course from before the login, the player opens with
                    // it straight away, marked as coming from "MyCourseAty".
                    if (AppVarManage.getInstance().getCourseEntity()!=null) {
                        Intent intent = new Intent();
                        intent.putExtra("whichaty", "MyCourseAty");
                        intent.putExtra("obj", AppVarManage.getInstance().getCourseEntity());
                        intent.setClass(mContext, MediaPlayMinAty.class);
                        mContext.startActivity(intent);
                    }
                    //登陆成功之后关闭LoginAty
                    if (mContext instanceof LoginAty)
                        ((Activity) mContext).finish();
                }
            }
        }

        // This is the common exit for every branch that does not return early.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task never reaches onPostExecute, so the progress dialog has to be dismissed
        // here.
        super.onCancelled();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 将本地保存的课程往服务器上同步
     */
    private void uploadLocalCourse() {
        MyCourseDaos daos = new MyCourseDaos(mContext);
        // Reads the locally saved courses; if the list is empty, no request is sent.
        List<NewCourseEntity> courseList = daos.getAllCourseId();
        //如果有本地课程则登陆后自动同步
        if (CommonUtil.isNotEmpty(courseList)) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < courseList.size(); i++) {
                // The first ID is written without a comma; for example, IDs 5, 8 and 12 become
                // "5,8,12".
                if (i == 0) {
                    buffer.append(courseList.get(i).CourseID);
                } else {
                    buffer.append("," + courseList.get(i).CourseID);
                }
            }
            // The joined IDs and the flag "1" are passed to AddMyCourseTask, which runs on its
            // own; its result is not awaited here.
            new AddMyCourseTask(mContext).execute(buffer.toString(), "1");
        }
    }

}
