package com.peltenor.mobilecampus.chongqing.attence.business;

import com.peltenor.independent.utils.PantoHttpRequestUtils;
import com.peltenor.mobilecampus.chongqing.attence.entity.AttenceSubmitBean;

/**
 * 考勤业务操作接口
 * 考勤项:
 * 1 正常
 * 2 迟到
 * 3 早退
 * 4 旷课
 * 5 病假
 * 6 事假
 * 7 公假
 * 功能:
 * 1 查询专业列表
 * 2 查询班级考勤列表
 * 3 查询班级考勤明细列表
 * 4 提交单个班的考勤结果
 */
public interface IAttence {

	/**
	 * 考勤项
	 */
	public static enum AttenceItem {
		/**
		 * Use getCode, not ordinal(): codes start at 1, so ATTENDANCE has code 1 but ordinal 0.
		 */
		ATTENDANCE(1, "正常"),//正常
		LATE(2, "迟到"),//迟到
		LEAVE_EARLY(3, "早退"),//早退
		ABSENTEEISM(4, "旷课"),//旷课
		SICK_LEAVE(5, "病假"),//病假
		BUSINESS_LEAVE(6, "事假"),//事假
		PUBLIC_LEAVE(7, "公假");//公假

		private String name;
		private int code;

		AttenceItem(int code, String name) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		/**
		 * Enum constants are process-wide singletons, so this renames the item for every user.
		 */
		public void setName(String name) {
			this.name = name;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Changes the code of the shared constant for every later caller.
		 */
		public void setCode(int code) {
			this.code = code;
		}
	}

	/**
	 * Values match AttenceClassBean.STATUS_DEFAULT, STATUS_SAVED and STATUS_CONFIRMED (0, 1, 2).
	 */
	public static class ClassAttenceStatus {
		public static final int CLASS_ATTENCE_STATUS_NO_SUBMITTED = 0;//该班级考勤未保存
		public static final int CLASS_ATTENCE_STATUS_SUBMITTED = 1;//该班级考勤已保存
		public static final int CLASS_ATTENCE_STATUS_CONFIRMED = 2;//该班级考勤已确认
	}
	
	public static class SubmitType {
		public static final int SUBMIT_TYPE_SAVE = 0;//考勤结果暂时保存
		public static final int SUBMIT_TYPE_CONFIRM = 1;//确认考勤结果
	}
	
	/**
	 * Values for the attenceType arguments below, which AttenceManager sends unchecked as Type.
	 */
	public static class AttenceType {
		public static final int MORNING_STUDY = 1;//早自习考勤
		public static final int EVENING_STUDY = 2;//晚自习考勤
	}

	/**
	 * 考勤业务类型
	 */
	public static enum AttenceBusiness {
		/**
		 * Each URL is computed once when the enum class initializes; later calls to getUrl on this
		 * enum return that stored value.
		 */
		QUERY_DEPT_AND_MAJOR(PantoHttpRequestUtils.getUrl("AttendanceService", "GetSpecialtyListInfo")),//查询用户的部门和专业
		QUERY_CLASS_ATTENCE_LIST(PantoHttpRequestUtils.getUrl("AttendanceService", "GetZxMainAttendance")),//查询班级考勤列表
		QUERY_CLASS_ATTENCE_DETAIL(PantoHttpRequestUtils.getUrl("AttendanceService", "GetZxDetailAttendance")),//查询该班级的考勤明细列表
		SUBMIT_ATTENCE_RESULT(PantoHttpRequestUtils.getUrl("AttendanceService", "SaveZXAttendance")),//提交考勤结果
		;

		private String url;

		private AttenceBusiness(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		/**
		 * Changes the URL used by every later request in the process.
		 */
		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * 回调接口
	 */
	public static interface OnResultListener {

		/**
		 * data depends on business: DeptAndMajorInfo, List<AttenceClassBean>,
		 * List<AttenceStudentBean>, or always null for submit. It is null on failure or empty
		 * body; msg is null after a parsed success.
		 */
		public void onResult(AttenceBusiness business, boolean isSuccess, Object data, String msg);
	}

	/**
	 * 查询专业列表
	 *
	 * @param pageIndex 查询页数下标
	 * @param listener  结果回调接口
	 */
	public void queryMajorList(int pageIndex, OnResultListener listener);

	/**
	 * 查询班级考勤列表
	 *
	 * @param pageIndex   查询页数下标
	 * @param date        查询日期
	 * @param majorId     专业ID
	 * @param attenceType 考勤类型
	 * @param listener    结果回调接口
	 */
	public void queryClassAttenceList(int pageIndex, String date, String majorId, int attenceType, OnResultListener listener);

	/**
	 * 查询班级考勤明细列表
	 *
	 * @param pageIndex   查询页数下标
	 * @param date        查询日期
	 * @param majorId     专业ID
	 * @param classId     班级ID
	 * @param attenceType 考勤类型
	 * @param listener    结果回调接口
	 */
	public void queryClassAttenceDetail(int pageIndex, String date, String majorId,
	                                    String classId, int attenceType, OnResultListener listener);

	/**
	 * 提交班级考勤明细
	 *
	 * @param info     包含明细的考勤结果的对象
	 * @param listener 结果回调接口
	 */
	public void submitAttenceResult(AttenceSubmitBean info, OnResultListener listener);
}
