/*
 * Shows a dialog that cannot be cancelled, offering a coin reward for sharing to Facebook. Tapping
 * share asks the hosting BaseActivity for a Facebook CallbackManager and requests publish
 * permission. A background thread then reads the current location and downloads a fixed image
 * before posting. A successful post runs a ShareCoinsRequest whose callback switches the dialog to
 * its success view; a cancel, an error or a failed download goes to the callback's onFail, which
 * restores the share button. onDismiss nulls the shared callback field, so late results check it
 * before use.
 */
package com.quadara.elnolin.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.ShareCoinsRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareCoinsDialogFramgnet extends DialogFragment implements View.OnClickListener {

    ImageView mImgIcon;
    CustomTextView mTxtContent;
    CustomTextView mBtnShare;
    /**
     * Coin amount shown in the prompt; it is read from the "coins" argument or from saved state,
     * and saved again in onSaveInstanceState.
     */
    String mCoins;
    /**
     * Created lazily on the first successful Facebook share and reused after that; onDismiss
     * unregisters the callback from it.
     */
    ShareCoinsRequest request;
    View mLoad, mShare;
    private Context mAppContext;
    /**
     * Receives the ShareCoinsRequest outcome. onDismiss sets this field to null, which is why the
     * Facebook handlers and the download-failure branch test it before calling onFail.
     */
    private BaseRequest.Callback callback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            // The fragment may already be detached when the result arrives, and getString would
            // then be unusable, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            // Hides the share area and puts the success icon and text in place; the dialog stays
            // open until the close image is tapped.
            mShare.setVisibility(View.GONE);
            mImgIcon.setImageResource(R.mipmap.ic_share_coins_success);
            String elnolin = getString(R.string.share_coins_content_success);

            mTxtContent.setText(UtilsFactory.spannableUtils()
                    .genSpannable(elnolin, "5", R.color.yellow_dark));
        }

        @Override
        public void onFail() {
            if (getActivity() == null) {
                return;
            }
            // onFail can be called from the worker thread started in onClick, so the view changes
            // are posted to a Handler on the main looper instead of touching the views directly.
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Undoes what onClick did to these views, so the user can retry.
                    mBtnShare.setVisibility(View.VISIBLE);
                    mLoad.setVisibility(View.GONE);
                }
            }.sendMessage(new Message());
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the coin amount across recreation; onCreateView reads it back before falling back
        // to the arguments.
        outState.putString("coins", mCoins);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Removes the title bar; a window feature has to be requested before the dialog's content
        // is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (savedInstanceState != null) {
            mCoins = savedInstanceState.getString("coins");
        } else {
            if (getArguments() != null) {
                mCoins = getArguments().getString("coins");
            }
        }
        // Back presses and outside touches do not dismiss the dialog; the close image is the only
        // exit wired up here.
        setCancelable(false);
        // The worker thread in onClick uses this application context for the image download and
        // the share strings.
        mAppContext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.dialog_coins_share, container);
        mImgIcon = view.findViewById(R.id.img_icon);
        mTxtContent = view.findViewById(R.id.txt_content);
        mLoad = view.findViewById(R.id.load_progress);
        mShare = view.findViewById(R.id.view_share);
        mBtnShare = view.findViewById(R.id.btn_share);
        // The button and the progress view get the same pressable rounded background, built from a
        // yellow and a dark-yellow drawable with the padding_200dp radius.
        mBtnShare.setBackground(DrawableColorUtil
                .getClickableDrawable(DrawableColorUtil.getRoundColorDrawable(getContext(),
                        R.color.yellow, R.dimen.padding_200dp), DrawableColorUtil
                        .getRoundColorDrawable(getContext(), R.color.yellow_dark,
                                R.dimen.padding_200dp)));
        mLoad.setBackground(DrawableColorUtil
                .getClickableDrawable(DrawableColorUtil.getRoundColorDrawable(getContext(),
                        R.color.yellow, R.dimen.padding_200dp), DrawableColorUtil
                        .getRoundColorDrawable(getContext(), R.color.yellow_dark,
                                R.dimen.padding_200dp)));
        mBtnShare.setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        mTxtContent.setText(getString(R.string.share_coins_content, mCoins));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaches the callback from the request, then nulls it so the Facebook handlers and the
        // download-failure branch skip onFail.
        super.onDismiss(dialog);
        if (request != null) {
            request.unregister(callback);
        }
        callback = null;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // INVISIBLE keeps the button's layout space while the progress view is shown.
                v.setVisibility(View.INVISIBLE);
                mLoad.setVisibility(View.VISIBLE);
                CallbackManager callbackManager = null;
                // Only a BaseActivity can supply the CallbackManager that receives Facebook's
                // permission and share results; without one the flow does not go further.
                if (getActivity() instanceof BaseActivity) {
                    callbackManager = ((BaseActivity) getActivity()).createManager();
                }
                if (callbackManager == null) {
                    return;
                }

                ShareTools.requestFacebookPublish(getActivity(), callbackManager,
                        new ShareTools.OnGetPublish() {
                            @Override
                            public void onGetPublish(boolean success) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // Permission was not granted: restore the button and hide the
                                // progress view.
                                if (!success) {
                                    v.setVisibility(View.VISIBLE);
                                    mLoad.setVisibility(View.INVISIBLE);
                                    return;
                                }
                                // The location lookup and the image download run off the main
                                // thread; each outcome is reported through the Facebook callback
                                // or the coin callback.
                                new Thread( new Runnable() {
                                    @Override
                                    public void run() {
                                        Location location = UtilsFactory.locationUtils()
                                                .getLocation();
                                        // With no known location, both coordinates stay 0 and that
                                        // pair is still passed to shareToFacebook.
                                        double longitude = 0;
                                        double latitude = 0;
                                        if (location != null) {
                                            latitude = location.getLatitude();
                                            longitude = location.getLongitude();
                                        }
                                        ImageCreater.getImageBuilder(mAppContext, ImageCreater.SIZE_NORMAL);
                                        // Downloads a fixed gift image into a local file; null
                                        // means the download failed and sends control to the else
                                        // branch.
                                        File image = ImageCreater.downloadImage(mAppContext,
                                                "https://images.example/gift/151079538021900155.png");
                                        if (image != null) {
                                            // The file: URI string is what shareToFacebook
                                            // receives as its image list; shareUrls stays null if
                                            // that string is empty.
                                            String url = image.toURI().toString();
                                            List<String> shareUrls = null;
                                            if (!TextUtils.isEmpty(url)) {
                                                shareUrls = new ArrayList<>();
                                                shareUrls.add(url);
                                            }
                                            ShareTools.shareToFacebook(
                                                    mAppContext.getString(R.string.share_elnolin_title),
                                                    shareUrls,
                                                    mAppContext.getString(R.string.share_elnolin_url),
                                                    null, latitude, longitude,
                                                    new FacebookCallback<Sharer.Result>() {
                                                        @Override
                                                        public void onSuccess(
                                                                Sharer.Result result) {
                                                            // Created and registered once, then rerun on later
                                                            // successful shares without registering the callback
                                                            // again.
                                                            if (request == null) {
                                                                request = new ShareCoinsRequest();
                                                                request.register(callback);
                                                            }
                                                            request.run();
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            if (getActivity() == null
                                                                    || callback == null) {
                                                                return;
                                                            }
                                                            // A cancelled share only restores the share button;
                                                            // no coin request is made.
                                                            callback.onFail();
                                                        }

                                                        @Override
                                                        public void onError(
                                                                FacebookException error) {
                                                            if (getActivity() == null
                                                                    || callback == null) {
                                                                return;
                                                            }
                                                            // A share error is handled the same way as a cancel.
                                                            callback.onFail();
                                                        }
                                                    });
                                        } else {
                                            // The field is read once into a local, so the null
                                            // check and the call see the same reference even if
                                            // onDismiss clears the field meanwhile.
                                            BaseRequest.Callback cb = callback;
                                            if (cb != null) {
                                                cb.onFail();
                                            }
                                        }
                                    }
                                }).start();

                            }
                        });
                break;
            case R.id.img_close:
                // Dismisses even if the activity has already saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }
}
