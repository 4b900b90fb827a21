/*
 * Declares each call of the older HTTP API as one Retrofit 1 interface method. Retrofit builds the
 * implementation at runtime from the annotations, so the verb, path, parameter annotations and
 * return shape of each method make up the whole contract with the server. Request classes call
 * these methods through their mService field and turn the reply into their own success or failure.
 * Most replies arrive wrapped in DataResponse, and the others as a bare StatusResponse when only
 * the outcome matters. Only updateCoin and getProfile have no Callback. They block the calling
 * thread, so on Android they must run off the main thread, and they report errors by throwing
 * RetrofitError.
 */
package com.quadara.elnolin.android.server;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.bean.TypedMedia;
import com.quadara.elnolin.android.request.GetBackGroundListRequest;
import com.quadara.elnolin.android.request.MyGiftListRequest;
import com.quadara.elnolin.android.request.ChallengeGetDetailRequest;
import com.quadara.elnolin.android.request.ChallengeResponseRequest;
import com.quadara.elnolin.android.request.ChallengeStartQuestionRequest;
import com.quadara.elnolin.android.request.EmailSentRequest;
import com.quadara.elnolin.android.request.EmailVerificationRequest;
import com.quadara.elnolin.android.request.FollowTopicRequest;
import com.quadara.elnolin.android.request.GetBlockUsersListRequest;
import com.quadara.elnolin.android.request.GetGameListRequest;
import com.quadara.elnolin.android.request.GetQuizListRequest;
import com.quadara.elnolin.android.request.GetQuizRecommendedUsersRequest;
import com.quadara.elnolin.android.request.GetTopicListRequest;
import com.quadara.elnolin.android.request.GiftSendRequest;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostDisLikeRequest;
import com.quadara.elnolin.android.request.PostTopPostGetRequest;
import com.quadara.elnolin.android.request.RefreshTopicListRequest;
import com.quadara.elnolin.android.request.RefreshTopicPostListRequest;
import com.quadara.elnolin.android.request.ReportPostRequest;
import com.quadara.elnolin.android.request.SearchTopicListRequest;
import com.quadara.elnolin.android.request.TopicPostListRequest;
import com.quadara.elnolin.android.request.UnfollowTopicRequest;
import com.quadara.elnolin.android.request.UpdateCoinsRequest;
import com.quadara.elnolin.android.request.UpdateCurrentCoinsRequest;
import com.quadara.elnolin.commons.http.entity.Badge;
import com.quadara.elnolin.commons.http.entity.ForgotPassword;
import com.quadara.elnolin.commons.http.entity.HistoryNew;
import com.quadara.elnolin.commons.http.entity.Match7Questions;
import com.quadara.elnolin.commons.http.entity.Media;
import com.quadara.elnolin.commons.http.entity.People2;
import com.quadara.elnolin.commons.http.entity.PhoneVerification;
import com.quadara.elnolin.commons.http.entity.RegisterPush;
import com.quadara.elnolin.commons.http.entity.Search;
import com.quadara.elnolin.commons.http.entity.SocialLogin;
import com.quadara.elnolin.commons.http.entity.StartChallenge;
import com.quadara.elnolin.commons.http.entity.StickerList;
import com.quadara.elnolin.commons.http.entity.UpdateChallenge;
import com.quadara.elnolin.commons.http.entity.UpdateProfile;
import com.quadara.elnolin.commons.http.entity.charm.AddComment;
import com.quadara.elnolin.commons.http.entity.charm.DeleteComment;
import com.quadara.elnolin.commons.http.entity.charm.GetCommentList;
import com.quadara.elnolin.commons.http.entity.popquiz.FbResultRequest;
import com.quadara.elnolin.commons.http.entity.popquiz.FbResultResponse;
import com.quadara.elnolin.commons.http.entity.popquiz.SyncQARequest;
import com.quadara.elnolin.commons.http.entity.popquiz.SyncQAResponse;
import com.quadara.elnolin.commons.http.entity.quiz.RecommendedYogrters;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Detail;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Submit;
import com.quadara.elnolin.commons.http.entity.timeline.GetPostList;
import com.quadara.elnolin.commons.http.entity.timeline.GetSavedPostList;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Query;

/**
 * The older API, on Retrofit 1 (ServerManager.getService(Context)). A method ending in a Callback
 * runs in the background and answers on the main thread; the others block and return the answer.
 * Unlike Retrofit 2, every path is appended to the base url, whose "/api" path is kept. Calls that
 * the newer ElnolinService also makes use its paths; the others are named after the method.
 */
