/*
 * Gathers the text names the app uses to reach its server: host and port values for debug and
 * production, a development host, the names of remote services, and the names of remote
 * operations. Besides these final constants, eight non-final static fields at the top hold ids,
 * strings and small ints that any class can overwrite, with one copy shared by the whole process.
 * Many constants repeat the same string under different field names, so a call behaves alike
 * whichever of them it uses. Editing one of them leaves its twins unchanged. Because each final
 * String here is a compile-time constant, Java copies its value into every class that reads it,
 * and a changed value reaches those classes only after they are recompiled.
 */
package com.peltenor.mobilecampus.constant;

/**
 * 该类主要用于接口的创建
 * 
 *
 */
public class InterfaceConfig {
	/**
	 * Starts at -1, which no list index can equal, so code can tell that no position has been
	 * stored yet. It keeps the last written value until something writes it again.
	 */
	public static int pinglunpos = -1;// 点评社团的position
	/**
	 * These string slots start as empty strings rather than null, so calling methods on them
	 * before anything is stored does not throw. Every writer and reader shares the single static
	 * copy, and the last assignment wins.
	 */
	public static String CKgqID = "";
	public static String KQmingzi = "";
	public static String TgxqID = "";
	public static String SFS_DaiBan = "";
	public static String Message_ID = "";
	public static String H5Dizhi = "";
	/**
	 * Starts at 0 and, like the fields above, keeps whatever was last written for as long as the
	 * class stays loaded.
	 */
	public static int jib = 0;

	/** 服务器IP地址 debug */
	public static final String IP_DEBUG_ENVIRONMENT = "203.0.113.10";
	/** 服务器端口号 debug */
	public static final String PORT_DEBUG_ENVIRONMENT = "7002";
	/** 服务器IP地址 生产*/
	public static final String IP_PRODUCTION_ENVIRONMENT = "203.0.113.10";
	/**
	 * The debug and production hosts hold identical text, and so do the two ports. Choosing one
	 * pair over the other reaches the same server until one of them is edited.
	 */
	public static final String PORT_PRODUCTION_ENVIRONMENT = "7002";
	/**
	 * Unlike the debug and production hosts, this development host holds a different value.
	 */
	public static final String IP_DEVELOPMENT_ENVIRONMENT = "203.0.113.20";

	/**
	 * Final and empty, so it can never hold anything but the empty string, and code reading it
	 * never gets null.
	 */
	public static final String Pl_NR = "";

	/** 服务器地址 */
	public static final String SERVICE_USER = "UserService";
	/**
	 * This group holds service names, most ending in Service. The groups after it hold operation
	 * names, and a value must match the remote name exactly.
	 */
	public static final String SERVICE_APPLICATION = "ApplicationService";// 应用
	public static final String SERVICE_SCHOOL_POSITION = "BranchSchoolService";// 校区定位
	public static final String SERVICE_ACADEMIC = "NewsService";// 教务通知
	/**
	 * Same NewsService text as SERVICE_ACADEMIC, so both features address one service. Editing
	 * only one of the two fields would split them onto different services.
	 */
	public static final String SERVICE_SCHOOL_INFORMATION = "NewsService";// 校园资讯
	public static final String SERVICE_INFORMATION = "WorkFlowListService";// 信息中心
	public static final String SERVICE_EDUCATIONAL = "EducationalService";// 服务支撑
	public static final String SERVICE_UPLOAD = "UploadService";
	public static final String SERVICE_OA = "OAService";// OA系统
	/**
	 * Shares the EducationalService value with SERVICE_EDUCATIONAL. They are separate fields, so
	 * changing one does not move the other.
	 */
	public static final String SERVICE_EXAMARRANGE = "EducationalService";
	/**
	 * Same MobileIMService value as MOBILE_IM_SERVICE further down.
	 */
	public static final String SERVICE_MESSAGE = "MobileIMService";
	public static final String SERVICE_BASIC = "BasicService";// 基础信息
	public static final String SERVICE_ATTENCE = "AttendanceService";// 考勤
	public static final String SERVICE_MORALEDUCATION = "MoralEducationSubmitService";
	public static final String SERVICE_GREAT_TEACHER_HALL = "GreatTeacherHallService";// 名师风采
	public static final String SERVICE_NOTICE = "NoticeService";// 通知公告
	public static final String SERVICE_PRACTICE = "InternShipService";// 毕业实习
	public static final String SERVICE_SCHOOL_CALENDAR = "SchoolCalendarService";// 校历
	public static final String SERVICE_ONLINE_TEACH = "PantoSchoolService";// 理实一体化远程教学
	public static final String SERVICE_TEACHING_EVALUATION = "TeachingEvaluationService";// 教学质量评价
	/**
	 * Named outside the SERVICE_ pattern but holds a service name like its neighbours, so a search
	 * for SERVICE_ will not find it.
	 */
	public static final String ONLINETIMERSERVICE = "OnlineTestService";// 在线考试

