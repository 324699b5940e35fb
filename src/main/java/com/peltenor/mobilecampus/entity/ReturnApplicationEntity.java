/*
 * Describes one application in a catalogue as a serializable record of nineteen public fields
 * covering identity, ordering, category, size, URL, version, usage counts, status and release
 * notes. Thirteen of those fields also have getter and setter pairs and appear in toString.
 * StatusFlag, AppCompany, UpdateDate, UpdateRemark, DownCount and AssessRank are reached only by
 * direct field access. Numbers are boxed Integers, so any of them may be null.
 */
package com.peltenor.mobilecampus.entity;

import java.io.Serializable;

/**
 * 应用系统信息
 *
 */
public class ReturnApplicationEntity implements Serializable {
    /**
     * 应用ID
     */
    public Integer AppID;
    /**
     * 应用排序ID
     */
    public Integer AppSortID;
    /**
     * 应用所属类别
     */
    public String AppClass;
    /**
     * 应用所属分类
     */
    public String AppType;
    /**
     * 应用名称
     */
    public String AppName;
    /**
     * 应用大小
     */
    public Integer FileLength;
    /**
     * 应用Url地址
     */
    public String AppUrl;
    /**
     * 应用版本
     */
    public String Version;
    /**
     * 应用简要说明
     */
    public String Intro;
    /**
     * 访问次数
     */
    public Integer VisitCountToMonth;
    /**
     * 应用服务器保存路径
     */
    public String SavePath;
    /**
     * 应用ICON
     */
    public String AppIco;
    /**
     * 用户使用状态
     */
    public Integer UserStatus;
    /**
     * 是否公开
     */
    public  Integer StatusFlag;
    /**
     * 资费
     */
    public  String AppCompany;
    /**
     * 发布日期
     */
    public  String UpdateDate;

    /**
     * 发布说明
     */
    public  String UpdateRemark;

    /**
     * 下载次数
     */
    public  Integer DownCount;
    /**
     * 评分等级
     */
    public  Integer AssessRank;

    /**
     * Returns the boxed value as stored; unboxing a null result into an int throws
     * NullPointerException, so check it first.
     */
    public Integer getAppID() {
        return AppID;
    }

    /**
     * The parameter is upper-case APPID while the field is AppID, so the names differ and this. is
     * optional here.
     */
    public void setAppID(Integer APPID) {
        this.AppID = APPID;
    }

    public Integer getAppSortID() {
        return AppSortID;
    }

    public void setAppSortID(Integer appSortID) {
        AppSortID = appSortID;
    }

    public String getAppClass() {
        return AppClass;
    }

    public void setAppClass(String appClass) {
        AppClass = appClass;
    }

    public String getAppType() {
        return AppType;
    }

    public void setAppType(String appType) {
        AppType = appType;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    /**
     * As an Integer, FileLength holds at most 2147483647; larger sizes cannot be represented.
     */
    public Integer getFileLength() {
        return FileLength;
    }

    public void setFileLength(Integer fileLength) {
        FileLength = fileLength;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getSavePath() {
        return SavePath;
    }

    public void setSavePath(String savePath) {
        SavePath = savePath;
    }

    public String getAppIco() {
        return AppIco;
    }

    public void setAppIco(String appIco) {
        AppIco = appIco;
    }

    /**
     * UserStatus is a boxed code with no range check; any Integer or null is stored as given.
     */
    public Integer getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(Integer userStatus) {
        UserStatus = userStatus;
    }

    public Integer getVisitCountToMonth() {
        return VisitCountToMonth;
    }

    public void setVisitCountToMonth(Integer visitCountToMonth) {
        VisitCountToMonth = visitCountToMonth;
    }

    /**
     * Prints the thirteen fields that have accessors and leaves out the six later fields, so log
     * output does not show them; null fields print as "null".
     */
    @Override
    public String toString() {
        return "ReturnApplicationEntity [AppID=" + AppID + ", AppSortID="
                + AppSortID + ", AppClass=" + AppClass + ", AppType="
                + AppType + ", AppName=" + AppName + ", FileLength="
                + FileLength + ", AppUrl=" + AppUrl + ", Version=" + Version
                + ", Intro=" + Intro + ", VisitCountToMonth="
                + VisitCountToMonth + ", SavePath=" + SavePath + ", AppIco="
                + AppIco + ", UserStatus=" + UserStatus + "]";
    }


}
