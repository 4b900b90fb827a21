/*
 * Plain mutable holder for one post: ids, author and profile data, content with images, links and
 * video, coordinates and distance, share and live data, counts and per-viewer flags. Every field
 * is private and has a matching getter and setter. The only logic is in the three list setters,
 * which copy the list they are given. Nothing validates values, so whatever a setter receives is
 * stored as is.
 */
package com.quadara.elnolin.android.framwork.post;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PostBean {
	/**
	 * No constructor fills anything, so int, long and double fields start at 0 and reference
	 * fields at null until set.
	 */
	private int _id;
	private int post_type;
	/**
	 * post_id and uid are longs here, while the people list managers in this package keep uids as
	 * Strings, so values passed between them need converting.
	 */
	private long post_id;
	private long uid;
	private String name;
	private String profile_url;
	/**
	 * create_time is a raw long, and nothing here fixes its unit.
	 */
	private long create_time;
	/**
	 * Declared as ArrayList, so the getters hand back ArrayList while the setters accept any List.
	 */
	private ArrayList<String> image_list;
	private ArrayList<String> link_list;
	private String content;
	private String gender;
	private String birthday;
	private int cool_count;
	/**
	 * latitude and longitude default to 0.0, so a bean whose coordinates were never set reads as
	 * the point 0, 0.
	 */
	private double latitude;
	private double longitude;
	private int comment_count;
	private double distance;
	private String location_name;
	private String icon_url;
	private String share_title;
	private String share_name;
	private String background_url;
	private String share_result;
	private String share_game_url;
	/**
	 * Holds android.graphics.Point values, each a pair of int x and y.
	 */
	private ArrayList<Point> image_size;
	private String share_group_id;
	private String share_group_location;
	private String share_group_name;
	private String share_group_url;
	private String share_map;
	/**
	 * share_quiz_id is a long, unlike share_group_id and the other share fields, which are
	 * Strings.
	 */
	private long share_quiz_id;
	private String video_url;
	private String video_thumb;
	/**
	 * video_duration is an int while video_size and video_length are Strings, so only the duration
	 * can be compared numerically without parsing.
	 */
	private int video_duration;
	private String video_size;
	private String video_length;
	/**
	 * state and flag are plain ints with no range check.
	 */
	private int state;
	private int flag;
	/**
	 * is_cool, is_saved and is_comment are stored as ints rather than booleans, so any int value
	 * can be set.
	 */
	private int is_cool;
	private int is_saved;
	private int is_comment;
	/**
	 * follow_you and followed are Strings, unlike the int is_ fields above.
	 */
	private String follow_you;
	private String followed;
	private String live_id;
	private String live_kuplay_id;
	private String live_share_url;
	private String live_content;
	private long change_id;
	private String search_content;

	public String getShare_map() {
		return share_map;
	}

	public void setShare_map(String share_map) {
		this.share_map = share_map;
	}

	/**
	 * All four live_ values are Strings, including live_id, unlike the long post_id.
	 */
	public String getLive_id() {
		return live_id;
	}

	public void setLive_id(String live_id) {
		this.live_id = live_id;
	}

	public String getLive_kuplay_id() {
		return live_kuplay_id;
	}

	public void setLive_kuplay_id(String live_kuplay_id) {
		this.live_kuplay_id = live_kuplay_id;
	}

	public String getLive_share_url() {
		return live_share_url;
	}

	public void setLive_share_url(String live_share_url) {
		this.live_share_url = live_share_url;
	}

	public String getLive_content() {
		return live_content;
	}

	public void setLive_content(String live_content) {
		this.live_content = live_content;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getPost_type() {
		return post_type;
	}

	public void setPost_type(int post_type) {
		this.post_type = post_type;
	}

	public long getPost_id() {
		return post_id;
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfile_url() {
		return profile_url;
	}

	public void setProfile_url(String profile_url) {
		this.profile_url = profile_url;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this bean; only the setter
	 * copies.
	 */
	public ArrayList<String> getImage_list() {
		return image_list;
	}

	/**
	 * Copies the given list, so after setImage_list(src) a change to src leaves image_list as it
	 * was. null sets the field to null rather than to an empty list.
	 */
	public void setImage_list(List<String> image_list) {
		if (image_list != null) {
			this.image_list = new ArrayList<String>(image_list);
		} else {
			this.image_list = null;
		}
	}

	public ArrayList<String> getLink_list() {
		return link_list;
	}

	/**
	 * Same copy-or-null rule as setImage_list.
	 */
	public void setLink_list(List<String> link_list) {
		if (link_list != null) {
			this.link_list = new ArrayList<String>(link_list);
		} else {
			this.link_list = null;

		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getCool_count() {
		return cool_count;
	}

	public void setCool_count(int cool_count) {
		this.cool_count = cool_count;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_name() {
		return share_name;
	}

	public void setShare_name(String share_name) {
		this.share_name = share_name;
	}

	public String getBackground_url() {
		return background_url;
	}

	public void setBackground_url(String background_url) {
		this.background_url = background_url;
	}

	public String getShare_result() {
		return share_result;
	}

	public void setShare_result(String share_result) {
		this.share_result = share_result;
	}

	public String getShare_game_url() {
		return share_game_url;
	}

	public void setShare_game_url(String share_game_url) {
		this.share_game_url = share_game_url;
	}

	/**
	 * Like the other list getters, this hands out the stored list rather than a copy.
	 */
	public ArrayList<Point> getImage_size() {
		return image_size;
	}

	/**
	 * Copies into a new ArrayList<Point>, but the Point objects themselves are shared, so changing
	 * a Point's x or y through the caller's list also shows here.
	 */
	public void setImage_size(List<Point> image_size) {
		if (image_size != null) {
			this.image_size = new ArrayList<Point>(image_size);
		} else {
			this.image_size = null;
		}
	}

	public String getShare_group_id() {
		return share_group_id;
	}

	public void setShare_group_id(String share_group_id) {
		this.share_group_id = share_group_id;
	}

	public String getShare_group_location() {
		return share_group_location;
	}

	public void setShare_group_location(String share_group_location) {
		this.share_group_location = share_group_location;
	}

	public String getShare_group_name() {
		return share_group_name;
	}

	public void setShare_group_name(String share_group_name) {
		this.share_group_name = share_group_name;
	}

	public String getShare_group_url() {
		return share_group_url;
	}

	public void setShare_group_url(String share_group_url) {
		this.share_group_url = share_group_url;
	}

	public long getShare_quiz_id() {
		return share_quiz_id;
	}

	public void setShare_quiz_id(long share_quiz_id) {
		this.share_quiz_id = share_quiz_id;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVideo_thumb() {
		return video_thumb;
	}

	public void setVideo_thumb(String video_thumb) {
		this.video_thumb = video_thumb;
	}

	public int getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(int video_duration) {
		this.video_duration = video_duration;
	}

	public String getVideo_size() {
		return video_size;
	}

	public void setVideo_size(String video_size) {
		this.video_size = video_size;
	}

	public String getVideo_length() {
		return video_length;
	}

	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getIs_cool() {
		return is_cool;
	}

	public void setIs_cool(int is_cool) {
		this.is_cool = is_cool;
	}

	public int getIs_saved() {
		return is_saved;
	}

	public void setIs_saved(int is_saved) {
		this.is_saved = is_saved;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public String getFollow_you() {
		return follow_you;
	}

	public void setFollow_you(String follow_you) {
		this.follow_you = follow_you;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public long getChange_id() {
		return change_id;
	}

	public void setChange_id(long change_id) {
		this.change_id = change_id;
	}

	public String getSearch_content() {
		return search_content;
	}

	public void setSearch_content(String search_content) {
		this.search_content = search_content;
	}

}