	public static final String SERVICE_SCORE_REPORT = "ScoreReportService";// 成绩报告

	public static final String Instruction_Service = "InstructionService";// 生活指导

	public static final String JPush_Service = "JPushService";// 推送消息

	/**
	 * Holds MessageService, while SERVICE_MESSAGE holds MobileIMService. The similar field names
	 * point at different services.
	 */
	public static final String MESSAGE_SERVICE = "MessageService";// 消息消息列表Service

	public static final String SERVICE_CLASS_STYLE = "BanJiFengCaiService";// 班级风采Service

	/**
	 * Three attendance names carry different text: Attendance here, AttendanceService in
	 * SERVICE_ATTENCE and AttendanceInfoService below. They are not interchangeable, so pick by
	 * the exact value needed.
	 */
	public static final String Attendance_Service = "Attendance";// 考勤

	/**
	 * Holds MobileQRCode, which lacks the Service suffix most names in this group carry.
	 */
	public static final String Mobile_QRCode = "MobileQRCode";// 二维码

	public static final String AttendanceInfo_Service = "AttendanceInfoService";// 考勤

	public static final String SCHOOL_BUS_SERVICE = "SchoolBusService";// 校车

	/**
	 * The only service constant whose field name ends in _NAME. Its value still follows the usual
	 * Service suffix.
	 */
	public static final String SET_NOTICE_ALARM_SERVICE_NAME = "SetNoticeAlarmService";

	public static final String ONECARD_SERVICE = "OneCardService";// 一卡通

	public static final String MOBILE_IM_SERVICE = "MobileIMService";

	/**
	 * Same text as SERVICE_USER, so either field yields UserService.
	 */
	public static final String User_Service = "UserService";// 用户
	/**
	 * Holds WorkflowService, which differs from WorkFlowListService in SERVICE_INFORMATION in
	 * wording and in letter case.
	 */
	public static final String NOTICE1 = "WorkflowService";// 工作流
	/** 获取系统配置信息 */
	public static final String GET_CONFIGURATION = "GetConfiguration";
	/** 验证登陆 */
	public static final String METHOD_LOGIN = "Login";
	/** 获取我的日程数据 */
	public static final String GET_SCHEDULE = "GetSchedule";
	/**
	 * Same GetWorkSchedules value as Get_Work_Schedules below.
	 */
	public static final String REST_TIME = "GetWorkSchedules";


	/** 获取待办 */
	public static final String Get_Unfinished_Works = "GetUnfinishedWorks";
	public static final String Get_Work_Schedules = "GetWorkSchedules";
	public static final String GET_HOME_INFO = "GetHomeInfo";
	public static final String METHOD_SETAPP = "SetApp";


	public static final String GET_ANSWER_SHEET = "GetAnswerSheet";


	/**
	 * 获取部门
	 * */
	public static final String Get_Department = "GetDepartmentAttendanceUserByMobile";
	/**
	 * 获取成绩模板
	 * */
	public static final String Get_StudentStateTemplet = "GetStudentStateTemplet";
	/**
	 * 获取流程跟踪
	 * */
	public static final String GET_APP_DETAIL_INFO = "GetAPPDetailInfo";

	/**
	 * Shares the PrepContent suffix with METHOD_QUERY_PREVIEW, which holds the matching Query
	 * name.
	 */
	public static final String METHOD_PUBLISH_PREVIEW = "SavePrepContent";

