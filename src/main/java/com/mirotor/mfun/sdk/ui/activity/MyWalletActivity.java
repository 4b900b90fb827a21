/*
 * Shows the user's paged transaction history in a pull-to-refresh list that can be filtered by
 * event type. Requests go through the shared MfunPresenter, which this activity joins in onCreate
 * and leaves in onDestroy, and results come back in onHistoryResponse. The fields offset, mType
 * and eventType are shared by every path that asks for a page: first load, pull-to-refresh, retry,
 * filter change, and load-more at the end of the list. A reply counts as a first page when offset
 * is still zero, which drives the status overlay; later pages only close the load-more footer.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.cash.CashReward;
import com.quadara.mfun.proto.config.MeSettingOuterClass;
import com.quadara.mfun.proto.config.Task;
import com.quadara.mfun.proto.mining.Mining;
import com.quadara.mfun.proto.transaction.Transaction;
import com.quadara.mfun.proto.wallet.Wallet;
import com.example.zhouwei.library.CustomPopWindow;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.SwipeToLoadHelper;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.ui.adapter.AdapterWrapper;
import com.mirotor.mfun.sdk.ui.adapter.WalletAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends Activity implements MfunContract.InnerFuncView {

    /**
     * Page size sent with each history request; a reply shorter than this turns load-more off.
     */
    private final int LIMIT = 20;
    /**
     * Count of events already received for the current filter, sent as the start of the next
     * request; zero marks the next reply as a first page.
     */
    private int offset = 0;
    @BindView(R2.id.root_progress)
    View stateView;
    @BindView(R2.id.btn_try_again)
    TextView btTryAgain;
    @BindView(R2.id.refresh_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.mfun_tv_content)
    TextView stateContent;
    @BindView(R2.id.mfun_iv_icon)
    ImageView stateIcon;


    private CustomPopWindow popWindow;
    /**
     * Rows of the filter popup, created on the first click of the select button; updateType needs
     * them to be set.
     */
    private View mAll, mTransferIn, mTransferOut, mPurchase;

    private List<WalletAdapter.Bean> mData;
    private WalletAdapter mAdapter;
    /**
     * The adapter actually set on the RecyclerView and handed to SwipeToLoadHelper; change
     * notifications go through it rather than mAdapter.
     */
    private AdapterWrapper mAdapterWarapper;

    private SwipeToLoadHelper mLoadHelper;

    public int mType = 0; // 0全部记录 1:转账转入 2：转账转出 3：购买
    /**
     * Filter sent with every history request; updateTitle keeps it in step with mType.
     */
    private Transaction.EventType eventType = Transaction.EventType.TYPE_ALL;
    private View.OnClickListener popClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes on any choice; picking the filter already in use does nothing more.
            popWindow.dissmiss();
            int type = (Integer) v.getTag();
            if (type != mType) {
                // updateTitle must run first because it sets eventType, which the request below
                // sends.
                updateTitle(type);
                if (mType != type) {
                    mType = type;
                    // Resetting offset makes the reply count as a first page, so it replaces the
                    // list and updates the overlay; the old rows stay visible until that reply
                    // arrives.
                    offset = 0;
                    mSwipeLayout.setRefreshing(true);
                    MfunPresenter.getInstance().getHistory(offset, LIMIT, eventType);
                }
            }
        }

        // Maps tags 0 to 3 to the header label and event type, e.g. tag 2 shows the transfer-out
        // label and sets TYPE_TRANSFER_OUT; any other value changes nothing.
        private void updateTitle(int type) {
            switch (type) {
                case 0:
                    recordType.setText(getString(R.string.mfun_records_all));
                    eventType = Transaction.EventType.TYPE_ALL;
                    break;
                case 1:
                    recordType.setText(getString(R.string.mfun_records_transfer_in));
                    eventType = Transaction.EventType.TYPE_TRANSFER_IN;
                    break;
                case 2:
                    recordType.setText(getString(R.string.mfun_records_transfer_out));
                    eventType = Transaction.EventType.TYPE_TRANSFER_OUT;
                    break;
                case 3:
                    recordType.setText(getString(R.string.mfun_records_purchase));
                    eventType = Transaction.EventType.TYPE_TRADE;
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R2.id.btn_back, R2.id.btn_select, R2.id.btn_try_again})
    public void OnClick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == btnSelect) {
            // The popup and its four rows are built once and reused on later clicks.
            if (popWindow == null) {
                View popView = LayoutInflater.from(this).inflate(R.layout.mfun_popwindow_records_type, null, false);
                mAll = popView.findViewById(R.id.item_all);
                mTransferIn = popView.findViewById(R.id.item_in);
                mTransferOut = popView.findViewById(R.id.item_out);
                mPurchase = popView.findViewById(R.id.item_purchase);
                // Tags match the mType codes and the cases of updateTitle and updateType.
                mAll.setTag(0);
                mTransferIn.setTag(1);
                mTransferOut.setTag(2);
                mPurchase.setTag(3);
                ((TextView)mAll.findViewById(R.id.btn_text)).setText(getString(R.string.mfun_records_all));
                ((TextView)mTransferIn.findViewById(R.id.btn_text)).setText(getString(R.string.mfun_records_transfer_in));
                ((TextView)mTransferOut.findViewById(R.id.btn_text)).setText(getString(R.string.mfun_records_transfer_out));
                ((TextView)mPurchase.findViewById(R.id.btn_text)).setText(getString(R.string.mfun_records_purchase));
                mAll.setOnClickListener(popClick);
                mTransferIn.setOnClickListener(popClick);
                mTransferOut.setOnClickListener(popClick);
                mPurchase.setOnClickListener(popClick);
                popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(popView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create();
            }
            // Marks the active filter before the popup opens under the select button.
            updateType(mType);
            popWindow.showAsDropDown(btnSelect);
        } else if (v == btTryAgain) {
            // Retry starts over from the first page, so the reply resets the overlay and replaces
            // the list.
            offset = 0;
            MfunPresenter.getInstance().getHistory(offset, LIMIT, eventType);
        }
    }

    @BindView(R2.id.btn_back)
    ImageView btnBack;
    @BindView(R2.id.btn_select)
    View btnSelect;
    @BindView(R2.id.record_type)
    TextView recordType;

    /**
     * Greys all four rows and hides their images, then turns the row for type green and shows its
     * image; an unknown type leaves all four grey.
     */
    private void updateType(int type) {
        ((TextView)mAll.findViewById(R.id.btn_text)).setTextColor(getResources().getColor(R.color.mfun_TEXT_GREP));
        mAll.findViewById(R.id.btn_img).setVisibility(View.GONE);
        ((TextView)mTransferIn.findViewById(R.id.btn_text)).setTextColor(getResources().getColor(R.color.mfun_TEXT_GREP));
        mTransferIn.findViewById(R.id.btn_img).setVisibility(View.GONE);
        ((TextView)mTransferOut.findViewById(R.id.btn_text)).setTextColor(getResources().getColor(R.color.mfun_TEXT_GREP));
        mTransferOut.findViewById(R.id.btn_img).setVisibility(View.GONE);
        ((TextView)mPurchase.findViewById(R.id.btn_text)).setTextColor(getResources().getColor(R.color.mfun_TEXT_GREP));
        mPurchase.findViewById(R.id.btn_img).setVisibility(View.GONE);
        switch (type) {
            case 0:
                ((TextView)mAll.findViewById(R.id.btn_text)).setTextColor(getResources().getColor(R.color.mfun_TEXT_GREEN));
                mAll.findViewById(R.id.btn_img).setVisibility(View.VISIBLE);
                break;
            case 1:
                ((TextView)mTransferIn.findViewById(R.id.btn_text)).setTextColor(getResources().getColor(R.color.mfun_TEXT_GREEN));
                mTransferIn.findViewById(R.id.btn_img).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((TextView)mTransferOut.findViewById(R.id.btn_text)).setTextColor(getResources().getColor(R.color.mfun_TEXT_GREEN));
                mTransferOut.findViewById(R.id.btn_img).setVisibility(View.VISIBLE);
                break;
            case 3:
                ((TextView)mPurchase.findViewById(R.id.btn_text)).setTextColor(getResources().getColor(R.color.mfun_TEXT_GREEN));
                mPurchase.findViewById(R.id.btn_img).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showSuccessView() {
        stateView.setVisibility(View.GONE);
    }

    /**
     * The error state shows the retry button; the empty state below hides it.
     */
    private void showErrorView() {
        stateView.setVisibility(View.VISIBLE);
        btTryAgain.setVisibility(View.VISIBLE);
        stateContent.setText(getResources().getString(R.string.mfun_no_connect));
        stateIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network_error));
    }

    private void showEmptyView() {
        stateView.setVisibility(View.VISIBLE);
        btTryAgain.setVisibility(View.GONE);
        stateContent.setText(getResources().getString(R.string.mfun_no_record));
        stateIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_no_ming_record));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_my_wallet);
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.mfun_GREEN));
        mData = new ArrayList<>();
        mAdapter = new WalletAdapter(mData);
        mSwipeLayout.setEnabled(true);
        mAdapterWarapper = new AdapterWrapper(mAdapter);
        recyclerView.setAdapter(mAdapterWarapper);
        mLoadHelper = new SwipeToLoadHelper(recyclerView, mAdapterWarapper);
        // Load-more asks for the next page at the current offset with the current filter.
        mLoadHelper.setLoadMoreListener(new SwipeToLoadHelper.LoadMoreListener() {
            @Override
            public void onLoad() {
                MfunPresenter.getInstance().getHistory(offset, LIMIT, eventType);
            }
        });
        offset = 0;

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets paging, turns load-more off until a full page arrives, and empties
                // the list at once rather than waiting for the reply.
                offset = 0;
                mLoadHelper.setSwipeToLoadEnabled(false);
                MfunPresenter.getInstance().getHistory(offset, LIMIT, eventType);
                mData.clear();
                mAdapterWarapper.notifyDataSetChanged();
            }
        });
        // The first load shows the spinner with load-more off; onHistoryResponse turns load-more
        // on only after a full page.
        mSwipeLayout.setRefreshing(true);
        mLoadHelper.setSwipeToLoadEnabled(false);
        // Registered before the request so the reply reaches onHistoryResponse; onDestroy removes
        // it again.
        MfunPresenter.getInstance().addIView(this);
        MfunPresenter.getInstance().getHistory(offset, LIMIT, eventType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MfunPresenter.getInstance().removeIView(this);
    }

    /**
     * This and the other empty callbacks belong to the presenter's view interface and have no
     * effect on this screen.
     */
    @Override
    public void onAddAccumulated(double accumulated) {

    }

    @Override
    public void onHistoryResponse(boolean succeed, String msg, List<Transaction.MFunEvent> events) {
        // Only a first-page reply stops the spinner and picks success, empty or error overlay; a
        // later page just closes the load-more footer.
        if (offset == 0) {
            mSwipeLayout.setRefreshing(false);
            if (succeed) {
                if (events != null && events.size() > 0) {
                    showSuccessView();
                } else {
                    showEmptyView();
                }
            } else {
                showErrorView();
            }
        } else {
            mLoadHelper.setLoadMoreFinish();
        }
        if (succeed) {
            // A successful first page replaces the list instead of appending to it.
            if (offset == 0 && mData != null) {
                mData.clear();
            }
            int size = 0;
            if (events != null && (size = events.size()) > 0) {
                for (int i = 0; i < size; i++) {
                    Transaction.MFunEvent event = events.get(i);
                    if (event != null) {
                        WalletAdapter.Bean bean = new WalletAdapter.Bean();
                        // Title and status arrive as byte strings and are decoded with the
                        // platform default charset; null events are skipped.
                        bean.setType(new String(event.getTitle().toByteArray()));
                        bean.setTimestamp(event.getTimestamp());
                        bean.setCoinStr(event.getCoinsStr());
                        bean.setResult(new String(event.getStatusBytes().toByteArray()));
                        mData.add(bean);
                    }
                }
            }
            // offset grows by the number of events returned, null entries included, e.g. a full
            // page of 20 gives offset 20 and keeps load-more on, then a page of 7 gives 27 and
            // turns it off.
            offset += size;
            // a short page means there is nothing more to load
            if (size < LIMIT) {
                mLoadHelper.setSwipeToLoadEnabled(false);
            } else {
                mLoadHelper.setSwipeToLoadEnabled(true);
            }
            mAdapterWarapper.notifyDataSetChanged();
        } else {
            // On failure the list and offset stay as they were and the server message is shown.
            Toast.makeText(MyWalletActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void accountExpire() {

    }

    @Override
    public void onTransactionResponse(boolean succeed, String msg) {

    }

    @Override
    public void onTransactionTokenResponse(boolean succeed, String msg) {

    }

    @Override
    public void onReTransactionResponse(boolean succeed, String msg, MfunPresenter.ReTransInfo retransInfo) {

    }

    @Override
    public void transationColse(String message) {

    }

    @Override
    public void onMfunBalanceChange(Wallet.WalletInfoResp mfunBalance) {

    }

    @Override
    public void onTradeResponse(boolean ret, String msg) {

    }

    @Override
    public void onRakingList(boolean ret, String msg, List<Mining.MiningRank> miningRanks) {

    }

    @Override
    public void onNewToken(boolean ret, String msg, List<Mining.MiningCoins> miningnews) {

    }

    @Override
    public void meSettingResponse(boolean ret, String msg, List<MeSettingOuterClass.MeSetting> meSettings) {

    }

    @Override
    public void excuteTaskResponse(boolean ret, String msg, Task.ExecuteTaskResp obj, int taskid) {

    }

    @Override
    public void downLoadRewardResponse(boolean ret, String msg, CashReward.DownloadRewardResp obj) {

    }

    @Override
    public void onScanQrResponse(boolean ret, String msg, long amount) {

    }

    @Override
    public void exchangeResponse(boolean ret, String msg) {

    }

    @Override
    public void onQrCreateResponse(boolean ret, String msg) {

    }

    @Override
    public void taskStatusResponse(boolean ret, String msg, Task.TaskStatusResp obj) {

    }

    @Override
    public void onRequestTransSms(boolean ret, String msg) {

    }

    @Override
    public void onTransferAccumulatedResponse(boolean succeed, String text) {

    }
}
