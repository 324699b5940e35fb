/*
 * Converts server JSON text into entity objects and lists with Gson, and regroups download records
 * by course. Each parser builds a TypeToken for its target type, calls fromJson and returns that
 * result. The empty list or object created first is therefore replaced, and null or empty input
 * yields null instead of an empty collection. getChapterEntityinfo also numbers chapters after
 * parsing, and getDownLoadParent works on DownLoad objects that are already built, not on text.
 */
package com.peltenor.mobilecampus.minicourse.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.peltenor.mobilecampus.minicourse.constant.DownLoad;
import com.peltenor.mobilecampus.minicourse.constant.DownLoadParent;
import com.peltenor.mobilecampus.minicourse.entity.AskEntity;
import com.peltenor.mobilecampus.minicourse.entity.ErrColMainEntity;
import com.peltenor.mobilecampus.minicourse.entity.FocusedEntity;
import com.peltenor.mobilecampus.minicourse.entity.GrowthTreeEntity;
import com.peltenor.mobilecampus.minicourse.entity.MsgEntity;
import com.peltenor.mobilecampus.minicourse.entity.NewCapterEmtity;
import com.peltenor.mobilecampus.minicourse.entity.NewCourseEntity;
import com.peltenor.mobilecampus.minicourse.entity.PraisedByUserIdEntity;
import com.peltenor.mobilecampus.minicourse.entity.ProfessionalListEntity;
import com.peltenor.mobilecampus.minicourse.entity.QuestionEntity;
import com.peltenor.mobilecampus.minicourse.entity.UserEntity;
import com.peltenor.mobilecampus.minicourse.entity.UserGrowLevelEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JSONUtils {
	/**
	 * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
	 * NewCourseEntity objects instead of generic maps. Malformed text raises Gson's unchecked
	 * JsonSyntaxException; this body never throws the declared JSONException.
	 */
	public static List<NewCourseEntity> getNewCourseList(String string) throws JSONException {
		List<NewCourseEntity> newCourseEntities = new ArrayList<NewCourseEntity>();
		Type type = new TypeToken<List<NewCourseEntity>>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		newCourseEntities = gson.fromJson(string, type);
		return newCourseEntities;
	}

	/**
	 * The token asks for List while the result is assigned to an ArrayList. This works because
	 * Gson fills a List target with an ArrayList.
	 */
	public static ArrayList<ProfessionalListEntity> getProfessionalListEntities(String string) throws JSONException {
		ArrayList<ProfessionalListEntity> mProfessionalListEntities = new ArrayList<ProfessionalListEntity>();
		Type type = new TypeToken<List<ProfessionalListEntity>>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		mProfessionalListEntities = gson.fromJson(string, type);
		return mProfessionalListEntities;
	}

	public static UserEntity getUser(String string) {
		UserEntity mUserEntity = new UserEntity();
		Type type = new TypeToken<UserEntity>() {
		}.getType();
		Gson gson = new Gson();
		mUserEntity = gson.fromJson(string, type);
		return mUserEntity;
	}
	
	/**
	 * Parses a JSON array into QuestionEntity objects.
	 */
	public static ArrayList<QuestionEntity> getUpgradeEntities(String string) throws JSONException {
		ArrayList<QuestionEntity> allUpgradeEntities = new ArrayList<QuestionEntity>();
		Type type = new TypeToken<ArrayList<QuestionEntity>>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		allUpgradeEntities = gson.fromJson(string, type);
		return allUpgradeEntities;
	}
	
	public static List<AskEntity> getAskEntity(String string) throws JSONException {
		List<AskEntity> askEntities = new ArrayList<AskEntity>();
		Type type = new TypeToken<List<AskEntity>>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		askEntities = gson.fromJson(string, type);
		return askEntities;
	}

	/**
	 * Groups consecutive entries with the same course into one DownLoadParent each, keeping input
	 * order. Only adjacent entries merge, so courses A, A, B, A give three groups holding 2, 1 and
	 * 1 items. A group is appended only when the course changes or the loop ends.
	 */
	public static List<DownLoadParent> getDownLoadParent(List<DownLoad> lists) {
		List<DownLoadParent> downLoadParents = new ArrayList<DownLoadParent>();
		String currentCourse = "";
		DownLoadParent downLoadParent = null;
		for (int i = 0; i < lists.size(); i++) {
			DownLoad downLoad = lists.get(i);
			// The first entry opens the first group and sets the course later entries are compared
			// with.
			if (i == 0) {
				currentCourse = downLoad.getCourse();
				downLoadParent = new DownLoadParent();
				downLoadParent.setCourse(currentCourse);
				downLoadParent.setDownLoads(new ArrayList<DownLoad>());
				downLoadParent.getDownLoads().add(downLoad);
			} else {
				if (currentCourse.equals(downLoad.getCourse())) {
					downLoadParent.getDownLoads().add(downLoad);
				} else {
					// A different course closes the filled group and opens a new one seeded with
					// this entry.
					downLoadParents.add(downLoadParent);
					downLoadParent = new DownLoadParent();
					currentCourse = downLoad.getCourse();
					downLoadParent.setCourse(currentCourse);
					downLoadParent.setDownLoads(new ArrayList<DownLoad>());
					downLoadParent.getDownLoads().add(downLoad);
				}
			}

		}
		// Appends the group that is still open when the loop ends.
		downLoadParents.add(downLoadParent);
		return downLoadParents;
	}
	
	public static List<MsgEntity> getMsgEntity(String string) throws JSONException {
		List<MsgEntity> mMsgEntities = new ArrayList<MsgEntity>();
		Type type = new TypeToken<List<MsgEntity>>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		mMsgEntities = gson.fromJson(string, type);
		return mMsgEntities;
	}
	
	public static PraisedByUserIdEntity getByUserIdEntity(String string) throws JSONException {
		PraisedByUserIdEntity mPraisedByUserIdEntity = new PraisedByUserIdEntity();
		Type type = new TypeToken<PraisedByUserIdEntity>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		mPraisedByUserIdEntity = gson.fromJson(string, type);
		return mPraisedByUserIdEntity;
	}
	
	public static List<GrowthTreeEntity> getGrowTreeList(String string) throws JSONException {
		List<GrowthTreeEntity> growthTreeEntities = new ArrayList<GrowthTreeEntity>();
		Type type=new TypeToken<List<GrowthTreeEntity>>(){}.getType();
		Gson gson= new GsonBuilder().create();
		growthTreeEntities=gson.fromJson(string, type);
		return growthTreeEntities;
	}
	
	public static UserGrowLevelEntity getGrowLevelInfo(String growLevelJson) {
		UserGrowLevelEntity mLevelEntity = new UserGrowLevelEntity();
		Type type = new TypeToken<UserGrowLevelEntity>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		mLevelEntity = gson.fromJson(growLevelJson, type);
		return mLevelEntity;
	}
	
	/**
	 * Expects a JSON array of strings, e.g. ["a","b"] becomes a two-element list.
	 */
	public static List<String> getStrings(String astring) throws JSONException {
		 List<String> strings=new ArrayList<String>();
		Type type=new TypeToken<List<String>>(){}.getType();
		Gson gson=new GsonBuilder().create();
		strings=gson.fromJson(astring, type);
		return strings;
	}
	
	public static FocusedEntity getFocusedEntity(String string) throws JSONException {
		FocusedEntity mFocusedEntity=new FocusedEntity();
		Type type=new TypeToken<FocusedEntity>(){}.getType();
		Gson gson=new GsonBuilder().create();
		mFocusedEntity=gson.fromJson(string, type);
		return mFocusedEntity;
	}
	

	public static List<NewCapterEmtity> getChapterEntityinfo(String string) throws JSONException {
		List<NewCapterEmtity> chapterEmtities = new ArrayList<NewCapterEmtity>();
		Type type = new TypeToken<List<NewCapterEmtity>>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		chapterEmtities = gson.fromJson(string, type);
		// Null means the input text was null or empty. It is returned before the numbering loop,
		// which would otherwise dereference it.
		if (chapterEmtities == null) {
			return null;
		}
		// Entries whose IsHasVideo equals "0", ignoring case, get CapterIndex 1, 2, 3 in list
		// order, and the rest keep the value read from JSON. For IsHasVideo "0", "1", "0" the
		// indexes become 1, unchanged, and 2.
		int capterindex = 1;
		for (int i = 0; i < chapterEmtities.size(); i++) {
			NewCapterEmtity newCapterEmtity = chapterEmtities.get(i);
			// The same object is removed and put back at index i, so size and order stay the same
			// and each element is visited once.
			chapterEmtities.remove(i);
			if (newCapterEmtity.IsHasVideo.equalsIgnoreCase("0")) {
				newCapterEmtity.CapterIndex = capterindex++;
			}
			chapterEmtities.add(i, newCapterEmtity);
		}
		return chapterEmtities;
	}
	
	public static ArrayList<ErrColMainEntity> getErrColMain(String string) {
		ArrayList<ErrColMainEntity> mErrColMainEntities = new ArrayList<ErrColMainEntity>();
		Type type = new TypeToken<ArrayList<ErrColMainEntity>>() {
		}.getType();
		Gson gson = new GsonBuilder().create();
		mErrColMainEntities = gson.fromJson(string, type);
		return mErrColMainEntities;
	}
}