	/** 集团概况 */
	public static final String GET_NEWS_COLUMN = "GetNewsColumnBySchoolProfile";
	/** 院校专业 */
	public static final String GET_NEWSCOLUMN_BYSCHOOLSPECIALTY = "GetNewsColumnBySchoolSpecialty";
	/** 获取详情 */
	public static final String GET_NEWS_COLUMN_BYCOLUMNID = "GetNewsByColumnID";
	public static final String METHOD_QUERY_PREVIEW = "QueryPrepContent";
	/** 获取分校地址 */
	public static final String GET_BRANCH_SCHOOL = "GetBranchSchoolListInfo";
	/**** 添加个人日程数据METHOD_ADD_MYCALENDAR */
	public static final String METHOD_ADD_MYCALENDAR = "AddMyCalendar";
	/**修改打卡信息**/
	public static final String GET_DaKaGX = "UpdateAttendanceInfoByMobile";
	/*
	 * 考勤信息**/
	public static final String GET_KaoQingXinXi = "GetAttendanceInfoByMobile";
	/**查询某个月的考勤信息*/
	public static final String GetMonthDKXX = "GetMonthAttendanceInfoByMobile";
	/****** 获取个人日程数据*/
	public static final String METHOD_GET_CALENDAR_BY_MONTH = "GetCalendarByMonth";
	/**** 获取每天的日程数据 */
	public static final String METHOD_GETCALENDAR_DETAIL_BY_DAY = "GetCalendarDetailByDay";
	/** 删除零散日程信息ID */
	public static final String METHOD_DELETE_CALENDARDETAIL_BY_ID = "DeleteCalendarDetailByID";
	/**
	 * Mail operation names are spread through this class: SendMail here, then GetMyMail,
	 * DeleteMail, SetMailIsRead, GetMailsCount and GetMailDetail further down.
	 */
	public static final String METHOD_SEND_MAIL = "SendMail";
	public static final String METHOD_ALLSTUDENT = "QueryAllStudent";
	public static final String METHOD_ALLEMPLOYEE = "QueryAllEmployee";
	/** 获取同班同学 */
	public static final String METHOD_CLASSMATES = "GetClassmates";

	/**** 考勤------> 获取安卓考勤数据 */
	public static final String METHOD_GET_ATTENDANCE_BY_DAY = "GetAttendanceByDay";
	/**
	 * Same text as METHOD_GET_ATTENDANCE_BY_DAY, differing only in the underscores of the field
	 * name. Both resolve to GetAttendanceByDay.
	 */
	public static final String METHOD_GETATTENDANCE_BY_DAY = "GetAttendanceByDay";
	/** 考勤------> 添加提交考勤数据 */
	public static final String METHOD_INSERT_ATTENDANCE_BY_DAY = "InsertAttendances";
	/** 获取教学日志 */
	public static final String METHOD_GET_ALL_STUDENT_LOG = "PracticeRecordsByTeacher";
	/** 获取历史返工记录列表 */
	public static final String METHOD_PRACTICE_LOG_BACK = "PracticeRecordHistory";
	/**
	 * The value begins with Update, not Add, so tracing this call by remote name means searching
	 * for UpdatePracticeRecords.
	 */
	public static final String METHOD_ADD_PRACTICE_LOG_BACK = "UpdatePracticeRecords";
	/** 教学日志更新返工学生通过状态 */
	public static final String METHOD_CHANGE_BACK_SHCOOL_STUDENT_STATE = "UpdateBackNoticeStatus";
	/** 学生获取实习日志 */
	public static final String METHOD_GET_STUDENT_LOG = "PracticeRecords";
	/**  获取返工提交学生的ID string */
	public static final String METHOD_GET_BACK_SHCOOL_STUDENT = "BackNoticeStudents";
	public static final String Save_TeachingLog = "SaveTeachingLog";
	/** 获取实习签到 */
	public static final String METHOD_PRACTIVE_ATTENDANCES = "PracticeAttendances";
	/** 添加,保存访企记录 */
	public static final String METHOD_PRACTIVE_ADD_VISIT = "InsertPracticeVisit";
	/** 获取访企列表 */
	public static final String METHOD_GET_PRACTICE_VISIT = "GetPracticeVisit";
	/** 获取访企企业信息 */
	public static final String METHOD_GET_VISIT_ENTERPRISEINFO = "PracticeVisitEnterpriseInfo";
	/** 获取访企学生信息 */
	public static final String METHOD_GET_VISIT_STUDENT = "PracticeVisitStudents";
	/** 获取访企任务详情 */
	public static final String METHOD_GET_PRACTICEVISITLIST = "GetPracticeVisitList";
	/** 获取返工提交学生的ID string */
	public static final String METHOD_GET_BACK_SHCOOL_TEACHER = "BackNotices";
	/** 获取返工学生学生列表  对应的学生ID */
	public static final String METHOD_GET_STUDENT_BACK_SHCOOL_STUDENT = "BackNoticesStuMap";
	/**** 教学增加设计 */
	public static final String METHOD_GET_COURSE_LESSONS = "GetMyCourseLessons";// 获取授课教师授课列表  插入理实一体化课程
	/**
	 * The arrangement query and save names differ by more than their verb: GetMyCourseArrangement
	 * versus SaveCourseArrangement.
	 */
	public static final String METHOD_GET_ASSESS_FOR_LESSON = "GetAssessForLesson";
	public static final String METHOD_QUERY_COURSE_ARRANGEMENT = "GetMyCourseArrangement";
	public static final String METHOD_SAVE_COURSE_ARRANGEMENT = "SaveCourseArrangement";
	public static final String METHOD_GET_VISIT_LESSONS_LIST = "GetVisitLessonsList";


