/*
 * Gathers the base host, the service names and the remote method names used for server requests
 * into static fields, so callers refer to one definition instead of repeating literal strings.
 * Everything is final except the host and the four trailing flags. Those flags are plain static
 * booleans visible to every class, with no synchronization. Any writer changes what all later
 * readers see.
 */
package com.peltenor.mobilecampus.minicourse.constant;

public class Config {

    /**
     * Not final, unlike the names below, so the base address can be replaced at runtime. Constant
     * keeps a default IP and port as two separate strings.
     */
    public static String IP_HOST = "http://203.0.113.10:8001";
    /**
     * Service names. The method-name constants that follow are not tied to any particular service
     * in this class.
     */
    public static final String SERVICE_COURSE = "CourseService";
    public static final String SERVICE_EXCHANGE = "ExchangeService";
    public static final String SERVICE_USER = "UserService";
    public static final String SERVICE_SKILL = "SkillService";
    public static final String SERVICE_SPECIALTY = "SpecialtyService";
    public static final String SERVICE_TEST = "TestService";
    public static final String SERVICE_GROUP = "StudyGroupService";

    /**
     * Each value is the exact remote method name. Changing the string changes what is requested,
     * while renaming only the Java constant changes nothing on the wire.
     */
    public static final String GET_CAPTERID_TASKRESULT = "GetCapterIDTaskResultByUserID";// 通过章节ID获取所有任务做题答案
    public static final String GET_LITTLE_CHAPTER = "GetPreviewCapterDetailByCourseID";// 获取小课简要大纲章节列表
    public static final String GET_ALL_CHAPTER = "GetAllCapterDetailByCourseID";// 获取课程所有大纲章节列表
    public static final String IS_LEARNED = "IsLearnedByUserID";// 通过用户id和课程id查询后返回是否要弹出问题（0:不弹出，1：弹出）
    public static final String SETCAPTERISREAD = "SetCapterIsRead";// 通过章节Id判断学习进度更新为阅读
    public static final String GET_MESSAGEINFO = "GetMessageInfoByUserID";// 获取消息列表
    public static final String GETGROWRANK = "GetGrowRank";// 获取个人的当前等级和修炼进度
    public static final String GET_MY_COURSE = "GetMyCourses";// 获取我的课程根据用户编号
    public static final String GET_COURSE = "GetCourseByCategID";// 根据分类ID获取课程
    public static final String SEARCH_COURSE = "SearchCourses";// 搜索课程
    public static final String GET_HOT_SEARCH = "GetHotSearchRecord";// 获取热门搜索记录
    public static final String GET_HISTORY_SEARCH = "GetHistorySearch";// 获取用户历史搜索记录
    public static final String DELETE_HISTORY = "DeleteHistorySearch";// 删除用户历史搜索记录
    public static final String GET_SEARCH_RELATION = "GetSearchRelation";// 获取相关搜索
    public static final String SAVE_TASKANSWER_RECORD = "SaveTaskAnswerRecord";// 保存任务答题记录
    public static final String GE_ALLERROR_COURSE = "GetAllErrorCourseByUserID";// 获取用户所有错题课程列表
    public static final String GET_ERROR = "GetErrorTask";// 获取错题收藏的所有任务
    public static final String DELETE_ERROR = "DeleteErrorTask";// 删除错题收藏的任务
    public static final String GET_RECOMMEND_COURSE = "GetRecommendedCourses";// 获取推荐课程
    public static final String GET_COURSE_INFO = "GetAllLearningDetailByCourseID";// 获取课程详细信息（大纲）
    public static final String GET_PRAISED_BYCOURSEID = "GetPraiseByUserID";// 判断是否点赞过课程
    public static final String PRAISE_COURSE = "PraiseCourse";// 课程点赞
    public static final String SAVE_ONLINETIME = "SaveLearningTimeByCapterID";// 保存用户在线学习时间
    public static final String GET_LIKE_COURSE = "GetLikeCourses";// 获取猜你喜欢课程列表
    public static final String GET_NEW_COURSE = "GetNewCourse";// 获取最新上线课程列表
    public static final String GET_MANY_LEARNING = "GetManyLearningCourses";// 获取很多人学过和正在学的课程列表
    public static final String GET_SAYGOOD_COURSE = "GetSayGoodCourses";// 获取大家都说好课程列表
    public static final String GET_SEE_AGAIN = "GetSeeAgainCourses";// 获取别人学了又学的课程列表
    public static final String GET_TECHCATE_REALTAION = "GetTeachCategRealationCourses";// 获取最新列表中对应课程分类的相关课程加入
    public static final String GET_RELATION = "GetRelationCourses";// 获取完整的讲师课程
    public static final String SAVE_MINICOURSE = "SaveMiniCourse";// 保存课程
    public static final String DELETE_MYCOURSE = "DeleteMiniCourse";// 删除课程
    public static final String SAVE_ISLEARNED = "SaveIsLearned";// 课程记为已学习过
    public static final String GET_GROWTREE = "GetGrowTree";// 获取章节修行树
    public static final String SAVE_BROWSE_RECORD = "SaveBrowseRecord";// 保存用户浏览记录
    public static final String SAVE_BOOKMARK = "SaveBookMark";// 保存书签
    public static final String GET_PRACTICE = "GetPracticeByCourseIDAndUserID";// 获取课程某道实践大任务
    public static final String GET_ALL_HOBBY_GROUP = "GetAllHobbyGroup";// 获取全部兴趣小组
    public static final String GET_ALL_SKILL = "GetAllSkill";// 获取全部职业技能
    public static final String GET_ALL_SKILL_GROUP = "GetAllSkillGroup";// 获取所有职业技能+所属职业分类
    public static final String GET_ALL_SPECIALTY = "GetAllSpecialty";// 获取所有专业学科
    public static final String SAVE_USER_ADDTENTION = "SaveUserAttention";// 关注收藏
    public static final String DELETE_USER_ATTENTION = "DeleteUserAttention";// 取消收藏
    public static final String GET_CHAPTER_PRATICE = "GetPracticeByCapterID";// 通过章节ID获取实践任务
    public static final String DELETE_EXCHANGE = "DeleteExchange";// 删除即时讨论

