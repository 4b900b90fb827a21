/*
 * Groups several request and response beans and two item beans under one holder class. GetGiftList
 * pages through Gift entries, and GetUserGiftList extends that request with post and user ids and
 * returns GiftUser entries. SendGift carries a send request and a coin result. Every class only
 * stores and returns values, with no checks and no copies.
 */
package com.quadara.elnolin.commons.http.entity.gift;

import java.util.List;

public class GiftV2 {

	/**
	 * Serves only as a namespace for its Request and Response pair and declares no members of its
	 * own.
	 */
	public static class GetGiftList {

		/**
		 * Offset and limit are plain ints stored without range checks; both are 0 until set.
		 */
		public static class Request {
			private int offset;
			private int limit;

			public int getOffset() {
				return offset;
			}

			public void setOffset(int offset) {
				this.offset = offset;
			}

			public int getLimit() {
				return limit;
			}

			public void setLimit(int limit) {
				this.limit = limit;
			}
		}

		public static class Response {
			private boolean hasMore;
			private List<Gift> giftList;

			public boolean isHasMore() {
				return hasMore;
			}

			public void setGiftList(List<Gift> giftList) {
				this.giftList = giftList;
			}

			public List<Gift> getGiftList() {
				return giftList;
			}

			public void setHasMore(boolean hasMore) {
				this.hasMore = hasMore;
			}
		}
	}

	/**
	 * Both nested types below hide the GetGiftList types of the same names, so
	 * GetUserGiftList.Request and GetUserGiftList.Response always resolve to the ones declared
	 * here.
	 */
	public static class GetUserGiftList extends GetGiftList {

		/**
		 * Inherits offset and limit, with their accessors, from GetGiftList.Request and adds
		 * postId and uid. Both are kept as Strings here, while other beans in this file use a long
		 * uid.
		 */
		public static class Request extends GetGiftList.Request {
			private String postId;
			private String uid;

			public String getPostId() {
				return postId;
			}

			public void setPostId(String postId) {
				this.postId = postId;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}

			public String getUid() {
				return uid;
			}
		}

		/**
		 * This Response does not extend GetGiftList.Response. It redeclares hasMore, adds
		 * totalGiftNum and holds GiftUser rather than Gift in its list, so code written for one
		 * response type cannot take the other.
		 */
		public static class Response {
			private boolean hasMore;
			private List<GiftUser> giftList;
			private int totalGiftNum;

			public void setHasMore(boolean hasMore) {
				this.hasMore = hasMore;
			}

			public void setGiftList(List<GiftUser> giftList) {
				this.giftList = giftList;
			}

			public boolean isHasMore() {
				return hasMore;
			}

			public int getTotalGiftNum() {
				return totalGiftNum;
			}

			public List<GiftUser> getGiftList() {
				return giftList;
			}

			public void setTotalGiftNum(int totalGiftNum) {
				this.totalGiftNum = totalGiftNum;
			}
		}
	}

	public static class SendGift {

		/**
		 * Mixes access levels. gId, uid and quantity are public fields that can be set directly as
		 * well as through setters, while name and postId are reachable only through their
		 * accessors.
		 */
		public static class Request {
			public String gId;
			public long uid;
			/**
			 * quantity is held as a String, so nothing here ensures that it is numeric.
			 */
			public String quantity;
			private String name;
			private String postId;

			public long getUid() {
				return uid;
			}

			/**
			 * The getter name getgId keeps the field's lowercase first letter after get, unlike
			 * the usual camel-case form.
			 */
			public String getgId() {
				return gId;
			}

			public String getQuantity() {
				return quantity;
			}

			public void setgId(String gId) {
				this.gId = gId;
			}

			public void setQuantity(String quantity) {
				this.quantity = quantity;
			}

			public void setUid(long uid) {
				this.uid = uid;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPostId(String postId) {
				this.postId = postId;
			}

			public String getPostId() {
				return postId;
			}
		}

		public static class Response {
			private int coin;