	public static final String METHOD_SAVE_VISIT_LESSON_MISSION = "SaveVisitLessonMission";
	/** 获取所有的通知公告 */
	public static final String GET_NOTICE = "GetNotice";

	/** 获取所有收件箱的通知 */
	public static final String METHOD_INFORMATION = "GetNewsNotice";

	public static final String GET_NOTICE_BY_ID = "GetNoticeByID";

	public static final String METHOD_INFORMATION_DETAIL = "GetNewsNoticeDetail";

	public static final String SAVE_NOTICE = "SaveNotice";
	/** 获取用于通知对象的信息 **/
	public static final String GET_NOTICE_ROLE = "GetNoticeRole";
	/** 获取用于通知对象的详细信息 **/
	public static final String GET_NOTICE_OBJECT = "GetNoticeObject";

	/***获取用于通知对象详细信息 222***/
	public static final String GET_NOTICE_OBJECT_DETAIL = "GetNoticeObjectDetail";
	/**** METHOD_QUERY_DETAIL_BY_ID */
	public static final String METHOD_QUERY_DETAIL_BY_ID = "QueryTeachingExperienceDetail";
	public static final String METHOD_QUERY_TEACHERS = "QueryTeachers";
	public static final String METHOD_QUERY_TEACHERS_BY_ID = "QueryTeachingExperienceByUserID";
	public static final String METHOD_ADD_TEACH_EXPERIENCE_COMMENT = "SaveTeachingExperienceReply";
	public static final String METHOD_ADD_TEACH_EXPERIENCE_SUPPORT = "AddTeachingExperienceSupport";
	public static final String METHOD_ADD_QUESTION = "SaveQuestion";
	public static final String METHOD_ADD_QUESTION_REPLY = "SaveQuestionReply";
	/***************** 邮件 call *********************/

	public static final String METHOD_GET_MAIL = "GetMyMail";
	/** 删除邮件 */
	public static final String METHOD_DELETE_MAIL = "DeleteMail";
	/** 设置已读 */
	public static final String METHOD_SETMAILISREAD = "SetMailIsRead";

	/**
	 * Same DeleteMail text as METHOD_DELETE_MAIL.
	 */
	public static final String DELETE_MAIL = "DeleteMail";


	/** 获取所有的可以被评价的列表 */
	public static final String GET_EVALUATE_TEACHER_PAGERLIST = "GetEvaluateTeacherPagerList";

	/**
	 * 获取老师评价的详细信息*获取评分细则模板
	 */
	public static final String GET_EVALUATE_TEACHER = "GetEvaluateTeacher";

	public static final String POLLING_MESSAGE = "PollingMessage";

	/** 考试安排 */
	public static final String EXAM_ARRANGE = "GetExamPlanByUserID";
	/** 考试新增 */
	public static final String EXAM_ARRANGEADD = "AddExamPlanByUserID";
	/**
	 * Same GetExamPlanByUserID value as EXAM_ARRANGE.
	 */
	public static final String METHOD_GET_EXAMPLAN_BY_USERID = "GetExamPlanByUserID";

	/** 根据 班级代码获取学生信息 */
	public static final String METHOD_GET_STUDENT_INFO = "GetStudentInfoByBjdm";

	/** 增加用户极光ID */
	public static final String Bind_RegistrationId = "BindRegistrationId";
	/** 解除用户极光ID */
	public static final String Unbind_RegistrationId = "UnbindRegistrationId";


	public static final String METHOD_QUERY_LESSONS = "QueryLessons";
	// 学生端考核
	public static final String METHOD_GET_HR_SALARY = "GetHrSalary";
	/**
	 * The three HR salary names differ only in their suffix: none, List and Item.
	 */
	public static final String METHOD_GET_HR_SALARY_LIST = "GetHrSalaryList";
	public static final String METHOD_GET_HR_SALARY_ITEM = "GetHrSalaryItem";
	/** 绩效  学生端考核  */
	public static final String METHOD_GET_SHYYHXHR_SALARY = "GetSHYYJXHrSalary";
	public static final String SACE_WAGES_KEYS = "SaveWagesKeys";


