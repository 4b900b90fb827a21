/*
 * Runs the SDK's main screen: a balance button, collectable coins in a WaterView, a ranking bottom
 * sheet, a notice card and the login prompt. onCreateView registers the fragment with MfunSdk,
 * MfunPresenter and FunctionPresenter, which then call back with coin lists, balance, rankings,
 * notices and task status. Tapping a coin raises the target balance at once, queues its id in
 * mSelectCids and schedules a batched receivedToken call on the handler, while handler ticks count
 * the shown number up. mCids holds ids still on screen. Logging out clears both lists, and
 * onDestroyView sends any queued ids before unregistering from the two presenters.
 */
package com.mirotor.mfun.sdk.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.notice.NoticeOuterClass;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.user.User;
import com.quadara.mfun.proto.wallet.Wallet;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.MfunCallback;
import com.mirotor.mfun.sdk.MfunContacts;
import com.mirotor.mfun.sdk.MfunSdk;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.eth.FunctionContract;
import com.mirotor.mfun.sdk.eth.FunctionPresenter;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.TimeUtils;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.AnimateUtils;
import com.mirotor.mfun.sdk.ui.activity.ActivityStartManager;
import com.mirotor.mfun.sdk.ui.activity.CoinsHistoryActivity;
import com.mirotor.mfun.sdk.ui.activity.LoginActivity;
import com.mirotor.mfun.sdk.ui.activity.MainActivity;
import com.mirotor.mfun.sdk.ui.activity.WebActivity;
import com.mirotor.mfun.sdk.ui.dialog.CongratulationsFragmentDialog;
import com.mirotor.mfun.sdk.ui.view.WaterView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as a view for both presenters and as an SDK callback, so most interface methods are empty
 * and only those that drive this screen have bodies.
 */
public class MainFragment extends Fragment implements MfunContract.InnerFuncView, MfunCallback, FunctionContract.IView {
    /**
     * Message codes for mHander: one count-up tick, and one flush of tapped coin ids to the
     * presenter.
     */
    private final int TYPE_COINS_ANIMATION = 0;
    private final int TYPE_UPDATE_COINS = 1;

    private WaterView waterView;
    private MfunPresenter mfunPresenter;
    /**
     * Bound to the looper of the thread that constructs the fragment, so both message kinds run
     * one after another and touch the views and lists without overlapping.
     */
    private Handler mHander = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case TYPE_COINS_ANIMATION:
                    // count the displayed balance up step by step until it reaches mCoins
                    mCoinsIndex++;
                    // The step grows with each tick, so after n ticks the total added is
                    // 0.1234*n*(n+1)/2. From 0 to 10: twelve ticks give 9.63, thirteen give 11.23,
                    // so the count ends on tick 13, about 650 ms in.
                    mCoinsNow += (mCoinsIndex * ONE_ADD);
                    // The overshoot is clamped so the final text is the exact target, and the
                    // index is reset so the next run starts with small steps again.
                    if (mCoinsNow >= mCoins) {
                        mCoinsNow = mCoins;
                        showAnimation = false;
                        mCoinsIndex = 0;
                    }

