/*
 * Declares the app's HTTP API as a Retrofit interface, in which each method binds one verb and
 * path to a request shape and a response type. The endpoints are grouped by area: account, SMS,
 * user, profile, group, stickers, system, live, payment, media, timeline and points. Replies come
 * in one of two envelopes: DataResponse<T> when the server returns a payload, and StatusResponse
 * when only the outcome is read. Nothing here holds state. A Retrofit instance builds the
 * implementation, and each Call it returns is only a prepared request until it is executed or
 * enqueued. Uploads combine MultipartBody.Part files with request objects sent as named parts, and
 * those objects are serialized by the converter configured on that Retrofit instance.
 */
package com.quadara.elnolin.android.server;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Gift;
import co.elnolin.commons.http.StatusResponse;
import co.elnolin.commons.http.Sys;
import co.elnolin.commons.http.account.Account;
import co.elnolin.commons.http.account.Media;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.account.User;
import co.elnolin.commons.http.chat.Sticker;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupOperationBean;
import co.elnolin.commons.http.live.Ranking;
import co.elnolin.commons.http.live.Room;
import co.elnolin.commons.http.live.Streaming;
import co.elnolin.commons.http.post.Comment;
import co.elnolin.commons.http.post.Post;
import co.elnolin.commons.http.post.Timeline;
import co.elnolin.commons.http.sms.Sms;
import co.elnolin.commons.http.wallet.TopUp;
import co.elnolin.commons.http.wallet.Wallet;
import co.elnolin.commons.http.wallet.Withdraw;

import com.quadara.elnolin.android.request.CheckInPointRequest;
import com.quadara.elnolin.android.request.ContactsSyncRequest;
import com.quadara.elnolin.android.request.GetCheckInReuqest;
import com.quadara.elnolin.android.request.GetInviesRequest;
import com.quadara.elnolin.android.request.GetInviteLimitRequest;
import com.quadara.elnolin.android.request.GetPointRulesRequest;
import com.quadara.elnolin.android.request.GetPointUserRequest;
import com.quadara.elnolin.android.request.GetVisitorRequest;
import com.quadara.elnolin.android.request.GetShakeTreeRequest;
import com.quadara.elnolin.android.request.SendPointEventRequest;
import com.quadara.elnolin.android.request.ShakeTreeRequest;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Methods only describe requests; Retrofit.create supplies the implementation, and paths starting
 * with a slash resolve from the host root of the base URL. A returned Call can be executed or
 * enqueued only once, and a second attempt throws IllegalStateException. To retry, clone() the
 * Call first.
 */
public interface ElnolinService {

    //----------------------Account--------------------------------//
    //Register
    @POST("/account/register")
    Call<DataResponse<Account.RegisterRsp>> registerUser(@Body final Account.RegisterReq rep);

    //Login
    @POST("/account/login")
    Call<DataResponse<Account.LoginRsp>> loginUser(@Body final Account.LoginReq rep);

    //Logout
    @POST("/account/logout")
    Call<StatusResponse> logout();

    //Forgot Password
    @POST("/account/password/forgot")
    Call<StatusResponse> forgotPassword(@Body final Account.ForgotPasswordReq rep);

    //Change Password
    @PUT("/account/password/change")
    Call<DataResponse<Object>> changePassword(@Body final Account.ChangePasswordReq rep);

    /**
     * Although this reads a list, it uses POST, so the filter and paging fields travel in the
     * FriendReq body rather than as query parameters.
     */
    @POST("/account/friend")
    Call<DataResponse<Account.FriendRsp>> getFriendList(@Body final Account.FriendReq friendReq);

    /**
     * Works the same way as the friend list: the FollowerReq body carries the criteria, and the
     * follower list comes back inside DataResponse.
     */
    @POST("/account/follower")
    Call<DataResponse<Account.FollowerRsp>> getFollowerList(@Body final Account.FollowerReq followerReq);

    /**
     * Mirrors getFollowerList for the users being followed, with FollowingReq in the body and
     * FollowingRsp as the payload.
     */
    @POST("/account/following")
    Call<DataResponse<Account.FollowingRsp>> getFollowingList(@Body final Account.FollowingReq followingReq);

    //Follow user
    @POST("/account/follow/add")
    Call<DataResponse<Account.FollowRsp>> followUser(@Body final Account.FollowReq rep);

    //Un-follow user
    @POST("/account/follow/revoke")
    Call<StatusResponse> unFollowUser(@Body final Account.RevokeBlockReq rep);

