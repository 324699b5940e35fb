/*
 * Sends the attendance requests to the server and turns each raw reply into a typed result for one
 * OnResultListener callback. A single lazily created instance is shared through getInstance. Each
 * query builds a parameter map with the page index, a fixed page size and its filter values. It
 * posts that map with a new PantoHttpClient to the URL held by its AttenceBusiness constant and
 * parses non-empty reply data with fastjson. Every callback passes that constant back, so one
 * listener can tell the replies apart.
 */
package com.peltenor.mobilecampus.chongqing.attence.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peltenor.mobilecampus.chongqing.attence.entity.AttenceClassBean;
import com.peltenor.mobilecampus.chongqing.attence.entity.AttenceStudentBean;
import com.peltenor.mobilecampus.chongqing.attence.entity.AttenceSubmitBean;
import com.peltenor.mobilecampus.chongqing.attence.entity.DeptAndMajorInfo;
import com.peltenor.mobilecampus.chongqing.attence.net.AbsHttpClient;
import com.peltenor.mobilecampus.chongqing.attence.net.PantoHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤业务逻辑类
 */
public class AttenceManager implements IAttence {

    /**
     * Each call sends these fixed values as PageSize; callers choose only the PageIndex.
     */
    public static final int PAGE_SIZE_QUERY_MAJOR_LIST = 100;//查询专业列表业务接口每页大小
    public static final int PAGE_SIZE_QUERY_ATTENCE_CLASS_LIST = 50;//班级列表每页大小
    public static final int PAGE_SIZE_QUERY_ATTENCE_CLASS_DETAIL = 100;//班级明细列表每页大小
    private Context context;
    /**
     * Shared instance; the Context from the first getInstance call is kept in this static field,
     * and contexts passed later are ignored.
     */
    private static IAttence instance = null;

    /**
     * Creates the instance on the first call only; later calls return it whatever Context they
     * pass.
     */
    public static IAttence getInstance(Context context) {
        if (instance == null) {
            instance = new AttenceManager(context);
        }
        return instance;
    }

    private AttenceManager(Context context) {
        this.context = context;
    }

    @Override
    public void queryMajorList(int pageIndex, final OnResultListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", PAGE_SIZE_QUERY_MAJOR_LIST);
        new PantoHttpClient().request(params, AttenceBusiness.QUERY_DEPT_AND_MAJOR.getUrl(), new AbsHttpClient.OnResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String data, String msg) {
                // Failure gives (false, null, msg); success with empty data gives (true, null,
                // msg); success with data gives (true, parsed DeptAndMajorInfo, null). So a
                // non-null data argument always means a parsed result.
                if (isSuccess) {
                    if (TextUtils.isEmpty(data)) {//没有数据
                        listener.onResult(AttenceBusiness.QUERY_DEPT_AND_MAJOR, true, null, msg);
                    } else {//有数据
                        DeptAndMajorInfo bean = JSON.parseObject(data, DeptAndMajorInfo.class);
                        listener.onResult(AttenceBusiness.QUERY_DEPT_AND_MAJOR, true, bean, null);
                    }
                } else {
                    listener.onResult(AttenceBusiness.QUERY_DEPT_AND_MAJOR, isSuccess, null, msg);
                }

            }
        });
    }

    @Override
    public void queryClassAttenceList(int pageIndex, String date, String majorId,
                                      int attenceType, final OnResultListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", PAGE_SIZE_QUERY_ATTENCE_CLASS_LIST);
        // The major ID goes under the ProjectID key and the date under StartDate.
        params.put("ProjectID", majorId);
        params.put("StartDate", date);
        // attenceType takes an IAttence.AttenceType value, e.g. 1 for morning study or 2 for
        // evening study.
        params.put("Type", attenceType);

        new PantoHttpClient().request(params, AttenceBusiness.QUERY_CLASS_ATTENCE_LIST.getUrl(), new AbsHttpClient.OnResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String data,
                                   String msg) {
                if (isSuccess) {
                    if (TextUtils.isEmpty(data)) {//没有数据
                        listener.onResult(AttenceBusiness.QUERY_CLASS_ATTENCE_LIST, true, null, msg);
                    } else {//有数据
                        // The reply data is a JSON array parsed into a list of AttenceClassBean;
                        // the listener gets it as Object and must cast it back to
                        // List<AttenceClassBean>.
                        List<AttenceClassBean> classList = JSON.parseArray(data, AttenceClassBean.class);
                        listener.onResult(AttenceBusiness.QUERY_CLASS_ATTENCE_LIST, true, classList, null);
                    }
                } else {
                    listener.onResult(AttenceBusiness.QUERY_CLASS_ATTENCE_LIST, false, null, msg);
                }
            }
        });
    }

    @Override
    public void queryClassAttenceDetail(int pageIndex, String date, String majorId,
                                        String classId, int attenceType, final OnResultListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", PAGE_SIZE_QUERY_ATTENCE_CLASS_DETAIL);
        // Uses the same filters as the class list, plus the ClassID of the class whose students
        // are requested.
        params.put("ClassID", classId);
        params.put("ProjectID", majorId);
        params.put("StartDate", date);
        params.put("Type", attenceType);

        new PantoHttpClient().request(params, AttenceBusiness.QUERY_CLASS_ATTENCE_DETAIL.getUrl(), new AbsHttpClient.OnResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String data, String msg) {
                if (isSuccess) {
                    if (TextUtils.isEmpty(data)) {
                        //没有数据
                        listener.onResult(AttenceBusiness.QUERY_CLASS_ATTENCE_DETAIL, true, null, msg);
                    } else {
                        // Each array element becomes an AttenceStudentBean; the listener receives
                        // the list as Object.
                        List<AttenceStudentBean> stuList = JSON.parseArray(data, AttenceStudentBean.class);
                        listener.onResult(AttenceBusiness.QUERY_CLASS_ATTENCE_DETAIL, true, stuList, null);
                    }
                } else {
                    listener.onResult(AttenceBusiness.QUERY_CLASS_ATTENCE_DETAIL, false, null, msg);
                }

            }
        });
    }

    @Override
    public void submitAttenceResult(AttenceSubmitBean info,
                                    final OnResultListener listener) {
        // The whole submit bean is passed instead of a parameter map, and no reply data is parsed.
        new PantoHttpClient().request(info, AttenceBusiness.SUBMIT_ATTENCE_RESULT.getUrl(), new AbsHttpClient.OnResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String data, String msg) {
                // Data is always null here, and msg is passed only on failure, so a success
                // carries neither data nor a message.
                listener.onResult(AttenceBusiness.SUBMIT_ATTENCE_RESULT, isSuccess, null, isSuccess ? null : msg);
            }
        });
    }

}
