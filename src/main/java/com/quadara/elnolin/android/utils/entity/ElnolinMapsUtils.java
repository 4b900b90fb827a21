/*
 * Keeps one editable map of profile fields, in which a field with several values is stored as one
 * string holding each value followed by the PROFILE_TAGS_SPLITTER marker, and wraps one
 * pretty-printing Gson instance for JSON work. initUitils loads a copy of a map; add, remove, set
 * and clearTags edit it; get and getItems read it back; isTagsNull checks the six profile keys.
 * When parsing fails, toJson, toMap and the Type overload of fromJson return null and toList
 * returns an empty list, while the Class overload of fromJson lets JsonSyntaxException reach the
 * caller.
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The constants are map and JSON key names, and several share a value: GROUP_ID and
 * POST_KEY_SHARE_ID are both "group_id", POST_KEY_SHARE_NAME and POST_KEY_TITLE are both "title",
 * and POST_KEY_SUBTITLE, POST_KEY_SHARE_LOCATION, POST_KEY_ICON_URL and POST_KEY_SHARE_URL come in
 * pairs the same way.
 */
public class ElnolinMapsUtils extends Base {public static final String GROUP_NAME = "group_name";
	public static final String GROUP_KEY_CATEGORY = "category";
	public static final int PROFILE_TYPE_MYSELF = 0;
	public static final int PROFILE_TYPE_OTHER = 1;
	
	public static final String GROUP_UID = "group_uid";
	public static final String GROUP_ID = "group_id";
	
	public static final String FANS_UID = "uid";
	public static final String FANS_AVATAR = "avatar";
	public static final String FANS_NAME = "name";
	public static final String PROFILE_KEY_NID = "nid";
	public static final String PROFILE_KEY_SCHOOL = "school";
	public static final String PROFILE_KEY_JOB = "job";
	public static final String PROFILE_KEY_INTEREST = "interest";
	public static final String PROFILE_KEY_COUNTRY = "country";
	public static final String PROFILE_KEY_CITY = "city";
	public static final String PROFILE_KEY_LOOKINGFOR = "lookingfor";
	/**
	 * String.split treats this marker as a regex, so a stored value that itself contains this text
	 * is cut apart by getItems and remove.
	 */
	public static final String PROFILE_TAGS_SPLITTER = "elnolin_tags_splitter";
	public static final String POST_KEY_RESULT = "result";
	public static final String POST_KEY_SHARE_URL = "iconUrl";
	public static final String POST_KEY_SHARE_ID = "group_id";
	public static final String POST_KEY_SHARE_NAME = "title";
	public static final String POST_KEY_SHARE_LOCATION = "subtitle";
	public static final String POST_KEY_SUBTITLE = "subtitle";
	public static final String POST_KEY_VIDEO_LENGTH = "video_length";
	public static final String POST_KEY_VIDEO_DURATION = "video_duration";
	public static final String POST_KEY_VIDEO_URL = "video_url";
	public static final String POST_KEY_VIDEO_SIZE = "video_size";
	public static final String POST_KEY_VIDEO_THUMB = "video_thumb";
	public static final String POST_KEY_TITLE = "title";
	public static final String POST_KEY_ICON_URL="iconUrl";
	public static final String POST_KEY_BACKGROUND_URL="backgroundUrl";
	public static final String POST_KEY_GAME_LINK = "gameLink";
	public static final String POST_KEY_QUIZ_ID= "quizId";
	public static final String POST_KEY_LIVE_KUPLAY_ID= "kuplayId";
	/**
	 * This key differs from POST_KEY_LIVE_KUPLAY_ID only in the case of its last letter, and map
	 * and JSON keys are case-sensitive.
	 */
	public static final String POST_KEY_NEW_LIVE_KUPLAY_ID= "kuplayID";
	public static final String POST_KEY_LIVE_CONTENT= "content";

	public static final String POST_KEY_LIVE_ID= "liveId";
	public static final String POST_KEY_LIVE_SHARE_URL= "ShareUrl";
	public static final String POST_KEY_NEW_LIVE_SHARE_URL= "coverImageUrl";

	/**
	 * Stays null until initUitils receives a non-null map, or add or set creates an empty one.
	 */
	private HashMap<String, String> mTagsMap;

	private Gson gson;
	public ElnolinMapsUtils(Context context) {
		super(context);
		gson = new GsonBuilder().setPrettyPrinting().create();
	}

	public HashMap<String, String> getMaps(){
		return mTagsMap;
	}

	/**
	 * HashMap.clone makes a shallow copy, so later edits here leave the caller's map unchanged;
	 * passing null drops the current map.
	 */
	public void initUitils(HashMap<String, String> map){
		mTagsMap = null;
		if(map != null){
			mTagsMap = ((HashMap<String, String>) map.clone());
		}
	}

	public String get(String key){
		String result = null;
		if(mTagsMap != null){
			result = mTagsMap.get(key);
		}
		return result;
	}

