/*
 * Shows the user's coin balance and lets them claim a daily coin amount. On creation it reads the
 * daily amount from LevelBenefitUtils, the balance from CharmDbHelper and the last claim time from
 * SharedPref, then sets the claim button from these. Half a second later it sends an
 * UpdateActiveTimeRequest and re-reads the balance when that succeeds. A tap on the claim button
 * sends one UpdateCoinsRequest at a time through mRequest. A level change also refreshes the daily
 * amount and the balance. onDestroy unhooks every callback and pending runnable, so no late result
 * touches the views.
 */
package com.quadara.elnolin.android.coins;

import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.request.UpdateActiveTimeRequest;
import com.quadara.elnolin.android.request.UpdateCoinsRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.commons.constant.ExceptionStatus;

public class CoinsDetailActivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener {

    private View mCoinsButton;
    private View mLoadingView;
    /**
     * Coins the user can claim today; refreshed when the level changes and added to mTotalCoins
     * after a successful claim.
     */
    private int mCoins;
    private TextView mTextView;
    private TextView mCoinsTextView;
    /**
     * Balance shown in mCoinsTextView; read from CharmDbHelper, or raised locally by mCoins after
     * a claim.
     */
    private int mTotalCoins;
    /**
     * Non-null only while a claim is in flight; onClick uses it to ignore repeated taps.
     */
    UpdateCoinsRequest mRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coins_page);
        setTitle("");
        mCoins = LevelBenefitUtils.getInstance(this, getMyUserId()).getDayCoins();
        mCoinsButton = findViewById(R.id.btn_get_coins);
        mCoinsButton.setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.text_get_coins);
        mCoinsTextView = (TextView) findViewById(R.id.text_total_coins);
        mLoadingView = findViewById(R.id.progress_loading);
        // Must be paired with unregistCallBack in onDestroy, which uses the same mCallback
        // instance.
        LevelBenefitUtils.getInstance(this, getMyUserId()).registCallBack(mCallback);

        findViewById(R.id.coin_recharge).setOnClickListener(this);

        mTotalCoins = CharmDbHelper.getInstance(this).getMyCoins();
        mCoinsTextView.setText(mTotalCoins + "");
        long t = SharedPref.getTakeGiftTime(this, UtilsFactory.accountUtils().getUid());
        // When checkIsOneDay reports false for the stored claim time, the button offers mCoins;
        // otherwise -1 shows it as already taken.
        if (!UtilsFactory.timestampUtils().checkIsOneDay(t)){
            setTakeCoinButton(mCoins);
        } else {
            setTakeCoinButton(-1);
        }
        TextView textView = (TextView) findViewById(R.id.activity_title);
        textView.setText(R.string.my_coin);

        // Runs through mHandler so onDestroy can cancel it if the screen closes within the 500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUpdateActiveRequest = new UpdateActiveTimeRequest();
                mUpdateActiveRequest.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        // The balance is read again from the database after the request succeeds,
                        // not computed locally.
                        mTotalCoins = CharmDbHelper.getInstance(CoinsDetailActivity.this).getMyCoins();
                        mCoinsTextView.setText(mTotalCoins + "");
                    }

                    @Override
                    public void onFail() {

                    }
                });
                mUpdateActiveRequest.run();
            }
        }, 500);
    }

    private UpdateActiveTimeRequest mUpdateActiveRequest;

    private Handler mHandler = new Handler();
    private LevelBenefitUtils.Callback mCallback = new LevelBenefitUtils.Callback() {
        @Override
        public void onLevelChange(int oldLevel, int newLevel) {
            // Only the amount and the balance text are refreshed here; the claim button keeps its
            // current text.
            mCoins = LevelBenefitUtils.getInstance(CoinsDetailActivity.this, getMyUserId()).getDayCoins();
            mTotalCoins = CharmDbHelper.getInstance(CoinsDetailActivity.this).getMyCoins();
            mCoinsTextView.setText(mTotalCoins + "");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LevelBenefitUtils.getInstance(this, getMyUserId()).unregistCallBack(mCallback);
        if (mRequest != null) {
            mRequest.unregister(null);
        }
        if (mUpdateActiveRequest != null) {
            mUpdateActiveRequest.unregister(null);
        }
        // Drops the delayed active-time runnable if it has not run yet.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Any value of zero or less, such as the -1 used by callers, shows the already-taken text and
     * disables the button; a positive value, such as 10, shows it in the can_take text and enables
     * the button.
     */
    public void setTakeCoinButton(int coins) {
        if (coins > 0){
            mTextView.setTextColor(ContextCompat.getColor(this, R.color.text_content));
            mTextView.setText(getString(R.string.can_take, coins));
            mCoinsButton.setEnabled(true);
        } else {
            mTextView.setText(R.string.can_taken);
            mTextView.setTextColor(ContextCompat.getColor(this, R.color.text_content));
            mCoinsButton.setEnabled(false);
        }
    }

    /**
     * Blocks taps with setClickable rather than setEnabled, so the enabled state set by
     * setTakeCoinButton survives the loading phase.
     */
    protected void loading(boolean isLoading) {
        if (isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mTextView.setText("");
            mCoinsButton.setClickable(false);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mCoinsButton.setClickable(true);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_coins:
                if (mRequest != null) {
                    return;
                }
                loading(true);
                mRequest = new UpdateCoinsRequest();
                mRequest.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        loading(false);
                        setTakeCoinButton(-1);
                        // The balance is raised locally rather than re-read: for example a balance
                        // of 120 and a daily amount of 10 shows 130.
                        mTotalCoins += mCoins;
                        mCoinsTextView.setText(mTotalCoins + "");
                        mRequest.unregister(this);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_get_coins);
                        // Cleared last, because the lines above still use mRequest; clearing it
                        // allows the next claim.
                        mRequest = null;
                    }

                    @Override
                    public void onFail() {
                        loading(false);
                        mRequest.unregister(this);
                        if (mRequest.getResponse() != null){
                            // A duplicate-request code means the coins were already claimed, so
                            // the button stays disabled; any other failure re-enables it with
                            // mCoins.
                            if (mRequest.getResponse().getCode() == ExceptionStatus.DUPLICATE_REQUEST.getCode()){
                                DialogTools.showMessageDialog(CoinsDetailActivity.this,
                                        R.string.has_take_daily_coins, 0, R.string.ok, null, R.mipmap.icon_edit_wrong);
                                setTakeCoinButton(-1);
                            } else {
                                UtilsFactory.tools().showToast(UtilsFactory.responseUtils()
                                        .mappingCode(mRequest.getResponse().getCode()));
                                setTakeCoinButton(mCoins);
                            }
                        } else {
                            UtilsFactory.tools().showToast(R.string.something_wrong);
                            setTakeCoinButton(mCoins);
                        }
                        // Cleared after every failure branch so the user can try again.
                        mRequest = null;
                    }
                });
                mRequest.run();
                break;
            case R.id.coin_recharge:
                // The recharge entry only records an analytics event here.
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_wallet_top_up);
                break;
        }
    }

    @Override
    public int getHeadLayout() {
        return R.layout.title_text;
    }
}
