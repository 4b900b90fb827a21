/*
 * Confirms and sends a gift of a given coin cost to a user, then shows whether the send worked.
 * Inputs come from the arguments bundle on first creation and from the saved bundle afterwards.
 * The user's own coin balance is re-read from CharmDbHelper each time the view is built. mState
 * (normal, sent, failed) drives the screen: changeState redraws the views for the current state,
 * onClick starts a GiftSendRequest from the normal state, and its callbacks move to sent or
 * failed. isLoading, set by showLoad and cleared by hideLoad, blocks every click while the request
 * is in flight.
 */
package com.quadara.elnolin.android.dialog;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import co.elnolin.commons.enums.ExceptionStatus;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.request.v2.GiftSendRequest;
import com.quadara.elnolin.android.server.ServerSyncData;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomTextView;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class GiftDialogFragment extends DialogFragment implements View.OnClickListener {
	
	private String mName;
	private String mUrl;
	private String mUid;
	private int mId;
	private int mCoins;
	/**
	 * One of STATE_NOMAL, STATE_SEND_SUCCESS or STATE_SEND_FAILED. It is not read from the
	 * arguments, so it starts at 0 (normal) on first creation.
	 */
	private int mState;
    /**
     * Only affects analytics: when true, an extra success event is sent.
     */
    private boolean isFromChat;

	private final int STATE_NOMAL = 0;
	private final int STATE_SEND_SUCCESS = 1;
	private final int STATE_SEND_FAILED = 2;
	private CustomTextView mTxtName;
	private CustomTextView mTxtCoins;
	private CustomTextView mTxtReceiver;
	private CustomTextView mTxtSender;
	private CustomTextView mBtnCancel;
	private CustomButton2View mBtnAction;
	private ImageView mImageGift;
	private View mLoadView;
	/**
	 * True between showLoad and hideLoad; onClick ignores all clicks while it is set.
	 */
	private boolean isLoading;
    private ImageView mGifView;
    private CustomTextView mTxtMyCoins;
    /**
     * Balance from the local database, not saved in the bundle. It decides whether the buy button
     * is enabled and whether a send is allowed.
     */
    private int mMyCoins;
    private ImageView mGiftFailImage;
    private View mLayoutGift;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_gift, container);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2;
        view.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - padding);
		// Restore path: the keys match onSaveInstanceState, and this is the only place mState is
		// read back.
		if (savedInstanceState != null) {
			mName = savedInstanceState.getString("name");
			mId = savedInstanceState.getInt("history_db_id");
			mCoins = savedInstanceState.getInt("bundle_coins");
			mUrl = savedInstanceState.getString("img_url");
			mState = savedInstanceState.getInt("bundle_state");
			mUid = savedInstanceState.getString("uid");
			isFromChat = savedInstanceState.getBoolean("is_chat_room", false);
		} else {
			// First creation: getArguments() must not be null here. The uid is later passed to
			// Long.parseLong, so it must be a decimal number string.
			mName = getArguments().getString("name");
			mId = getArguments().getInt("history_db_id");
			mCoins = getArguments().getInt("bundle_coins");
			mUrl = getArguments().getString("img_url");
            mUid = getArguments().getString("uid");
            isFromChat = getArguments().getBoolean("is_chat_room", false);
        }

        mMyCoins = CharmDbHelper.getInstance(getActivity()).getMyCoins();

		mTxtName = (CustomTextView) view.findViewById(R.id.txt_name);
        mTxtReceiver = (CustomTextView) view.findViewById(R.id.txt_receiver);
		mTxtCoins = (CustomTextView) view.findViewById(R.id.txt_coins);
		mTxtSender = (CustomTextView) view.findViewById(R.id.txt_sender);
		mBtnCancel = (CustomTextView) view.findViewById(R.id.btn_cancel);
        mTxtMyCoins = (CustomTextView) view.findViewById(R.id.txt_my_coins);
		mImageGift = (ImageView) view.findViewById(R.id.image_gift);
		mBtnAction = (CustomButton2View) view.findViewById(R.id.btn_action);
        mGifView = (ImageView) view.findViewById(R.id.image_animation);
        mGiftFailImage = (ImageView) view.findViewById(R.id.image_gift_failed);
		mLoadView = view.findViewById(R.id.loading);
        mLayoutGift = view.findViewById(R.id.layout_gift);

		ImageCreater.getImageBuilder(getActivity(), ImageCreater.SIZE_NORMAL).displayImage(mImageGift, mUrl);
		// StateListDrawable uses the first state set that matches, so pressed is checked before
		// disabled. The empty set matches anything, so it must come last.
		StateListDrawable backGround = new StateListDrawable();
		backGround.addState(new int[] { android.R.attr.state_pressed },
				DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue_dark));
		backGround.addState(new int[] { -android.R.attr.state_enabled },
				DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_89));
		backGround.addState(new int[] {}, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue));
		mLoadView.setBackground(DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue));
		mBtnAction.setBackground(backGround);
        mBtnCancel.setText(getString(R.string.cancel).toUpperCase());
        mTxtMyCoins
                .setBackground(DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.yellow_dark,
                        R.dimen.padding_2dp, Color.TRANSPARENT));
        // Hidden here. changeState sets its text in every state, but none of its branches make it
        // visible.
        mTxtMyCoins.setVisibility(View.GONE);
		// Runs after mState is restored and before the click listeners are set, so a recreated
		// dialog reopens on its saved screen.
		changeState();
        try {
            // If the GIF fails to load, the error is ignored and the view has no drawable. Once
            // the animation completes, the listener hides its view.
            final GifDrawable gifDrawable = new GifDrawable(getContext().getResources(), R.raw.charm_gif);
            gifDrawable.addAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationCompleted(int i) {
                    mGifView.setVisibility(View.GONE);
                }
            });
            mGifView.setImageDrawable(gifDrawable);
        } catch (Exception ignore) {
        }

        mBtnAction.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Blocks both buttons while a send is running, so a second tap can neither start another
		// request nor close the dialog mid-send.
		if (isLoading)
			return;
		switch (v.getId()) {
		case R.id.btn_action:
			if (mState == STATE_NOMAL) {
                // Repeats the check changeState uses to disable the button; e.g. a 30-coin gift
                // with 20 coins on hand shows a toast and sends nothing.
                if (mCoins > mMyCoins) {
                    UtilsFactory.tools().showToast(R.string.not_enough_coins);
                } else {
				showLoad();
				final GiftSendRequest request = new GiftSendRequest();
				// The request gets the history ID, the receiver uid parsed to a long, the cost,
				// the gift name and the image URL.
				request.setData(mId, Long.parseLong(mUid), mCoins, mName, mUrl);
				request.register(new BaseRequest.Callback() {

					@Override
					public void onSuccess() {
						// A null context means the fragment has detached, so only a toast is shown
						// and the loader and state are left untouched.
						if (getContext() != null) {
							hideLoad();
                                // The balance is re-read after the send for the coins-left text in
                                // the sent state.
                                mMyCoins = CharmDbHelper.getInstance(getContext()).getMyCoins();
							mState = STATE_SEND_SUCCESS;
                                if (isFromChat) {
                                    UtilsFactory.analyticsUtils()
                                            .sendAnalytics(R.string.g_anlytics_gift_send_success);
                                }
							changeState();
                            UtilsFactory.analyticsUtils()
                                    .sendAnalytics(getString(R.string.g_analytics_gift_success, mName));
						} else {
							UtilsFactory.tools().showToast(R.string.done);
                        }
                    }

					@Override
					public void onFail() {
						hideLoad();
						mState = STATE_SEND_FAILED; 
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gift_faild);
						// A NO_SUCH_ITEM response code triggers ServerSyncData.getGiftShop; any
						// other failure just shows the failed screen.
						if (request.getResponse() != null&& request.getResponse().getCode() == ExceptionStatus.NO_SUCH_ITEM.getCode()) {
							ServerSyncData.getInstance(getContext()).getGiftShop();
                        }
						// The failed screen is drawn only while attached to an activity, since
						// changeState needs a context for strings and colors.
						if (getActivity() != null) {
							changeState();
                        }

                    }
				});
				request.run();
                    }
			} else {
				// In the sent or failed state, the action button only closes the dialog.
				dismissAllowingStateLoss();
            }
			break;
		case R.id.btn_cancel:
			dismissAllowingStateLoss();
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gift_sent_cancel);
            break;

        default:
			break;
		}
	}
	
	/**
	 * Each branch changes only the views it touches. That is why the normal branch resets the name
	 * color that the failed branch turns red.
	 */
	private void changeState() {
		switch (mState) {
		case STATE_SEND_SUCCESS:
			mTxtName.setText(R.string.gift_sent);
            mTxtMyCoins.setText(
                    getString(R.string.coins_left, UtilsFactory.tools().toSimplifiedCount(mMyCoins, 2, true)));
            mTxtMyCoins.setVisibility(View.GONE);
			mBtnAction.setText(R.string.ok);
            mBtnCancel.setVisibility(View.GONE);
            mLayoutGift.setVisibility(View.GONE);
            mGiftFailImage.setVisibility(View.GONE);
            mGifView.setVisibility(View.VISIBLE);
			break;
		case STATE_SEND_FAILED:
			mBtnAction.setText(R.string.go_back);
            mGiftFailImage.setVisibility(View.VISIBLE);
            mTxtMyCoins.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.GONE);
			mLayoutGift.setVisibility(View.GONE);
            mTxtName.setText(R.string.send_failed);
			mTxtName.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

			mTxtMyCoins.setText(R.string.no_coins_taken);
			mGifView.setVisibility(View.GONE);
			break;
		case STATE_NOMAL:
			mTxtName.setText(mName);
			mTxtName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));
			mLayoutGift.setVisibility(View.VISIBLE);
			mTxtCoins.setText(UtilsFactory.tools().toSimplifiedCount(mCoins));
			// The receiver line shows ten times the cost and the sender line five times; e.g. 30
			// coins shows 30, then 300 for the receiver and 150 formatted with score_format for
			// the sender.
			mTxtReceiver.setText(UtilsFactory.tools().toSimplifiedCount(mCoins * 2 * 5));
			mTxtSender.setText(getActivity().getResources()
                    .getString(R.string.score_format, UtilsFactory.tools().toSimplifiedCount(mCoins * 5)));
            mGiftFailImage.setVisibility(View.GONE);
            mGifView.setVisibility(View.GONE);
            mTxtMyCoins
                    .setText(getString(R.string.my_coins, UtilsFactory.tools().toSimplifiedCount(mMyCoins, 2, true)));
            // With fewer coins than the cost, the button is disabled and its label says so; e.g.
            // 20 on hand against a 30-coin gift.
            if (mMyCoins < mCoins) {
                mBtnAction.setEnabled(false);
                mBtnAction.setText(getString(R.string.not_enough_coins));
            } else {
			mBtnAction.setEnabled(true);
				mBtnAction.setText(getString(R.string.buy_now));
            }
            mBtnCancel.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The balance is not saved, because onCreateView reads it from the database again.
		outState.putString("name", mName);
		outState.putString("img_url", mUrl);
		outState.putInt("history_db_id", mId);
		outState.putInt("bundle_state", mState);
		outState.putInt("bundle_coins", mCoins);
		outState.putString("uid", mUid);
		outState.putBoolean("is_chat_room", isFromChat);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Sets the flag that onClick checks and shows the loading overlay, which has the same blue
	 * half-circle background as the action button.
	 */
	private void showLoad() {
		isLoading = true;
		mLoadView.setVisibility(View.VISIBLE);
	}
	
	private void hideLoad() {
		isLoading = false;
		mLoadView.setVisibility(View.GONE);
    }
}
