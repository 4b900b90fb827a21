package com.quadara.elnolin.commons.http.entity.gift;

/**
 * One gift the user received: which gift (giftId, its image url and price in coins), who sent it
 * and when.
 */
@Deprecated
public class ReceivedGift {
	private long id;
	private String giftId;
	private String url;
	private int coins;
	private long senderUid;
	private String senderName;
	private long createdTimestamp;
}
