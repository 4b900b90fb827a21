/*
 * Shows the daily sign-in, buy and share tasks and lets the user sign in or share to earn tokens.
 * After binding the views and filling the seven-entry icon and reward-label lists, it registers
 * with the shared MfunPresenter and requests the task status. taskStatusResponse then shows the
 * rewards and done states and sets countSignDay and isShareFinish. Tapping a day tile, or
 * finishing a share that has not been recorded, calls excuteTask. excuteTaskResponse then updates
 * the matching row and shows a dialog. Share outcomes arrive through a SocailShareManager callback
 * and a CallbackManager fed from onActivityResult, and onDestroy removes the callback and the
 * presenter registration.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.MfunContacts;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.TimeUtils;
import com.mirotor.mfun.sdk.ui.dialog.CongratulationsFragmentDialog;
import com.mirotor.mfun.sdk.ui.dialog.ShareFragmentDialog;
import com.mirotor.mfun.sdk.ui.dialog.SignedSuccessFragmentDialog;
import com.mirotor.mfun.sdk.ui.share.ShareDialog;
import com.mirotor.mfun.sdk.ui.share.SocailShareManager;
import com.elnolin.common.NoFastClickUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends Activity implements MfunContract.InnerFuncView {

    @BindView(R.id.shareTaskStatus)
    TextView mShareTaskStatus;

    @BindView(R.id.btn_back)
    ImageView mBtnBack;

    @BindView(R.id.taskRule)
    TextView taskRule;


    @BindView(R.id.buyTaskStatus)
    TextView mBuyTaskStatus;

    @BindView(R.id.shareTaskNumber)
    TextView mShareTaskNumber;

    @BindView(R.id.buyTaskNumber)
    TextView mBuyTaskNumber;

    @BindView(R.id.shareTokens)
    TextView mShareTokens;

    @BindView(R.id.buyTokens)
    TextView mBuyTokens;

    @BindView(R.id.shareTips)
    TextView mShareTips;

    @BindView(R.id.buyTips)
    TextView mBuytips;

    @BindView(R.id.buyIcon)
    ImageView mBuyIcon;

    @BindView(R.id.shareIcon)
    ImageView mShareIcon;

    @BindView(R.id.dayIv1)
    ImageView mDayIv1;

    @BindView(R.id.dayIv2)
    ImageView mDayIv2;

    @BindView(R.id.dayIv3)
    ImageView mDayIv3;

    @BindView(R.id.dayIv4)
    ImageView mDayIv4;

    @BindView(R.id.dayIv5)
    ImageView mDayIv5;

    @BindView(R.id.dayIv6)
    ImageView mDayIv6;

    @BindView(R.id.dayIv7)
    ImageView mDayIv7;

    @BindView(R.id.dayLy1)
    RelativeLayout mDayLy1;

    @BindView(R.id.dayLy2)
    RelativeLayout mDayLy2;

    @BindView(R.id.dayLy3)
    RelativeLayout mDayLy3;

    @BindView(R.id.dayLy4)
    RelativeLayout mDayLy4;

    @BindView(R.id.dayLy5)
    RelativeLayout mDayLy5;

    @BindView(R.id.dayLy6)
    RelativeLayout mDayLy6;

    @BindView(R.id.dayLy7)
    RelativeLayout mDayLy7;

    @BindView(R.id.dayTv1)
    TextView mDayTv1;

    @BindView(R.id.dayTv2)
    TextView mDayTv2;

    @BindView(R.id.dayTv3)
    TextView mDayTv3;

    @BindView(R.id.dayTv4)
    TextView mDayTv4;

    @BindView(R.id.dayTv5)
    TextView mDayTv5;

    @BindView(R.id.dayTv6)
    TextView mDayTv6;

    @BindView(R.id.dayTv7)
    TextView mDayTv7;

    @BindView(R.id.viewBg)
    RelativeLayout mViewBg;
    /**
     * Sign-in state icons for days one to seven, in order; sign-in task entries index into it by
     * their position in the task list.
     */
    private List<ImageView> iconList = new ArrayList<>();
    /**
     * Reward labels for days one to seven, filled by index from the sign-in token list.
     */
    private List<TextView> dayList = new ArrayList<>();
    private MfunPresenter mfunPresenter;
    private String TAG = "tag";
    /**
     * Number of done sign-in entries seen in task status; the next successful sign-in marks the
     * icon at this index.
     */
    private int countSignDay = 0;
    /**
     * Set once the share task is known to be done, from task status or from a successful share
     * execution; later shares then only show the success dialog.
     */
    private boolean isShareFinish = false;
    /**
     * Receives share results through the activity results that onActivityResult forwards to it.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    @OnClick({R.id.taskRule, R.id.shareTaskStatus, R.id.btn_back,R.id.dayLy1, R.id.dayLy2, R.id.dayLy3, R.id.dayLy4, R.id.dayLy5, R.id.dayLy6, R.id.dayLy7})
    public void onclick(View v) {
        // Clicks that NoFastClickUtils flags as fast are ignored before any branch runs.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.dayLy1 | v.getId() == R.id.dayLy2 | v.getId() == R.id.dayLy3 | v.getId() == R.id.dayLy4
                | v.getId() == R.id.dayLy5 | v.getId() == R.id.dayLy6 | v.getId() == R.id.dayLy7) {
            // Every day tile sends the same sign-in task, so which tile was tapped does not
            // matter; the icon that turns signed is chosen by countSignDay in excuteTaskResponse.
            mfunPresenter.excuteTask(Task.TaskType.TYPE_SIGNIN);
        } else if (v.getId() == R.id.shareTaskStatus) {
            // Opens the bottom share sheet and hands it this screen's callbackManager, which
            // onActivityResult feeds.
            ShareDialog.showBottomDialog(callbackManager,this, "", "https://app.example/embedded_h5/#/GameList");
        } else if (v.getId() == R.id.taskRule) {
            WebActivity.startWeb(TaskListActivity.this, "https://t.app.example/embedded_h5/#/taskrules");

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_task);
        ButterKnife.bind(this);
        // initView fills the icon and label lists before the status request, so taskStatusResponse
        // can index into them.
        initView();
        mfunPresenter = MfunPresenter.getInstance();
        // Registering before getTaskStatus lets this view receive that response.
        mfunPresenter.addIView(this);
        mfunPresenter.getTaskStatus();

        // The application id is set before sdkInitialize so that initialization picks it up.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        SocailShareManager.getInstance().registerShareCallBack(new SocailShareManager.ShareCallBack() {
            @Override
            public void onShareResult(int platform) {

                Log.e(TAG, "onShareResult: "+platform );
                // When the share task is already done, another share only shows the success
                // dialog. Otherwise the task is executed, and excuteTaskResponse shows the dialog
                // on success.
                if (isShareFinish){
                    showShareDialog(true);
                }else {
                    mfunPresenter.excuteTask(Task.TaskType.TYPE_SHARE);
                }
            }

            @Override
            public void onShareCancelOrError(Throwable throwable) {
                // A cancelled or failed share shows the share dialog in its failure form.
                showShareDialog(false);
            }
        });
    }

    private void initView() {
        iconList.add(mDayIv1);
        iconList.add(mDayIv2);
        iconList.add(mDayIv3);
        iconList.add(mDayIv4);
        iconList.add(mDayIv5);
        iconList.add(mDayIv6);
        iconList.add(mDayIv7);
        dayList.add(mDayTv1);
        dayList.add(mDayTv2);
        dayList.add(mDayTv3);
        dayList.add(mDayTv4);
        dayList.add(mDayTv5);
        dayList.add(mDayTv6);
        dayList.add(mDayTv7);
    }

    /**
     * Left empty; this screen acts only on taskStatusResponse and excuteTaskResponse.
     */
    @Override
    public void transationColse(String msg) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean success, String msg) {

    }

    @Override
    public void taskStatusResponse(boolean success, String msg, Task.TaskStatusResp response) {
        if (success) {
            // Reward labels are filled by position, so this list must hold at most seven values,
            // one for each entry in dayList.
            List<Integer> signTokens = response.getSiginTokensList();
            for (int i = 0; i < signTokens.size(); i++) {
                dayList.get(i).setText("+" + signTokens.get(i));
            }

            mBuyTokens.setText("+ " + response.getBuyToken() + " " + getString(R.string.token));
            mShareTokens.setText("+ " + response.getShareToken() + " " + getString(R.string.token));
            // Entries are matched by type value: 0 sets the day icon at the same position, 1 sets
            // the buy row and 2 sets the share row; other values are ignored. Sign-in entries must
            // therefore sit at positions 0 to 6 of the task list.
            for (int i = 0; i < response.getTasksList().size(); i++) {
                if (response.getTasksList().get(i).getTypeValue() == 0) {
                    if (response.getTasksList().get(i).getDone()) {
                        // Counts the done sign-in days. For example, three done entries leave
                        // countSignDay at 3, so the next sign-in marks the fourth icon.
                        countSignDay++;
                        iconList.get(i).setImageResource(R.mipmap.signed);
                    } else {
                        iconList.get(i).setImageResource(R.mipmap.unsign);
                    }

                }
                if (response.getTasksList().get(i).getTypeValue() == 1) {
                    if (response.getTasksList().get(i).getDone()) {
                        // Html.fromHtml colours only the done count, showing 1 / 1 with the first
                        // 1 highlighted.
                        mBuyTaskNumber.setText(Html.fromHtml("<font color='#ff5c01'>1</font> / 1"));
                        mBuyTaskStatus.setSelected(true);
                        mBuyTaskStatus.setText(R.string.congratulations);

                        // The congratulations dialog shows at most once per day. Today's day
                        // string is compared with the one stored under TASK_FINISH_TIME, and it is
                        // stored just before the dialog opens.
                        String currentTime= TimeUtils.currentDay(System.currentTimeMillis());
                        String time=DataUtils.get(MfunContacts.TASK_FINISH_TIME,String.class);

                        if (currentTime.equalsIgnoreCase(time)){
                            // This skips only the dialog, so task entries after this one are
                            // still applied on that call.
                            continue;
                        }
                        DataUtils.put(MfunContacts.TASK_FINISH_TIME,currentTime);

                        //支付成功Dialog
                        CongratulationsFragmentDialog dialogFragment = new CongratulationsFragmentDialog();
                        Bundle bundle=new Bundle();
                        // The dialog receives the buy reward amount under TASK_DIALOG_FRAGMENT.
                        bundle.putInt(MfunContacts.TASK_DIALOG_FRAGMENT,response.getBuyToken());
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(getFragmentManager(),null);
                    } else {
                        mBuyTaskNumber.setText(Html.fromHtml("<font color='#ff5c01'>0</font> / 1"));
                        mBuyTaskStatus.setText(R.string.undone);
                        mBuyTaskStatus.setSelected(false);
                    }
                }
                if (response.getTasksList().get(i).getTypeValue() == 2) {
                    if (response.getTasksList().get(i).getDone()) {
                        mShareTaskNumber.setText(Html.fromHtml("<font color='#ff5c01'>1</font> / 1"));
                        // Marks the share as done, so the share callback shows the dialog instead
                        // of executing the task again.
                        isShareFinish = true;
                    } else {
                        mShareTaskNumber.setText(Html.fromHtml("<font color='#ff5c01'>0</font> / 1"));
                    }
                }

            }

        } else {
            // On failure nothing on screen changes; the message is only logged.
            Log.e(TAG, "taskStatusResponse: " + msg);
        }

    }

    @Override
    public void onReTransactionResponse(boolean b, String s, MfunPresenter.ReTransInfo reTransInfo) {

    }


    @Override
    public void excuteTaskResponse(boolean success, String msg, Task.ExecuteTaskResp response, int type) {
        if (success) {
            // type uses the same 0, 1 and 2 values as the task entries in taskStatusResponse; a
            // buy success is only logged.
            if (type == 1) {
                Log.e(TAG, "购买成功: ");
            } else if (type == 2) {
                Log.e(TAG, "分享成功: ");
                // Share success sets the flag first, so later shares on this screen go straight to
                // the dialog. It also updates the count without a new status request.
                isShareFinish=true;
                showShareDialog(true);
                mShareTaskNumber.setText(Html.fromHtml("<font color='#ff5c01'>1</font> / 1"));
            } else if (type == 0) {
                Log.e(TAG, "签到成功: ");
                // The icon marked is the one at countSignDay, the first day after those counted as
                // done in the status response.
                iconList.get(countSignDay).setImageResource(R.mipmap.signed);
                // The dialog is shown only while the activity is alive, since the response can
                // arrive after it was destroyed.
                if (!isDestroyed()) {
                    // The token amount is formatted into the sin_success string and passed to the
                    // dialog under REWARD_TOKENS.
                    String message = String.format(getString(R.string.sin_success), String.valueOf(response.getToken()));
                    //成功签到dialog
                    SignedSuccessFragmentDialog dialogFragment = new SignedSuccessFragmentDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("REWARD_TOKENS", message);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getFragmentManager(), null);

                }

            }
        } else {
            Log.e(TAG, "excuteTaskResponse: " + msg + " type= " + type);
        }

    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp data) {

    }

    @Override
    public void onAddAccumulated(double data) {

    }

    @Override
    public void exchangeResponse(boolean success, String err) {

    }

    @Override
    public void downLoadRewardResponse(boolean success, String err, CashReward.DownloadRewardResp response) {

    }

    @Override
    public void onRequestTransSms(boolean success, String msg) {

    }

    @Override
    public void onHistoryResponse(boolean success, String msg, List<Transaction.MFunEvent> events) {

    }

    @Override
    public void onScanQrResponse(boolean success, String msg, long toUid) {

    }

    @Override
    public void onTradeResponse(boolean success, String msg) {

    }

    @Override
    public void onTransactionResponse(boolean success, String msg) {

    }

    @Override
    public void onTransactionTokenResponse(boolean success, String msg) {

    }

    @Override
    public void onQrCreateResponse(boolean success, String msg) {

    }

    @Override
    public void onRakingList(boolean success, String msg, List<Mining.MiningRank> rank) {

    }

    @Override
    public void onNewToken(boolean success, String msg, List<Mining.MiningCoins> coins) {

    }


    @Override
    public void meSettingResponse(boolean success, String msg, List<MeSettingOuterClass.MeSetting> meSettings) {

    }

    @Override
    public void accountExpire() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share callback and this screen's presenter registration are removed here.
        SocailShareManager.getInstance().unregisterShareCallBack();
        mfunPresenter.removeIView(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results to callbackManager lets the share flow report its outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void showShareDialog(boolean is) {
        // Dialogs open only while the activity is alive; the flag selects the success or failure
        // form.
        if (!isDestroyed()) {
            ShareFragmentDialog fragmentDialog = new ShareFragmentDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean(MfunContacts.TASK_DIALOG_FRAGMENT, is);
            fragmentDialog.setArguments(bundle);
            fragmentDialog.show(getFragmentManager(), null);

        }
    }

}