	public static final String METHOD_GETMAILSCOUNT = "GetMailsCount";
	public static final String METHOD_GET_NEWS = "GetNews";
	public static final String METHOD_SAVE_MORALRECORD = "SaveMoralRecord";
	// 任务统计
	public static final String METHOD_GET_DYNAMIC = "GetDynamicStatistics";

	public static final String METHOD_GET_TEACHER_BY_USERID = "GetTeacherByUserID";
	public static final String METHOD_GET_STUDENT_BY_USERID = "GetStudentByUserID";

	public static final String METHOD_GET_REPAIR = "GetRepair";

	/** 上传文件 */
	public static final String METHOD_UPLOAD_FILE = "UploadAttachment";

	public static final String METHOD_GET_WORKS_BY_WORKTYPE = "GetWorksByWorkType";

	/**
	 * Holds GetAllUnfinishedWorks, which is distinct from Get_Unfinished_Works above, whose value
	 * GetUnfinishedWorks has no All. Completed works have their own name on the next constant.
	 */
	public static final String METHOD_GET_ALLUNFINISHEDWORKS = "GetAllUnfinishedWorks";

	/** 获取已办 */
	public static final String METHOD_GET_ALLCOMPLETEDWORKS = "GetAllCompletedWorks";
	/** 话题点赞添加赞的数目 */
	public static final String GET_APP_ZAN = "AddPraiseAssess";
	/** GET_APP_EVALUATION 用戶用戶评价列表*/
	public static final String GET_APP_EVALUATION = "GetAppEvaluation";
	/** 取消点赞 CANCEL_APP_ZAN */
	public static final String CANCEL_APP_ZAN = "CancelPraiseAssess";
	/** 评论话题EvaluationApp */
	public static final String EVALUATION_APP = "EvaluationApp";
	/**
	 * Install and uninstall names form a pair. Log_Off sits with them but is a separate operation.
	 */
	public static final String INSTALL_APP = "InstallApp";
	public static final String UNINSTALL_APP = "UninstallApp";
	public static final String Log_Off = "LogOff";

	/** 获取邀请PK列表 */
	public static final String METHOD_INVITEPK = "InvitePK";
	/**
	 * Holds GetReceivedInvitePKList, while METHOD_INVITEPK above holds only InvitePK. The two are
	 * distinct remote names.
	 */
	public static final String METHOD_GET_INVITEPK = "GetReceivedInvitePKList";
	/** 获取PK详情 */
	public static final String METHOD_GET_PK_DETAIL = "GetInvitePKDetail";
	/** 更新PK结果 */
	public static final String METHOD_UPDATE_INVITE_PK_RESULT = "UpdateInvitePKResult";
	/** 获取学生PK汇总 */
	public static final String METHOD_PK_SUMMARY = "GetStudentPKSummary";

	/**
	 * Same GetNotice value as GET_NOTICE.
	 */
	public static final String METHOD_GET_NOTICE = "GetNotice";// 获取公告列表

	public static final String METHOD_GET_RELATED_CLASS = "GetInterrelatedClass";// 获取关联班级

	public static final String METHOD_GET_MYMEETING = "GetMyMeeting";// 获取我的会议列表

	public static final String METHOD_GET_MY_APPLY = "GetMyApplyList";

	public static final String METHOD_GET_LOGINPAGE_IMAGES = "GetLoginPageBackgroundImages";// 获取登录界面图片
	/**
	 * 九宫格静态
	 */
	public static final String METHOD_QUERY_APPSTORE = "QueryAppStore";

	public static final String METHOD_ONLINE_TEACH = "MobileSupport";

	// 考核
	public static final String METHOD_SAVE_ATTACHMENTS = "SaveAttachments";
	/**
	 * SaveAttachments and UploadAttachments are plural, unlike METHOD_UPLOAD_FILE, which holds the
	 * singular UploadAttachment.
	 */
	public static final String METHOD_UPLOADATTACHMENTS = "UploadAttachments";
	public static final String METHOD_QUERY_EXAMINEITEM = "QueryExamineItem";
	public static final String METHOD_QUERY_EXAMINEITEMTOPLEVEL = "QueryExamineItemTopLevel";
	public static final String METHOD_SAVEDRAFT = "SaveDraft";
	public static final String METHOD_QUERY_QUESTION = "QueryQuestion";
	public static final String METHOD_QUERY_MORALRECORD = "QueryMoralRecord";