			public void setCoin(int coin) {
				this.coin = coin;
			}

			public int getCoin() {
				return coin;
			}
		}
	}

	/**
	 * Describes one gift as a bean whose values are all Strings except gif_play_time, an int that
	 * is also a public field. Underscored names carry into the property names. Because numbers
	 * such as price are Strings, nothing here checks their format.
	 */
	public static class Gift {
		private String gid;
		private String name;
		private String gift_experience;
		private String gift_gif;
		private String continuity_max_time;
		private String continuity;
		private String gift_interval_time;
		private String image;
		private String price;
		private String currency_type;
		private String play_num;
		private String show_type;
		/**
		 * This field is public, so it can be set either directly or through setGif_play_time; both
		 * write the same field.
		 */
		public int gif_play_time;
		private String start_play_gift_num;
		private String ratio;

		public void setContinuity(String continuity) {
			this.continuity = continuity;
		}

		public void setContinuity_max_time(String continuity_max_time) {
			this.continuity_max_time = continuity_max_time;
		}

		public void setCurrency_type(String currency_type) {
			this.currency_type = currency_type;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

		public void setGif_play_time(int gif_play_time) {
			this.gif_play_time = gif_play_time;
		}

		public void setGift_gif(String gift_gif) {
			this.gift_gif = gift_gif;
		}

		public void setGift_experience(String gift_experience) {
			this.gift_experience = gift_experience;
		}

		public void setGift_interval_time(String gift_interval_time) {
			this.gift_interval_time = gift_interval_time;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPlay_num(String play_num) {
			this.play_num = play_num;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setShow_type(String show_type) {
			this.show_type = show_type;
		}

		public void setStart_play_gift_num(String start_play_gift_num) {
			this.start_play_gift_num = start_play_gift_num;
		}

		public String getGid() {
			return gid;
		}

		public String getName() {
			return name;
		}

		public String getGift_experience() {
			return gift_experience;
		}

		public String getGift_gif() {
			return gift_gif;
		}

		public String getContinuity_max_time() {
			return continuity_max_time;
		}

		public String getContinuity() {
			return continuity;
		}

		public String getGift_interval_time() {
			return gift_interval_time;
		}

		public String getImage() {
			return image;
		}

		public String getPrice() {
			return price;
		}

		public String getCurrency_type() {
			return currency_type;
		}

		public String getPlay_num() {
			return play_num;
		}

		public String getShow_type() {
			return show_type;
		}

		public int getGif_play_time() {
			return gif_play_time;
		}

		public String getStart_play_gift_num() {
			return start_play_gift_num;
		}

		public String getRatio() {
			return ratio;
		}

		public void setRatio(String ratio) {
			this.ratio = ratio;
		}
	}

	/**
	 * Describes one received gift entry: sender details, a coin count, an int creation timestamp
	 * and a read flag.
	 */
	public static class GiftUser {
		private long id;
		private int coins;
		private long senderUid;
		private String avatar;
		private int createdTimestamp;
		private String url;
		private String senderName;
		/**
		 * Because the accessors are setRead and isRead, JavaBeans introspection names this
		 * property read, not isRead.
		 */
		private boolean isRead;

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setCoins(int coins) {
			this.coins = coins;
		}

		public void setCreatedTimestamp(int createdTimestamp) {
			this.createdTimestamp = createdTimestamp;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setRead(boolean isRead) {
			this.isRead = isRead;
		}

		public boolean isRead() {
			return isRead;
		}

		public void setSenderName(String senderName) {
			this.senderName = senderName;
		}

		public void setSenderUid(long senderUid) {
			this.senderUid = senderUid;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getCoins() {
			return coins;
		}

		public int getCreatedTimestamp() {
			return createdTimestamp;
		}

		public long getId() {
			return id;
		}

		public long getSenderUid() {
			return senderUid;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getSenderName() {
			return senderName;
		}

		public String getUrl() {
			return url;
		}
	}
}
