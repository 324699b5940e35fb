/*
 * Turns server JSON replies into entities. Each reply is an envelope with a RecordStatus flag and
 * a RecordDetail array whose first element carries the payload. The org.json methods read that
 * first element by hand. The Gson methods describe the whole envelope as one generic type and
 * return Datas from the first RecordDetail entry.
 */
package com.peltenor.mobilecampus.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltenor.mobilecampus.entity.ReturnRecordDetailEntity;
import com.peltenor.mobilecampus.entity.ReturnResultEntity;
import com.peltenor.mobilecampus.entity.ReturnSkinPicEntity;
import com.peltenor.mobilecampus.entity.ReturnTimeTableEntity;
import com.peltenor.mobilecampus.entity.ReturnTranscriptEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetObjUtils {

    public static boolean isSuccess(String result) {
        //RecordStatus 为 "1" 时返回 true
        JSONObject object;
        boolean flag = false;
        // Malformed JSON or a missing RecordStatus throws JSONException, which is caught here, so
        // the result is false.
        try {
            object = new JSONObject(result);
            if (object.getString("RecordStatus").equals("1")) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static ReturnTimeTableEntity getTimeTableObj(String result) {
        ReturnTimeTableEntity obj = null;
        JSONObject object;
        try {
            object = new JSONObject(result);
            // A missing RecordDetail or an empty array throws JSONException and yields null.
            // Gson's own parse exceptions are unchecked and are not caught here.
            JSONArray array = object.getJSONArray("RecordDetail");
            object = array.getJSONObject(0);
            Gson gson = new Gson();
            obj = gson.fromJson(object.toString(), ReturnTimeTableEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Follows the same path as getTimeTableObj, mapping the first RecordDetail element to a
     * transcript entity.
     */
    public static ReturnTranscriptEntity getTranscriptObj(String result) {
        ReturnTranscriptEntity obj = null;
        JSONObject object;
        try {
            object = new JSONObject(result);
            JSONArray array = object.getJSONArray("RecordDetail");
            object = array.getJSONObject(0);
            Gson gson = new Gson();
            obj = gson.fromJson(object.toString(), ReturnTranscriptEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static List<ReturnSkinPicEntity> getBackPicObj(String result) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // ReturnSkinPicEntity objects inside the list rather than plain maps.
        Type type = new TypeToken<ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnSkinPicEntity>>>>() {
        }.getType();
        ReturnResultEntity<ReturnRecordDetailEntity<List<ReturnSkinPicEntity>>> obj = gson.fromJson(result, type);
        if (obj.isSuccess()) {
            return obj.RecordDetail.get(0).Datas;
        } else {
            return null;
        }
    }

    public static <T> List<T> swap(String result, Class<T> classs) {
        Gson gson = new Gson();
        // A TypeToken cannot capture T after erasure, so the same nested type is built at run time
        // instead. For example, swap(json, Foo.class) yields
        // ReturnResultEntity<ReturnRecordDetailEntity<List<Foo>>>.
        Type type = parameterized(ReturnResultEntity.class,
                parameterized(ReturnRecordDetailEntity.class, parameterized(List.class, classs)));
        ReturnResultEntity<ReturnRecordDetailEntity<List<T>>> obj = gson.fromJson(result, type);
        if (obj.isSuccess()) {
            return obj.RecordDetail.get(0).Datas;
        } else {
            return null;
        }
    }

    public static <T> T getObjectFromJson(String result, T classs) {
        Gson gson = new Gson();
        // Only the runtime class of the passed instance is used, so any generic arguments of that
        // class are not part of the type Gson sees.
        Type type = parameterized(ReturnResultEntity.class,
                parameterized(ReturnRecordDetailEntity.class, classs.getClass()));
        ReturnResultEntity<ReturnRecordDetailEntity<T>> obj = gson.fromJson(result, type);
        if (obj.isSuccess()) {
            return obj.RecordDetail.get(0).Datas;
        } else {
            return null;
        }
    }

    /**
     * A minimal ParameterizedType that gives Gson a raw type and its arguments. The owner is null,
     * and the argument array is cloned so callers cannot change it.
     */
    private static Type parameterized(final Type raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return args.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

}