public interface ElnolinServiceV1 {

    //----------------------Account--------------------------------//
    @POST("/checkSocialId")
    void checkSocialId(@Body SocialLogin.Request request, Callback<DataResponse<SocialLogin.Response>> callback);

    /**
     * The phone check takes two calls: send a code with this one, then check it with verifySMS.
     */
    @POST("/sms/send")
    void sendSMSVerification(@Body PhoneVerification.GenerateRequest request,
                             Callback<DataResponse<PhoneVerification.GenerateResponse>> callback);

    /**
     * The body and reply come from PhoneVerification's Validate pair, matching the Generate pair
     * used for sending.
     */
    @POST("/sms/validate")
    void verifySMS(@Body PhoneVerification.ValidateRequest request,
                   Callback<DataResponse<PhoneVerification.ValidateResponse>> callback);

    /**
     * The email check reuses the phone reply types: sending answers like sendSMSVerification, and
     * verifyEmail answers like verifySMS. A change to those types therefore affects both checks.
     */
    @POST("/sendEmailVerification")
    void sendEmailVerification(@Body EmailSentRequest.Request request,
                               Callback<DataResponse<PhoneVerification.GenerateResponse>> callback);

    @POST("/verifyEmail")
    void verifyEmail(@Body EmailVerificationRequest.Request request,
                     Callback<DataResponse<PhoneVerification.ValidateResponse>> callback);

    /**
     * The body and reply types come from ForgotPassword's nested pair.
     */
    @POST("/account/password/forgot")
    void forgotPassword(@Body ForgotPassword.Request request, Callback<DataResponse<ForgotPassword.Response>> callback);

    /**
     * The body and reply types come from RegisterPush's nested pair.
     */
    @POST("/registerGCM")
    void registerGCM(@Body RegisterPush.Request request, Callback<DataResponse<RegisterPush.Response>> callback);

    /**
     * Claims the day's coins; blocks until the server answers.
     */
    @POST("/account/reward")
    DataResponse<UpdateCoinsRequest.Response> updateCoin(@Body UpdateCoinsRequest.Request request);

    /**
     * This is a different call from updateCoin above: a GET to /updateCoins with no parameters,
     * answered through the callback with UpdateCurrentCoinsRequest's reply.
     */
    @GET("/updateCoins")
    void updateCoins(Callback<DataResponse<UpdateCurrentCoinsRequest.Response>> callback);

    /**
     * The reply is a StatusResponse, so no data is read back after sending a gift.
     */
    @POST("/account/gifts/send")
    void sendGift(@Body GiftSendRequest.Request request, Callback<StatusResponse> callback);

    //----------------------Block--------------------------------//
    @FormUrlEncoded
    @POST("/account/block/add")
    void blockUser(@Field("uid") String uid, Callback<StatusResponse> callback);

    @FormUrlEncoded
    @POST("/account/block/revoke")
    void unblockUser(@Field("uid") String uid, Callback<StatusResponse> callback);

    /**
     * Unlike the block and unblock calls, this one posts a JSON body.
     */
    @POST("/account/block/list")
    void syncBlockUsersList(@Body GetBlockUsersListRequest.Request request,
                            Callback<DataResponse<GetBlockUsersListRequest.Response>> callback);

    //----------------------Profile--------------------------------//
    /**
     * Blocks until the server answers.
     */
    @GET("/profile/extend/")
    DataResponse<People2> getProfile(@Query("uid") String uid);

    /**
     * Shares its path with getProfile but uses PUT with a body. It answers through the callback
     * with a People2, the same type getProfile returns.
     */
    @PUT("/profile/extend/")
    void updateProfile(@Body UpdateProfile.Request request, Callback<DataResponse<People2>> callback);

    /**
     * Sends only a picture id, as the form field pictureId, with no image data.
     */
    @FormUrlEncoded
    @PUT("/profile/avatar")
    void setImageProfile(@Field("pictureId") String pictureId, Callback<StatusResponse> callback);

    /**
     * The search parameters travel in Search.Request as a JSON body.
     */
    @POST("/searchUsersByNId")
    void searchUsersByNId(@Body Search.Request request, Callback<DataResponse<Search.Response>> callback);

    //----------------------Chat--------------------------------//
    @POST("/sticker/list")
    void getStickerList(@Body StickerList.Request request, Callback<DataResponse<StickerList.Response>> callback);

