/*
 * Serializable holder for one ad position: id, name, height, width and sign, all kept as strings
 * behind getters and setters, plus a toString listing them.
 */
package com.ixsatro.model;

import java.io.Serializable;

public class AdCate implements Serializable {

	/**
	 * Pinned so deserialization keeps matching this class if its computed version would change.
	 */
	private static final long serialVersionUID = 1819323737623106143L;

	private String id;
	private String ad_position_name;
	/**
	 * Height and width are stored as text; a caller needing numbers must parse them and handle
	 * null.
	 */
	private String ad_position_height;
	private String ad_position_width;
	private String sign;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAd_position_name() {
		return ad_position_name;
	}

	public void setAd_position_name(String ad_position_name) {
		this.ad_position_name = ad_position_name;
	}

	public String getAd_position_height() {
		return ad_position_height;
	}

	public void setAd_position_height(String ad_position_height) {
		this.ad_position_height = ad_position_height;
	}

	public String getAd_position_width() {
		return ad_position_width;
	}

	public void setAd_position_width(String ad_position_width) {
		this.ad_position_width = ad_position_width;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Prints sign before the size fields, not in declaration order.
	 */
	@Override
	public String toString() {
		return "AdCate [id=" + id + ", ad_position_name=" + ad_position_name + ", sign=" + sign + ", ad_position_height=" + ad_position_height
				+ ", ad_position_width=" + ad_position_width + "]";
	}

}
