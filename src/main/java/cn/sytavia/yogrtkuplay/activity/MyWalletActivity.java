/*
 * Shows the signed-in user's wallet (coins, candies and points) and offers top-up, candy
 * withdrawal and a daily coin bonus. onCreate shows the cached user from Controller at once
 * through setData. Each onResume asks the server for fresh details by uid, replaces myInfo and
 * calls setData again. setData also caches the whole-coin count and reads the day's bonus into
 * mCoins, and the coin-label click adds these two after a background claim. All requests go
 * through one Request object named after the class, which onDestroy cancels.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.R;
import com.quadara.elnolin.android.widget.SelectorImageView;

import com.facebook.CallbackManager;
import com.ixsatro.Controller;
import com.ixsatro.ValueCallback;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

import java.lang.ref.WeakReference;

public class MyWalletActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvTopUp;
    private SelectorImageView ivBack;


    private TextView tvComingSoon;
    private TextView tvCoinNum;
    private TextView tvCandyNum;
    private TextView tvPointNum;

    /**
     * Starts as the cached user and is replaced by each successful detail load; while null,
     * setData, the detail load and the coin and withdraw clicks do nothing.
     */
    private User myInfo;
    /**
     * Set only by createManager; while it is null, onActivityResult forwards nothing.
     */
    protected CallbackManager manager;
    private Request mRequest;
    /**
     * Whole coins parsed in setData; it keeps its last value when the coin string is empty or
     * fails to parse.
     */
    private int mCurrentCoins;
    /**
     * Day bonus read from getDayCoins in setData and added to mCurrentCoins after a successful
     * claim.
     */
    private int mCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_mywallet);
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

        mRequest = Request.getRequest(this, getClass().getSimpleName());
        myInfo = Controller.getInstance(this).getUser();
        setData();
        SytaviaAPPManager.getInstance().getCallback().checkOrder();
        // Points arrive through a callback, and the first value returned is shown as text.
        SytaviaAPPManager.getInstance().getCallback().getPoint(new ValueCallback() {

            @Override
            public void getValue(Object... objects) {
                if (objects != null) {
                    tvPointNum.setText(objects[0]+"");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the balance is reloaded after the top-up screen
        // closes.
        getUserDetailInfo();
    }

    private void setData() {
        if (myInfo != null) {
            String coins = myInfo.getCoin();
            //缓存coins
            if (!TextUtils.isEmpty(coins)) {
                try {
                    // Truncates, so "120.75" gives 120, which is cached under y_uid and used for
                    // the sum in the coin-label click.
                    mCurrentCoins = (int) Double.parseDouble(coins);
                    SytaviaAPPManager.getInstance().getCallback().updateCoins(myInfo.getY_uid(), mCurrentCoins);
                } catch (Exception e) {

                }
            }
            tvCoinNum.setText(StringUtils.splitDecimalToInt(coins));
            String coupon = myInfo.getCoupon();
            tvCandyNum.setText(StringUtils.splitDecimalToInt(coupon));

            mCoins = SytaviaAPPManager.getInstance().getCallback().getDayCoins(myInfo.getY_uid());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequest.cancel();
    }


    protected void getUserDetailInfo() {
        if (myInfo == null) {
            return;
        }
        String userId = myInfo.getUid();
        mRequest.loadDetailInfo(userId, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult result) {
                if (result.isSuccess()) {
                    myInfo = result.getResult_data();
                    setData();
                    // Enables the withdraw view once details from the server have been shown.
                    tvComingSoon.setEnabled(true);
                } else {
                    ToastUtil.showToast(MyWalletActivity.this, result.getMsg(MyWalletActivity.this),
                            Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_topup) {
            startActivity(new Intent(this, TopupCoinActivity.class));
            SytaviaAPPManager.getInstance().sendAnalytics(com.ixsatro.R.string.g_analytics_top_up_liveroom);
        } else if (v.getId() == R.id.txt_coins) {
            if (myInfo != null) {
                // The claim runs on a worker thread because receiveDayCoins returns its result
                // code to the caller; the label is then set through runOnUiThread.
                new MyThread(this) {
                    @Override
                    public void run() {
                        super.run();
                        // Only a claim the server took (code 0) changes the label.
                        if (SytaviaAPPManager.getInstance().getCallback().receiveDayCoins(myInfo.getY_uid()) == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // e.g. 5 daily plus 120 current shows "125". getDayCoins gives
                                    // -1 once today's coins are taken, which adds nothing.
                                    tvCoinNum.setText(StringUtils.splitDecimalToInt(Math.max(mCoins, 0) + mCurrentCoins + ""));
                                }
                            });
                        }
                    }
                }.start();

            }
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }else if(v.getId()==R.id.tvcomingsoon){
            if(myInfo!=null &&tvCandyNum.getText()!=null){
                try{
                    // Reads the candy count back from the label set in setData; a non-integer
                    // label or coupon_spent throws, and the catch leaves the screen open with
                    // nothing sent.
                    int candys= Integer.valueOf(tvCandyNum.getText().toString());
                    int cv= Integer.valueOf(StringUtils.splitDecimalToInt(myInfo.getCoupon_spent()));
                    SytaviaAPPManager.getInstance().getCallback().startWithDraw(this,candys,cv);
                    finish();
                }catch (Exception e){

                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to the Facebook callback manager, if createManager made one, before the
        // default handling.
        if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the CallbackManager on the first call and returns that same one on later calls.
     */
    public CallbackManager createManager() {
        if (manager == null) {
            manager = CallbackManager.Factory.create();
        }
        return manager;
    }

    /**
     * Worker for the daily-coin claim that holds the activity only weakly; it has no Runnable, so
     * its own run does nothing beyond the null check.
     */
    public static class MyThread extends Thread {

        WeakReference<MyWalletActivity> mActivity;

        public MyThread(MyWalletActivity activity) {
            mActivity = new WeakReference<MyWalletActivity>(activity);
        }

        public void run() {
            if (mActivity == null) {
                return;
            }
            super.run();
        }
    }
}
