/*
 * Stores and reads the app's settings in one private SharedPreferences file through static getters
 * and setters. init must run before any other method, because every method uses the static share
 * that init sets. init also seeds network choice 1 and host entries for both networks when they
 * are absent. Host lookups pick the ip_/port_ pair for the current network number, 1 or 2. Class,
 * major, grade, term, gesture password and timetable push flag are keyed by a prefix plus the
 * stored user ID, so the saved user ID decides which slot they use. Every write uses commit, which
 * writes synchronously.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装
 * 
 * 
 */
public class SharedPrefrenceUtil {

	public static final String FILE_NAME = "mobile_campus";// 文件名
	public static final String FILE_NAME_USER_PREFIX = "user_";// 以用户名为基础存储

	public static final String KEY_ACCOUNT = "account";// 用户名（账号）
	public static final String KEY_PASSWORD = "password";// 密码
	public static final String KEY_OA_PASSWORD = "oa_password";// oa密码
	public static final String KEY_USER_TYPE = "user_type";// 用户类型
	public static final String KEY_VISITOR_FLAG = "visitor_flag";// 是否是游客
	public static final String KEY_USER_ID = "user_id";// 用户ID
	public static final String KEY_CLASS_ID_PREFIX = "class_id_";// 班级ID
	public static final String KEY_GRADE_ID_PREFIX = "grade_id_";// 年级ID
	public static final String KEY_MAJOR_ID_PREFIX = "major_id_";// 专业ID
	/**
	 * Prefix keys get the current user ID appended, e.g. "time_table_push_flag_" plus user ID "42"
	 * gives "time_table_push_flag_42".
	 */
	public static final String KEY_TIMETABLE_PUSH_FLAG_PREFIX = "time_table_push_flag_";// 标志是否推送课表提醒
	public static final String KEY_GESTURE_PASSWORD_PREFIX = "gesture_password_";// 手势密码
	public static final String KEY_TERM_ID_PREFIX = "term_id_";// 当前学期
	public static final String KEY_USER_NAME = "user_name";// 用户名
	/**
	 * 设置信息
	 */
	public static final String KEY_USER_SETTINGS_PREFIX = "user_settings";

	/**
	 * This is null until init runs, so any other method called earlier throws
	 * NullPointerException.
	 */
	private static SharedPreferences share;
	/**
	 * 标志当前使用的网络（1表示内网，2表示外网）
	 */
	public static final String KEY_NETWORK_WHICH = "network_which";
	public static final String KEY_IP_PREFIX = "ip_";// ip
	public static final String KEY_PORT_PREFIX = "port_";// port
	// OA地址
	public static final String KEY_OA_DiZhi = "oa_url";// OA
	
	public static void init(Context context){
		share = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// 0 is getNetworkWhich's default and means no choice has been stored yet.
		if(getNetworkWhich() == 0){
			saveNetworkWhich(1);//默认
		}
		// If either value of a pair is missing, both ip and port for that network are rewritten.
		if(getIP(1) == null || getPort(1)==null){
			saveHost(1, "203.0.113.26", "7002");
		}
		
		if(getIP(2) == null || getPort(2)==null){
			saveHost(2, "203.0.113.26", "7002");
		}
	}
	/*
	 * 存当前使用网络
	 */
	public static void saveNetworkWhich(int which) {
		// Only 1 and 2 are accepted; any other value throws before anything is written.
		if(which==1|| which==2){
			SharedPreferences.Editor edit = share.edit();
			edit.putInt(KEY_NETWORK_WHICH, which);
			edit.commit();
		}else{
			throw new IllegalArgumentException("which is neither 1 nor 2");
		}
	}

	/**
	 * @return 当前使用网络（如果返回0表示未设置）
	 */
	public static int getNetworkWhich() {
		return share.getInt(KEY_NETWORK_WHICH, 0);
	}
	//存主机口
	public static void saveHost(int which, String ip, String port) {

		if(which==1 || which==2){
			// A null ip or port is skipped silently with no exception, unlike a bad network
			// number.
			if(ip!=null && port!=null){
				SharedPreferences.Editor edit = share.edit();
				// The keys become "ip_1"/"port_1" or "ip_2"/"port_2".
				edit.putString(KEY_IP_PREFIX+which, ip);
				edit.putString(KEY_PORT_PREFIX+which, port);
				edit.commit();
			}
		}else{
			throw new IllegalArgumentException("which is neither 1 nor 2");
		}
	}
	
