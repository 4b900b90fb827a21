package com.quadara.elnolin.commons.http.entity.gamecenter;

/**
 * How often game gid was played. Both are ints that default to 0.
 */
public class PlayCount {
	private int gid;
	private int playCount;
}