                    btnCoins.setText(decimalFormat.format(mCoinsNow));
                    // Only one tick chain runs at a time: starters post a tick only when
                    // showAnimation is false, and the chain stops re-posting once the flag drops.
                    if (showAnimation) {
                        mHander.sendEmptyMessageDelayed(TYPE_COINS_ANIMATION, COINS_TIME);
                    }
                    break;
                case TYPE_UPDATE_COINS:
                    // The list is cleared after the call so a later flush or onDestroyView does
                    // not send the same ids again.
                    if (mSelectCids != null && mSelectCids.size() > 0) {
                        mfunPresenter.receivedToken(mSelectCids);
                        mSelectCids.clear();
                    }
                    break;
                default:
            }
        }
    };
    private TextView btnCoins, btnRule, tokenHint, btnLogin;
    private View layoutEmply;
    /**
     * Target balance that the count-up moves toward; mCoinsNow is the value currently on the
     * button.
     */
    private double mCoins = 0;
    private double mCoinsNow = 0;
    private final double ONE_ADD = 0.1234;
    private final int COINS_TIME = 50;
    /**
     * Delay in ms before tapped coins are sent, restarted by each tap so quick taps go out in one
     * receivedToken call.
     */
    private final int UPDATE_TIME = 3000;
    private boolean showAnimation = false;
    private int mCoinsIndex = 0;
    private View layoutRank;
    private RecyclerView mRankRecyclerView;
    private BottomSheetBehavior behavior;
    private RankAdapter mAdapter;
    /**
     * Ids tapped but not yet sent; onNewToken skips these so a coin in flight is not drawn again.
     */
    private List<Long> mSelectCids = new ArrayList<>();
    /**
     * Ids of coins drawn and not yet tapped; when empty the empty-state layout shows and a tap
     * flushes at once.
     */
    private List<Long> mCids = new ArrayList<>();
    private DecimalFormat decimalFormat;
    private View mNotifyCloseBtn;
    private View mNotifyContianer;
    private TextView mNotifyTitle;
    private TextView mNotifyContent;
    private NoticeOuterClass.Notice mNotice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering here lets onMfunBalanceChange, accountExpire and onLoginResult reach this
        // screen.
        MfunSdk.addCallback(this);
        // The DecimalFormat is built with US symbols, without changing the default locale of the
        // host process. This makes "0.00" always use '.' as the decimal separator, e.g. 12.5 shows
        // as "12.50".
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        View view = inflater.inflate(R.layout.mfun_fragment_sdk_main, container, false);
        mfunPresenter = MfunPresenter.getInstance();
        FunctionPresenter.getInstance().addIView(this);
        mfunPresenter.addIView(this);
        // The reply comes back through onNotifyMainResponse, which shows the first notice in the
        // card.
        FunctionPresenter.getInstance().requestNoticeList(1);
        waterView = view.findViewById(R.id.water_view);
        btnCoins = view.findViewById(R.id.btn_coins);
        btnRule = view.findViewById(R.id.btn_rule);
        layoutEmply = view.findViewById(R.id.layout_emply);
        tokenHint = view.findViewById(R.id.get_token_hint);
        btnLogin = view.findViewById(R.id.main_login_btn);
        mNotifyCloseBtn = view.findViewById(R.id.card_close);
        mNotifyContianer = view.findViewById(R.id.card_notify);
        mNotifyTitle = view.findViewById(R.id.notify_title);
        mNotifyContent = view.findViewById(R.id.notify_content);
        // The WaterView is made a square as wide as the screen and placed below the balance
        // button.
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.height = width;
        layoutParams.width = width;
        layoutParams.addRule(RelativeLayout.BELOW, btnCoins.getId());
        waterView.setLayoutParams(layoutParams);

        waterView.setOnItemClickListener(new WaterView.onItemClickListener() {
            @Override
            public void onItemClick(int index, WaterView.Water item) {
                // The balance rises locally before the server answers; the count-up then animates
                // toward the new target.
                mCoins += item.getValue();
                mfunPresenter.addAccumulated(item.getValue());
                long cid = item.getId();
                if (!mSelectCids.contains(cid)) {
                    mSelectCids.add(cid);
                }

                // cid is a long, not an int, so this resolves to remove(Object) through boxing and
                // removes by value, not by index.
                if (mCids.contains(cid)) {
                    mCids.remove(cid);
                }

                // Dropping the pending flush first means only one flush is queued, so each tap
                // restarts the wait.
                mHander.removeMessages(TYPE_UPDATE_COINS);

                // When the tap took the last coin on screen, the ids are sent at once instead of
                // after the delay.
                if (checkEmplyView()) {
                    mHander.sendEmptyMessage(TYPE_UPDATE_COINS);
                } else {
                    mHander.sendEmptyMessageDelayed(TYPE_UPDATE_COINS, UPDATE_TIME);
                }

                if (!showAnimation) {
                    showAnimation = true;
                    mHander.sendEmptyMessageDelayed(TYPE_COINS_ANIMATION, COINS_TIME);
                }
            }
        });
        showLoginOrNot();

        // The fragment object outlives its view, so a balance kept from an earlier view restarts
        // the count-up from the current mCoinsNow.
        if (mCoins > 0 && !showAnimation) {
            showAnimation = true;
            Message msg = new Message();
            msg.what = TYPE_COINS_ANIMATION;
            mHander.sendMessageDelayed(msg, COINS_TIME);
        }

        btnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startRule(getActivity());
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPresenter.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // A successful login returns through onActivityResult, which refreshes the
                    // login state.
                    startActivityForResult(intent, MainActivity.LOGIN_REQUEST_CODE);
                } else {
                    showLoginOrNot();
                }
            }
        });

        layoutRank = view.findViewById(R.id.layout_rank);
        layoutRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the ranking header toggles the sheet between expanded and collapsed.
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }
        });
        behavior = BottomSheetBehavior.from(layoutRank);
        mRankRecyclerView = view.findViewById(R.id.rank_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRankRecyclerView.setLayoutManager(layoutManager);
        // The answer arrives in onRakingList, which fills mRankRecyclerView.
        mfunPresenter.getRakingList();
        // After the first layout pass, the presenter's cached coins are drawn through onNewToken;
        // removing the listener keeps this to once per view.
        waterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                waterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onNewToken(true, null, mfunPresenter.getCoins());
            }
        });
        btnCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityStartManager.checkBind(getActivity(), UserPresenter.getInstance().isLogin())) {
                    Intent intent = new Intent(getActivity(), CoinsHistoryActivity.class);
                    // Passes the shown value, which may still be mid count-up, not the target
                    // mCoins.
                    intent.putExtra("balance", mCoinsNow);
                    startActivity(intent);
                }
            }
        });

        mNotifyContianer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNotice != null && mNotice.getLink() != null) {
                    WebActivity.startWeb(getActivity(), mNotice.getLink());
                }
            }
        });

        mNotifyCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card stays visible while the exit animation runs; only the close button is
                // hidden at once.
                mNotifyContianer.setVisibility(View.VISIBLE);
                mNotifyCloseBtn.setVisibility(View.GONE);
                AnimateUtils.startExitAnimate(mNotifyContianer, null, btnCoins.getTop());
                FunctionPresenter.getInstance().closeMainNotice();
            }
        });
        return view;
    }

    /**
     * Keeps the notice for the card's click handler, then animates the card in, showing the close
     * button only after the enter animation ends.
     */
    private void showNotifyView(NoticeOuterClass.Notice item) {
        if (item == null) {
            return;
        }
        mNotice = item;
        mNotifyTitle.setText(item.getTitle());
        mNotifyContent.setText(item.getContent());
        AnimateUtils.startEnterAnimate(mNotifyContianer, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mNotifyContianer.setVisibility(View.VISIBLE);
                mNotifyCloseBtn.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mNotifyCloseBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }, btnCoins.getTop());
    }

    private void showLoginOrNot() {
        // getString needs the fragment attached to a context, and callbacks from the SDK can
        // arrive when it is not.
        if (!isAdded()) {
            return;
        }
        if (UserPresenter.getInstance().isLogin()) {
            // Logged in, the empty layout shows only when no coins are on screen.
            isShowEmplyView = mCids == null || mCids.size() <= 0;
            layoutEmply.setVisibility(isShowEmplyView ? View.VISIBLE : View.GONE);

            btnLogin.setVisibility(View.GONE);
            tokenHint.setText(getString(R.string.mfun_emply_coins));
        } else {
            // Logged out, every balance, index, queued id and drawn coin is cleared, so a later
            // login starts from nothing.
            mCoinsNow = 0;
            mCoins = 0;
            waterView.removeAllViews();
            mCoinsIndex = 0;
            mSelectCids.clear();
            mCids.clear();
            layoutEmply.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            tokenHint.setText(getString(R.string.mfun_login_receive));

        }
        // Redraws the shown value in both branches; after logout this shows 0.00.
        btnCoins.setText(decimalFormat.format(mCoinsNow));
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Tracks whether layoutEmply is visible so checkEmplyView only changes visibility when the
     * state flips.
     */
    boolean isShowEmplyView = false;

    /**
     * Returns true when no coins remain on screen, which the tap handler uses to flush
     * immediately.
     */
    private boolean checkEmplyView() {
        if (mCids != null && mCids.size() > 0) {
            if (isShowEmplyView) {
                isShowEmplyView = false;
                layoutEmply.setVisibility(View.GONE);
            }
        } else {
            if (!isShowEmplyView) {
                isShowEmplyView = true;
                layoutEmply.setVisibility(View.VISIBLE);
            }
        }
        return isShowEmplyView;
    }

    @Override
    public void onDestroyView() {
        // Pending handler messages would touch views after they are destroyed, so all of them are
        // removed first. That ends a running count-up, so its flag is cleared for onCreateView to
        // restart it on the next view.
        mHander.removeCallbacksAndMessages(null);
        showAnimation = false;
        // The pending delayed flush was just removed, so queued ids are sent now rather than lost.
        if (mSelectCids != null && mSelectCids.size() > 0) {
            mfunPresenter.receivedToken(mSelectCids);
            mSelectCids.clear();
        }
        // The coins on screen go with the view; the next view places the presenter's coins anew.
        mCids.clear();
        mfunPresenter.removeIView(this);
        FunctionPresenter.getInstance().removeIView(this);
        // The floating view is shown when the presenter still holds coins and hidden when it holds
        // none; a null list changes nothing.
        if (mfunPresenter.getCoins() != null && mfunPresenter.getCoins().size() == 0) {
            MfunSdk.updateFolatView(false);
        } else if (mfunPresenter.getCoins() != null && mfunPresenter.getCoins().size() > 0) {
            MfunSdk.updateFolatView(true);
        }
        super.onDestroyView();
    }

    /**
     * token变化动画
     */
    private void runFloat(float curValue, float value) {
        // Shows raw Float text each frame, so unlike the rest of the screen it is not formatted
        // with decimalFormat.
        ValueAnimator animator = ValueAnimator.ofFloat(curValue, value);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                btnCoins.setText(animation.getAnimatedValue().toString());
            }
        });

        animator.start();
    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp walletInfoResp) {
        // The balance is the sum of free and central tokens. Setting mCoinsNow to the target means
        // a running count-up clamps and stops on its next tick.
        mCoins = walletInfoResp.getFreeToken() + walletInfoResp.getCentralToken();
        mCoinsNow = mCoins;
        showLoginOrNot();
    }

    @Override
    public void walletCreateSuccess(boolean success) {

    }

    @Override
    public void onRakingList(boolean success, String message, List<Mining.MiningRank> list) {
        // On failure or an empty list the previous adapter, if any, stays in place.
        if (success && list != null && list.size() > 0) {
            int len = list.size();
            List<RankAdapter.Rank> mData = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                Mining.MiningRank item = list.get(i);
                RankAdapter.Rank rank = new RankAdapter.Rank();
                // Username bytes are decoded with the platform's default charset.
                rank.setName(new String(item.getUsername().toByteArray()));
                rank.setCoins(decimalFormat.format(item.getCoins()));
                mData.add(rank);
            }

            // A new adapter is built on every successful reply rather than updating the old one.
            mAdapter = new RankAdapter(getContext(), mData);

            mRankRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onTransactionResponse(boolean success, String message) {
        // Only failures are reported, as a short toast with the presenter's message.
        if (!success) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInviteListResponse(boolean success, List<User.InvitationFriend> list) {

    }

    @Override
    public void onTradeResponse(boolean success, String message) {
        if (!success) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHistoryResponse(boolean success, String message, List<Transaction.MFunEvent> historyList) {

    }

    @Override
    public void exchangeResponse(boolean success, String message) {

    }

    @Override
    public void meSettingResponse(boolean success, String message, List<MeSettingOuterClass.MeSetting> list) {

    }

    @Override
    public void onNewToken(boolean success, String message, List<Mining.MiningCoins> list) {
        if (success && list != null && list.size() > 0) {
            int size = list.size();
            // A list with the same ids as the coins already on screen is taken as unchanged and
            // ignored. That return also skips checkEmplyView.
            boolean unchanged = size == mCids.size();
            for (int i = 0; unchanged && i < size; i++) {
                unchanged = mCids.contains(list.get(i).getCid());
            }
            if (unchanged) {
                return;
            }
            // Only ids neither on screen nor queued are drawn. With mCids {1,2} and a list {2,3},
            // the sizes match but 3 is missing, so 3 is added; coin 1 stays although absent from
            // the list.
            for (int i = 0; i < size; i++) {
                WaterView.Water water = new WaterView.Water();
                Mining.MiningCoins item = list.get(i);
                water.setId(item.getCid());
                water.setValue(item.getCoins());
                water.setType(item.getType());
                if (!mCids.contains(item.getCid()) && !mSelectCids.contains(item.getCid())) {
                    mCids.add(item.getCid());
                    waterView.addWater(water);
                }
            }
        }
        // Runs even on failure or an empty list, so the empty layout reflects the coins still on
        // screen.
        checkEmplyView();
    }

    @Override
    public void accountExpire() {
        showLoginOrNot();
    }

    @Override
    public void onNewToken() {

    }

    @Override
    public void taskStatusResponse(boolean success, String message, Task.TaskStatusResp taskStatusResp) {
        if (success) {
            for (int i = 0; i < taskStatusResp.getTasksList().size(); i++) {
                // Looks for a done task whose type value is 1; the stored day string limits the
                // dialog to once per day.
                if (taskStatusResp.getTasksList().get(i).getTypeValue() == 1 && taskStatusResp.getTasksList().get(i).getDone()) {
                    String time = TimeUtils.currentDay(System.currentTimeMillis());
                    // A match on an already stored day ends the whole method, so later tasks in
                    // the list are not checked.
                    if (time.equalsIgnoreCase(DataUtils.get(MfunContacts.TASK_FINISH_TIME, String.class))) {
                        return;
                    }
                    // Saving the day before showing the dialog makes any later matching task in
                    // this loop hit the return above.
                    DataUtils.put(MfunContacts.TASK_FINISH_TIME, TimeUtils.currentDay(System.currentTimeMillis()));
                    CongratulationsFragmentDialog dialog = new CongratulationsFragmentDialog();
                    Bundle bundle = new Bundle();
                    // The dialog receives the response's buy token count as its argument.
                    bundle.putInt(MfunContacts.TASK_DIALOG_FRAGMENT, taskStatusResp.getBuyToken());
                    dialog.setArguments(bundle);
                    dialog.show(getActivity().getFragmentManager(), null);
                }
            }
        }
    }

    @Override
    public void excuteTaskResponse(boolean success, String message, Task.ExecuteTaskResp resp, int type) {


    }

    @Override
    public void downLoadRewardResponse(boolean success, String message, CashReward.DownloadRewardResp reward) {
        Log.e("tag", "downLoadRewardResponse: " + message);
    }

    @Override
    public void transationColse(String message) {

    }

    @Override
    public void onAddAccumulated(double accumlated) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean success, String message) {

    }

    @Override
    public void onRequestTransSms(boolean success, String msg) {

    }

    @Override
    public void onPayResult(boolean success, String message) {

    }

    @Override
    public void onReTransactionResponse(boolean success, String message, MfunPresenter.ReTransInfo reTransInfo) {

    }

    @Override
    public void onScanQrResponse(boolean success, String message, long transId) {

    }

    @Override
    public void onQrCreateResponse(boolean success, String message) {

    }

    @Override
    public void onTransactionTokenResponse(boolean success, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result refreshes the screen; a cancelled login leaves the prompt
        // shown.
        if (requestCode == MainActivity.LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showLoginOrNot();
        }
    }

    @Override
    public void onLoginResult(boolean success, long token) {
        showLoginOrNot();
    }

    @Override
    public void onNotifyListResponse(boolean success, List<NoticeOuterClass.Notice> list, String message) {

    }

    @Override
    public void onNotifyMainResponse(boolean success, List<NoticeOuterClass.Notice> list, String message) {
        // Only the first notice of a successful reply is shown in the card.
        if (success && list != null && list.size() > 0) {
            NoticeOuterClass.Notice item = list.get(0);
            showNotifyView(item);
        }
    }

}