	/**
	 * 取得ip（无http://),which:1表示内网，2表示外网
	 */
	public static String getIP(int which) {

		if(which==1 || which==2){
			return share.getString(KEY_IP_PREFIX+which,null);
		}else{
			throw new IllegalArgumentException("which is neither 1 nor 2");
		}
	}

	/**
	 * 取得port，which:1表示内网，2表示外网
	 */
	public static String getPort(int which) {

		if(which==1 || which==2){
			return share.getString(KEY_PORT_PREFIX+which,null);
		}else{
			throw new IllegalArgumentException("which is neither 1 nor 2");
		}
	}
	/**
	 * 取得带协议头及 IP和port的主机地址
	 * @return null表示ip或port未设置
	 */
	public static String getHost() {
		// This defaults to 1, not 0 as in getNetworkWhich, so before any choice is saved the
		// network 1 entries are read and getIP does not throw.
		int which = share.getInt(KEY_NETWORK_WHICH, 1);
		String ip = getIP(which);
		String port = getPort(which);
		if (ip != null && port != null) {
			ip = "http://" + ip + ":" + port;
		} else {
			ip = null;
		}
		return ip;
	}
	/**
	 * 取得ip服务器地址
	 * @return null表示ip未设置
	 */
	public static String getIPdz() {
		int which = share.getInt(KEY_NETWORK_WHICH, 1);
		return getIP(which);
	}
	/**
	 * 取得端口号
	 * @return null表示port未设置
	 */
	public static String getIPdk() {
		int which = share.getInt(KEY_NETWORK_WHICH, 1);
		return getPort(which);
	}
	