	/** 教学质量评价 */
	// 学生学习态度
	public static final String METHOD_STUATTITUDE = "GetDictCode";
	// 我的反馈报告
	public static final String STU_ASSESS = "GetPGXHReport";
	public static final String METHOD_GET_MAILDETAIL = "GetMailDetail";// 邮件详情
	public static final String METHOD_QUERY_STUDENTS_BY_CLASSID = "QueryStudentsByClassID";
	public static final String METHOD_QUERY_ALLCLASS = "QueryAllClass";
	// 教学效果增加考核(实习点评，教学质量评价)
	public static final String METHOD_ADDTEACHLOG_TASKSCORE = "AddTeachLogDetailForTaskScore";// 添加教学日志--任务考核
	/**
	 * The three AddTeachLogDetailFor names share one prefix and differ only by suffix: TaskScore,
	 * AttitudeScore and Attendance.
	 */
	public static final String METHOD_ADDTEACHLOG_ATTITUDESCORE = "AddTeachLogDetailForAttitudeScore";// 添加教学日志--态度考核
	public static final String METHOD_ADDTEACHLOG_ATTENDANCE = "AddTeachLogDetailForAttendance";// 添加教学日志--出勤考核
	public static final String METHOD_TEACHLOGDETAIL = "QueryTeachLogDetail";// 查询教学日志详情
	// 周教学安排
	public static final String TEACHING_CHECKLIST = "GetLookRecordList";// 检查记录列表
	public static final String TEACHING_CHECKJL = "SaveLookRecord";// 添加检查记录进行提交
	/**
	 * Same GetLookRecordList value as TEACHING_CHECKLIST two lines up.
	 */
	public static final String GET_LOOK_RECORD = "GetLookRecordList";
	/**
	 * Written final static rather than static final. In Java the modifier order changes nothing.
	 */
	public final static String METHOD_SAVE_ASSESS = "SaveAssess";

	public final static String METHOD_GET_STUDENT_SCORE_REPORT = "GetStudentScoreReport";//	成绩报告

	public static final String GetMessageList_ByMobile = "GetMessageListByMobile";

	public static final String GetMessageInfo_ByMobile = "GetMessageInfoByMobile";

	/**
	 * AddMobileIM and GetMobileIM share the MobileIM stem with the service name held in
	 * SERVICE_MESSAGE and MOBILE_IM_SERVICE.
	 */
	public static final String ADD_MOBILE_IM = "AddMobileIM";
	public static final String GET_MOBILE_IM = "GetMobileIM";

	/** 修改手机号 */
	public static final String CHANGE_PHONE = "UpdateMyPhone";

	/** 班级风采模块 */
	/**
	 * 获取当前 服务器时间 GetCurTime
	 * */
	public static final String GetFuWuQi_time = "GetCurTime";
	/**
	 * 班级风采列表
	 * */
	public static final String Get_BanJIFengCaiBy_Class = "GetBanJIFengCaiByClass";
	/**
	 * Add_Dz
	 * */
	public static final String Add_Dz = "AddDz";

	/**
	 * 新增班级风采 Add_BanJI_FengCai
	 */
	public static final String Add_BanJI_FengCai = "AddBanJIFengCai";
	/**
	 * 删除班级风采中的附件 Delete_Attachment
	 */
	public static final String Delete_Attachment = "DeleteAttachment";
	/**
	 * 班级风采评论 Add_BJFCTalk
	 */
	public static final String Add_BJFCTalk = "AddBJFCTalk";
	/**
	 * 删除互动列表的Record Itme
	 * DeleteLook_Record
	 * */
	public static final String DeleteLook_Record = "DeleteLookRecord";
	/**
	 * 根据记录Id获取记录详细信息
	 * */
	public static final String GET_RECORD_BYID = "GetRecordByID";

	/**
	 * Phone-related names: save and delete additional numbers, set phone privacy, and list
	 * guardians. CHANGE_PHONE above holds the separate UpdateMyPhone name.
	 */
	public static final String SAVE_MORE_PHONE = "SaveMorePhone";
	public static final String DELETE_MORE_PHONE = "DeleteMorePhone";
	public static final String SET_PHONE_PRIVACY = "SetMyPhonePrivacy";
	public static final String GET_ALL_RUARDIAN = "GetAllGuardian";

