/*
 * Loads one challenge's details by id, stores it in the LRU cache, and, when the challenge is not
 * in the STARTED state, brings the local chat row, chat list and conversation list in line with
 * the server's state. setRequest must come before doRequest, because both the request body and the
 * local lookups use mRequest.challengeId. success() is reported before the local update runs, so
 * listeners can act before the caches change.
 */
package com.quadara.elnolin.android.request;

import android.database.Cursor;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.cache.ChallengeLruCache;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.commons.constant.ChatType;
import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.DataResponse;

import retrofit.RetrofitError;

public class ChallengeGetDetailRequest extends BaseRequest {
	private Request mRequest;
	private ChallengeDetailCache mData;
	private String mUid;

	public ChallengeGetDetailRequest() {
		super();
		// The account uid is read once, at construction, and used for the cache lookups; the
		// callback reads it again for the database query.
		mUid = UtilsFactory.accountUtils().getUid();
	}

	public void setRequest(long challengeId) {
		if (mRequest == null)
			mRequest = new Request();
		mRequest.challengeId = challengeId;
		new ChallengeDetailCache().id = challengeId;
	}

	@Override
	protected void doRequest() {
		mService.getChoiceQuestionChallenge(mRequest,
				new retrofit.Callback<DataResponse<Response>>() {
					@Override
					public void success(DataResponse<Response> response,
							retrofit.client.Response response2) {
						if (dataResponse(response)) {
							mData = response.getData().choiceQuestionChallenge;
							String uid = UtilsFactory.accountUtils().getUid();
							ChallengeLruCache.getInstance().put(mData.id, mData);
							ChallengeGetDetailRequest.this.success();
							if (mData.stat != ChallengeUtils.ChallengeState.STARTED) {
								String chatId = mData.getChallengerUid();
								if (!TextUtils.isEmpty(uid)) {
									ChatType chatType;
									// Picks the chat partner. If you are the challenger, the
									// partner is the challenged user and the type is RECEIVER;
									// otherwise the partner is the challenger and the type is
									// SENDER. Challenger u1 with you as u1 gives chatId u2 and
									// RECEIVER.
									if (chatId.equals(uid)) {
										chatId = mData.getChallengeUid();
										chatType = ChatType.RECEIVER;
									} else {
										chatType = ChatType.SENDER;
									}
									Cursor cursor = ChatDBHelper
											.getInstance(mAppContext)
											.query(uid, chatId,
											mRequest.challengeId + "");
									if (cursor != null) {
										if (cursor.moveToFirst()) {
											String media = cursor
													.getString(cursor
															.getColumnIndex("media"));
											// The media column holds the stored state, so nothing
											// changes when the server state equals it; repeated
											// loads with the same state do no work.
											if (!mData.stat.toString().equals(
													media)) {
												ChatListCache listCache = ChatListCache
														.getListCache(chatId,
																mUid);
												if (listCache != null) {
													ChatEntity entity = listCache
															.get(mRequest.challengeId
																	+ "");
													// An existing entry is removed and added again with
													// a new timestamp; a fresh entry is built only when
													// none exists.
													if (entity != null) {
														listCache.remove(entity);
													} else {
														entity = new ChatEntity(
																mUid);
													}
													entity.setIsSend(true);
													entity.setTimestamp(System
															.currentTimeMillis());
													entity.setMessageId(mRequest.challengeId
															+ "");
													entity.setUid(chatId + "");
													entity.setChatType(MediaChatType.SOCIALGAME);
													entity.setMessage(mData.type
															.toString());
													entity.setMedia(ChallengeUtils.ChallengeState.FINISHED
															.toString());
													entity.setIsSend(ChatType.RECEIVER == chatType);
													listCache.add(entity, false);
												}
												// The conversation entry gets the same
												// remove-and-add treatment, so it is stored again
												// with the current time.
												MessageBean bean = MessageListCache
														.getInstance(mAppContext,
																mUid).get(chatId);
												if (bean != null) {
													MessageListCache
															.getInstance(
																	mAppContext,
																	mUid)
															.remove(bean);
												} else {
													bean = new MessageBean();
                                                    bean.setId(chatId);
												}
												bean.setHasSend(ChatType.RECEIVER == chatType);
                                                bean.setLastMediaType(MediaChatType.SOCIALGAME);
                                                bean.setLastMessage(mData.type.toString());
                                                bean.setTimestamp(System.currentTimeMillis());
												MessageListCache
														.getInstance(mAppContext,
																mUid).add(bean,
																true);
												// The server state is saved to the chat row, so the
												// next load compares equal and skips this block.
												ChatDBHelper
														.getInstance(mAppContext)
														.insertOrUpdateChallenge(
                                                                uid,
                                                                chatId,
                                                                mRequest.challengeId,
                                                                mData.type
                                                                                      .toString(),
                                                                mData.stat.toString(),
                                                                chatType.toString(), true);
											}
										}
                                        cursor.close();
									}
								}
							}
						} else {
							ChallengeGetDetailRequest.this.failure();
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						ChallengeGetDetailRequest.this.failure();
					}
				});
	}

	/**
	 * Null until a response succeeds.
	 */
	public ChallengeDetailCache getData() {
		return mData;
	}

	/**
	 * Body sent to the service; holds only the challenge id.
	 */
	public static class Request {
		public long challengeId;
	}

	/**
	 * Wrapper for the response data, which carries the challenge under choiceQuestionChallenge.
	 */
	public class Response {
		ChallengeDetailCache choiceQuestionChallenge;
	}

}