    /**
     * Blocking takes a BlockReq. Undoing a block takes Account.RevokeBlockReq, the same type that
     * unFollowUser sends, so a change to that class affects both the unblock and the unfollow
     * endpoints.
     */
    @POST("/account/block/add")
    Call<StatusResponse> blockUser(@Body final Account.BlockReq rep);

    /**
     * Sends the same RevokeBlockReq shape as unFollowUser but to the block revoke path, and reads
     * back only a status.
     */
    @POST("/account/block/revoke")
    Call<StatusResponse> unBlockUser(@Body final Account.RevokeBlockReq rep);

    /**
     * The argument is sent as the lastUpdatedTime query parameter, despite its Java name. For
     * example, a version of 0 produces /account/block/list?lastUpdatedTime=0. Because the
     * parameter is a primitive long, it can never be left out of the URL.
     */
    @GET("/account/block/list")
    Call<DataResponse<Account.ListBlockRsp>> updateBlockList(@Query("lastUpdatedTime") long version);

    /**
     * Posts a RewardReq and reads only the status envelope, so the caller must learn any new coin
     * total through a separate request such as getWallet.
     */
    @POST("/account/reward")
    Call<StatusResponse> updateCoins(@Body final Account.RewardReq rep);

    //Sign in
    @POST("/account/signin")
    Call<StatusResponse> signin();



    //----------------------SMS--------------------------------//
    //Send sms verification code
    @POST("/sms/send")
    Call<DataResponse<Sms.SendRsp>> sendSMSVerification(@Body final Sms.SendReq rep);

    //Verify sms verification code
    @POST("/sms/validate")
    Call<DataResponse<Sms.ValidateRsp>> verifySMS(@Body final Sms.ValidateReq rep);



    //----------------------User--------------------------------//
    //Search people
    @POST("/user/search")
    Call<DataResponse<User.SearchRsp>> searchUser(@Body final User.SearchReq rep);

    /**
     * Location and paging data for the nearby search travel in the NearbyReq body of a POST, not
     * in the query string.
     */
    @POST("/user/nearby")
    Call<DataResponse<User.NearbyRsp>> getNearbyPeople(@Body final User.NearbyReq rep);



    //----------------------Profile--------------------------------//
    //Get profile
    @GET("/profile/extend/")
    Call<DataResponse<Profile.Extend>> getProfile(@Query("uid") final Long uid);

    //Get batch profile mini-info
    @POST("/profile/mini")
    Call<DataResponse<Profile.BatchMiniRsp>> getProfileMini(@Body final Profile.BatchMiniReq rep);

    //Update avatar
    @PUT("/profile/avatar")
    Call<StatusResponse> updateAvatar(@Body final Profile.UpdateAvatarReq rep);

    //Delete photo
    @HTTP(method = "DELETE", path = "/profile/photo", hasBody = true)
    Call<StatusResponse> deletePhoto(@Body final Profile.DeletePhotoReq rep);

    //Update profile
    @PUT("/profile/extend/")
    Call<StatusResponse> updateProfile(@Body final Profile.ExtendReq rep);

    //Sync contacts: which of the numbers are users
    @POST("/contact/sync")
    Call<DataResponse<ContactsSyncRequest.Response>> syncContacts(@Body final ContactsSyncRequest.Request rep);

    //Get who visited the profile
    @POST("/profile/visitor")
    Call<DataResponse<GetVisitorRequest.Response>> getVisitors(@Body final GetVisitorRequest.Request rep);



    //----------------------Group--------------------------------//
    //Create Group
    @Multipart
    @POST("/group/create")
    Call<DataResponse<Group.CreateRsp>> createGroup(@Header("X-abn-sequence") String sequence, @Part("groupInfo") Group.CreateReq req, @Part MultipartBody.Part file);

    //Get Group Info
    @POST("/group/info")
    Call<DataResponse<Group.InfoRsp>> getGroupInfo(@Body GroupOperationBean bean);

    //Dismiss Group
    @POST("/group/dismiss")
    Call<StatusResponse> dismissGroup(@Body GroupOperationBean bean);

    //Assign Admin
    @POST("/group/admin/assign")
    Call<StatusResponse> assignAdmin(@Body GroupOperationBean bean);

    //Revoke Admin
    @POST("/group/admin/revoke")
    Call<StatusResponse> revokeAdmin(@Body GroupOperationBean bean);