    /**
     * Count and list names come in pairs for discussions and for exchanges: GetDiscussCount with
     * GetDiscuss, and GetExchangeCount with GetExchanges.
     */
    public static final String GET_DISCUSS_COUNT = "GetDiscussCount";// 获取课程评论的条数
    public static final String GET_DISCUSS = "GetDiscuss";// 获取课程评论
    public static final String SET_DISCUSS = "SetDiscuss";// 设置评论
    public static final String GET_EXCHANGE_COUNT = "GetExchangeCount";// 获取即时讨论的条数
    public static final String GET_EXCHANGES = "GetExchanges";// 获取即时讨论
    public static final String GET_EXCHANGE = "GetExchangeByCourseIDAndUserID";// 获取指定任务的即时讨论
    public static final String SET_EXCHANGE = "SetExchange";// 设置即时讨论
    /**
     * Version check and APK path names sit alongside the course calls, in the same flat namespace.
     */
    public static final String COMPARE_VERSIONS = "CompareVersions";// 比对版本信息
    public static final String GET_APK_PATH = "GetAPKPath";// 获取最新的apk下载地址
    public static final String GET_USERMESSAGE_COUNT = "GetUserMessageCount";// 获取用户消息数目
    public static final String LOGIN = "Login";// 用户登录
    /**
     * Mutable static flags rather than names. All four start false, and any class can flip them,
     * so a read sees the last write from anywhere in the app.
     */
    public static boolean IPCHANGED_COURSESQU = false;// 微课广场页面是否网络请求成功
    public static boolean IPCHANGED_MYCOURSE = false;// 我的课程页面是否网络请求成功
    public static boolean IPCHANGED_ALLCOURSE = false;// 用户全部错题评论界面是否网络请求成功
    public static boolean IPCHANGED_ERRORCOL = false;// 用户错题收藏界面是否网络请求成功

}
