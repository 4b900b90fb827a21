/*
 * Sends a gift to a user's profile and, once the server accepts it, mirrors the spend locally.
 * Coins are subtracted, the sender's level score is raised, and a sent gift message is added to
 * the chat cache, the chat database and the message list. setData must run first, because it
 * builds the request and captures the sender uid; nothing local changes when the call fails.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.io.IOException;

public class GiftSendRequest extends BaseRequest {
    private Gift.SendReq req;
    /**
     * The gift's coin price, used both to subtract from the balance and to raise the level score.
     */
    private int mCoins;
    private String mGiftName;
    private String mGiftUrl;
    /**
     * The sender uid, taken from the signed-in account when setData runs, not when the request
     * executes.
     */
    private String mUid;

    public void setData(int giftId, long dstUid, int coins, String name, String url) {
        mGiftName = name;
        mGiftUrl = url;
        mCoins = coins;
        mUid = UtilsFactory.accountUtils().getUid();
        req = new Gift.SendReq();
        req.setId(giftId);
        req.setTarget(dstUid);
    }

    @Override
    protected void doRequest() {
        try {
            // Only a true result from responseNotToast leads to the local updates below.
            if (responseNotToast(mServiceV2.sendProfileGift(req).execute())) {
                LevelBenefitUtils util = LevelBenefitUtils.getInstance(mAppContext, mUid);
                CharmDbHelper.getInstance(mAppContext).subtractCoins(mCoins);
                // Each coin spent adds 5 score points, so a 20-coin gift adds 100.
                int score = util.getScore() + mCoins * 5;
                // The cached level is worked out from the new score before that score is stored in
                // util.
                PeopleCache.getInstance(mAppContext).setMyLevel(mUid, score, LevelBenefitUtils.praseScore(score));
                util.setScore(score);

                ChatListCache chatListCache = ChatListCache.getListCache(req.getTarget() + "", mUid);
                // Creates the chat cache for this pair of users when none is open, so the gift
                // message always has a list to go into.
                if (null == chatListCache) {
                    chatListCache = ChatListCache.createChatCache(mAppContext, req.getTarget() + "", mUid, false);
                }
                ChatEntity chatEntity = new ChatEntity(mUid);
                chatEntity.setTargetUid(req.getTarget() + "");
                // Both target and uid hold the receiver id, while the ChatEntity constructor was
                // given the sender uid.
                chatEntity.setUid(req.getTarget() + "");
                chatEntity.setGift_coins(mCoins + "");
                chatEntity.setGift_name(mGiftName + "");
                chatEntity.setGift_url(mGiftUrl + "");
                chatEntity.setChatType(MediaChatType.CHAT_GIFT);
                chatEntity.setIsSend(true);
                chatEntity.setTimestamp(System.currentTimeMillis());
                // The message id comes from timestampUtils, separate from the system clock time
                // set above.
                chatEntity.setMessageId(UtilsFactory.timestampUtils().getTime() + "");
                // The same entity values then go to the in-memory chat list, the database row and
                // the conversation list entry, in that order.
                chatListCache.add(chatEntity, false);

                ChatDBHelper helper = ChatDBHelper.getInstance(mAppContext);
                helper.insertGiftMessage(req.getTarget() + "", mUid, chatEntity.getGift_name(), chatEntity.getGift_url(), chatEntity.getGift_coins(), chatEntity.getTimestamp() + "", chatEntity.getMessageId(), chatEntity.isSend(), 3);

                MessageListCache listCache = MessageListCache.getInstance(mAppContext, mUid);
                listCache.putMyself(chatEntity.getUid(), MediaChatType.CHAT_GIFT, chatEntity.getTimestamp(), false, true, null, false, false);
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