    /**
     * The file goes with its usage, content type and the id of the chat message it belongs to.
     */
    @Multipart
    @POST("/media/upload")
    void uploadChatMedia(@Part("file") TypedMedia media, @Part("media_usage") String mediaUsage,
                         @Part("content_type") String contentType, @Part("message_id") String messageId,
                         Callback<DataResponse<Media.Response>> callback);

    //----------------------Charm--------------------------------//
    @POST("/getMyGiftList")
    void getMyGiftList(@Body MyGiftListRequest.Request request, Callback<DataResponse<MyGiftListRequest.Response>> callback);

    /**
     * Both charm calls here post a nested Request and receive the matching nested Response from
     * the same request class.
     */
    @POST("/getBackGroundList")
    void getBackGroundList(@Body GetBackGroundListRequest.Request request,
                           Callback<DataResponse<GetBackGroundListRequest.Response>> callback);

    //----------------------Group--------------------------------//
    @POST("/getMyGroup")
    void getMyGroup(@Body GroupOperationBean request, Callback<DataResponse<Group.InfoRsp>> callback);

    //----------------------Post--------------------------------//
    @POST("/getSavePostList")
    void getSavePostList(@Body PostBaseRequest.Request request,
                         Callback<DataResponse<GetSavedPostList.Response>> callback);

    /**
     * Uses the same reply type as getTopicPostList, so both lists deliver posts as
     * GetPostList.Response.
     */
    @POST("/getTopPostList")
    void getTopPostList(@Body PostTopPostGetRequest.Request request,
                        Callback<DataResponse<GetPostList.Response>> callback);

    /**
     * Reporting and disliking a post both answer with a status only.
     */
    @POST("/reportPost")
    void reportPost(@Body ReportPostRequest.Request request, Callback<StatusResponse> callback);

    /**
     * The body type comes from PostDisLikeRequest.
     */
    @POST("/dislikePost")
    void dislikePost(@Body PostDisLikeRequest.Request request, Callback<StatusResponse> callback);

    //----------------------Topic--------------------------------//
    @POST("/refreshTopicList")
    void refreshTopicList(@Body RefreshTopicListRequest.Request request, Callback<StatusResponse> callback);

    /**
     * Answers with a status only. The prepared page is read afterwards with getTopicPostList under
     * the same request id.
     */
    @POST("/refreshTopicPostList")
    void refreshTopicPostList(@Body RefreshTopicPostListRequest.Request request, Callback<StatusResponse> callback);

    /**
     * The body is just the request id; the posts come back as GetPostList.Response.
     */
    @POST("/getTopicPostList")
    void getTopicPostList(@Body TopicPostListRequest.Request request,
                          Callback<DataResponse<GetPostList.Response>> callback);

    /**
     * Reads the topic list prepared by refreshTopicList, which carries the same request id.
     */
    @POST("/getTopicList")
    void getTopicList(@Body GetTopicListRequest.Request request,
                      Callback<DataResponse<GetTopicListRequest.Response>> callback);

    /**
     * The reply data is a list of topic names only.
     */
    @POST("/searchTopicList")
    void searchTopicList(@Body SearchTopicListRequest.Request request,
                         Callback<DataResponse<SearchTopicListRequest.Response>> callback);

    /**
     * followTopic and unfollowTopic send the same fields through separate Request classes, and
     * both answer with a status only.
     */
    @POST("/followTopic")
    void followTopic(@Body FollowTopicRequest.Request request, Callback<StatusResponse> callback);

    /**
     * Mirrors followTopic with the same body fields.
     */
    @POST("/unfollowTopic")
    void unfollowTopic(@Body UnfollowTopicRequest.Request request, Callback<StatusResponse> callback);

    //----------------------Charm--------------------------------//
    /**
     * sequence (uid + time) lets the server drop a repeated add.
     */
    @POST("/addCharmComment")
    void addCharmComment(@Header("X-abn-sequence") String sequence, @Body AddComment.Request request,
                         Callback<DataResponse<AddComment.Response>> callback);

    /**
     * Carries the same sequence header as addCharmComment.
     */
    @POST("/deleteCharmComment")
    void deleteCharmComment(@Header("X-abn-sequence") String sequence, @Body DeleteComment.Request request,
                            Callback<DataResponse<DeleteComment.Response>> callback);

