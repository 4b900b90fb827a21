/*
 * Web-game screen built on HtmlActivity: startEvent opens it on an event page, and getUrl turns
 * the incoming link into the address to load. getUrl either hands the link off and finishes (store
 * links, matching post links, the quiz page) or rewrites it into mUri. When isTrustedHost accepts
 * the result, getUrl appends the user id, last share and invite times, gender, age and token as
 * query parameters.
 */
package com.quadara.elnolin.android.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.utils.AppMode;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class HtmlGameActivity extends HtmlActivity{

    /**
     * Picks the page in three steps: an explicit url wins; when url is empty the elnolin.api
     * system property is used if set; otherwise the staging or production event page is chosen by
     * app mode.
     */
    public static void startEvent(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, HtmlGameActivity.class);

        Uri uri = null;
        if (TextUtils.isEmpty(url) && System.getProperty("elnolin.api") != null) {
            // The setting elnolin.api serves the event page from the stand-in's address.
            uri = Uri.parse(System.getProperty("elnolin.api") + "/game/event");
        } else if (TextUtils.isEmpty(url)) {
            uri = Uri.parse((UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE ?
                    "https://game.staging.elnolin.co/game/event" : "https://game.elnolin.co/game/event"));
        } else {
            uri = Uri.parse(url);
        }
        intent.putExtra("hide_title", true);
        intent.putExtra("warning_text", context.getString(R.string.preparing_event));
        intent.putExtra("full_screen", false);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public void getUrl(Uri uri){
        // Store links are handed to the system as a bare intent with only its data set, and this
        // screen closes without loading anything.
        if(uri.toString().startsWith("market://")){
            Intent intent = new Intent();
            intent.setData(uri);
            startActivity(intent);
            finish();
            return;
        }else if (uri.toString().startsWith("elnolin://elnolin.co/p/")) {
            // Post links open natively only when their form matches the build: in dev mode only
            // links under elnolin.co/p/s, otherwise only links not under it; all others fall
            // through and load as web pages.
            if((uri.toString().startsWith("elnolin://elnolin.co/p/s") && UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE)
                    || (!uri.toString().startsWith("elnolin://elnolin.co/p/s") && UtilsFactory.build().getAppMode() != AppMode.APP_DEV_MODE)) {
                String pidStr = uri.getLastPathSegment();
                try {
                    // Without a uid the user is sent to the main screen instead; both branches
                    // return, and any exception thrown here falls through to the web rewrite
                    // below.
                    if (TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
                        MainScreenActivity.startByClearTask(this);
                    } else {
                        PostDetailActivity.startPostDetail(this, NumberUtils.getLong(pidStr), -1, false);
                        UtilsFactory.analyticsUtils().sendAnalytics("open_post_from_url");
                        finish();
                    }
                    return;
                } catch (Exception e) {
                }
            }
            mUri = "https" + uri.toString().substring(7);
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_deep_click);
            UtilsFactory.analyticsUtils().deepLinkClick();

        }else if (uri.toString().startsWith("https://www.elnolin.co/quiz")) {
            finish();
            return;
        }else if(uri.toString().startsWith("elnolin://")){
            mUri = "https" + uri.toString().substring(7);
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_deep_click);
            UtilsFactory.analyticsUtils().deepLinkClick();
        }else{
            mUri = uri.toString();
        }

        // Addresses rejected by isTrustedHost keep their bare form with no user parameters
        // appended.
        if(!isTrustedHost(mUri)){
            return;
        }

        if(mUri.contains("?")){
            mUri += "&uid=" + uid;
        }else{
            mUri += "?uid=" + uid;
        }

        String lastshare = readLastShare();
        if(!TextUtils.isEmpty(lastshare)){
            mUri += "&ls=" + lastshare;
        }
        String lastinvite = readLastInvite();
        if(!TextUtils.isEmpty(lastinvite)){
            mUri += "&li=" + lastinvite;
        }

        String gender = UtilsFactory.accountUtils().getProfileGender();
        String birthday = UtilsFactory.accountUtils().getProfileBirthday();
        // An empty profile gender is sent as the string form of Gender.UNKNOWN; age is derived
        // from the stored birthday.
        mUri += "&gender=" + (TextUtils.isEmpty(gender) ? Gender.UNKNOWN.toString():gender) +
                "&age=" + UtilsFactory.timestampUtils().birthdateToAge(birthday) + "&token=" + token;
    }

    /**
     * Both readers return the value stored under their SharedPref key; an empty result means that
     * parameter is left off the address.
     */
    private String readLastInvite() {
        return SharedPref.read("fb_last_invite_time", HtmlGameActivity.this);
    }

    private String readLastShare() {
        return SharedPref.read("fb_last_share_time", HtmlGameActivity.this);
    }
}
