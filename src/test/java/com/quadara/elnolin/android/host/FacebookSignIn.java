package com.quadara.elnolin.android.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of a Facebook sign-in, whose other side is Facebook's own service (not here):
 * a user signed in to Facebook on this device, as the SDK's login leaves it (the SDK's current
 * access token, with the email permission the app asks for), and the Graph API's answer to the
 * app's "me" request, which the SDK hands to the app's callback: the id and the names the user
 * gave. A Robolectric shadow of the SDK's GraphRequest (robolectric.properties); with no user
 * signed in, and for every other request, the SDK runs as it is.
 */
@Implements(value = GraphRequest.class, isInAndroidSdk = false)
public class FacebookSignIn {

    private static JSONObject me;

    @RealObject
    private GraphRequest request;

    /** The user NAME ("First Last") is signed in to Facebook here; returns the Facebook user id. */
    public static String signIn(String name) {
        String id = String.valueOf(100000000000000L + Math.abs(name.hashCode()));
        int space = name.indexOf(' ');
        try {
            me = new JSONObject().put("id", id)
                    .put("first_name", space < 0 ? name : name.substring(0, space))
                    .put("last_name", space < 0 ? "" : name.substring(space + 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        AccessToken.setCurrentAccessToken(new AccessToken("host-" + id, FacebookSdk.getApplicationId(), id,
                Arrays.asList("email", "public_profile"), Collections.emptyList(), Collections.emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        return id;
    }

    @Resetter
    public static void reset() {
        me = null;
    }

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        if (me == null || !"me".equals(request.getGraphPath())) {
            return reflector(GraphRequestReflector.class, request).executeAsync();
        }
        // answered on the main thread, as the SDK's task delivers it
        GraphResponse response = response(request, me);
        new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
        return null;
    }

    private static GraphResponse response(GraphRequest request, JSONObject json) {
        try {
            Constructor<GraphResponse> constructor = GraphResponse.class.getDeclaredConstructor(GraphRequest.class,
                    HttpURLConnection.class, String.class, JSONObject.class);
            constructor.setAccessible(true);
            return constructor.newInstance(request, null, json.toString(), new JSONObject(json.toString()));
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @ForType(GraphRequest.class)
    interface GraphRequestReflector {
        @Direct
        GraphRequestAsyncTask executeAsync();
    }
}
