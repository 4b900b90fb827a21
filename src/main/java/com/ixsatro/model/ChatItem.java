/*
 * One chat-list entry, typed by the TYPE_ constants, holding sender, text, gift and timing data in
 * public mutable fields. copy pushes most fields into another item, and equals and hashCode use
 * the same seventeen fields, so equal items hash alike. affiliation is left out of all three.
 */
package com.ixsatro.model;

import com.ds.xmpp.extend.node.Extend;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public class ChatItem {

    /**
     * The only negative type code; the other codes run from 1 to 7.
     */
    public final static int TYPE_SYS_TIP = -1;

    public final static int TYPE_TEXT = 1;

    public final static int TYPE_GITF = 2;

    public final static int TYPE_NOTIFICATION = 3;//通知

    public final static int TYPE_JOIN = 4;//进场通知

    public final static int TYPE_FOCUS = 5;  //关注

    public final static int TYPE_PRAISE = 6;  //赞

    public final static int TYPE_BOBBLE = 7;  //气泡

    public String userNick;
    public String userID;

    public String userHeadImageUrl;

    public String content;

    public int type;


    /**
     * A byte flag compared and hashed as a number; no values for it are defined here.
     */
    public byte mine;

    public Extend extend;
    public String imgUrl;

    public int quantity;

    /**
     * Gift quantity and combo default to 1, so an item built without gift data still holds one of
     * each.
     */
    public int giftQuantity = 1;
    public int giftHitCombo = 1;
    public int giftID;
    public String giftName;
    public String giftImageUrl;
    public String rank;

    public long timestamp;

    /**
     * Not copied, hashed or compared; two items differing only here are equal.
     */
    public Affiliation affiliation;

    public int playGiftNum;

    /**
     * Writes this item's fields into the argument, which must be non-null. userHeadImageUrl and
     * affiliation are not copied, so the target keeps its own values; it equals this item
     * afterwards only if its userHeadImageUrl already matched. Object fields such as extend are
     * shared references, not duplicated.
     */
    public void copy(ChatItem chatItem) {
        chatItem.userID = userID;
        chatItem.userNick = userNick;
        chatItem.content = content;
        chatItem.extend = extend;
        chatItem.type = type;
        chatItem.imgUrl = imgUrl;
        chatItem.mine = mine;
        chatItem.quantity = quantity;
        chatItem.giftID = giftID;
        chatItem.giftQuantity = giftQuantity;
        chatItem.giftHitCombo = giftHitCombo;
        chatItem.giftName = giftName;
        chatItem.giftImageUrl = giftImageUrl;
        chatItem.timestamp = timestamp;
        chatItem.playGiftNum = playGiftNum;
        chatItem.rank = rank;
    }

    /**
     * Standard 31-multiplier fold over the same fields equals compares, with null counting as 0.
     * Because the fields are public and mutable, changing one after the item is stored in a
     * HashSet or used as a HashMap key changes its hash, and the entry can no longer be found.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + ((extend == null) ? 0 : extend.hashCode());
        result = prime * result + giftHitCombo;
        result = prime * result + giftID;
        result = prime * result + ((giftImageUrl == null) ? 0 : giftImageUrl.hashCode());
        result = prime * result + ((giftName == null) ? 0 : giftName.hashCode());
        result = prime * result + giftQuantity;
        result = prime * result + ((imgUrl == null) ? 0 : imgUrl.hashCode());
        result = prime * result + mine;
        result = prime * result + quantity;
        // Folds the long into an int: timestamp 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003,
        // which casts to int 3.
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        result = prime * result + type;
        result = prime * result + ((userHeadImageUrl == null) ? 0 : userHeadImageUrl.hashCode());
        result = prime * result + ((userID == null) ? 0 : userID.hashCode());
        result = prime * result + ((userNick == null) ? 0 : userNick.hashCode());
        result = prime * result + playGiftNum;
        // A null rank contributes 0, matching equals, which treats two null ranks as equal.
        result = prime * result + ((rank != null) ? rank.hashCode() : 0);
        return result;
    }

    /**
     * Field-by-field comparison with null-aware checks for object fields; the getClass test means
     * an instance of a subclass never equals a plain ChatItem.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChatItem other = (ChatItem) obj;
        if (content == null) {
            if (other.content != null)
                return false;
        } else if (!content.equals(other.content))
            return false;
        if (extend == null) {
            if (other.extend != null)
                return false;
        } else if (!extend.equals(other.extend))
            return false;
        if (giftHitCombo != other.giftHitCombo)
            return false;
        if (giftID != other.giftID)
            return false;
        if (giftImageUrl == null) {
            if (other.giftImageUrl != null)
                return false;
        } else if (!giftImageUrl.equals(other.giftImageUrl))
            return false;
        if (giftName == null) {
            if (other.giftName != null)
                return false;
        } else if (!giftName.equals(other.giftName))
            return false;
        if (giftQuantity != other.giftQuantity)
            return false;
        if (imgUrl == null) {
            if (other.imgUrl != null)
                return false;
        } else if (!imgUrl.equals(other.imgUrl))
            return false;
        if (mine != other.mine)
            return false;
        if (quantity != other.quantity)
            return false;
        if (timestamp != other.timestamp)
            return false;
        if (type != other.type)
            return false;
        if (userHeadImageUrl == null) {
            if (other.userHeadImageUrl != null)
                return false;
        } else if (!userHeadImageUrl.equals(other.userHeadImageUrl))
            return false;
        if (userID == null) {
            if (other.userID != null)
                return false;
        } else if (!userID.equals(other.userID))
            return false;
        if (userNick == null) {
            if (other.userNick != null)
                return false;
        } else if (!userNick.equals(other.userNick))
            return false;
        if (playGiftNum != other.playGiftNum)
            return false;
        if (rank == null) {
            if (other.rank != null)
                return false;
        } else if (!rank.equals(other.rank)) {
            return false;
        }
        return true;
    }

}