	/**
	 * Trailing empty strings are dropped by split, so a stored "a<marker>b<marker>" gives
	 * {"a","b"}; a missing or empty value gives null, not an empty array.
	 */
	public String[] getItems(String key){
		String result[] = null;
		if(mTagsMap != null){
			String temp = mTagsMap.get(key);
			if(TextUtils.isEmpty(temp) == false){
				result = temp.split(PROFILE_TAGS_SPLITTER);
			}
		}
		return result;
	}

	/**
	 * Only the first item equal to tag is dropped, and each kept item gets a marker after it, so
	 * the format stays the same. For example, "a,b,a," (marker shown as a comma) with tag "a"
	 * becomes "b,a,". Removing the last item stores "" and keeps the key.
	 */
	public void remove(String key, String tag) {
		if(mTagsMap != null){
			String temp = mTagsMap.get(key);
			if(TextUtils.isEmpty(temp) == false){
				String[] items = temp.split(PROFILE_TAGS_SPLITTER);
				StringBuilder builder = new StringBuilder();
				boolean isFirst = true;
				for(String item : items){
					if(item.equals(tag)&& isFirst ){
						isFirst=false;
						continue;
					}else{
						builder.append(item);
						builder.append(PROFILE_TAGS_SPLITTER);
					}
				}
				mTagsMap.put(key, builder.toString());
			}
			
		}
	}

	/**
	 * An empty value is ignored. Duplicates are not checked, so adding "b" to "a," (marker as a
	 * comma) gives "a,b,", and adding "b" again gives "a,b,b,".
	 */
	public void add(String key, String value){
		if(TextUtils.isEmpty(value)){
			return;
		}
		String temp = null;
		if(mTagsMap != null){
			temp = mTagsMap.get(key);
		}else{
			mTagsMap = new HashMap<String, String>();
		}
		if(TextUtils.isEmpty(temp) == false){
			temp = temp + value + PROFILE_TAGS_SPLITTER;
		}else{
			temp = value + PROFILE_TAGS_SPLITTER;
		}
		mTagsMap.put(key, temp);
	}

	/**
	 * Stores the value as given, with no marker added, so getItems returns it as one item unless
	 * it already contains the marker.
	 */
	public void set(String key, String value){
		if(mTagsMap == null){
			mTagsMap = new HashMap<String, String>();
		}
		mTagsMap.put(key, value);
	}
	
	public void clearTags(String key){
		if(mTagsMap != null){
			mTagsMap.remove(key);
		}
	}

	/**
	 * Serialises the map passed in, not mTagsMap.
	 */
	public String toJsonString(HashMap<String, String> tagsMap) {
		return gson.toJson(tagsMap);
	}

	/**
	 * Keys other than these six are ignored, and an empty string left behind by remove counts as
	 * empty.
	 */
	public boolean isTagsNull(){
		if(mTagsMap == null) return true;
		if( TextUtils.isEmpty(get(PROFILE_KEY_LOOKINGFOR))
				&& TextUtils.isEmpty(get(PROFILE_KEY_CITY))
				&& TextUtils.isEmpty(get(PROFILE_KEY_COUNTRY))
				&& TextUtils.isEmpty(get(PROFILE_KEY_INTEREST))
				&& TextUtils.isEmpty(get(PROFILE_KEY_JOB))
				&& TextUtils.isEmpty(get(PROFILE_KEY_SCHOOL))){
			return true;
		}else {
			return false;
		}
	}
	public String toJson(Object src) {
		String result = null;
		try {
			result = gson.toJson(src);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Only Error is caught here, so JsonSyntaxException from malformed JSON reaches the caller.
	 */
	public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
		T result = null;
		try {
			result = gson.fromJson(json, classOfT);
		} catch (Error e) {
		}
		return result;
	}

	/**
	 * Both Error and Exception are caught, so any parse failure returns null.
	 */
	public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
		T result = null;
		try {
			result = gson.fromJson(json, typeOfT);
		} catch (Error e) {
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Null or empty input returns null without calling Gson.
	 */
	public HashMap<String, String> toMap(String json) {
		HashMap<String, String> map = null;
		if (json != null && json.length() > 0) {
			try {
				map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() { }.getType());
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		return map;
	}

	/**
	 * Parsing goes through the Type overload on the instance that UtilsFactory returns, and any
	 * null result becomes an empty list, so the result is never null.
	 */
	public ArrayList<String> toList(String json) {
		Type listType = new TypeToken<ArrayList<String>>() {}.getType();
		ArrayList<String> testList;
		try {
			testList = UtilsFactory.elnolinMapsUtils().fromJson(json, listType);
			if (testList == null) {
				testList = new ArrayList<String>();
			}
		} catch (Exception e) {
			testList = new ArrayList<String>();
		}
		return testList;
	}

	public Gson getGson(){
		return gson;
	}
}