    //Remove Group Member
    @POST("/group/member/remove")
    Call<DataResponse<Object>> removeGroup(@Body GroupOperationBean bean);

    //Accept Group Member
    @POST("/group/member/accept")
    Call<DataResponse<Object>> acceptGroup(@Body GroupOperationBean bean);

    //Reject Group
    @POST("/group/member/reject")
    Call<StatusResponse> rejectGroup(@Body GroupOperationBean bean);

    //Join Group
    @POST("/group/member/apply")
    Call<StatusResponse> joinGroup(@Body GroupOperationBean bean);

    //Quit Group
    @POST("/group/member/quit")
    Call<StatusResponse> quitGroup(@Body GroupOperationBean bean);

    //Update Group
    @Multipart
    @POST("/group/update")
    Call<DataResponse<Group.UpdateRsp>> updateGroup(@Part("data") Group.UpdateReq rep, @Part MultipartBody.Part file);

    //Get group tags
    @GET("/group/tags")
    Call<DataResponse<Group.TagsRsp>> getGroupTags();

    //Get nearby groups
    @POST("/group/nearby")
    Call<DataResponse<Group.NearbyRsp>> getNearbyGroup(@Body Group.NearbyReq req);

    //----------------------Stickers--------------------------------//
    //Get sticker list
    @GET("/sticker/list")
    Call<DataResponse<Sticker.ListRsp>> getStickerList(@Query("limit") final int limit, @Query("timestamp") final long timestamp);

    //----------------------Sys--------------------------------//
    //getSetting
    @GET("/sys/setting")
    Call<DataResponse<Sys.SettingRsp>> getSetting();

    //FeedBack to elnolin
    @POST("/sys/feedback")
    Call<StatusResponse> feedBack(@Body Sys.FeedbackReq rep);


    //----------------------Live------------------------------//
    //get gift list
    @GET("/live/gifts")
    Call<DataResponse<Gift.ListRsp>> getGiftList();

    //send gift
    @POST("/live/gifts/send")
    Call<DataResponse<Gift.SendRsp>> sendGift(@Body Gift.SendReq rep);

    //get live room list
    @POST("/live/rooms")
    Call<DataResponse<Room.ListRsp>> getLiveList(@Body Room.ListReq rep);

    /**
     * Retrofit substitutes pid into {id} and URL-encodes it, and a null pid makes Retrofit throw
     * IllegalArgumentException before any request is sent. For example, a pid of "42" requests
     * /live/rooms/42.
     */
    @GET("/live/rooms/{id}")
    Call<DataResponse<Room.InfoRsp>> getRoomInfo(@Path("id") String pid);

    //get mini room
    @GET("/live/rooms/mini/{uid}")
    Call<DataResponse<Room.MiniRsp>> getMiniRoom(@Path("uid") String uid);

    //join to live
    @POST("/live/rooms/join")
    Call<StatusResponse> joinRoom(@Body Room.JoinReq rep);

    //leave live room
    @POST("/live/rooms/leave")
    Call<StatusResponse> leaveLive(@Body Room.LeaveReq rep);

    //resume live
    @POST("/live/streaming/resume")
    Call<StatusResponse> resumeLive();

    //start live
    @POST("/live/streaming/start")
    Call<StatusResponse> startLive(@Body Streaming.StartReq rep);
    //stop live
    @PUT("/live/streaming/stop")
    Call<DataResponse<Streaming.StopRsp>> stopLive();

    //like live room
    @POST("/live/rooms/like")
    Call<StatusResponse> likeLive(@Body Room.LikeReq rep);

    //get ranking receiver
    @POST("/live/ranking/receiver")
    Call<DataResponse<Ranking.ReceiverRsp>> getRankingReceiver(@Body Ranking.ReceiverReq rep);

    //get ranking sender
    @POST("/live/ranking/sender")
    Call<DataResponse<Ranking.SenderRsp>> getRankingSender(@Body Ranking.SenderReq rep);

    //update seats
    @PUT("/live/rooms/seats")
    Call<StatusResponse> updateSeats(@Body Room.JoinSeatReq rep);

    //---------------------Payment---------------------------//
    //get products
    @GET("/topup/products")
    Call<DataResponse<TopUp.ProductRsp>> getProducts();

    //create order
    @POST("/topup/order/create")
    Call<DataResponse<TopUp.CreateOrderRsp>> createOrder(@Body TopUp.CreateOrderReq rep);

