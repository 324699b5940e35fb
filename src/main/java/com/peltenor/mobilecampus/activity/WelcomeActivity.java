/*
 * Shows the welcome layout, then after a short pause on a background thread opens either the home
 * page or the login page, depending on a string saved in the "SFLog" preferences, and closes
 * itself.
 */
package com.peltenor.mobilecampus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.base.BaseActivity;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

public class WelcomeActivity extends BaseActivity {

	private SharedPreferences DLsp;
	private boolean visitorFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		visitorFlag = SharedPrefrenceUtil.getVisitorFlag();
		autoLogin();
	}

	// 等待片刻后根据登录记录跳转到主页或登录页
	private void autoLogin() {
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
					// Only the exact value "meiyou" under "sftcdl" leads to the home page; a
					// missing key reads as "you" and, like any other value, leads to login.
					DLsp = getSharedPreferences("SFLog", MODE_PRIVATE);
					String sfdl = DLsp.getString("sftcdl", "you"); 
					
					System.out.println("是否是登陆过——》"+sfdl);
					if(sfdl.equals("meiyou")){
						startActivity(new Intent(WelcomeActivity.this,HomePageActivity.class));
					}else{
						startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
					}
				finish();
			}
		}.start();
	}

}
