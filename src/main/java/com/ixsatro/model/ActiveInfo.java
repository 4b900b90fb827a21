/*
 * Serializable holder of one activity's fields, public and directly assignable, with a User list
 * and a toString that prints every field.
 */
package com.ixsatro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActiveInfo implements Serializable {
	/**
	 * Pinned so deserialization does not fail when the class's computed version would differ.
	 */
	private static final long serialVersionUID = -3119522854986905626L;
	public String activity_id;
	public String title;
	public String content;
	public String image;
	public String start_date;
	public String end_date;
	public String url;
	public String prize_url;
	public int activity_v_count;
	public int activity_v_click_num;
	public String click_num;
	public String activities_status;
	/**
	 * Starts empty, not null; toString calls its toString and throws NullPointerException if the
	 * field is later set to null.
	 */
	public List<User> activity_video_list =new ArrayList<User>();

	@Override
	public String toString() {
		return "ActiveInfo [activity_id=" + activity_id + ", title=" + title + ", content=" + content + ", image=" + image + ", start_date=" + start_date
				+ ", end_date=" + end_date + ", url=" + url + ", prize_url=" + prize_url + ", activity_v_count=" + activity_v_count
				+ ", activity_v_click_num=" + activity_v_click_num + ", click_num=" + click_num + ", activities_status=" + activities_status+"activity_video_list"+activity_video_list.toString()+"]";
	}

}
