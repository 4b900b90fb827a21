/*
 * Builds a bottom sheet from mfun_dialog_share_bottom with three choices: Facebook, the system
 * chooser and cancel. Each choice dismisses the sheet first. The first two then share the URL and
 * report the outcome to the SocailShareManager instance. The system chooser reports at once, while
 * Facebook reports later through the callback registered on the given CallbackManager.
 */
package com.mirotor.mfun.sdk.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mirotor.mfun.sdk.R;

/**
 * Bottom sheet for sharing a link: Facebook (its share dialog; the result comes through the
 * screen's CallbackManager) or the system share sheet. Outcomes go to SocailShareManager.
 */
public class ShareDialog {

    public static void showBottomDialog(final CallbackManager callbackManager, final Activity activity, final String title, final String url) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // Inflated with no parent, as the sheet's setContentView attaches it.
        View view = LayoutInflater.from(activity).inflate(R.layout.mfun_dialog_share_bottom, null, false);
        view.findViewById(R.id.share_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareFacebook(callbackManager, activity, title, url);
            }
        });
        view.findViewById(R.id.share_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Plain-text send: the subject is added only when a title is given, and the URL is
                // always the body.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                intent.putExtra(Intent.EXTRA_TEXT, url);
                try {
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.mfun_share)));
                    // Reported as a result as soon as the chooser starts without throwing; what
                    // the user then picks is not tracked.
                    SocailShareManager.getInstance().onShareResult(SocailShareManager.PLATFORM_SYSTEM);
                } catch (Exception e) {
                    // Any exception from starting the chooser is passed on as an error.
                    SocailShareManager.getInstance().onShareCancelOrError(e);
                }
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private static void shareFacebook(CallbackManager callbackManager, Activity activity, String title, String url) {
        com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(activity);
        // Each Facebook outcome maps to one SocailShareManager call. Success goes with
        // PLATFORM_FACEBOOK, cancel with a null error, and an error with the Facebook exception.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SocailShareManager.getInstance().onShareResult(SocailShareManager.PLATFORM_FACEBOOK);
            }

            @Override
            public void onCancel() {
                SocailShareManager.getInstance().onShareCancelOrError(null);
            }

            @Override
            public void onError(FacebookException error) {
                SocailShareManager.getInstance().onShareCancelOrError(error);
            }
        });
        // When the Facebook dialog cannot show link content, the share counts as cancelled with no
        // error, and nothing is shown.
        if (!com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
            SocailShareManager.getInstance().onShareCancelOrError(null);
            return;
        }
        // Only the URL is shared; the title is not part of the Facebook content.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url));
        shareDialog.show(builder.build());
    }
}
