/*
 * Shows a bottom-anchored gift picker over the given activity, with the user's coin balance, a
 * recharge link and a send button that supports combo sending. setData builds the gift gallery
 * once and refreshes the balance; refreshData shows a trimmed balance and then fetches fresh user
 * data, which sets mCurrentCoin for the price check. A send tap works out whether it continues a
 * combo, runs a one-second countdown from 5 on mHandler1 for continuous gifts, and hands the gift
 * to onSendGift. onSendGift is empty here, so gifts are only sent when a subclass overrides it.
 */
package cn.sytavia.yogrtkuplay.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.activity.TopupCoinActivity;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.Gift;
import com.ixsatro.model.User;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.ui.BaseActivity;
import com.ixsatro.view.GridViewGallery;

import java.util.List;

/**
 * 礼物Dialog.
 */
public class SendGiftDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    
    private BaseActivity mContext;
    
    private GridViewGallery mGallery;
    private LinearLayout mLayout;
    private TextView mSendGiftTv;
    private TextView mSendGiftComb;
    private TextView mRechargeTv;
    /**
     * Balance string from the last successful server refresh; it stays null until then, so
     * coinsEnough returns false and no countdown starts.
     */
    private String mCurrentCoin;
    private TextView miCoinTv;
    private User mLoginUser;
    
    private Request mRequest;
    /**
     * Seconds left on the combo countdown; 5 when a countdown starts, lowered by the runnable each
     * second, and 0 or less means no countdown is running.
     */
    private int recGiftTime;
    /**
     * Time of the previous send tap in milliseconds; it starts at 0, so the first tap always falls
     * outside the combo window.
     */
    private long mCurrentTime;
    private Runnable mRunnable;
    /**
     * Set during a send tap to say whether this tap (re)starts the five-second countdown.
     */
    private boolean textCombo;
    /**
     * Combo flag handed to onSendGift; true only when the same continuous gift is tapped again
     * within its time window.
     */
    private boolean hitCombo;
    /**
     * Gift currently selected in the gallery, set through getGift.
     */
    private Gift mGift;
    private View mRootView;
    /**
     * Id of the last gift sent; empty at first, so the first send always counts as a new gift and
     * clears hitCombo.
     */
    private String mCurrentGiftId = "";
    private int height = 0;
    
    /**
     * The dialog spans the full display width and 1/2.5 of its height, truncated to int; for
     * example, a 1920 px tall display gives 768. That value is kept for getHeight.
     */
    public SendGiftDialog(BaseActivity context, Request request) {
        super(context, R.style.MyDialogStyleBottom_Gift);
        mContext = context;
        mRequest = request;
        initView();
        // 初始化位置信息
        Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = (int) (wm.getDefaultDisplay().getHeight() / 2.5);
        height = lp.height;
        window.setAttributes(lp);
        // 设置Dialog的位置
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        
        setOnShowListener(this);
        setOnDismissListener(this);
    }
    
    public int getHeight() {
        
        return height;
    }
    
    private void initView() {
        mRootView = getLayoutInflater().inflate(R.layout.dialog_elnolin_gift, null);
        // Alpha 230 of 255 leaves the background slightly see-through.
        mRootView.getBackground().setAlpha(230);
        setContentView(mRootView);
        mSendGiftTv = (TextView) mRootView.findViewById(R.id.btn_send_gift);
        mSendGiftComb = (TextView) mRootView.findViewById(R.id.btn_send_gift_combo);
        mRechargeTv = (TextView) mRootView.findViewById(R.id.tv_recharge);
        miCoinTv = (TextView) mRootView.findViewById(R.id.tv_mi_coin);
        
        // The user is read once here; getUserDetailInfo always uses this cached uid, even after
        // the stored user is replaced.
        mLoginUser = Controller.getInstance(mContext).getUser();

        mSendGiftTv.setOnClickListener(this);
        mRechargeTv.setOnClickListener(this);
        mSendGiftComb.setOnClickListener(this);

    }
    
    /**
     * A null or empty list returns before the balance or the gallery is touched. The gallery is
     * built only on the first call; later calls reuse it and do not pass it the new list.
     */
    public void setData(List<Gift> gifts) {
        if (gifts == null || gifts.isEmpty())
            return;
        User user = Controller.getInstance(mContext).getUser();
        String coinStr = user.getCoin();
        String couponStr = user.getCoupon();
        refreshData(coinStr, couponStr);
        Log.e("tubing", "setData: mGallery");
        if (mGallery == null) {
            mGallery = new GridViewGallery(getContext(), gifts) {
                
                @Override
                public void onGiftSendBtnStyle() {
                    mSendGiftTv.setSelected(true);
                }
                
                @Override
                public void reSetSendBtnStyle() {
                    mSendGiftTv.setSelected(false);
                }
                
                @Override
                public void getGift(Gift gift) {
                    // When the selection moves to a gift with a different id, the countdown is
                    // cancelled and the plain send button comes back, so a combo never carries
                    // over to another gift. The first selection (mGift still null) resets nothing.
                    if (mGift != null && gift != null && mGift.getGid() != null && !mGift.getGid().equals(gift.getGid())) {
                        if (mHandler1 != null && mRunnable != null) {
                            mHandler1.removeCallbacks(mRunnable);
                        }

                        mSendGiftTv.setVisibility(View.VISIBLE);
                        mSendGiftComb.setVisibility(View.GONE);
                        recGiftTime = 0;
                    }
                    mGift = gift;
                }
                
            };
        }
        // The send button stays unselected until the gallery calls onGiftSendBtnStyle, and onClick
        // ignores taps while it is unselected.
        mSendGiftTv.setSelected(false);
        mLayout = (LinearLayout) this.findViewById(R.id.ll_gallery);
        // On later calls the gallery is already a child here; removing all views first avoids
        // adding a view that still has a parent, which Android rejects with an exception.
        mLayout.removeAllViews();
        mLayout.addView(mGallery);
    }
    
    /*
    * 刷新用户的麒麟币和畅云币
    * @param coinStr 麒麟币
    * @param counponStr 畅云币
    * */
    public void refreshData(String coinStr, String counponStr) {
        // The coupon is stored on the cached user before the null check, so a null coupon is still
        // written.
        Controller.getInstance(mContext).getUser().setCoupon(counponStr);
        if (counponStr == null || coinStr == null) {
            return;
        }
        // The text is cut at the last dot only when that dot is past index 0: "120.50" becomes
        // "120", while ".5" is left as it is.
        if (counponStr.lastIndexOf(".") > 0) {
            counponStr = counponStr.substring(0, counponStr.lastIndexOf("."));
        }
        if (coinStr.lastIndexOf(".") > 0) {
            coinStr = coinStr.substring(0, coinStr.lastIndexOf("."));
        }
        miCoinTv.setText(coinStr);
        // The trimmed value shows at once; the server reply then overwrites the text and sets
        // mCurrentCoin.
        getUserDetailInfo();

    }

    // 从服务器获得用户的详细信息
    protected void getUserDetailInfo() {
        String uid = mLoginUser.getUid();
        mRequest.loadDetailInfo(uid, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult userResult) {
                // On success the fetched user replaces the shared user in Controller, and its coin
                // string feeds both the label and coinsEnough; on failure only a toast appears.
                if (userResult.isSuccess()) {
                    User user = userResult.getResult_data();
                    Controller.getInstance(mContext).setUser(user);
                    String coinStr = user.getCoin();
                    mCurrentCoin = user.getCoin();
                    miCoinTv.setText(StringUtils.splitDecimalToInt(coinStr));
                } else {
                    ToastUtil.showToast(mContext, userResult.getMsg(mContext),
                            Toast.LENGTH_LONG);
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        if (v == mRechargeTv) {
            // The dialog closes before the top-up screen starts, and the analytics event is sent
            // on every recharge tap.
            dismiss();
            SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_liveroom_topup);
            Intent intent = new Intent(mContext, TopupCoinActivity.class);
            mContext.startActivity(intent);
        } else if(v == mSendGiftTv) {
            if (!mSendGiftTv.isSelected()) {
                return;
            }
            if (mGift == null) {
                return;

            }
            final String giftId = mGift.getGid();

            // continuity_max_time is read as seconds. For example, with a value of 3 and a tap
            // 2000 ms after the previous one, 2000 < 3000, so hitCombo is true. mCurrentTime is
            // updated in both branches, so the gap is always measured from the last tap.
            if ("1".equals(mGift.getContinuity()) && System.currentTimeMillis() - mCurrentTime< StringUtils.toInt(mGift.getContinuity_max_time())*1000) {
                LogUtils.e("aa", System.currentTimeMillis() - mCurrentTime +"");
                mCurrentTime = System.currentTimeMillis();
                hitCombo = true;
            } else {
                hitCombo = false;
                mCurrentTime = System.currentTimeMillis();
            }

            // The countdown runs only for continuous gifts whose price the refreshed balance
            // covers; every other case goes to the else branch, which stops it.
            if (mGift.getContinuity().equals("1") && coinsEnough(mGift.getPrice())) {
                if (mHandler1 == null) {
                    mHandler1 = new Handler();
                }

                // The old runnable is removed before a new one is made, so only one countdown
                // chain ticks on the handler.
                if (mRunnable != null) {
                    mHandler1.removeCallbacks(mRunnable);
                }

                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick first lowers the count. Starting from 5, the label shows 4, 3,
                        // 2 and 1 at one-second steps, and the tick that reaches 0 puts the send
                        // button back.
                        recGiftTime--;
                        if (recGiftTime <= 0) {
                            mSendGiftTv.setVisibility(View.VISIBLE);
                            mSendGiftComb.setVisibility(View.GONE);
                            return;
                        }
                        mSendGiftComb.setVisibility(View.VISIBLE);
                        mSendGiftTv.setVisibility(View.INVISIBLE);
                        mSendGiftComb.setText(mContext.getString(R.string.combo_countdown, recGiftTime));
                        mHandler1.postDelayed(this, 1000);
                    }
                };
                // If a countdown is running and the same gift is sent again, it restarts at 5. If
                // it is running but a different gift is sent, no new countdown starts and the
                // plain button shows. If none is running, a new one starts.
                if (recGiftTime > 0) {
                    if (mCurrentGiftId.equals(mGift.getGid())) {
                        textCombo = true;
                        mSendGiftTv.setVisibility(View.INVISIBLE);
                        mSendGiftComb.setVisibility(View.VISIBLE);
                        mSendGiftComb.setText(mContext.getString(R.string.combo_countdown,
                                5));
                    } else {
                        textCombo = false;
                        mSendGiftTv.setVisibility(View.VISIBLE);
                        mSendGiftComb.setVisibility(View.GONE);
                    }
                } else {
                    textCombo = true;
                    mSendGiftTv.setVisibility(View.INVISIBLE);
                    mSendGiftComb.setVisibility(View.VISIBLE);
                    mSendGiftComb
                            .setText(mContext.getString(R.string.combo_countdown,
                                    5));
                }
                if (textCombo) {
                    // The count is reset to 5 only when textCombo is set, and the first tick is
                    // posted one second later.
                    recGiftTime = 5;
                    mHandler1.postDelayed(mRunnable, 1000);
                }
            } else {
                recGiftTime = 0;
                if(mHandler1 != null && mRunnable != null) {
                    mHandler1.removeCallbacks(mRunnable);
                }
                mSendGiftTv.setVisibility(View.VISIBLE);
                mSendGiftComb.setVisibility(View.GONE);
            }

            // Sending a different gift from the last one never counts as a combo, whatever the
            // time check decided.
            if (!mCurrentGiftId.equals(giftId)) {
                mCurrentGiftId = giftId;
                hitCombo = false;
            }
            onSendGift(giftId, mGift, hitCombo, mSendGiftTv);
            // Gifts with show_type "3" close the dialog once they are handed off.
            if (mGift.getShow_type().equals("3")) {
                dismiss();
            }
        }else if (v == mSendGiftComb) {
            // A tap on the combo label repeats the whole send path, including the selected-button
            // and price checks.
            mSendGiftTv.performClick();
        }
    }
    
    /**
     * Compares the balance parsed as a double with the price parsed as an int. For example, "99.5"
     * against "100" gives false. An empty balance, or any parse failure such as a price of
     * "100.0", also returns false.
     */
    private boolean coinsEnough(String price) {
        try {
            if (TextUtils.isEmpty(mCurrentCoin)) {
                return false;
            }
            return Double.parseDouble(mCurrentCoin) >= Integer.parseInt(price);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Called after each send tap with the gift, its id and the combo flag; nothing happens unless
     * a subclass overrides it.
     */
    protected void onSendGift(final String giftId, final Gift gift, final boolean hitCombo, 
            TextView mSendGiftTv) {
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the combo label is hidden on dismiss; the state of the send button and the
        // countdown fields are not touched here.
        if (mSendGiftComb != null) {
            mSendGiftComb.setVisibility(View.GONE);
        }
    }
    
    /**
     * The field initializer runs before the constructor body, so the handler is tied to the looper
     * of the thread that builds the dialog. It is shared by the countdown runnable and the delayed
     * selection in show().
     */
    private Handler mHandler1 = new Handler();
    
    @Override
    public void show() {
        super.show();
        if (mHandler1 == null) {
            mHandler1 = new Handler();
        }
        // After 800 ms the first gallery item is selected; this is skipped if setData has not yet
        // built the gallery.
        mHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGallery != null) {
                    mGallery.setFirstSelected();
                }
            }
        }, 800);
        
    }
    
    @Override
    public void onShow(DialogInterface dialog) {
    
    }
}
