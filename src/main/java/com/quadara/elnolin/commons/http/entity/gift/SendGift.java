/*
 * Marked deprecated. The request carries an int gift id, a receiver uid, an int coin amount, an
 * image_url string and a name; the response declares no members. It shares its simple name with
 * GiftV2.SendGift in this package, so inside GiftV2 the name SendGift means the nested class.
 */
package com.quadara.elnolin.commons.http.entity.gift;

@Deprecated
public class SendGift {

	public static class Request {
		private int giftId;
		private long receiverUid;
		private int coins;
		private String image_url;
		private String name;

		public int getGiftId() {
			return giftId;
		}

		public void setGiftId(int giftId) {
			this.giftId = giftId;
		}

		public long getReceiverUid() {
			return receiverUid;
		}

		public void setReceiverUid(long receiverUid) {
			this.receiverUid = receiverUid;
		}

		public int getCoins() {
			return coins;
		}

		public void setCoins(int coins) {
			this.coins = coins;
		}

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class Response {

	}
}
