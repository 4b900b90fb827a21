/*
 * Lists the user's locked (frozen) token balances in a RecyclerView with pull-to-refresh. The
 * activity registers with the shared MfunPresenter and asks it for the balance.
 * onMfunBalanceChange turns each Wallet.LockedToken into a FreezeBalanceAdapter.Bean holding
 * amount, start time and end time. A fresh adapter is installed for every response. All other
 * InnerFuncView callbacks are empty, and onDestroy unregisters the view.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.ui.adapter.FreezeBalanceAdapter;

import java.util.ArrayList;
import java.util.List;

public class FreezeBalanceActivity extends Activity implements MfunContract.InnerFuncView {

    @BindView(R2.id.back)
    View back;

    @BindView(R2.id.recycler)
    RecyclerView mRecycler;

    @BindView(R2.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Bound only to the back view, so the check always matches a bound tap.
     */
    @OnClick(R2.id.back)
    public void Onclick(View view) {
        if (view == back) finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_freeze_balance);
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(manager);
        // The spinner shows before the first request. Only onMfunBalanceChange turns it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull asks the presenter again, and the answer arrives through
                // onMfunBalanceChange.
                MfunPresenter.getInstance().getMfunBalance();
            }
        });
        // Registration comes before the first request so that its response can reach this view.
        MfunPresenter.getInstance().addIView(this);
        MfunPresenter.getInstance().getMfunBalance();
    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp balance) {
        // The spinner stops on every response, including a null balance, which then leaves the
        // list unchanged.
        swipeRefreshLayout.setRefreshing(false);
        if (null != balance) {
            List<Wallet.LockedToken> list = balance.getLockedsList();
            // A null locked list leaves the current adapter in place. Rows from an
            // earlier load stay visible.
            if (null != list) {
                int size = list.size();
                Wallet.LockedToken token;
                List<FreezeBalanceAdapter.Bean> data = new ArrayList<>();
                FreezeBalanceAdapter.Bean bean;
                // Copies fields one to one. For example, three locked entries give three beans in
                // the same order, each with getToken as coins, getStartTm as start and getTm as
                // end.
                for (int i = 0; i < size; i++) {
                    token = list.get(i);
                    bean = new FreezeBalanceAdapter.Bean();
                    bean.setCoins(token.getToken());
                    bean.setStartTime(token.getStartTm());
                    bean.setEndTime(token.getTm());
                    data.add(bean);
                }

                // A new adapter per response replaces all earlier rows rather than appending to
                // them.
                FreezeBalanceAdapter adapter = new FreezeBalanceAdapter(data);
                mRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The remaining InnerFuncView callbacks do nothing on this screen; only the balance callback
     * is used.
     */
    @Override
    public void onAddAccumulated(double score) {

    }

    @Override
    public void onHistoryResponse(boolean success, String message, List<Transaction.MFunEvent> mFunEvents) {

    }

    @Override
    public void onReTransactionResponse(boolean success, String message, MfunPresenter.ReTransInfo info) {

    }

    @Override
    public void onQrCreateResponse(boolean success, String message) {

    }

    @Override
    public void downLoadRewardResponse(boolean success, String message, CashReward.DownloadRewardResp resp) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean success, String message) {

    }

    @Override
    public void onTradeResponse(boolean success, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addIView in onCreate so the presenter drops this activity once destroyed.
        MfunPresenter.getInstance().removeIView(this);
    }

    @Override
    public void exchangeResponse(boolean success, String message) {

    }

    @Override
    public void onNewToken(boolean success, String message, List<Mining.MiningCoins> miningCoins) {

    }

    @Override
    public void meSettingResponse(boolean success, String message, List<MeSettingOuterClass.MeSetting> meSettingList) {

    }

    @Override
    public void onTransactionResponse(boolean success, String message) {

    }

    @Override
    public void onTransactionTokenResponse(boolean success, String message) {

    }

    @Override
    public void onRequestTransSms(boolean success, String message) {

    }

    @Override
    public void taskStatusResponse(boolean success, String message, Task.TaskStatusResp resp) {

    }

    @Override
    public void excuteTaskResponse(boolean success, String message, Task.ExecuteTaskResp resp, int type) {

    }

    @Override
    public void onScanQrResponse(boolean success, String message, long score) {

    }

    @Override
    public void onRakingList(boolean success, String message, List<Mining.MiningRank> list) {

    }

    @Override
    public void transationColse(String s) {

    }

    @Override
    public void accountExpire() {

    }
}