	/**
	 * 获取一卡通余额
	 * GET_ONECARD_INFO
	 * */

	public static final String GET_ONECARD_INFO = "GetCustcardInfo";

	/**
	 * GET_ONECARD_INFO just above holds GetCustcardInfo, whose text does not contain OneCard,
	 * while this list name does.
	 */
	public static final String GET_ONECARD_LIST_INFO = "GetOneCardListInfo";
	/**
	 * 用户绑定车辆接口
	 * SUB_BUS_LINE
	 * */
	public static final String SUB_BUS_LINE = "SubscribeSchoolBusLines";
	/**
	 * 用户解锁车辆接口
	 * UNSUB_BUS_LINE
	 * */

	public static final String UNSUB_BUS_LINE = "UnsubscribeSchoolBusLines";
	/**
	 * 输入需要查询线路的id
	 * GET_SCHOOL_BUS_LINES
	 * */
	public static final String GET_SCHOOL_BUS_LINES = "GetSchoolBusLines";

	/**
	 * 输入id或者条件,返回路线详细信息
	 * GET_SCHOOL_BUSLINES_DETAILS
	 * */
	public static final String GET_SCHOOL_BUSLINES_DETAILS = "GetSchoolBusLinesDetails";

	public final static String Ge_tLodging_ByBjdm = "GetLodgingByBjdm";

	//修改手机讯息状态
	public final static String Update_HistoryPushMsg = "UpdateHistoryPushMsg";

	//获取我的历史讯息
	public final static String GetHistory_PushMsg = "GetHistoryPushMsg";

	/** 更新考勤信息 QUERY_ATTENCE_CLASS_LIST*/
	public static final String QUERY_ATTENCE_CLASS_LIST = "GetZxMainAttendance";

	/** 获取详细考勤列表 */
	public static final String QUERY_ATTENCE_CLASS_DETAIL = "GetZxDetailAttendance";

	/** 查询学生考勤情况 */
	public static final String QueryStuAttencance_Detail = "QueryStuAttencanceDetail";

	/** 获取签名 */
	public static final String GET_SESSION_ID = "GetSessionID";

	/*** 获取签到考勤信息 */
	public static final String Query_Attendance_Detail = "QueryAttendanceDetail";
	/*** 获取苹果签到考勤信息 */
	public static final String SUBMIT_ATTENCE_RESULT = "SaveZXAttendance";

	/** 提交异常信息 */
	public static final String SUBMIT_CRASH_INFO = "SaveExceptionMessage";


	/**
	 * 获取专业列表
	 */
	public static final String QUERY_MAJOR_LIST = "GetSpecialtyListInfo";
	/**
	 * 查询安卓移动端课程皮肤
	 */
	public static final String MEHTOD_QUERY_CURRICULUMSKINS = "QueryCurriculumSkins";

	/**
	 * 通知公告     公共列表
	 * */
	public static final String GETGG = "GetNoticeGG";
	/**
	 * 通知公告     通知
	 * */
	public static final String GETTZ = "GetNoticeTZ";
	/**
	 * 通知公告     获取公告通知
	 * */
	public static final String GETGGTZ = "GetNoticeInfo";

	/**
	 * 考试信息     获取习题模板
	 * */
	public static final String TIMEROUT = "StartAnswering";
	/**
	 * 考试信息     获取考试结果
	 * */
	public static final String GETANSWER = "GetAnswerStatistics";
	/**
	 * SAVE_STUDENT_PAPER_CONTENT extends the text of SAVE_PAPER_CONTENT with Student. All three
	 * save names are distinct values.
	 */
	public static final String SAVE_ANSWER = "SaveAnswer";
	public static final String SAVE_PAPER_CONTENT = "SavePaperContent";
	public static final String SAVE_STUDENT_PAPER_CONTENT = "SaveStudentPaperContent";
	/**
	 * 教学质量     任课教师教学评价课程列表
	 * */
	public static final String ACADEMIC = "GetNewsColumnBySchoolLectures";
	/**
	 * 教务通知     获取所有数据
	 * */
	public static final String ACADEMICCollection = "SubscribeNews";
	/**
	 * 考勤情况接口     获取考勤统计排名
	 * */
	public static final String ATTENTTU = "GetStudentAttendanceRanking";
	/**
	 * 考勤情况接口     获取考勤统计柱状图
	 * */
	public static final String BINGZHU = "GetStudentAttendanceAnalysis";

