/*
 * Serializable record of one exchange: coupon and coin amounts, user_surplus coin and coupon
 * values, and add time, all strings behind accessors.
 */
package com.ixsatro.model;

import java.io.Serializable;

public class ExchangeRecordInfo implements Serializable {

	/**
	 * Amounts are text; parse them before any arithmetic.
	 */
	private String coupon;
	private String coin;
	private String user_surplus_coin;
	private String user_surplus_coupon;
	private String add_time;

	/**
	 * Explicit no-argument constructor; every field stays null until its setter runs.
	 */
	public ExchangeRecordInfo() {

	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getUser_surplus_coin() {
		return user_surplus_coin;
	}

	public void setUser_surplus_coin(String user_surplus_coin) {
		this.user_surplus_coin = user_surplus_coin;
	}

	public String getUser_surplus_coupon() {
		return user_surplus_coupon;
	}

	public void setUser_surplus_coupon(String user_surplus_coupon) {
		this.user_surplus_coupon = user_surplus_coupon;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

}
