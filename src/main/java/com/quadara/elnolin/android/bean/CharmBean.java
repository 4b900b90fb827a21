/*
 * Carries a user's uid, coin, popularity, fan-worth and comment counts, and a background image
 * URL. Each value has a getter and setter with no validation, and the int counts read as 0 until
 * set.
 */
package com.quadara.elnolin.android.bean;

public class CharmBean {
	private int coins;
	private int popularity;
	/**
	 * Snake-case fields such as total_fans_worth and comment_num keep their underscores in the
	 * accessor names too; those accessors pass the value through unchanged.
	 */
	private int total_fans_worth;

	private String charmBackgroundUrl;
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getCharmBackgroundUrl() {
		return charmBackgroundUrl;
	}

	public void setCharmBackgroundUrl(String charmBackgroundUrl) {
		this.charmBackgroundUrl = charmBackgroundUrl;
	}

	private int comment_num;

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public int getTotal_fans_worth() {
		return total_fans_worth;
	}

	public void setTotal_fans_worth(int total_fans_worth) {
		this.total_fans_worth = total_fans_worth;
	}

}
