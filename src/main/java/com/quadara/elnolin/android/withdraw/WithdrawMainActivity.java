/*
 * Shows the user's candy balance, the balance plus spent candy, and the balance's rupiah value,
 * then asks the server whether withdrawal is allowed and which app version it requires. The redeem
 * button stays disabled and the loading view visible until the CheckWithDrawRequest callback sets
 * the button from the server's allow flag and stores the minimum version. A failed request closes
 * the screen. On redeem, three checks run in order (minimum balance, day of month, app version),
 * and the first one that fails shows its own dialog and stops before the order screen opens. The
 * order screen's result moves the withdrawn candy from balance to spent.
 */
package com.quadara.elnolin.android.withdraw;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import co.elnolin.commons.http.wallet.Withdraw;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.request.CheckWithDrawRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.VersionCompare;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawMainActivity extends BaseActivity implements View.OnClickListener {
    private CustomButton2View mBtnRedeem;
    private CustomTextView mTxtCandy;
    private CustomTextView mTxtTotalCandy;
    private CustomTextView mTxtWithDraw;
    /**
     * Minimum balance needed to redeem; also used to disable the button once a withdrawal leaves
     * less than this.
     */
    private final int mBaseCandy = 100000;
    private int mCandy;
    private int mSpent;
    private SimpleDateFormat mFormat;
    private View mLoading;
    /**
     * Start and end of the inclusive day-of-month window, together with the next field, that
     * checkTime accepts.
     */
    private final int mStartTime = 1;
    private final int mEndTime = 3;
    private CheckWithDrawRequest mRequest;
    /**
     * Stays 0 until a successful reply carries a limit, so until then checkVersion passes for any
     * installed version.
     */
    private long mNeedVersion;
    private BaseRequest.Callback mCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            mLoading.setVisibility(View.GONE);
            // The response data is cast to LimitRsp, so the request's reply must carry that type.
            Withdraw.LimitRsp data = (Withdraw.LimitRsp) mRequest.getResponse().getData();
            mBtnRedeem.setEnabled(data.isAllow());
            if (data.getLimit() != null) {
                mNeedVersion = data.getLimit().getElnolin_android();
            }
        }

        @Override
        public void onFail() {
            finish();
        }
    };

    /**
     * The extras written here are read back in onCreate when no saved state exists.
     */
    public static void startScreen(Context context, int candy, int spent) {
        Intent intent = new Intent(context, WithdrawMainActivity.class);
        intent.putExtra("candy", candy);
        intent.putExtra("spent", spent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_withdraw);
        // Saved state wins over the launch extras, so balances changed by onActivityResult survive
        // recreation.
        if (savedInstanceState != null) {
            mCandy = savedInstanceState.getInt("candy");
            mSpent = savedInstanceState.getInt("spent");
        } else {
            mCandy = getIntent().getIntExtra("candy", 0);
            mSpent = getIntent().getIntExtra("spent", 0);
        }
        mBtnRedeem = (CustomButton2View) findViewById(R.id.btn_redeem);
        // A StateListDrawable uses the first matching entry, so pressed is checked before
        // disabled, and the empty state set is the default.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getRoundColorDrawable(this, R.color.primary_dark, R.dimen.padding_200dp));
        drawable.addState(new int[]{-android.R.attr.state_enabled}, DrawableColorUtil.getRoundColorDrawable(this, R.color.grey_d7, R.dimen.padding_200dp));
        drawable.addState(new int[]{}, DrawableColorUtil.getRoundColorDrawable(this, R.color.primary, R.dimen.padding_200dp));
        mTxtCandy = (CustomTextView) findViewById(R.id.txt_candy);
        mTxtTotalCandy = (CustomTextView) findViewById(R.id.txt_tatol_candy);
        mTxtWithDraw = (CustomTextView) findViewById(R.id.txt_withdraw);
        mLoading = findViewById(R.id.loading);
        mTxtCandy.setText(UtilsFactory.tools().toWithDrawCandy(mCandy));
        mTxtTotalCandy.setText(getString(R.string.total_candy, UtilsFactory.tools().toWithDrawCandy(mCandy + mSpent)));
        // Example: 100000 candy shows the formatted value of 400000 after "Rp. ".
        mTxtWithDraw.setText("Rp. " + UtilsFactory.tools().toWithDrawCandy(getRp(mCandy)));
        mBtnRedeem.setBackground(drawable);
        mBtnRedeem.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_history).setOnClickListener(this);
        // Disabled until the server reply decides, so no redeem can happen before mNeedVersion is
        // known.
        mBtnRedeem.setEnabled(false);
        mLoading.setVisibility(View.VISIBLE);
        mRequest = new CheckWithDrawRequest();
        // Registered before run so the reply has a listener; onDestroy removes it.
        mRequest.register(mCallback);
        mRequest.run();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("candy", mCandy);
        outState.putInt("spent", mSpent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_redeem:
                // Example: a balance of 99999 stops here with the first error, whatever the date
                // or version.
                if (mCandy < mBaseCandy) {
                    DialogTools.showMessageDialog(this, R.string.withdraw_error_1, 0, R.string.ok, new MessageDialogFragment.IListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment, boolean button) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    }, 0).setTitle(R.string.sorry);
                    return;
                }
                if (!checkTime()) {
                    DialogTools.showMessageDialog(this, R.string.withdraw_error_2, 0, R.string.ok, new MessageDialogFragment.IListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment, boolean button) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    }, 0).setTitle(R.string.sorry);
                    return;
                }
                if (!checkVersion()) {
                    DialogTools.showMessageDialog(this, R.string.withdraw_error_3, 0, R.string.update, new MessageDialogFragment.IListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment, boolean button) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(VersionCompare.getCurrentGooglePlayMarketUrl()));
                            // Tries the store-app URL first and falls back to the web URL when
                            // nothing handles it; if neither resolves, the dialog only closes.
                            if (intent.resolveActivity(getPackageManager()) == null) {
                                intent.setData(Uri.parse(VersionCompare.getCurrentGooglePlayUrl()));
                            }
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    }, 0).setTitle(R.string.sorry);
                    return;
                }
                Intent intent = new Intent(this, WidthDrawOrderActivity.class);
                intent.putExtra("candy", mCandy);
                // Request code 1000 is what onActivityResult matches on.
                startActivityForResult(intent, 1000);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_history:
                startActivity(new Intent(this, OrderHistoryActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback so a late reply cannot touch views of a destroyed screen.
        mRequest.unregister(mCallback);
    }

    private boolean checkTime() {
        Date date = new Date();
        if (mFormat == null) {
            // Created once and reused; it formats with the device clock and default time zone.
            mFormat = new SimpleDateFormat("dd");
        }
        String s = mFormat.format(date);
        try {
            // Example: on the 2nd, "02" parses to 2 and passes; on the 4th, 4 exceeds mEndTime and
            // fails.
            int day = Integer.valueOf(s);
            boolean start = day >= mStartTime;
            boolean end = day <= mEndTime;
            return start && end;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean checkVersion() {
        // The installed version code must be at least the server's minimum.
        return UtilsFactory.build().getAppVersionCode() >= mNeedVersion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the order screen count; a result without data changes
        // nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            int candy = data.getIntExtra("candy", 0);
            // Example: 150000 balance minus 100000 withdrawn leaves 50000 and adds 100000 to
            // spent. The total text is not rewritten because the sum stays the same.
            mCandy = mCandy - candy;
            mSpent = mSpent + candy;
            mTxtCandy.setText(UtilsFactory.tools().toWithDrawCandy(mCandy));
            mTxtWithDraw.setText("Rp. " + UtilsFactory.tools().toWithDrawCandy(getRp(mCandy)));
            // The button is disabled again only when the new balance falls below the minimum,
            // matching the first redeem check.
            if (mCandy < mBaseCandy) {
                mBtnRedeem.setEnabled(false);
            }
        }
    }

    private int getRp(int candy) {
        // Each candy is valued at 4 rupiah.
        return candy * 4;
    }
}
