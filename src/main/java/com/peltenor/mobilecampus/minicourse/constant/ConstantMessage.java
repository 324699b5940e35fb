/*
 * Holds the app's user-facing Chinese text as public static final String constants, numbered from
 * MESSAGE_1 upward and grouped by screen under divider comments. Because each is a compile-time
 * constant, Java inlines the text into any class that uses it, so changing a value means
 * recompiling those classes too. A few values carry HTML font tags for coloured display. Others
 * are fragments such as prefixes, units or brackets, meant to be joined with other text rather
 * than shown alone.
 */
package com.peltenor.mobilecampus.minicourse.constant;

/**
 * 常量文字
 *  编号的，从1开始
 *
 */
public class ConstantMessage {


	//=====================
	//课程中心
	//=====================

	/**课程下暂无章节*/
	public final static String MESSAGE_1 = "课程下暂无章节";
	/**加载中......*/
	public final static String MESSAGE_2 = "加载中......";
	/**不好意思,没有获取到章节信息！点击重新加载*/
	public final static String MESSAGE_3 = "不好意思,没有获取到章节信息！点击重新加载";


	//=====================
	//设置
	//=====================
	/**设置*/
	public final static String MESSAGE_4 = "设置";
	/**关于*/
	public final static String MESSAGE_5 = "关于";
	/**联系电话*/
	public final static String MESSAGE_6 = "<font color='#000000'>电话：</font><font color='#019dff'>400-000-0000</font>";
	/**官网*/
	public final static String MESSAGE_7 = "<font color='#000000'>官网：</font><font color='#019dff'>http://www.campus-vendor.example</font>";
	/**QQ号*/
	public final static String MESSAGE_8 = "QQ:100000000";
	/**拨号用电话*/
	public final static String MESSAGE_9 = "tel:4000000000";
	/**推荐课程*/
	public final static String MESSAGE_10 = "推荐课程";


	//=====================
	//错题集
	//=====================
	/**全部课程*/
	public final static String MESSAGE_11 = "全部课程";
	/**发送成功！*/
	public final static String MESSAGE_12 = "发送成功！";
	/**错题集*/
	public final static String MESSAGE_13 = "错题集";
	/**错题集统计*/
	public final static String MESSAGE_14 = "错题集统计";
	/**课程名称*/
	public final static String MESSAGE_15 = "课程名称";
	/**错题个数*/
	public final static String MESSAGE_16 = "错题个数";
	/**错题*/
	public final static String MESSAGE_17 = "错题";

	//=====================
	//设置
	//=====================
	public final static String MESSAGE_18 = "设置";
	/**
	 * Label meaning "QR code".
	 */
	public final static String MESSAGE_19 = "二维码";
	/**
	 * Title text, "network notice", for the group of connectivity messages that follows.
	 */
	public final static String MESSAGE_20 = "网络提示";
	/**
	 * Shown when no network is available, asking the user to check the connection.
	 */
	public final static String MESSAGE_21 = "无可用网络,请检查网络连接!";
	/**
	 * Tells the user they are on WLAN; MESSAGE_23 is the mobile-network counterpart and
	 * MESSAGE_109 a second WIFI wording.
	 */
	public final static String MESSAGE_22 = "您当前正在通过WLAN访问微课堂！";
	public final static String MESSAGE_23 = "您当前正在通过移动网络访问微课堂！";

	/**
	 * Prompt to choose a storage card.
	 */
	public final static String MESSAGE_24 = "选择存储卡";
	/**
	 * Ends with a space so appended text stays apart; e.g. joining this, "3.5" and MESSAGE_26
	 * yields "剩余空间 3.5G".
	 */
	public final static String MESSAGE_25 = "剩余空间 ";
	/**
	 * Gigabyte unit suffix, meant to follow a size number.
	 */
	public final static String MESSAGE_26 = "G";

	//=====================
	//系统
	//=====================
	/**页签-课程广场*/
	public final static String MESSAGE_27 = "课程广场";
	/**
	 * Retry prompt after a data-load error; its comma is ASCII, while MESSAGE_82 uses the
	 * full-width form, so the two strings are not equal.
	 */
	public final static String MESSAGE_28 = "数据加载异常,点击重试";
	/**
	 * Shown when no courses were returned.
	 */
	public final static String MESSAGE_29 = "没有获取到课程!";

	//=====================
	//个人中心
	//=====================
	/**页签-个人中心*/
	public final static String MESSAGE_30 = "个人中心";
	/**我的课程*/
	public final static String MESSAGE_31 = "我的课程";
	/**登陆提示*/
	public final static String MESSAGE_32 = "登陆提示";
	/**亲~，你需要登陆才能进入我的课程*/
	public final static String MESSAGE_33 = "亲~，你需要登陆才能进入我的课程";


