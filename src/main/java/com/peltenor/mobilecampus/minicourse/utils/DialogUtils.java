/*
 * Shows an upgrade prompt for a new APK: createDialog fills a custom layout with the version name
 * and release notes, derives the file name from the download path, and wraps the view in MyDialog
 * with confirm and cancel buttons. Confirming passes the path and file name to UpdateUtil, keeps
 * the NotificationManager it returns in manager, and closes the dialog, while cancelling only
 * closes it.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.view.MyDialog;

public class DialogUtils {
    private String apkVersionName;
    private String apkpath;
    private String apkRemark;
    private String apkName;
    private MyDialog myDialog;
    private Context mContext;
    private String[] strings;
    private NotificationManager manager;
    public DialogUtils(Context mContext,String apkpath,String apkRemark,String apkVersionName) {
        this.apkpath = apkpath;
        this.apkRemark = apkRemark;
        this.apkVersionName = apkVersionName;
        this.mContext = mContext;
    }
    public void createDialog(){
    	   // Each two-character sequence of backslash and n in the server text becomes a real line
    	   // break, then every space is removed. Text that reads "new feature" arrives as
    	   // "newfeature".
    	   String str = apkRemark.toString().replace("\\n", "\n").replaceAll(" ", "");
           //初始化自定义dialog布局
           View v = LayoutInflater.from(mContext).inflate(R.layout.mydialog_txt, null);
           TextView versionName = (TextView) v.findViewById(R.id.txt_versionName);
           versionName.setVisibility(View.VISIBLE);
           versionName.setText("新版本：" + apkVersionName);
           // The file name is the last "/"-separated segment, e.g. "files/v2/app.apk" gives
           // "app.apk". Because split drops trailing empty strings, "files/v2/" gives "v2", and
           // only an empty segment falls back to "Minicourse.apk".
           strings = apkpath.split("/");
           int i = strings.length;
           if(!CommonUtil.isNullOrEmpty(strings[i-1])){
               apkName = strings[i-1];
           }else{
               apkName = "Minicourse.apk";
           }
           TextView textView = (TextView) v.findViewById(R.id.textv_content);
           textView.setText(str);
           myDialog = new MyDialog(mContext, "升级提醒", v, new View.OnClickListener() {
               //点击确定下载安装新版本
               @SuppressLint("NewApi")
               @Override
               public void onClick(View arg0) {
                   // apkName was set above before the dialog was shown, so the click always sees
                   // the derived name.
                   manager = new UpdateUtil(mContext, apkpath, apkName).updateVersion();//调用版本更新
                   myDialog.dismiss();
               }
           }, new View.OnClickListener() {
               //点击不更新消失dialog
               @Override
               public void onClick(View arg0) {
                   myDialog.dismiss();
               }
           }, 0, "立即更新", "稍后更新");
           myDialog.show();

   }



}
