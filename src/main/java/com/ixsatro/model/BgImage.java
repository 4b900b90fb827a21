/*
 * Serializable holder of three public strings; duration is kept as text, not a number.
 */
package com.ixsatro.model;

import java.io.Serializable;

public class BgImage implements Serializable {

	public String duration;
	public String image_href;
	public String image_url;
}
