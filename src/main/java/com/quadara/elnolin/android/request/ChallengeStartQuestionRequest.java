/*
 * Starts a choice-question challenge against another user on the server and, once the server
 * accepts it, records that challenge locally. The caller fills a Request, passes it to setRequest,
 * and then doRequest sends it. On an accepted response the challenge id is stored and success is
 * signalled. After that, a challenge row is written to the chat database, a chat entry is added to
 * the in-memory chat list if one is cached, and the message list entry for the challenged user is
 * refreshed. getChallengeId then returns the server-assigned id.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.commons.constant.ChatType;
import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.DataResponse;

import java.util.List;

import retrofit.RetrofitError;

public class ChallengeStartQuestionRequest extends BaseRequest{

    public static class Request {
        //挑战的对象
        public long challengeeUid;
        //类型
        public ChallengeUtils.ChallengeType type;
        //问题list
        public List<ChallengeCache.QuestionItem> answerList;
    }

    public class Response {
        //挑战ID
        public long challengeId;
    }

    /**
     * Must be set through setRequest before doRequest runs, because the success path reads
     * challengeeUid and type from it.
     */
    private Request mRequest;
    private long mChallengeID;
    /**
     * Captured once in the constructor, so a later account change is not seen by this instance. If
     * it is empty, all local writes below are skipped.
     */
    private String mUid;

    public ChallengeStartQuestionRequest() {
        mUid = UtilsFactory.accountUtils().getUid();
    }

    public void setRequest(Request request) {
        mRequest = request;
    }

    @Override
    protected void doRequest() {
        mService.startChoiceQuestionChallenge(mRequest, new retrofit.Callback<DataResponse<Response>>() {
            @Override
            public void success(DataResponse<Response> dataResponse, retrofit.client.Response response) {
                // dataResponse from BaseRequest decides whether the server accepted the call. Any
                // rejection goes to failure, and then no challenge id is stored and nothing is
                // written locally.
                if (dataResponse(dataResponse)) {
                    mChallengeID = dataResponse.getData().challengeId;
                    // Success is signalled before the database and caches are updated, so
                    // listeners run before the local records exist.
                    ChallengeStartQuestionRequest.this.success();

                    if (!TextUtils.isEmpty(mUid)) {
                        // Stores the current user as the sender of a challenge in the STARTED
                        // state. Both user ids are passed as strings.
                        ChatDBHelper.getInstance(mAppContext)
                                .insertOrUpdateChallenge(
                                        mUid,
                                        ""+mRequest.challengeeUid,
                                        mChallengeID,
                                        mRequest.type.toString(),
                                        ChallengeUtils.ChallengeState.STARTED.toString(),
                                        ChatType.SENDER.toString(),
                                        true
                                );

                        // The chat list cache is looked up for this pair of users. If none is
                        // cached, only the database row and the message list reflect the new
                        // challenge.
                        ChatListCache chatListCache = ChatListCache.getListCache(mRequest.challengeeUid + "", mUid);
                        if (null != chatListCache) {

                            ChatEntity entity = new ChatEntity(mUid);
                            // The server challenge id doubles as the message id; for example,
                            // challenge 42 becomes message "42".
                            entity.setMessageId(mChallengeID+"");
                            entity.setUid(mRequest.challengeeUid+"");
                            entity.setMessage(mRequest.type.toString());
                            entity.setTimestamp(System.currentTimeMillis());
                            entity.setChatType(MediaChatType.SOCIALGAME);
                            entity.setMedia(ChallengeUtils.ChallengeState.STARTED.toString());

                            chatListCache.add(entity, false);

                        }

                        // Refreshes the challenged user's entry in the message list with the
                        // SOCIALGAME type and the current time.
                        MessageListCache.getInstance(mAppContext, mUid).put(mRequest.challengeeUid + "",
                                        MediaChatType.SOCIALGAME, System.currentTimeMillis(), false, false, null, false, false);

                    }

                } else {
                    ChallengeStartQuestionRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ChallengeStartQuestionRequest.this.failure();
            }
        });
    }

    /**
     * Stays 0 until a successful response has been received.
     */
    public long getChallengeId() {
        return mChallengeID;
    }
}
