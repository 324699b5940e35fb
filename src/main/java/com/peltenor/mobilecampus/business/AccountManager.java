/*
 * Logs a user in by posting the account and a password to the login service URL, then maps the
 * JSON reply to a single listener callback. A manual login sends the DES-encrypted trimmed
 * password. autoLogin reads stored credentials and sends the stored password exactly as saved. The
 * instance is a lazily created process-wide singleton.
 */
package com.peltenor.mobilecampus.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.independent.utils.IPantoHttpRequestCallBack;
import com.peltenor.independent.utils.MD5;
import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.business.IBusiness.Business;
import com.peltenor.mobilecampus.business.IBusiness.IAccountManager;
import com.peltenor.mobilecampus.business.IBusiness.OnBusinessResultListener;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.SendRecordDetailEntity;
import com.peltenor.mobilecampus.utils.DES;
import com.peltenor.mobilecampus.utils.SharedPrefrenceUtil;

/**
 * 账号管理类
 */
public class AccountManager implements IAccountManager {

	/**
	 * Created on the first getInstance call and kept for the process; the context of that first
	 * call is the one retained.
	 */
	private static IAccountManager instance = null;

	private Context context;

	private AccountManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances; later calls ignore their
	 * context argument.
	 */
	public static synchronized IAccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context);
		}
		return instance;
	}

	@Override
	public void login(boolean isAuto, String account, String password,
			final OnBusinessResultListener listener) {
		new MD5().getMD5FromStr(password.trim());
		String desMdPwd = DES.encryptDES(password.trim(), "YOUR_KEY");
		SendRecordDetailEntity<?> entity = new SendRecordDetailEntity<Object>();
		entity.UserID = account;
		// Auto login passes the password through unchanged, while manual login sends the encrypted
		// form.
		entity.PassWord = isAuto ? password : desMdPwd;

		PantoHttpRequestUtils.request(Business.LOGIN.getUrl(), entity,
				new IPantoHttpRequestCallBack() {

					@Override
					public void onSuccess(String result) {

						ReturnResultEntity<ReturnRecordDetailEntity<Object>> mEntity = new Gson()
								.fromJson(
										result,
										new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<Object>>>() {
										}.getType());
						// Success reports LOGIN with null data; failure passes the server remark,
						// falling back to a fixed login-failed text when the remark is empty.
						if (mEntity.isSuccess()) {
							listener.onResult(Business.LOGIN, true, null, "");
						} else {
							listener.onResult(Business.LOGIN, false, null,
									TextUtils.isEmpty(mEntity.RecordRemark) ? "登录失败"
											: mEntity.RecordRemark);
						}
					}

					@Override
					public void onFailure() {
						// A network-level failure always reports the fixed login-failed text.
						listener.onResult(Business.LOGIN, false, null, "登录失败");
					}
				});

	}

	@Override
	public void logout(OnBusinessResultListener listener) {

	}

	@Override
	public void autoLogin(OnBusinessResultListener listener) {
		String account = SharedPrefrenceUtil.getAccount();
		String password = SharedPrefrenceUtil.getPassword();

		// Both stored values must be non-empty; otherwise failure is reported at once without any
		// network call.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			login(true, account, password, listener);
		} else {
			listener.onResult(Business.LOGIN, false, null, "账号或者密码错误...");
		}
	}

}
