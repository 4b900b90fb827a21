package com.quadara.elnolin.commons.http.entity.gamecenter;

/**
 * One game of the game center, as the app keeps it in GameCenterBean: an H5 page (h5Url) or an
 * installed app (androidScheme, else the store link androidUrl).
 */
public class Game {
	private int gid;
	private String name;
	private String description;
	private String image;
	private String icon;
	private int type;
	private String h5Url;
	private String androidScheme;
	private String androidUrl;
	private String category;
	private String status;
}