	//=====================
	//课程中心-课程中心首页
	//=====================
	/**取消*/
	public final static String MESSAGE_34 = "取消";
	/**确认*/
	public final static String MESSAGE_35 = "确认";
	/**置顶*/
	public final static String MESSAGE_36 = "置顶";
	/**删除*/
	public final static String MESSAGE_37 = "删除";
	/**批量下载*/
	public final static String MESSAGE_38 = "批量下载";
	/**提示*/
	public final static String MESSAGE_39 = "提示";
	/**没有添加任何课程*/
	public final static String MESSAGE_40 = "没有添加任何课程";
	/**暂无数据*/
	public final static String MESSAGE_41 = "暂无数据";
	/**暂无错题*/
	public final static String MESSAGE_42 = "暂无错题";
	/**全部加载完成*/
	public final static String MESSAGE_43 = "全部加载完成";
	/**查看答案*/
	public final static String MESSAGE_44 = "查看答案";
	/**重新测试*/
	public final static String MESSAGE_45 = "重新测试";
	/**单选*/
	public final static String MESSAGE_46 = "单选";
	/**判断*/
	public final static String MESSAGE_47 = "判断";
	/**删除成功*/
	public final static String MESSAGE_48 = "删除成功";
	/**正在删除*/
	public final static String MESSAGE_49 = "正在删除";
	/**删除失败*/
	public final static String MESSAGE_50 = "删除失败";
	/**成长树*/
	public final static String MESSAGE_51 = "成长树";
	/**成长树加载不成功~ 点击重新加载*/
	public final static String MESSAGE_52 = "成长树加载不成功~ 点击重新加载";
	/**失败*/
	public final static String MESSAGE_53 = "失败";
	/**亲~成长树尚未长成，继续努力吧~*/
	public final static String MESSAGE_54 = "亲~成长树尚未长成，继续努力吧~";

	//=====================
	//课程中心-登陆提示
	//=====================
	/**登录*/
	public final static String MESSAGE_55 = "登录";
	/**账号不能为空！*/
	public final static String MESSAGE_56 = "账号不能为空！";
	/**密码不能为空！*/
	public final static String MESSAGE_57 = "密码不能为空！";


	//=====================
	//设置-设置
	//=====================

	/**我的下载*/
	public final static String MESSAGE_58 = "我的下载";
	/**再按一次将退出程序*/
	public final static String MESSAGE_59 = "再按一次将退出程序";

	//=====================
	//课程中心-课程详情
	//=====================
	/**介绍*/
	public final static String MESSAGE_60 = "介绍";
	/**发言*/
	public final static String MESSAGE_61 = "发言";
	/**练习*/
	public final static String MESSAGE_62 = "练习";
	/**相关*/
	public final static String MESSAGE_63 = "相关";
	/**消息*/
	public final static String MESSAGE_64 = "消息";
	/**暂无消息*/
	public final static String MESSAGE_65 = "暂无消息";
	/**加入下载成功，请到我的下载里面查看！*/
	public final static String MESSAGE_66 = "加入下载成功，请到我的下载里面查看！";
	/**没有获取到该课程下的下载信息！*/
	public final static String MESSAGE_67 = "没有获取到该课程下的下载信息！";
	/**删除失败！*/
	public final static String MESSAGE_68 = "删除失败！";
	/**已下载(*/
	public final static String MESSAGE_69 = "已下载(";
	/**)*/
	public final static String MESSAGE_70 = ")";
	/**下载中(*/
	public final static String MESSAGE_71 = "下载中(";
	/**保存*/
	public final static String MESSAGE_72 = "保存";
	/**网络设置*/
	public final static String MESSAGE_73 = "网络设置";
	/**IP地址1不能为空，请填写*/
	public final static String MESSAGE_74 = "IP地址1不能为空，请填写";
	/**端口1不能为空，请填写*/
	public final static String MESSAGE_75 = "端口1不能为空，请填写";
	/**保存成功*/
	public final static String MESSAGE_76 = "保存成功";
	/**请先登录再进入我的错题集！*/
	public final static String MESSAGE_77 = "请先登录再进入我的错题集！";
	/**请先登录再进入我的成长树！*/
	public final static String MESSAGE_78 = "请先登录再进入我的成长树！";
	/**登录后可查看更多信息*/
	public final static String MESSAGE_79 = "登录后可查看更多信息";
	/**点击登录*/
	public final static String MESSAGE_80 = "点击登录";
	/**没有获取到相关课程*/
	public final static String MESSAGE_81 = "没有获取到相关课程";
	/**加载异常，点击重试*/
	public final static String MESSAGE_82 = "加载异常，点击重试";

