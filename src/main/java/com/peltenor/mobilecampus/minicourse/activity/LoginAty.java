/*
 * Login screen. Sets up the top bar with a visible left button labelled 个人中心, the title 登录 and no
 * right-hand controls. The username field shows a clear icon only while focused, and the password
 * field shows a show/hide toggle only while focused. The login button checks both fields, hashes
 * the password with MD5 and starts a UserLoginTask. On destroy the course entity held by the
 * AppVarManage singleton is cleared.
 */
package com.peltenor.mobilecampus.minicourse.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.peltenor.mobilecampus.YiDongJiaoWu.R;
import com.peltenor.mobilecampus.minicourse.asynctasks.UserLoginTask;
import com.peltenor.mobilecampus.minicourse.constant.AppVarManage;
import com.peltenor.mobilecampus.minicourse.entity.TopBarInfo;
import com.peltenor.mobilecampus.minicourse.utils.MD5;
import com.peltenor.mobilecampus.minicourse.utils.TopBarUtil;
import com.peltenor.mobilecampus.minicourse.view.DialogFactory;

public class LoginAty extends BaseActivity implements View.OnClickListener {

	private EditText edtTxt_userName;
	private ImageView imgView_login_clear;
	private EditText edtTxt_login_password;
	private ImageView imgView_login_view;
	private Button btn_login_login;

	private String loginName;
	private String password;

	/**
	 * True while the password is masked; each tap on the toggle flips it together with the input
	 * type and icon.
	 */
	private boolean gone = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		View view = findViewById(R.id.include_layout);
		TopBarInfo tbi = new TopBarInfo();
		TopBarUtil u = new TopBarUtil();
		TopBarUtil.AlwaysUseListener lis = u.new AlwaysUseListener(this, "");
		tbi.setLeftBtnIsVisible(true);
		tbi.setLeftBtnStr("个人中心");
		tbi.setRightViewIsVisible(false);
		tbi.setRightBtnIsVisible(false);
		tbi.setLeftBtnListener(lis);
		tbi.setTxtStr("登录");
		TopBarUtil.setTopBarInfo(view, tbi);
		initView();
	}

	private void initView() {
		edtTxt_userName = (EditText) findViewById(R.id.edtTxt_userName);
		imgView_login_clear = (ImageView) findViewById(R.id.imgView_login_clear);
		edtTxt_login_password = (EditText) findViewById(R.id.edtTxt_login_password);
		imgView_login_view = (ImageView) findViewById(R.id.imgView_login_view);
		btn_login_login = (Button) findViewById(R.id.btn_login_login);

		edtTxt_userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imgView_login_clear.setVisibility(View.VISIBLE);
				} else {
					imgView_login_clear.setVisibility(View.GONE);
				}
			}
		});

		edtTxt_login_password
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							imgView_login_view.setVisibility(View.VISIBLE);
						} else {
							imgView_login_view.setVisibility(View.GONE);
						}
					}
				});
		btn_login_login.setOnClickListener(this);
		imgView_login_view.setOnClickListener(this);
		imgView_login_clear.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgView_login_clear:
			edtTxt_userName.setText("");
			break;
		case R.id.imgView_login_view:
			// Switching between VISIBLE_PASSWORD and PASSWORD variations reveals or masks the same
			// typed text; the icon is swapped to match the new state.
			if (gone) {
				// 显示
				edtTxt_login_password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				imgView_login_view
						.setImageResource(R.drawable.imgview_login_view);
				gone = false;
			} else {
				// 隐藏--将输入的文字变成....
				edtTxt_login_password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				imgView_login_view
						.setImageResource(R.drawable.imgview_login_none);
				gone = true;
			}
			break;
		case R.id.btn_login_login:
			// verify

			if (edtTxt_userName.getText().toString().trim().length() == 0) {
				DialogFactory factory = new DialogFactory(
						LoginAty.this);
				factory.showToast("账号不能为空！", Toast.LENGTH_LONG);
				break;
			} else if (edtTxt_login_password.getText().toString().trim()
					.length() == 0) {
				DialogFactory factory = new DialogFactory(
						LoginAty.this);
				factory.showToast("密码不能为空！", Toast.LENGTH_LONG);
				break;
			}
			// The password is trimmed before hashing, so "abc " and "abc" produce the same digest.
			// The name and hash go both to the task's constructor and to execute.
			MD5 md5 = new MD5();
			loginName = edtTxt_userName.getText().toString().trim();
			password = md5.getMD5FromStr(edtTxt_login_password.getText()
					.toString().trim());
			new UserLoginTask(LoginAty.this, loginName,
					password).execute(loginName, password);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The course entity is reset only when one is set, so later screens do not see it after
		// the login screen is gone.
		if (AppVarManage.getInstance().getCourseEntity() != null) {
			AppVarManage.getInstance().setCourseEntity(null);
		}
	}
}
