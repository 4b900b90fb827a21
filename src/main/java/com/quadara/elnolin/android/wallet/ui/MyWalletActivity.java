/*
 * Shows the user's coin, candy and point balances and lets them top up, claim daily coins or go to
 * withdrawal. On create it uses the balance cached by MyWalletPresenter if there is one, else asks
 * for it; every onResume asks again, and a successful type 0 WalletRequestEvent redraws the labels
 * through setData. Points come from PointPresenter, which the activity joins in onCreate and
 * leaves in onDestroy. Tapping the coin count claims daily coins on a background thread and adds
 * them to the label when the claim returns 0.
 */
package com.quadara.elnolin.android.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.elnolin.commons.http.wallet.Wallet;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.pay.ui.PayCoinsActivity;
import com.quadara.elnolin.android.point.controller.PointController;
import com.quadara.elnolin.android.point.presenter.PointPresenter;
import com.quadara.elnolin.android.request.event.WalletRequestEvent;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.wallet.presenter.MyWalletPresenter;
import com.quadara.elnolin.android.widget.SelectorImageView;
import com.quadara.elnolin.android.withdraw.WithdrawMainActivity;
import com.ixsatro.SytaviaAPPManager;
import com.facebook.CallbackManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener, PointController.IView {
    private TextView tvTopUp;
    private TextView tvComingSoon;
    private TextView tvCoinNum;
    private TextView tvPointNum;
    private SelectorImageView ivBack;
    /**
     * Coin balance as a whole number, parsed in setData; the base for the label after a claim.
     */
    private int mCurrentCoins;
    /**
     * Daily coins from getDayCoins, or -1 when a gift was taken within one day.
     */
    private int mCoins;
    private Wallet.BalanceRsp mWalletInfo;
    private TextView tvCandyNum;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_mywallet);
        initView();
        // May be null on first open, before any wallet reply has arrived.
        mWalletInfo = MyWalletPresenter.getInstance().getWallet();
        if (mWalletInfo != null) {
            setData();
        } else {
            MyWalletPresenter.getInstance().requestWallet();
        }
        // Points show PointPresenter's current value at once; onUserInfoResult replaces it when
        // the refresh from getUserDetailInfo returns.
        tvPointNum.setText(String.valueOf(PointPresenter.getInstall().getMyPoins()));
        PointPresenter.getInstall().addView(this);
    }

    private void initView() {
        tvTopUp = (TextView) findViewById(R.id.txt_topup);
        tvComingSoon = (TextView) findViewById(R.id.tvcomingsoon);
        ivBack = (SelectorImageView) findViewById(R.id.ivBack);
        tvCoinNum = (TextView) findViewById(R.id.txt_coins);
        tvCandyNum = (TextView) findViewById(R.id.tvCandyNum);
        tvPointNum = (TextView) findViewById(R.id.txt_point);

        tvTopUp.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvComingSoon.setOnClickListener(this);
        tvCoinNum.setOnClickListener(this);

    }

    /**
     * Created lazily by createManager and handed every onActivityResult so its callbacks get the
     * results.
     */
    protected CallbackManager manager;

    @Override
    protected void onResume() {
        super.onResume();
        getUserDetailInfo();
    }

    private void setData() {
        if (mWalletInfo != null) {
            // Parsing as a double and casting truncates the fraction, e.g. "12.7" gives 12; a
            // parse failure leaves mCurrentCoins as it was.
            String coinsStr = mWalletInfo.getWallet().getCoin() + "";
            if (!TextUtils.isEmpty(coinsStr)) {
                try {
                    mCurrentCoins = (int) Double.parseDouble(coinsStr);
                } catch (Exception e) {
                }
            }
            String tvcontent1 = UtilsFactory.tools().splitDecimalToInt(coinsStr);
            tvCoinNum.setText(tvcontent1);
            String candyRemaining = mWalletInfo.getWallet().getCandyRemaining() + "";
            String tvcontent2 = UtilsFactory.tools().splitDecimalToInt(candyRemaining);
            tvCandyNum.setText(tvcontent2);
            mCoins = getDayCoins();
        }
    }

    /**
     * Returns the daily coin amount that LevelBenefitUtils gives the current uid, or -1 when
     * checkIsOneDay holds for the stored take-gift time.
     */
    public int getDayCoins() {
        long takeGiftTime = SharedPref.getTakeGiftTime(this, UtilsFactory.accountUtils().getUid());
        boolean oneDay = UtilsFactory.timestampUtils().checkIsOneDay(takeGiftTime);
        if (oneDay) {
            //事件间隔在一天内，无法领取金币，
            return -1;
        }
        int dayCoins = LevelBenefitUtils.getInstance(this, UtilsFactory.accountUtils().getUid()).getDayCoins();
        return dayCoins;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PointPresenter.getInstall().removeView(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_topup) {
            startActivity(new Intent(this, PayCoinsActivity.class));
        } else if (v.getId() == R.id.txt_coins) {
            // Nothing happens before a balance has loaded, since the coin base would still be 0.
            if (mWalletInfo != null) {
                // receiveDayCoins runs off the main thread, and the label change is posted back
                // with runOnUiThread because views may only be changed on the UI thread.
                MyThread myThread = new MyThread(this) {
                    @Override
                    public void run() {
                        super.run();
                        // Only a claim the server took (code 0) changes the label.
                        if (receiveDayCoins() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The integer sum is formed before the "" concatenation, e.g.
                                    // 120 coins plus 30 daily gives "150".
                                    String s1 = mCurrentCoins + mCoins + "";
                                    String tvcontent1 = UtilsFactory.tools().splitDecimalToInt(s1);
                                    tvCoinNum.setText(tvcontent1);
                                }
                            });
                        }
                    }
                };
                myThread.start();
            }
        } else if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.tvcomingsoon) {
            // Withdrawal starts only once a balance is loaded; it passes the remaining candy read
            // from the label and total candy minus remaining candy, then closes this screen.
            if (mWalletInfo != null) {
                if (tvCandyNum.getText() != null) {
                    // A label that is not a plain integer makes Integer.valueOf throw, and the
                    // catch leaves the screen open without starting withdrawal.
                    try {
                        WithdrawMainActivity.startScreen(this
                                , Integer.valueOf(tvCandyNum.getText().toString())
                                , mWalletInfo.getWallet().getCandy() - mWalletInfo.getWallet().getCandyRemaining());
                        finish();
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }

    /**
     * Runs on every onResume, so coming back after a top-up reloads both wallet and points.
     */
    protected void getUserDetailInfo() {
        MyWalletPresenter.getInstance().requestWallet();
        PointPresenter.getInstall().onUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletRequestEvent event) {
        // Same filter as MyWalletPresenter: only a successful type 0 reply changes the shown
        // balance.
        if (event.getType() == 0) {
            if (event.isSuccess()) {
                mWalletInfo = (Wallet.BalanceRsp) event.getData();
                setData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (manager != null)
            manager.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public CallbackManager createManager() {
        if (manager == null) {
            manager = CallbackManager.Factory.create();
        }
        return manager;
    }

    /**
     * These PointController.IView callbacks are left empty; only onUserInfoResult acts.
     */
    @Override
    public void onTreeTime(boolean success, int level) {

    }

    @Override
    public void onTreeResult(boolean success, int level, int increment) {

    }

    @Override
    public void onCheckInNext(boolean success, int day, int doneDay, long nextTimeS) {

    }

    @Override
    public void onCheckInResult(boolean success, int totalDay, int ago, int day, long nextTimeS) {

    }

    @Override
    public void onInviteLimitResult(boolean success, int limit) {

    }

    /**
     * Asks the callback held by SytaviaAPPManager to claim daily coins for the current uid and
     * returns its code; the coin click treats 0 as a taken claim.
     */
    public int receiveDayCoins() {
        int rsl = -1;
        rsl = SytaviaAPPManager.getInstance().getCallback().receiveDayCoins(UtilsFactory.accountUtils().getUid());
        return rsl;
    }

    /**
     * Holds the activity only through a WeakReference; the body built in onClick overrides run and
     * calls super.run first.
     */
    public static class MyThread extends Thread {
        WeakReference<MyWalletActivity> mActivity;

        public MyThread(MyWalletActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (mActivity == null) {
                return;
            }
            super.run();
        }
    }

    @Override
    public void onRuleList(boolean success) {

    }

    @Override
    public void onUserInfoResult(boolean success) {
        // Redraws the points whenever PointPresenter reports user info, whatever the success flag.
        tvPointNum.setText(String.valueOf(PointPresenter.getInstall().getMyPoins()));
    }
}
