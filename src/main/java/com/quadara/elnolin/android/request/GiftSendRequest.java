/*
 * Sends a gift to another user and, once the server accepts, updates local state to match.
 * Accepting deducts the coins, raises the user's score, and recomputes the level in PeopleCache
 * and LevelBenefitUtils. It then builds a sent gift ChatEntity and adds it to the chat cache, the
 * chat database and the conversation list. setRequest must come first, because it both stores the
 * request and captures the uid used for all of these writes.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.StatusResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GiftSendRequest extends BaseRequest{

    private Request mRequest;
    private StatusResponse mStatusResponse;

    public static class Request {

        /**
         * Gift price; it is subtracted from the balance and multiplied by 5 for the score gain.
         */
        public int coins;

        public int giftId;

        public String name;

        public String image_url;

        public long receiverUid;
    }

    public void setRequest(Request request){
        // The uid is captured when the request is set, not when the reply arrives, so all local
        // writes use that account.
        uid = UtilsFactory.accountUtils().getUid();
        this.mRequest = request;
    }

    private String uid;

    @Override
    protected void doRequest() {

        mService.sendGift(mRequest, new retrofit.Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, Response response) {
                mStatusResponse = statusResponse;
                // responseNToast decides acceptance; nothing local changes unless it returns true.
                if(responseNToast(mStatusResponse)){
                    LevelBenefitUtils utils = LevelBenefitUtils.getInstance(mAppContext, uid);
                    // update my charm
                    CharmDbHelper charmDbHelper = CharmDbHelper.getInstance(mAppContext);
                    charmDbHelper.subtractCoins(mRequest.coins);
                    // Example: a score of 100 plus a 10-coin gift gives 150, and praseScore turns
                    // 150 into the new level.
                    int newScore = utils.getScore() + mRequest.coins * 5;
                    int newLevel = LevelBenefitUtils.praseScore(newScore);
                    PeopleCache.getInstance(mAppContext).setMyLevel(uid, newScore, newLevel);
                    utils.setScore(newScore);
                    // 本地刷新聊天consert
                    ChatListCache listCache = ChatListCache.getListCache(mRequest.receiverUid + "", uid);
                    // A cache is created for this conversation when none exists, so the entity
                    // below always has a list to join.
                    if(null == listCache){
                        //创建缓存
                        listCache = ChatListCache.createChatCache(mAppContext, mRequest.receiverUid + "", uid, false);
                    }
                    ChatEntity entity = new ChatEntity(uid);
                    entity.setTargetUid(mRequest.receiverUid + "");
                    // Both the target uid and the uid are set to the receiver, and
                    // MessageListCache is keyed by entity.getUid() below.
                    entity.setUid(mRequest.receiverUid + "");
                    entity.setGift_coins(mRequest.coins + "");
                    entity.setGift_name(mRequest.name + "");
                    entity.setGift_url(mRequest.image_url + "");
                    entity.setChatType(MediaChatType.CHAT_GIFT);
                    entity.setIsSend(true);
                    // The displayed time uses the device clock, while the message id below comes
                    // from timestampUtils.
                    entity.setTimestamp(System.currentTimeMillis());
                    entity.setMessageId(UtilsFactory.timestampUtils().getTime() + "");

                    // The in-memory list is updated before the database insert, which reuses the
                    // entity's formatted fields.
                    listCache.add(entity, false);
                    ChatDBHelper.getInstance(mAppContext).insertGiftMessage(mRequest.receiverUid + "", uid, entity.getGift_name(), entity.getGift_url(), entity.getGift_coins(), entity.getTimestamp() + "",entity.getMessageId(), entity.isSend(), 3);
                    //本地刷新会话列表
                    MessageListCache.getInstance(mAppContext, uid).putMyself(entity.getUid(), MediaChatType.CHAT_GIFT,
                            entity.getTimestamp(), false, true, null, false, false);
                    GiftSendRequest.this.success();
                }else{
                    GiftSendRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Cleared on network error, so mStatusResponse always reflects only the last
                // completed call.
                mStatusResponse = null;
                GiftSendRequest.this.failure();
            }
        });

    }
}
