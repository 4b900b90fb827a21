/*
 * Serializable description of one gift: id, name, images, price and currency, display and combo
 * settings, play counts and timing, plus a selection flag. Most values are private strings behind
 * accessors; only gif_play_time is a public int, and it has no accessors.
 */
package com.ixsatro.model;

import java.io.Serializable;

public class Gift implements Serializable {

	/**
	 * Pinned so deserialization does not fail if the computed class version would change.
	 */
	private static final long serialVersionUID = 64007158144480615L;
	private String gid;
	private String name;
	private String image;
	private String gift_gif;// 礼物gif图片
	private String currency_type;
	/**
	 * Price and the other numeric-looking settings below are strings; callers must parse them and
	 * handle null.
	 */
	private String price;
	private String show_type;
	private String continuity;
	private String continuity_max_time;
	private String start_play_gift_num;// 开始播放礼物数
	private String play_num;
	private String gift_interval_time;// 播放时间间隔
	/**
	 * The only boolean field; it stays false until setSelected(true) is called.
	 */
	private boolean isSelected;
	/**
	 * Public and unset by any method here, so it stays 0 unless a caller assigns it directly.
	 */
	public int gif_play_time; // gif播放时间
	/**
	 * Stored as text like the other settings.
	 */
	private String gift_experience;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCurrency_type() {
		return currency_type;
	}

	public void setCurrency_type(String currency_type) {
		this.currency_type = currency_type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getContinuity() {
		return continuity;
	}

	public void setContinuity(String continuity) {
		this.continuity = continuity;
	}

	public String getContinuity_max_time() {
		return continuity_max_time;
	}

	public void setContinuity_max_time(String continuity_max_time) {
		this.continuity_max_time = continuity_max_time;
	}

	public String getStart_play_gift_num() {
		return start_play_gift_num;
	}

	public void setStart_play_gift_num(String start_play_gift_num) {
		this.start_play_gift_num = start_play_gift_num;
	}

	public String getGift_gif() {
		return gift_gif;
	}

	public void setGift_gif(String gift_gif) {
		this.gift_gif = gift_gif;
	}

	public String getPlay_num() {
		return play_num;
	}

	public void setPlay_num(String play_num) {
		this.play_num = play_num;
	}

	public String getGift_interval_time() {
		return gift_interval_time;
	}

	public void setGift_interval_time(String gift_interval_time) {
		this.gift_interval_time = gift_interval_time;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getGift_experience() {
		return gift_experience;
	}

	public void setGift_experience(String gift_experience) {
		this.gift_experience = gift_experience;
	}
}
