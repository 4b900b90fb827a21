/*
 * Wraps the Facebook SDK for posting and login, and builds plain-text shares for Twitter and the
 * Android share sheet. Both Facebook share methods fall back to a text-only POST to /me/feed when
 * there is no media; otherwise they hand built content to ShareApi with a FacebookCallback. Both
 * login entry points follow one pattern. They initialize the SDK if needed and re-enter once it is
 * ready, then reuse the current token when it already holds the wanted permission. Otherwise they
 * register a callback on the LoginManager singleton before starting login, so the result reaches
 * it through the CallbackManager. An email login ends in a /me Graph request whose fields come
 * from getFacebookPermission.
 */
package com.quadara.elnolin.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ShareTools {
    public static final String TAG = ShareTools.class.getSimpleName();

    /**
     * Shares a local video file with a preview image taken from thumbUrl. When either thumbUrl or
     * video is empty, it posts only the text instead.
     */
    public static void shareVideoToFacebook(String text, String thumbUrl, final String video, String placeName, String placeUrl, double latitude, double longitude, final boolean videoNeedSave) {
        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.error(TAG, "--share-to-facebook-success " + result.getPostId());
                // When videoNeedSave is false, the local file is treated as temporary and deleted
                // once the share ends in success or error. A cancel leaves the file in place.
                if (!videoNeedSave) {
                    FileUtil.delete(video);
                }
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_post_share_to_facebook_success);
            }

            @Override
            public void onCancel() {
                Logger.error(TAG, "--share-to-facebook-cancel ");
            }

            @Override
            public void onError(FacebookException e) {
                Logger.error(TAG, "--share-to-facebook-error " + e.toString());
                if (!videoNeedSave) {
                    FileUtil.delete(video);
                }
            }
        };
        // Text-only path: the feed post carries the message and a fixed tags value, and its
        // outcome is only logged. The FacebookCallback above therefore never fires on this path,
        // and no file is deleted.
        if (TextUtils.isEmpty(thumbUrl) || TextUtils.isEmpty(video)) {
            Bundle bundle = new Bundle();
            bundle.putString("message", text);
            bundle.putString("tags", "elnolin");
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/feed",
                    bundle,
                    HttpMethod.POST,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response == null) {
                                Logger.error(TAG, "--share-to-facebook-error ");
                            } else if (response.getError() != null) {
                                Logger.error(TAG, "--share-to-facebook-error " + response.getError());
                            } else {
                                Logger.error(TAG, "--share-to-facebook-success " + response.toString());
                            }
                        }
                    }
            ).executeAsync();
        } else {
            // The video goes in as a file Uri built from the path, and the preview image as a
            // parsed URL.
            File file = new File(video);


            SharePhoto photo = new SharePhoto.Builder()
                    .setImageUrl(Uri.parse(thumbUrl))
                    .setUserGenerated(true)
                    .build();
            ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(Uri.fromFile(file)).build();
            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setContentDescription(text)
                    .setContentTitle("elnolin")
                    .setPreviewPhoto(photo)
                    .setVideo(shareVideo)
                    .build();
            // ShareApi posts with the current token and no dialog, so the outcome arrives only
            // through callback.
            ShareApi.share(content, callback);
        }
    }

    /**
     * Passes a null callback, which makes the full overload install its logging default.
     */
    public static void shareToFacebook(String text, List<String> thumbUrls, String placeUrl, String placeName, double latitude, double longitude) {
        shareToFacebook(text, thumbUrls, placeUrl, placeName, latitude, longitude, null);
    }

    /**
     * Posts text with photos as an Open Graph action, or text alone when thumbUrls is null or
     * empty. The callback, whether default or given, is used only on the photo path.
     */
    public static void shareToFacebook(String text, List<String> thumbUrls, String placeUrl, String placeName, double latitude, double longitude, FacebookCallback<Sharer.Result> callback) {

        // The default callback logs the outcome, and on success also sends the share-success
        // analytics event.
        if (callback == null) {
            callback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.error(TAG, "--share-to-facebook-success " + result.getPostId());
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_post_share_to_facebook_success);
                }

                @Override
                public void onCancel() {
                    Logger.error(TAG, "--share-to-facebook-cancel ");
                }

                @Override
                public void onError(FacebookException e) {
                    Logger.error(TAG, "--share-to-facebook-error " + e.toString());
                }
            };
        }
        // Mirrors the text-only path of shareVideoToFacebook: the message plus fixed tags go to
        // /me/feed, and the GraphRequest callback only logs the result.
        if (thumbUrls == null || thumbUrls.size() <= 0) {
            Bundle bundle = new Bundle();
            bundle.putString("message", text);
            bundle.putString("tags", "elnolin");
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/feed",
                    bundle,
                    HttpMethod.POST,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response == null) {
                                Logger.error(TAG, "--share-to-facebook-error ");
                            } else if (response.getError() != null) {
                                Logger.error(TAG, "--share-to-facebook-error " + response.getError());
                            } else {
                                Logger.error(TAG, "--share-to-facebook-success " + response.toString());
                            }
                        }
                    }
            ).executeAsync();
        } else {
            // Each thumbnail URL becomes one user-generated SharePhoto, kept in list order.
            List<SharePhoto> photoList = new ArrayList<>();
            for (String url : thumbUrls) {
                SharePhoto photoSrc = new SharePhoto.Builder()
                        .setImageUrl(Uri.parse(url))
                        .setUserGenerated(true)
                        .build();
                photoList.add(photoSrc);
            }

            // The action nests a photo object that holds every image under og:image. It adds a
            // place object only when placeName is non-empty; otherwise the place key is given
            // null. Coordinates are sent as strings by concatenation, so a latitude of 48.85
            // becomes "48.85".
            ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                    .setActionType("elnolin_app:post")
                    .putBoolean("fb:explicitly_shared", true)
                    .putString("fb:original_url", placeUrl)
                    .putString("message", text)
                    .putObject("photo", new ShareOpenGraphObject.Builder()
                            .putString("og:type", "elnolin_app:photo")
                            .putString("og:title", text)
                            .putString("og:url", placeUrl)
                            .putPhotoArrayList("og:image", new ArrayList<>(photoList))
                            .putString("og:see_also", "https://www.app.example")
                            .build()
                    )
                    .putObject("place", TextUtils.isEmpty(placeName) ? null : new ShareOpenGraphObject.Builder()
                            .putString("og:type", "place")
                            .putString("og:title", placeName)
                            .putString("og:url", placeUrl)
                            .putString("place:location:latitude", latitude + "")
                            .putString("place:location:longitude", longitude + "")
                            .putString("place:og:title", placeName)
                            .build())
                    .build();
            // The preview property name must match the "photo" key set on the action, because it
            // selects which nested object is shown as the preview.
            ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                    .setAction(action)
                    .setPreviewPropertyName("photo")
                    .build();
            ShareApi.share(content, callback);
        }
    }

    /**
     * Returns Graph request parameters, not login permissions: a single fields entry listing the
     * profile fields that the /me request reads back.
     */
    public static Bundle getFacebookPermission() {
        Bundle params = new Bundle();
        params.putString(
                "fields",
                "id, first_name, last_name, email, gender, birthday, location"
        );
        return params;
    }

    /**
     * Converts a month-first date to day-first using default-locale formats, so "07/04/1990"
     * becomes "04/07/1990". If parsing fails, the stack trace is printed and the input is returned
     * unchanged.
     */
    public static String formatDate(String d) {
        SimpleDateFormat serverFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat deviceFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            d = deviceFormat.format(serverFormat.parse(d));
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return d;
    }


    /**
     * Fetches the signed-in user's profile and passes it to OnGetFbInfo together with the token
     * string. With a null callback, the data is only logged.
     */
    private static void makeMeRequest(AccessToken accessToken, final OnGetFbInfo callback) {
        Logger.error(TAG, "makeMeRequest start");
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject jsonObject,
                            GraphResponse response) {
                        if (jsonObject != null) {
                            String uid = jsonObject.optString("id");
                            String birthday = jsonObject.optString("birthday");
                            // Only a non-empty birthday is reformatted. A missing one stays as the
                            // empty string that optString returns.
                            if (!TextUtils.isEmpty(birthday)) {
                                birthday = formatDate(birthday);
                            }
                            String email = jsonObject.optString("email");
                            String gender = jsonObject.optString("gender");
                            String firstName = jsonObject.optString("first_name");
                            // The space is added only when a first name exists. First "Ann" and
                            // last "Lee" give "Ann Lee", while an empty first name gives just
                            // "Lee" with no leading space.
                            if (!TextUtils.isEmpty(firstName)) {
                                firstName = firstName + " ";
                            }
                            String name = firstName + jsonObject.optString("last_name");
                            Logger.error(TAG, "jsonObject=" + jsonObject.toString());

                            // A missing gender is reported as the string form of Gender.FEMALE.
                            if (TextUtils.isEmpty(gender)) gender = Gender.FEMALE.toString();
                            if (callback != null) {
                                Logger.error(TAG, "makeMeRequest callback");
                                callback.onGetInfo(uid, birthday, email, gender, name, accessToken.getToken());
                            }
                        } else {
                            // A null JSON result shows a toast and reports all six values as null,
                            // the same shape that login cancel and error use.
                            UtilsFactory.tools().showToast(R.string.fb_data_error);
                            if (callback != null) callback.onGetInfo(null, null, null, null, null, null);
                            Logger.error(TAG, "unable load data from facebook  null response");

                        }
                    }
                });
        request.setParameters(getFacebookPermission());
        request.executeAsync();
    }

    private static void makeMeRequest(AccessToken accessToken, final OnGetPublish callback) {
        Logger.error(TAG, "makeMeRequest start");
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject jsonObject,
                            GraphResponse response) {


                    }
                });
        request.setParameters(getFacebookPermission());
        request.executeAsync();
    }


    /**
     * Logs in with the email permission and then loads the profile. onLogin fires before the
     * profile request starts, on both the token-reuse and fresh-login paths; onGetInfo follows
     * when the request completes.
     */
    public static void loginFacebook(final Activity activity, final CallbackManager callbackManager, final OnGetFbInfo callback) {
        // Until the SDK is ready, this returns at once and calls itself again from the init
        // callback with the same arguments.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext(),
                    new FacebookSdk.InitializeCallback() {
                        @Override
                        public void onInitialized() {
                            loginFacebook(activity, callbackManager, callback);
                        }
                    });
            return;
        }
        // A current token is reused only if it already holds email. Any other token, or no token,
        // goes through a fresh login.
        if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getPermissions().contains("email")) {
            if (callback != null) {
                callback.onLogin();
            }
            makeMeRequest(AccessToken.getCurrentAccessToken(), callback);

        } else {
            // The callback is registered on the shared LoginManager before login starts, so the
            // result that callbackManager delivers reaches it. Each call registers a new callback.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            if (callback != null) {
                                callback.onLogin();
                            }
                            makeMeRequest(AccessToken.getCurrentAccessToken(), callback);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel and error both report all-null info, which tells the caller
                            // that no profile was produced.
                            if (callback != null) callback.onGetInfo(null, null, null, null, null, null);
                        }

                        @Override
                        public void onError(FacebookException e) {
                            if (callback != null) callback.onGetInfo(null, null, null, null, null, null);
                            Logger.error(TAG, "facebook login error " + e.getMessage());
                        }
                    });

            LoginManager.getInstance().logInWithReadPermissions(activity,
                    Arrays.asList("email"));
        }
    }

    /**
     * Login results: onLogin marks that a usable token exists, and onGetInfo carries the profile,
     * or six nulls when login or the profile request yields nothing.
     */
    public interface OnGetFbInfo {
        void onLogin();

        void onGetInfo(String uid, String birthday, String email, String gender, String name, String token);
    }

    /**
     * Follows the same init-then-retry and reuse-or-login pattern as loginFacebook, but for
     * publish_actions, and reports through OnGetPublish.
     */
    public static void requestFacebookPublish(final Activity context, final CallbackManager callbackManager, final OnGetPublish callback) {
        Log.e("tubing", "requestFacebookPublish: start"  );
        if (!FacebookSdk.isInitialized()) {
            Log.e("tubing", "requestFacebookPublish: isInitialized false"  );
            FacebookSdk.sdkInitialize(context.getApplicationContext(),
                    new FacebookSdk.InitializeCallback() {
                        @Override
                        public void onInitialized() {
                            Log.e("tubing", "requestFacebookPublish: isInitialized true"  );

                            requestFacebookPublish(context, callbackManager, callback);
                        }
                    });
            return;
        }
        Log.e("tubing", "requestFacebookPublish: end"  );
        // A token without publish_actions falls through to the login below, just as having no
        // token does.
        if (AccessToken.getCurrentAccessToken() != null) {
            Log.e("tubing", "requestFacebookPublish: getCurrentAccessToken!=null"  );
            if (AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
                if (callback != null) {
                    Log.e("tubing", "requestFacebookPublish:callback != null"  );
                    callback.onGetPublish(true);
                }
                Log.e("tubing", "requestFacebookPublish: getCurrentAccessToken!=null"  );
                makeMeRequest(AccessToken.getCurrentAccessToken(), callback);
                return;
            }
        }
        Log.e("tubing", "requestFacebookPublish: registerCallback:start"  );
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("tubing", "requestFacebookPublish: onSuccess"  );
                        // Reports true only when login returns a token that actually holds the
                        // publish_actions permission.
                        if (loginResult.getAccessToken() != null && loginResult.getAccessToken().getPermissions().contains("publish_actions")) {
                            if (callback != null) callback.onGetPublish(true);
                        } else {
                            if (callback != null) callback.onGetPublish(false);
                        }
                        makeMeRequest(AccessToken.getCurrentAccessToken(), callback);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("tubing", "requestFacebookPublish: onCancel"  );
                        if (callback != null) callback.onGetPublish(false);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.e("tubing", "requestFacebookPublish: onError"  );
                        if (callback != null) callback.onGetPublish(false);
                        Logger.error(TAG, "--facebook login error :" + e.toString());
                    }
                });
        Log.e("tubing", "requestFacebookPublish: registerCallback:end"  );
        LoginManager.getInstance().logInWithPublishPermissions(context,
                Arrays.asList("publish_actions"));

    }

    /**
     * isPublish is true when publish_actions was already held or was granted by the login. It is
     * false on cancel, on error, or when no token or no publish_actions permission came back.
     */
    public interface OnGetPublish {
        void onGetPublish(boolean isPublish);
    }


    /**
     * Builds a short share line. Text over 100 characters is cut to 99 plus "..." (exactly 100 is
     * kept whole), then the place follows in brackets, or stands alone when there is no text. A
     * photo marker and the URL come last. For text "Hi", place "Cafe", one thumbnail and URL "u",
     * the result is "Hi ( At Cafe )  [pic]  - u".
     */
    public static String getTwitterString(Context context, String text, List<String> thumbUrls, String placeUrl, String placeName) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 100) {
                builder.append(text.substring(0, 99));
                builder.append("...");
            } else {
                builder.append(text);
            }
            if (!TextUtils.isEmpty(placeName)) {
                builder.append(" ( " + "At " + placeName + " ) ");
            }
        } else if (!TextUtils.isEmpty(placeName)) {
            builder.append(" At " + placeName + " ");
        }
        if (thumbUrls != null && thumbUrls.size() > 0) {
            // With photos but no text or place, the localized share_photo string stands in for the
            // marker, so the line does not begin with the URL separator.
            if (builder.length() <= 0) {
                builder.append(context.getString(R.string.share_photo));
            } else {
                builder.append(" [pic] ");
            }
        }
        if (!TextUtils.isEmpty(placeUrl)) {
            builder.append(" - ");
            builder.append(placeUrl);
        }
        return builder.toString();
    }

    /**
     * Opens the system chooser with a fixed text/plain message: the share_elnolin_title string, a
     * space, then the share_elnolin_url string.
     */
    public static void shareTo(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String targetUrl = context.getString(R.string.share_elnolin_url);
        String url = context.getString(R.string.share_elnolin_title) + " " + targetUrl;
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share_to)));
    }

    /**
     * Opens the same chooser, with the caller's text sent unchanged.
     */
    public static void shareTo(Activity context, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share_to)));
    }

    public interface OnFacebookLogin {
        void onLogin(boolean success);
    }
}