	/**
	 * The value starts with upper-case GET, unlike the Get prefix used elsewhere, so the text must
	 * be kept exactly as written.
	 */
	public static final String GET_Mobile_Version = "GETMobileVersion";
	/**
	 * 教务的教师的详情
	 */
	public static final String MESSAGE_GET_NEWS_COLUMN = "GetNewsColumnBySchoolNews";

	/** 资讯栏目 */
	public static final String INFORMATION_ALL_ITEM = "GetNewsColumnAll";
	public static final String INFORMATION_KEEP_ITEM = "SaveMyNewsColumn";
	/**
	 * Same GetNewsByColumnID value as GET_NEWS_COLUMN_BYCOLUMNID.
	 */
	public static final String INFORMATION_ONE_ITEM = "GetNewsByColumnID";

	/**
	 * Same GetXFZNewsList value as GET_XFZNEWS_LIST below.
	 */
	public static final String NOTICE_PUBLIC = "GetXFZNewsList";

	public static final String NOTICE_PUBLIC_DETAIL = "GetXFZNewsDetail";

	/**
	 * 获取校园讯息
	 */
	public static final String Get_CarouselPicture = "GetCarouselPicture";
	/**
	 * 获取师大新闻列表
	 */
	public static final String GET_XFZNEWS_LIST = "GetXFZNewsList";
	/**
	 * 获取考试教室的列表
	 */
	public static final String Get_ExamInfo = "GetExamInfo";

	public static final String Get_Exam_RoomInfo = "GetExamRoomInfo";

	/**
	 * 发送讯息
	 * */
	public static final String SEND_MESSAGE = "SendMessage";
	/**
	 * 改变由正常改为隐藏
	 * UpdateToHidden
	 * */
	public static final String Update_ToHidden = "UpdateToHidden";
	/**
	 * 讯息设置已读取
	 * UpdateToIsRead
	 * */
	public static final String Update_ToIsRead = "UpdateToIsRead";

	/**
	 * 发送讯息的 Service
	 */
	public static final String SENDMESSAGE = "SendMessage";

	/**
	 * Holds SendMessageService, a service-style name, whereas SEND_MESSAGE and SENDMESSAGE both
	 * hold SendMessage.
	 */
	public static final String SENDINMESSAGE = "SendMessageService";

	public static final String GETMESSAGE = "GetMobileIMPerson";

	public static final String GETMESSAGEDELECT = "RemoveSession";

	public static final String GETSENDMESSAGE = "GetOutMessage";

	public static final String GETINMESSAGE = "GetInMessage";

	/**
	 * Grade, faculty and class list names. Each value is Get followed by a plural noun.
	 */
	public static final String GETSTUDENT_GRADES = "GetGrades";

	public static final String GETSTUDENT_FACULTYS = "GetFacultys";

	public static final String GETSTUDENT_CLASSES = "GetClasses";

	/**
	 * The detail and collect names share the GetStudentAttendance stem with ATTENTTU and BINGZHU
	 * above, but each value is distinct.
	 */
	public static final String GETSTUDENT_ATTENDANCE_LATECLASS = "GetStudentAttendanceDetail";

	public static final String GETSTUDENT_ATTENDANCE_COLLECT = "GetStudentAttendanceCollect";

	/**
	 * Transfer-course and dean TDK names each come as a Detail and List pair.
	 */
	public static final String GetTransferCourse_Detail = "GetTransferCourseDetail";

	public static final String GetTransferCourse_List = "GetTransferCourseList";

	public static final String GetDeanTDK_Detail= "GetDeanTDKDetail";

	public static final String GetDeanTDK_List= "GetDeanTDKList";

	public static final String Get_Lodging_ExamResultByXH = "GetLodgingExamResultByXH";

	public static final String GetSemester_ByWhere = "GetSemesterByWhere" ;

	public static final String UpdateHistoryPushMsg_ByRecord = "UpdateHistoryPushMsgByRecord";

	public static final String Query_TeachingLog = "QueryTeachingLog";//实习管理--查看实习日志

	public static final String SaveStuAttencanceDetail = "SaveStuAttencanceDetail";//实习管理--提交实习日志

	public static final String Get_SemesterInfo = "GetSemesterInfo";//获取学期

	/**
	 * A value added after this keeps its compile-time inlining only if it uses the same public
	 * static final String form with a literal.
	 */
	public static final String Update_Password = "UpdatePassword";//修改密码
}