    //google payment callback
    @POST("/topup/callback/google")
    Call<StatusResponse> googlePayBack(@Body TopUp.GooglePayCallbackReq rep);

    //get wallet balance
    @GET("/wallet/balance")
    Call<DataResponse<Wallet.BalanceRsp>> getWallet();

    //withdraw check
    @GET("/wallet/withdraw/limit")
    Call<DataResponse<Withdraw.LimitRsp>> checkWithDraw();

    //withdraw history
    @GET("/wallet/withdraw/history")
    Call<DataResponse<Withdraw.HistoryRsp>> getWithDrawHistory();

    //apply withdraw
    @Multipart
    @POST("/wallet/withdraw/apply")
    Call<StatusResponse> sendWithDraw(@Part MultipartBody.Part file, @Part("param") Withdraw.ApplyReq rep);

    //update withdraw order
    @Multipart
    @POST("/wallet/withdraw/update")
    Call<StatusResponse> updateWithDrawOrder(@Part MultipartBody.Part file, @Part("param") Withdraw.UpdateReq rep);

    //----------------------Media--------------------------//
    @Multipart
    @POST("/media/upload")
    Call<DataResponse<Media.Response>> uploadMedia(@Part MultipartBody.Part part, @Part("media_usage") String media_usage, @Part("metadata") String media_metadata);

    /**
     * The file part is declared without a form name, so the MultipartBody.Part passed in must
     * carry its own Content-Disposition name. Its metadata is sent as the separate "data" part. It
     * sits between initiateMultipartUpload and completeUploadPart, whose request and response
     * types share the multipart-upload naming.
     */
    @Multipart
    @POST("/media/uploadPart")
    Call<DataResponse<Media.UploadPartRsp>> uploadPart(@Part MultipartBody.Part part, @Part("data") Media.UploadPartReq rep);

    //initiateMultipartUpload
    @POST("/media/initiateMultipartUpload")
    Call<DataResponse<Media.InitiateMultipartUploadRsp>> initiateMultipartUpload(@Body Media.InitiateMultipartUploadReq req);

    //completeMultipartUpload
    @POST("/media/completeMultipartUpload")
    Call<DataResponse<Media.CompleteMultipartUploadRsp>> completeUploadPart(@Body Media.CompleteMultipartUploadRep req);

    //----------------------Timeline--------------------------//
    //get user post list
    @GET("/posts")
    Call<DataResponse<Post.ListRsp>> getUserPostList(@Query("uid") Long uid, @Query("pageSize") final int pageSize, @Query("pageNumber") final int pageNumber);

    //get post by id
    @GET("/posts/{pid}")
    Call<DataResponse<Post>> getPostById(@Path("pid") long pid);

    //get video
    @GET("/timeline/video")
    Call<DataResponse<Timeline.ListVideoRsp>> getVideoList(@Query("pageNumber") final int pageNumber, @Query("pageSize") final int pageSize);

    //get nearby post list
    @GET("/timeline/nearby")
    Call<DataResponse<Post.ListRsp>> getNearbyPostList(@Query("pageSize") final int pageSize, @Query("pageNumber") final int pageNumber);

    //get following user's post list
    @GET("/timeline/following")
    Call<DataResponse<Post.ListRsp>> getFollowingPostList(@Query("pageSize") final int pageSize, @Query("pageNumber") final int pageNumber);

    //add post comment
    @POST("/posts/comments")
    Call<DataResponse<Comment.AddRsp>> addPostComment(@Body final Comment.AddReq rep);

    //get post comment list
    @GET("/posts/comments")
    Call<DataResponse<Comment.ListRsp>> getPostCommentList(@Query("lastCid") final long lastCid, @Query("limit") final int limit, @Query("pid") final long pid);

    //delete comment
    @HTTP(method = "DELETE", path = "/posts/comments", hasBody = true)
    Call<StatusResponse> deletePostComment(@Body final Comment.DeleteReq rep);

    //send cool
    @POST("/posts/like")
    Call<StatusResponse> addPostCool(@Body final Post.LikeReq rep);

    //send create post
    @Multipart
    @POST("/posts")
    Call<DataResponse<Post.CreateRsp>> addPost(@Header("X-abn-sequence") String sequence, @Part MultipartBody.Part file1, @Part MultipartBody.Part file2, @Part MultipartBody.Part file3, @Part MultipartBody.Part file4, @Part("post") Post.CreateReq rep);

    //send delete post
    @HTTP(method = "DELETE", path = "/posts", hasBody = true)
    Call<StatusResponse> deletePost(@Body Post.DeleteReq rep);

