/*
 * Serializable holder of user and anchor coupon and coin values: four strings set and read through
 * accessors with no checks.
 */
package com.ixsatro.model;

import java.io.Serializable;

public class GiveGift implements Serializable {

	/**
	 * Pinned so deserialization does not fail if the computed class version would change.
	 */
	private static final long serialVersionUID = 1177542509303252342L;

	/**
	 * Values are text; a caller must parse them and handle null.
	 */
	private String user_coupon;
	private String user_coin;
	private String anchor_coupon;
	private String anchor_coin;

	public String getUser_coupon() {
		return user_coupon;
	}

	public void setUser_coupon(String user_coupon) {
		this.user_coupon = user_coupon;
	}

	public String getUser_coin() {
		return user_coin;
	}

	public void setUser_coin(String user_coin) {
		this.user_coin = user_coin;
	}

	public String getAnchor_coupon() {
		return anchor_coupon;
	}

	public void setAnchor_coupon(String anchor_coupon) {
		this.anchor_coupon = anchor_coupon;
	}

	public String getAnchor_coin() {
		return anchor_coin;
	}

	public void setAnchor_coin(String anchor_coin) {
		this.anchor_coin = anchor_coin;
	}

}
