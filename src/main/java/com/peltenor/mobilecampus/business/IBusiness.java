/*
 * Declares the service operations as an enum, each bound to its URL, plus one result callback
 * shared by all operations and the account operations. The callback receives the Business value,
 * so a single listener can tell which operation finished.
 */
package com.peltenor.mobilecampus.business;

import com.peltenor.independent.utils.PantoHttpRequestUtils;

public interface IBusiness {

	/**
	 * 业务
	 *
	 */
	public enum Business {
		/**
		 * The URL is built once from the service and method names when the enum is loaded; setUrl
		 * replaces it for every caller of LOGIN.
		 */
		LOGIN(PantoHttpRequestUtils.getUrl("UserService", "Login"));// 业务地址

		private String url;

		Business(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * 通用业务回调接口
	 */
	public interface OnBusinessResultListener {
		public void onResult(Business business, boolean suc, Object data,
				String failedMsg);
	}

	public interface IAccountManager {
		/**
		 * 登录
		 * 
		 * @param isAuto
		 *            = 是否是自动登录
		 * @param account
		 *            = 账号名称
		 * @param password
		 *            = 登录所需密码
		 */
		public void login(boolean isAuto, String account, String password,
				OnBusinessResultListener listener);

		/**
		 * 退出登录
		 */
		public void logout(OnBusinessResultListener listener);

		/**
		 * 自动登录
		 */
		public void autoLogin(OnBusinessResultListener listener);
	}
}