    /**
     * Unlike the other paths, this one has no leading slash. Retrofit therefore resolves it
     * against the base URL's path rather than the host root, and the two forms only reach the same
     * URL when the base URL has no path segments.
     */
    @POST("posts/read")
    Call<StatusResponse> readPost(@Body Post.ReadReq rep);

    //search post
    @POST("/timeline/search")
    Call<DataResponse<Timeline.SearchRsp>> searchPost(@Body Timeline.SearchReq rep);

    //----------------------POINT--------------------------//
    @POST("/point/async")
    Call<StatusResponse> sendPointEvent(@Body final SendPointEventRequest.Request req);

    /**
     * Reads the point rules as a GET with no parameters, returning GetPointRulesRequest.Response
     * inside DataResponse.
     */
    @GET("/point/rules")
    Call<DataResponse<GetPointRulesRequest.Response>> getRules();

    /**
     * Fetches the current user's point data. No user id is passed, so the request carries no
     * explicit user identifier of its own.
     */
    @GET("/point/user")
    Call<DataResponse<GetPointUserRequest.Response>> getPointUser();

    /**
     * Activation is issued as a bodiless GET and yields only the status envelope, unlike the
     * neighbouring point reads, which wrap a payload in DataResponse.
     */
    @GET("/point/activate")
    Call<StatusResponse> activatePoint();

    /**
     * Shares the /point/checkIn path with checkInPoint; only the verb separates reading check-in
     * state (GET) from performing a check-in (PUT).
     */
    @GET("/point/checkIn")
    Call<DataResponse<GetCheckInReuqest.Response>> getCheckIn();

    /**
     * The invite query is posted as a GetInviesRequest.Request body, and the reply is unwrapped as
     * the matching Response type.
     */
    @POST("/point/invites")
    Call<DataResponse<GetInviesRequest.Response>> getInvites(@Body final GetInviesRequest.Request request);

    /**
     * A bodiless PUT on the same path that getCheckIn reads with GET. Swapping the annotation to
     * GET would turn the action into a read.
     */
    @PUT("/point/checkIn")
    Call<DataResponse<CheckInPointRequest.Response>> checkInPoint();

    /**
     * Performs the shake with a bodiless PUT and returns ShakeTreeRequest.Response. getTreeTime
     * reads the same path with GET and expects a different response type.
     */
    @PUT("/point/shakeTree")
    Call<DataResponse<ShakeTreeRequest.Response>> shakeTree();

    /**
     * Reads the shake-tree state from the path that shakeTree writes, parsing the reply as
     * GetShakeTreeRequest.Response.
     */
    @GET("/point/shakeTree")
    Call<DataResponse<GetShakeTreeRequest.Response>> getTreeTime();

    /**
     * Reuses Gift.ListRsp, the same payload type as the live getGiftList, but reads from the
     * account gifts path, so a change to that class affects both lists.
     */
    @GET("/account/gifts")
    Call<DataResponse<Gift.ListRsp>> getProfileGiftList();

    /**
     * Sends the same Gift.SendReq shape as the live sendGift. Here only a status comes back,
     * whereas the live version returns Gift.SendRsp.
     */
    @POST("/account/gifts/send")
    Call<StatusResponse> sendProfileGift(@Body Gift.SendReq rep);

    /**
     * A parameterless GET whose reply is unwrapped as GetInviteLimitRequest.Response.
     */
    @GET("/point/invite/limit")
    Call<DataResponse<GetInviteLimitRequest.Response>> inviteLimit();

    /**
     * The code is placed into the path and encoded by Retrofit, including any slash. For example,
     * "ab/c" is sent as /point/invitation/ab%2Fc, and a null code throws before the request is
     * built.
     */
    @PUT("/point/invitation/{code}")
    Call<StatusResponse> putInvitaion(@Path("code") String code);

    /**
     * Query parameters are appended in declaration order, and a null uid is left out. For example,
     * uid 7, pageSize 20 and pageNumber 1 give
     * /account/gifts/history?uid=7&pageSize=20&pageNumber=1, while a null uid gives
     * /account/gifts/history?pageSize=20&pageNumber=1.
     */
    @GET("/account/gifts/history")
    Call<DataResponse<Gift.HistoryRsp>> getFansList(@Query("uid") Long uid, @Query("pageSize") final int pageSize, @Query("pageNumber") final int pageNumber);

}