	//=====================
	//全部课程-专业推荐
	//=====================
	public final static String MESSAGE_83 = "大家都说好";
	/**
	 * This and the next two are recommendation labels, meaning "many people are learning" and
	 * "watched again and again".
	 */
	public final static String MESSAGE_84 = "很多人在学";
	public final static String MESSAGE_85 = "看了又看";
	public final static String MESSAGE_86 = "猜你喜欢";
	/**
	 * Heading text meaning "major recommendations".
	 */
	public final static String MESSAGE_87 = "专业推荐";
	/**
	 * Loading text with three ASCII dots, distinct from MESSAGE_2's six-dot form.
	 */
	public final static String MESSAGE_88 = "正在加载...";
	/**
	 * Search-related group: this is "query", followed by the keyword hint, the results heading,
	 * the no-match message and "search".
	 */
	public final static String MESSAGE_89 = "查询";
	public final static String MESSAGE_90 = "请输入关键字";
	public final static String MESSAGE_91 = "查询结果";
	public final static String MESSAGE_92 = "没有查到相关课程";
	public final static String MESSAGE_93 = "搜索";

	//=====================
	//应用升级
	//=====================
	public final static String MESSAGE_94 = "当前版本：";
	/**
	 * Storage-location label for when data is on the external card; MESSAGE_96 is the
	 * internal-memory variant.
	 */
	public final static String MESSAGE_95 = "数据存储位置（当前为外置存储卡）";
	public final static String MESSAGE_96 = "数据存储位置（当前为手机内存）";
	/**
	 * Exit confirmation question.
	 */
	public final static String MESSAGE_97 = "确认退出吗？";
	/**
	 * Shown while an update is in progress, asking the user to wait.
	 */
	public final static String MESSAGE_98 = "正在更新，请稍后";
	/**
	 * Shown when the app is already at the latest version.
	 */
	public final static String MESSAGE_99 = "已经是最新版本";

	//=====================
	//练习
	//=====================
	public final static String MESSAGE_100 = "您还没有做任何的题目，请做题后再提交";
	/**
	 * Button text "OK", separate from MESSAGE_35 "确认".
	 */
	public final static String MESSAGE_101 = "确定";
	public final static String MESSAGE_102 = "提交成功";
	/**
	 * Upload outcome pair: this is success and the next line is failure.
	 */
	public final static String MESSAGE_103 = "上传服务器成功";
	public final static String MESSAGE_104 = "上传服务器失败";
	/**
	 * Progress text shown while data is uploading.
	 */
	public final static String MESSAGE_105 = "正在上传数据，请稍后...";
	public final static String MESSAGE_106 = "获取习题";
	/**
	 * Complete text for when there is no score history, whereas MESSAGE_108 is only a prefix.
	 */
	public final static String MESSAGE_107 = "历史成绩：无";
	/**
	 * Ends in a full-width colon so a score can be appended; e.g. with MESSAGE_118 it could read
	 * "历史成绩：80分".
	 */
	public final static String MESSAGE_108 = "历史成绩：";

	//=====================
	//无线网络提示框
	//=====================
	public final static String MESSAGE_109 = "您当前正在通过WIFI网络访问微课堂！";
	/**
	 * Warns that the device is not on WIFI and asks whether to enter anyway; MESSAGE_111 and
	 * MESSAGE_112 are the exit and enter choices.
	 */
	public final static String MESSAGE_110 = "请注意，未处于WIFI状态，会产生大量流量是否进入应用";
	public final static String MESSAGE_111 = "退出";
	public final static String MESSAGE_112 = "进入";

	//=====================
	//专业课程
	//=====================
	/**专业下暂无课程*/
	public final static String MESSAGE_113 = "专业下暂无课程";
	/**
	 * Shown when adding a course fails.
	 */
	public final static String MESSAGE_114 = "添加课程失败";
	/**
	 * Progress text shown while switching the study mode.
	 */
	public final static String MESSAGE_115 = "正在为你切换学习模式";
	/**
	 * Label meaning "gravity sensor".
	 */
	public final static String MESSAGE_116 = "重力感应";
	/**
	 * Differs from MESSAGE_43 only by the trailing "!", so the two compare unequal.
	 */
	public final static String MESSAGE_117 = "全部加载完成!";
	/**
	 * Points unit, meant to follow a score number.
	 */
	public final static String MESSAGE_118 = "分";
}
