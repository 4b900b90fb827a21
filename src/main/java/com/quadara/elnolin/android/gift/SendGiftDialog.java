/*
 * Bottom-sheet gift picker that shows a gallery of gifts, the user's coin balance, and send and
 * combo buttons. The gallery reports selection through overridden callbacks that toggle the send
 * button and store mGift; a click on the send button then passes the gift and a combo flag to
 * onSendGift. The dialog subscribes to EventBus only between show and dismiss, and during that
 * window wallet events refresh the balance text. show also selects the gallery's first gift after
 * a short delay.
 */
package com.quadara.elnolin.android.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.elnolin.commons.enums.BooleanFlag;
import co.elnolin.commons.http.Gift;
import co.elnolin.commons.http.wallet.Wallet;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.request.event.WalletRequestEvent;
import com.quadara.elnolin.android.request.v2.GetWalletRequest;
import com.quadara.elnolin.android.widget.GridViewGallery;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendGiftDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private BaseActivity mContext;

    private GridViewGallery mGallery;

    private LinearLayout mLayout;

    private View mRootView;

    private TextView mSendGiftTv;
    private TextView mSendGiftComb;

    private TextView mRechargeTv;
    private TextView miCoinTv;

    /**
     * True when this send follows the previous one of a combo gift within five seconds.
     */
    private boolean hitCombo;
    /**
     * Pixel height given to the window in the constructor; 0 until then.
     */
    private int height = 0;

    public int getHeight() {
        return height;
    }

    private Gift mGift;


    private String mCurrentCoin;
    /**
     * Sizes the window to full screen width and height divided by 2.5, e.g. a 1920-pixel display
     * gives 768, then anchors it to the bottom.
     */
    public SendGiftDialog(final BaseActivity context) {
        super(context, R.style.MyDialogStyleBottom_Gift);
        mContext = context;
        initView();
        Window window = getWindow();
        WindowManager manager = window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = manager.getDefaultDisplay().getWidth();
        lp.height = (int) (manager.getDefaultDisplay().getHeight()/2.5);
        height = lp.height;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    private Handler mHandler1 = new Handler();
    private Runnable mRunnable;


    private void initView() {
        mRootView = getLayoutInflater().inflate(
                R.layout.dialog_elnolin_gift, null);
        // Alpha 230 of 255 leaves the background slightly translucent.
        mRootView.getBackground().setAlpha(230);
        setContentView(mRootView);
        mSendGiftTv = (TextView) mRootView.findViewById(R.id.btn_send_gift);
        mSendGiftComb = (TextView) mRootView.findViewById(R.id.btn_send_gift_combo);

        mRechargeTv = (TextView) mRootView.findViewById(R.id.tv_recharge);
        miCoinTv = (TextView) mRootView.findViewById(R.id.tv_mi_coin);

        mSendGiftTv.setOnClickListener(this);
        mRechargeTv.setOnClickListener(this);
        mSendGiftComb.setOnClickListener(this);
    }

    private String mCurrentGiftId = "";

    /**
     * A null or empty list changes nothing, not even the balance text.
     */
    public void setData(List<Gift> gifts) {
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        Log.e("tubing", "setData: mGallery");
        // The gallery is built only once, so the list given on later calls is not passed to it;
        // those calls just re-add the same gallery.
        if (mGallery == null) {
            mGallery = new GridViewGallery(getContext(),
                    gifts) {
                @Override
                public void onGiftSendBtnStyle() {
                    mSendGiftTv.setSelected(true);
                }

                @Override
                public void reSetSendBtnStyle() {
                    mSendGiftTv.setSelected(false);
                }


                // When a gift with a positive id was already chosen, a new pick cancels the
                // pending runnable and restores the plain send button in place of the combo
                // button.
                @Override
                public void getGift(Gift gift) {
                    if (mGift != null && gift != null && mGift.getId() > 0) {
                        if (mGift.getId() == mGift.getId()) {
                            if (mHandler1 != null ) {
                                if (mRunnable != null) {
                                    mHandler1.removeCallbacks(mRunnable);
                                }
                            }
                            mSendGiftTv.setVisibility(View.VISIBLE);
                            mSendGiftComb.setVisibility(View.GONE);
                            recGiftTime = 0;
                        }
                    }
                    mGift = gift;
                }
            };
        }
        // Starts with sending disabled until the gallery selects a gift through
        // onGiftSendBtnStyle.
        mSendGiftTv.setSelected(false);
        mLayout = (LinearLayout) findViewById(R.id.ll_gallery);
        mLayout.removeAllViews();
        mLayout.addView(mGallery);
        // Shows the locally cached coin count until a wallet event brings a fresh value.
        miCoinTv.setText(CharmDbHelper.getInstance(getContext()).getMyCoins() + "");
    }

    private int recGiftTime;

    private boolean textCombo;

    /**
     * Does nothing here; onClick calls it with the gift id as a string, the gift, the combo flag
     * and the send button.
     */
    protected void onSendGift(String zipId, Gift gift, boolean comb, TextView sendGiftTv) {

    }

    /**
     * Time of the last send click, which onClick updates on every send so the combo window
     * restarts each time.
     */
    private long mCurrentTime;

    public void refreshData() {
        getUserDetailInfo();
    }

    /**
     * The request result is not returned here; onEvent picks up the balance if the dialog is
     * showing and thus registered.
     */
    protected void getUserDetailInfo() {
        final GetWalletRequest request = new GetWalletRequest();
        request.run();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Paired with the unregister in onDismiss, so wallet events reach the dialog only while it
        // is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRechargeTv) {
            dismiss();
        } else if (v == mSendGiftTv) {
            // The selected state doubles as the enabled flag, set by the gallery callbacks.
            if (!mSendGiftTv.isSelected()) return;
            if (mGift == null) return;
            String zipId = "" + mGift.getId();
            if (mGift.getIsCombo() == BooleanFlag.YES) {
                // Sends at 0 ms and 3000 ms make the second one a combo; a further send at 9000 ms
                // is 6000 ms after the last and is not.
                if (System.currentTimeMillis() - mCurrentTime < 5* 1000) {
                    mCurrentTime = System.currentTimeMillis();
                    hitCombo = true;
                } else {
                    mCurrentTime = System.currentTimeMillis();
                    hitCombo = false;
                }
            } else {
                hitCombo = false;
                mCurrentTime = System.currentTimeMillis();
            }
            onSendGift(zipId, mGift, hitCombo, mSendGiftTv);
            // Combo gifts keep the dialog open so the user can send again.
            if (mGift.getIsCombo() == BooleanFlag.NO) {
                dismiss();
            }
        } else if (v == mSendGiftComb) {
            // Routes the combo button through the same checks and timing as the normal send.
            mSendGiftTv.performClick();
        }
    }

    private boolean coinsEnough(String cost) {
        try {
            if (TextUtils.isEmpty(mCurrentCoin)) {
                return false;
            }
            double amount = Double.parseDouble(mCurrentCoin);
            return amount >= Integer.parseInt(cost);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mSendGiftComb != null) {
            mSendGiftComb.setVisibility(View.GONE);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        super.show();
        if (mHandler1 == null) {
            mHandler1 = new Handler();
        }
        // Waits 800 ms after showing before selecting the first gift in the gallery.
        mHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGallery != null) {
                    mGallery.setFirstSelected();
                }
            }
        }, 800);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WalletRequestEvent e) {
        // Only type 0 events carry a balance response here; other types are ignored.
        if (e.getType() != 0) {
            return;
        }
        if (e.isSuccess()) {
            Wallet.BalanceRsp rsp = (Wallet.BalanceRsp) e.getData();
            mCurrentCoin = "" + rsp.getWallet().getCoin();
            miCoinTv.setText(mCurrentCoin);
        }
    }
}