    /**
     * Reading comments sends no sequence header, unlike adding or deleting them.
     */
    @POST("/getCharmCommentLists")
    void getCharmCommentLists(@Body GetCommentList.Request request,
                              Callback<DataResponse<GetCommentList.Response>> callback);

    //----------------------Quiz--------------------------------//
    @POST("/getQuizList")
    void getQuizList(@Body GetQuizListRequest.Request request,
                     Callback<DataResponse<GetQuizListRequest.Response>> callback);

    /**
     * Detail and Submit come from the quiz v2 entity classes, not from request classes in this
     * app.
     */
    @POST("/getQuizDetail")
    void getQuizDetail(@Body Detail.Request request, Callback<DataResponse<Detail.Response>> callback);

    /**
     * Answers with Submit.Response inside a DataResponse.
     */
    @POST("/submitQuiz")
    void submitQuiz(@Body Submit.Request request, Callback<DataResponse<Submit.Response>> callback);

    /**
     * The body type is RecommendedYogrters.Request, but the reply type comes from a different
     * class, GetQuizRecommendedUsersRequest.Response.
     */
    @POST("/getNewQuizRecommendedUsers")
    void getNewQuizRecommendedUsers(@Body RecommendedYogrters.Request request,
                                    Callback<DataResponse<GetQuizRecommendedUsersRequest.Response>> callback);

    //----------------------Challenge--------------------------------//
    @POST("/getChoiceQuestionChallenge")
    void getChoiceQuestionChallenge(@Body ChallengeGetDetailRequest.Request request,
                                    Callback<DataResponse<ChallengeGetDetailRequest.Response>> callback);

    /**
     * Together with the call above and responseChoiceQuestionChallenge below, this is one of three
     * choice-question calls.
     */
    @POST("/startChoiceQuestionChallenge")
    void startChoiceQuestionChallenge(@Body ChallengeStartQuestionRequest.Request request,
                                      Callback<DataResponse<ChallengeStartQuestionRequest.Response>> callback);

    /**
     * Of the challenge calls, only this one answers with a status and no data.
     */
    @POST("/responseChoiceQuestionChallenge")
    void responseChoiceQuestionChallenge(@Body ChallengeResponseRequest.Request request, Callback<StatusResponse> callback);

    /**
     * Body and reply types come from StartChallenge's nested pair.
     */
    @POST("/startChallenge")
    void startChallenge(@Body StartChallenge.Request request, Callback<DataResponse<StartChallenge.Response>> callback);

    /**
     * Body and reply types come from UpdateChallenge's nested pair.
     */
    @POST("/updateChallenge")
    void updateChallenge(@Body UpdateChallenge.Request request,
                         Callback<DataResponse<UpdateChallenge.Response>> callback);

    /**
     * Body and reply types come from HistoryNew's nested pair.
     */
    @POST("/getHistory")
    void getHistory(@Body HistoryNew.Request request, Callback<DataResponse<HistoryNew.Response>> callback);

    /**
     * Body and reply types come from Match7Questions's nested pair.
     */
    @POST("/getMatch7Questions")
    void getMatch7Questions(@Body Match7Questions.Request request,
                            Callback<DataResponse<Match7Questions.Response>> callback);

    /**
     * The body and reply are top-level classes, SyncQARequest and SyncQAResponse, not nested
     * pairs.
     */
    @POST("/getMy5SecretsQuestions")
    void getMy5SecretsQuestions(@Body SyncQARequest request, Callback<DataResponse<SyncQAResponse>> callback);

    /**
     * Like the call above, the body and reply are top-level classes, FbResultRequest and
     * FbResultResponse.
     */
    @POST("/getMy5SecretsFriendsFacebook")
    void getMy5SecretsFriendsFacebook(@Body FbResultRequest request, Callback<DataResponse<FbResultResponse>> callback);

    /**
     * Form-encoded like the block calls: challengeId and fbId are sent as form fields, and only a
     * status comes back.
     */
    @FormUrlEncoded
    @POST("/notifyShareMy5Secrets")
    void notifyShareMy5Secrets(@Field("challengeId") String challengeId, @Field("fbId") String fbId,
                               Callback<StatusResponse> callback);

    //----------------------Game--------------------------------//
    @GET("/getGameList")
    void getGameList(Callback<DataResponse<GetGameListRequest.Response>> callback);

    /**
     * A GET with no parameters whose data is a bare list of Badge.Response, with no wrapper object
     * around it.
     */
    @GET("/getAchievements")
    void getAchievements(Callback<DataResponse<List<Badge.Response>>> callback);
}