	/**
	 * 取得服务器地址
	 * @return null表示ip或port未设置
	 */
	public static String getIPdi() {
		int which = share.getInt(KEY_NETWORK_WHICH, 1);
		String ip = getIP(which);
		String port = getPort(which);
		// Only the IP is returned, but it is null whenever either the IP or the port is missing.
		if (ip == null || port == null) {
			ip = null;
		}
		return ip;
	}
	/**
	 * 保存用户ID
	 * 
	 * @param userId
	 */
	public static void saveUserID(String userId) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_USER_ID, userId);
		edit.commit();
	}

	/**
	 * 用户ID
	 * 
	 * @return
	 */
	public static String getUserID() {
		// The default is the empty string, so per-user keys read before a user ID is saved use the
		// bare prefix, e.g. "class_id_".
		return share.getString(KEY_USER_ID, "");
	}

	/**
	 * 保存OA地址
	 * 
	 * @param oaUrl
	 */
	public static void saveoaUrl(String oaUrl) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_OA_DiZhi, oaUrl);
		edit.commit();
	}

	/**
	 * OA地址
	 * 
	 * @return
	 */
	public static String getOAurl() {
		return share.getString(KEY_OA_DiZhi, "");
	}

	/**
	 * 保存登录账号
	 * 
	 * @param account
	 */
	public static void saveAccount(String account) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_ACCOUNT, account);
		edit.commit();
	}

	/**
	 * @return 登录账号
	 */
	public static String getAccount() {
		return share.getString(KEY_ACCOUNT, "");
	}

	/**
	 * 保存登录密码
	 * 
	 * @param password
	 */
	public static void savePassword(String password) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_PASSWORD, password);
		edit.commit();
	}

	/**
	 * @return 登录密码
	 */
	public static String getPassword() {
		return share.getString(KEY_PASSWORD, "");
	}

	/**
	 * 保存OA登录密码
	 * 
	 * @param password
	 */
	public static void saveOAPassword(String password) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_OA_PASSWORD, password);
		edit.commit();
	}

	/**
	 * @return OA登录密码
	 */
	public static String getOAPassword() {
		return share.getString(KEY_OA_PASSWORD, "");
	}

	/**
	 * 保存用户类型
	 * 
	 * @param type
	 */
	public static void saveUserType(int type) {
		SharedPreferences.Editor edit = share.edit();
		edit.putInt(KEY_USER_TYPE, type);
		edit.commit();
	}

	/**
	 * 用户类型（0：学生；1：老师；2：班主任；3：普通职员）
	 * 
	 * @return 用户类型
	 */
	public static int getUserType() {
		return share.getInt(KEY_USER_TYPE, 0);
	}

	/**
	 * 保存是否游客
	 * 
	 * @param visitorFlag
	 */
	public static void saveVisitorFlag(boolean visitorFlag) {
		SharedPreferences.Editor edit = share.edit();
		edit.putBoolean(KEY_VISITOR_FLAG, visitorFlag);
		edit.commit();
	}

	/**
	 * @return 返回是否是游客
	 */
	public static boolean getVisitorFlag() {
		return share.getBoolean(KEY_VISITOR_FLAG, false);
	}

	/**
	 * 学生：保存班级ID
	 * 
	 * @param classID
	 */
	public static void saveClassID(String classID) {
		SharedPreferences.Editor edit = share.edit();
		// The value is stored under the current user ID, so saving a different user ID later makes
		// getClassID read another slot.
		edit.putString(KEY_CLASS_ID_PREFIX + getUserID(), classID);
		edit.commit();
	}

	/**
	 * 学生：班级ID
	 * 
	 * @return
	 */
	public static String getClassID() {
		return share.getString(KEY_CLASS_ID_PREFIX + getUserID(), "");
	}

	/**
	 * 学生：保存专业ID
	 * 
	 * @param majorID
	 */
	public static void saveMajorID(String majorID) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_MAJOR_ID_PREFIX + getUserID(), majorID);
		edit.commit();
	}

	/**
	 * 学生：专业ID
	 * 
	 * @return
	 */
	public static String getMajorID() {
		return share.getString(KEY_MAJOR_ID_PREFIX + getUserID(), "");
	}

	/**
	 * 学生：保存年级ID
	 * 
	 * @param gradeID
	 */
	public static void saveGradeID(String gradeID) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_GRADE_ID_PREFIX + getUserID(), gradeID);
		edit.commit();
	}

	/**
	 * 学生：年级ID
	 * 
	 * @return
	 */
	public static String getGradeID() {
		return share.getString(KEY_GRADE_ID_PREFIX + getUserID(), "");
	}

	public static void clear() {
		SharedPreferences.Editor edit = share.edit();
		// Every key in the file is removed, including the network choice and hosts. getHost then
		// returns null until init seeds the hosts again.
		edit.clear().commit();
	}

	/**
	 * 保存标志是否推送课表提醒
	 * 
	 * @param timeTablePushFlag
	 */
	public static void saveTimeTablePushFlag(boolean timeTablePushFlag) {
		SharedPreferences.Editor edit = share.edit();
		edit.putBoolean(KEY_TIMETABLE_PUSH_FLAG_PREFIX + getUserID(),
				timeTablePushFlag);
		edit.commit();
	}

	/**
	 * @return 返回标志是否推送课表提醒
	 */
	public static boolean getTimeTablePushFlag() {
		return share.getBoolean(KEY_TIMETABLE_PUSH_FLAG_PREFIX + getUserID(),
				false);
	}

	/**
	 * 保存手势密码
	 * 
	 * @param password
	 */
	public static void saveGesturePassword(String password) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_GESTURE_PASSWORD_PREFIX + getUserID(), password);
		edit.commit();
	}

	/**
	 * @return 返回手势密码
	 */
	public static String getGesturePassword() {
		// The default is null rather than "", so callers can tell that no gesture password has
		// been set.
		return share.getString(KEY_GESTURE_PASSWORD_PREFIX + getUserID(), null);
	}

	/**
	 * 保存当前学期
	 * 
	 * @param termID
	 */
	public static void saveTermID(String termID) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_TERM_ID_PREFIX + getUserID(), termID);
		edit.commit();
	}

	/**
	 * @return 返回当前学期
	 */
	public static String getTermID() {
		return share.getString(KEY_TERM_ID_PREFIX + getUserID(), null);
	}
	/**
	 * 保存当前用户名
	 * 
	 * @param userName
	 */
	public static void saveUserName(String userName) {
		SharedPreferences.Editor edit = share.edit();
		edit.putString(KEY_USER_NAME, userName);
		edit.commit();
	}

	/**
	 * @return返回用户名
	 */
	public static String getUserName() {
		return share.getString(KEY_USER_NAME, null);
	}

	/**
	 * 清除登录信息
	 */
	public static void clearLoginInfo() {
		SharedPreferences.Editor edit = share.edit();
		// Only the account and password are removed; the user ID, OA password and per-user values
		// remain.
		edit.remove(KEY_ACCOUNT);
		edit.remove(KEY_PASSWORD);
		edit.commit();
	}
	
	
}
