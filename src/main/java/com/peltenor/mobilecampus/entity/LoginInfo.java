/*
 * Holds a status string, a remark string and a list of user rows. Each RecordDetailBean gathers
 * identity fields, department fields, many counters, contact fields and a few display and API
 * settings. Every method is a plain getter or setter that stores or returns one field unchanged,
 * so a row can be filled in any order and read back as set. Fields typed Object accept any value.
 * The int and boolean fields default to 0 and false, so a missing value cannot be told from a real
 * zero or false.
 */
package com.peltenor.mobilecampus.entity;

import java.util.List;

public class LoginInfo {


    private String RecordStatus;
    private String RecordRemark;
    /**
     * Null until setRecordDetail runs, so callers reading a user row must check for both null and
     * an empty list before taking an element.
     */
    private List<RecordDetailBean> RecordDetail;

    public String getRecordStatus() {
        return RecordStatus;
    }

    public void setRecordStatus(String RecordStatus) {
        this.RecordStatus = RecordStatus;
    }

    public String getRecordRemark() {
        return RecordRemark;
    }

    public void setRecordRemark(String RecordRemark) {
        this.RecordRemark = RecordRemark;
    }

    public List<RecordDetailBean> getRecordDetail() {
        return RecordDetail;
    }

    /**
     * Stores the given list reference, so rows added to that list later are visible through
     * getRecordDetail.
     */
    public void setRecordDetail(List<RecordDetailBean> RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    /**
     * Mixes String, int, boolean and Object fields. The Object-typed ones start null and carry no
     * declared type, so a reader has to test with instanceof or compare to null before using them.
     */
    public static class RecordDetailBean {
        private Object Name;
        private String UserID;
        private String UserName;
        /**
         * UserPwd is Object, so whatever value is set is kept as that object and returned as is by
         * getUserPwd.
         */
        private Object UserPwd;
        private Object UserIDs;
        private Object UserNames;
        /**
         * Rank through Type are ints, so they start at 0, and a row built with the no-argument
         * constructor reports 0 for each until it is set.
         */
        private int Rank;
        private int SupportCount;
        private int CommentCount;
        private int Type;
        private Object Title;
        private Object Content;
        private Object Date;
        /**
         * TotalCount is an int while Total further down is an Object, so the two can hold
         * different kinds of values and are set independently.
         */
        private int TotalCount;
        private Object Source;
        private String Remark;
        private Object StartDate;
        private Object EndDate;
        /**
         * These counters are independent ints, and nothing keeps ArrivedCount plus NotArrivedCount
         * equal to TotalCount. For 10 arrived and 2 not arrived, the object still reports whatever
         * TotalCount was set to.
         */
        private int ArrivedCount;
        private int NotArrivedCount;
        private int Status;
        private Object Score;
        private int OvertimeCount;
        private int LeaveCount;
        private int PlanCount;
        private int CompleteCount;
        /**
         * IsAttachments is an int, not a boolean, so any int value can be stored, not just 0 or 1.
         */
        private int IsAttachments;
        private Object Url;
        private Object TermID;
        /**
         * Datas is a String, and any structure inside it is not parsed here.
         */
        private String Datas;
        private Object Departure;
        private Object Destination;
        private Object ParentID;
        private Object ServerTime;
        private Object ProjectID;
        private String ZGH;
        private Object Total;
        private Object RecordID;
        /**
         * DepartmentID and Department are independent strings, so nothing keeps the name in step
         * with the ID.
         */
        private String DepartmentID;
        private String Department;
        private Object Email;
        private Object Address;
        private Object Tel;
        private Object Phone;
        private Object JobTitle;
        private Object ClassName;
        private Object GuardianName;
        private Object GuardianPhone;
        private Object XB;
        /**
         * TelephonePrivacy is an int that starts at 0 when unset, and this class gives its value
         * no meaning.
         */
        private int TelephonePrivacy;
        private Object InnerUrl;
        private Object OuterUrl;
        /**
         * Starts false; its getter is isDepartmentFZR, the is-prefix form for a boolean.
         */
        private boolean DepartmentFZR;
        private Object DeptUnderCharge;
        /**
         * The field is named isNavBar, but its accessors are isNavBar and setNavBar, so by getter
         * and setter naming the property is navBar, not isNavBar.
         */
        private boolean isNavBar;
        /**
         * An int that starts at 0; the setter enforces no unit or range.
         */
        private int navBarHeight;
        /**
         * apiHttp and apiPort are both strings, so the port is stored as text and any numeric
         * check is left to the caller.
         */
        private String apiHttp;
        private String apiPort;

        /**
         * The apiHttp, apiPort and RecordID accessors come first, out of field declaration order;
         * the order has no effect on behaviour.
         */
        public String getApiHttp() {
            return apiHttp;
        }

        public void setApiHttp(String apiHttp) {
            this.apiHttp = apiHttp;
        }

        public String getApiPort() {
            return apiPort;
        }

        public void setApiPort(String apiPort) {
            this.apiPort = apiPort;
        }

        public Object getRecordID() {
            return RecordID;
        }

        /**
         * Assigns without this. because the parameter recordID differs in case from the field
         * RecordID, so the name resolves to the field.
         */
        public void setRecordID(Object recordID) {
            RecordID = recordID;
        }

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
            this.Name = Name;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public Object getUserPwd() {
            return UserPwd;
        }

        public void setUserPwd(Object UserPwd) {
            this.UserPwd = UserPwd;
        }

        public Object getUserIDs() {
            return UserIDs;
        }

        public void setUserIDs(Object UserIDs) {
            this.UserIDs = UserIDs;
        }

        public Object getUserNames() {
            return UserNames;
        }

        public void setUserNames(Object UserNames) {
            this.UserNames = UserNames;
        }

        public int getRank() {
            return Rank;
        }

        public void setRank(int Rank) {
            this.Rank = Rank;
        }

        public int getSupportCount() {
            return SupportCount;
        }

        public void setSupportCount(int SupportCount) {
            this.SupportCount = SupportCount;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public Object getTitle() {
            return Title;
        }

        public void setTitle(Object Title) {
            this.Title = Title;
        }

        /**
         * Title, Content and Date are Object, so a date may arrive as any type, and getDate
         * returns it without conversion.
         */
        public Object getContent() {
            return Content;
        }

        public void setContent(Object Content) {
            this.Content = Content;
        }

        public Object getDate() {
            return Date;
        }

        public void setDate(Object Date) {
            this.Date = Date;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public Object getSource() {
            return Source;
        }

        public void setSource(Object Source) {
            this.Source = Source;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public Object getStartDate() {
            return StartDate;
        }

        public void setStartDate(Object StartDate) {
            this.StartDate = StartDate;
        }

        public Object getEndDate() {
            return EndDate;
        }

        public void setEndDate(Object EndDate) {
            this.EndDate = EndDate;
        }

        public int getArrivedCount() {
            return ArrivedCount;
        }

        public void setArrivedCount(int ArrivedCount) {
            this.ArrivedCount = ArrivedCount;
        }

        public int getNotArrivedCount() {
            return NotArrivedCount;
        }

        public void setNotArrivedCount(int NotArrivedCount) {
            this.NotArrivedCount = NotArrivedCount;
        }

        /**
         * Status is an int defaulting to 0, so 0 is also what an unset row reports.
         */
        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public Object getScore() {
            return Score;
        }

        public void setScore(Object Score) {
            this.Score = Score;
        }

        public int getOvertimeCount() {
            return OvertimeCount;
        }

        public void setOvertimeCount(int OvertimeCount) {
            this.OvertimeCount = OvertimeCount;
        }

        public int getLeaveCount() {
            return LeaveCount;
        }

        public void setLeaveCount(int LeaveCount) {
            this.LeaveCount = LeaveCount;
        }

        public int getPlanCount() {
            return PlanCount;
        }

        public void setPlanCount(int PlanCount) {
            this.PlanCount = PlanCount;
        }

        public int getCompleteCount() {
            return CompleteCount;
        }

        public void setCompleteCount(int CompleteCount) {
            this.CompleteCount = CompleteCount;
        }

        /**
         * Returns the stored int unchanged, so callers treating it as a flag must decide for
         * themselves what a nonzero value means.
         */
        public int getIsAttachments() {
            return IsAttachments;
        }

        public void setIsAttachments(int IsAttachments) {
            this.IsAttachments = IsAttachments;
        }

        public Object getUrl() {
            return Url;
        }

        public void setUrl(Object Url) {
            this.Url = Url;
        }

        public Object getTermID() {
            return TermID;
        }

        public void setTermID(Object TermID) {
            this.TermID = TermID;
        }

        public String getDatas() {
            return Datas;
        }

        public void setDatas(String Datas) {
            this.Datas = Datas;
        }

        public Object getDeparture() {
            return Departure;
        }

        public void setDeparture(Object Departure) {
            this.Departure = Departure;
        }

        public Object getDestination() {
            return Destination;
        }

        public void setDestination(Object Destination) {
            this.Destination = Destination;
        }

        public Object getParentID() {
            return ParentID;
        }

        public void setParentID(Object ParentID) {
            this.ParentID = ParentID;
        }

        public Object getServerTime() {
            return ServerTime;
        }

        public void setServerTime(Object ServerTime) {
            this.ServerTime = ServerTime;
        }

        public Object getProjectID() {
            return ProjectID;
        }

        public void setProjectID(Object ProjectID) {
            this.ProjectID = ProjectID;
        }

        /**
         * ZGH is held as a String, unlike neighbouring fields such as ProjectID and Total, which
         * are Object.
         */
        public String getZGH() {
            return ZGH;
        }

        public void setZGH(String ZGH) {
            this.ZGH = ZGH;
        }

        public Object getTotal() {
            return Total;
        }

        public void setTotal(Object Total) {
            this.Total = Total;
        }

        public String getDepartmentID() {
            return DepartmentID;
        }

        public void setDepartmentID(String DepartmentID) {
            this.DepartmentID = DepartmentID;
        }

        public String getDepartment() {
            return Department;
        }

        public void setDepartment(String Department) {
            this.Department = Department;
        }

        public Object getEmail() {
            return Email;
        }

        public void setEmail(Object Email) {
            this.Email = Email;
        }

        public Object getAddress() {
            return Address;
        }

        public void setAddress(Object Address) {
            this.Address = Address;
        }

        public Object getTel() {
            return Tel;
        }

        public void setTel(Object Tel) {
            this.Tel = Tel;
        }

        /**
         * Tel and Phone are separate Object fields, so a row may carry both, one or neither.
         */
        public Object getPhone() {
            return Phone;
        }

        public void setPhone(Object Phone) {
            this.Phone = Phone;
        }

        public Object getJobTitle() {
            return JobTitle;
        }

        public void setJobTitle(Object JobTitle) {
            this.JobTitle = JobTitle;
        }

        public Object getClassName() {
            return ClassName;
        }

        public void setClassName(Object ClassName) {
            this.ClassName = ClassName;
        }

        public Object getGuardianName() {
            return GuardianName;
        }

        public void setGuardianName(Object GuardianName) {
            this.GuardianName = GuardianName;
        }

        public Object getGuardianPhone() {
            return GuardianPhone;
        }

        public void setGuardianPhone(Object GuardianPhone) {
            this.GuardianPhone = GuardianPhone;
        }

        public Object getXB() {
            return XB;
        }

        public void setXB(Object XB) {
            this.XB = XB;
        }

        public int getTelephonePrivacy() {
            return TelephonePrivacy;
        }

        public void setTelephonePrivacy(int TelephonePrivacy) {
            this.TelephonePrivacy = TelephonePrivacy;
        }

        public Object getInnerUrl() {
            return InnerUrl;
        }

        public void setInnerUrl(Object InnerUrl) {
            this.InnerUrl = InnerUrl;
        }

        public Object getOuterUrl() {
            return OuterUrl;
        }

        public void setOuterUrl(Object OuterUrl) {
            this.OuterUrl = OuterUrl;
        }

        public boolean isDepartmentFZR() {
            return DepartmentFZR;
        }

        public void setDepartmentFZR(boolean DepartmentFZR) {
            this.DepartmentFZR = DepartmentFZR;
        }

        public Object getDeptUnderCharge() {
            return DeptUnderCharge;
        }

        public void setDeptUnderCharge(Object DeptUnderCharge) {
            this.DeptUnderCharge = DeptUnderCharge;
        }

        public boolean isNavBar() {
            return isNavBar;
        }

        /**
         * Writes the isNavBar field; the parameter is named navBar, so no this. is needed to tell
         * them apart.
         */
        public void setNavBar(boolean navBar) {
            isNavBar = navBar;
        }

        /**
         * Returns 0 until setNavBarHeight has been called.
         */
        public int getNavBarHeight() {
            return navBarHeight;
        }

        /**
         * Stores any int, including negative values, since there is no range check.
         */
        public void setNavBarHeight(int navBarHeight) {
            this.navBarHeight = navBarHeight;
        }
    }
}
