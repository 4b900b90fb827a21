/*
 * Shows the balance passed in the intent and a paged list of confirmed transaction events, loaded
 * through MfunPresenter.getHistory. The offset field is shared state between the requests and
 * their answer: the first load, pull-to-refresh and retry reset it to 0, while load-more requests
 * from the current offset. onHistoryResponse uses offset 0 to tell a first page (stop the refresh
 * spinner, choose the success, empty or error view, clear the list) from a later one (end
 * load-more), then appends the events as WalletAdapter.Bean rows and moves offset forward by the
 * page size. A page shorter than LIMIT turns load-more off.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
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
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.SwipeToLoadHelper;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.ui.adapter.AdapterWrapper;
import com.mirotor.mfun.sdk.ui.adapter.WalletAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CoinsHistoryActivity extends Activity implements MfunContract.InnerFuncView {

  @BindView(R2.id.btTryAgain)
  TextView btTryAgain;
  @BindView(R2.id.mSwipeLayout)
  SwipeRefreshLayout mSwipeLayout;
  @BindView(R2.id.stateIcon)
  ImageView stateIcon;
  @BindView(R2.id.stateContent)
  TextView stateContent;
  @BindView(R2.id.stateView)
  View stateView;
  @BindView(R2.id.btnBack)
  ImageView btnBack;
  @BindView(R2.id.tv_balance)
  TextView mTextBalance;
  @BindView(R2.id.xrv)
  RecyclerView recyclerView;

  private WalletAdapter mAdapter;

  private SwipeToLoadHelper mLoadHelper;
  private AdapterWrapper mAdapterWarapper;
  private List<WalletAdapter.Bean> mData;
  private double mBalance;
  /**
   * Page size; a reply with fewer events than this is taken as the last page.
   */
  private final int LIMIT = 20;
  /**
   * Number of events received so far, used as the start of the next request; a value of 0 marks
   * the next reply as a first page.
   */
  private int offset = 0;

  @OnClick({R2.id.btnBack, R2.id.btTryAgain})
  public void OnClick(View view) {
    // Views are told apart by identity against the bound fields.
    if (view == btnBack) {
      finish();
    } else if (view == btTryAgain) {
      // Retry reloads from the start, and the reply, seen with offset 0, replaces the list.
      offset = 0;
      MfunPresenter.getInstance().getHistory(offset, LIMIT, Transaction.EventType.TYPE_CONFIRM);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mfun_activity_coins_history);
    ButterKnife.bind(this);
    if (getIntent() != null) {
      // The balance defaults to 0 when the extra is missing.
      mBalance = getIntent().getDoubleExtra("balance", 0);
    }
    // DecimalFormat gets US symbols, without changing the default locale of the whole process, so
    // it uses '.' as the decimal separator. For example, 12.5 is shown as "12.50".
    mTextBalance.setText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(mBalance));
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(manager);

    mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.mfun_GREEN));
    mData = new ArrayList<>();
    mAdapter = new WalletAdapter(mData);
    mSwipeLayout.setEnabled(true);

    // The RecyclerView gets the wrapper, not WalletAdapter, and the wrapper is the one notified
    // after mData changes.
    mAdapterWarapper = new AdapterWrapper(mAdapter);
    recyclerView.setAdapter(mAdapterWarapper);
    mLoadHelper = new SwipeToLoadHelper(recyclerView, mAdapterWarapper);
    mLoadHelper.setLoadMoreListener(new SwipeToLoadHelper.LoadMoreListener() {
      @Override
      public void onLoad() {
        // Load-more continues from the events already held; after two full pages offset is 40.
        MfunPresenter.getInstance()
            .getHistory(offset, LIMIT, Transaction.EventType.TYPE_CONFIRM);
      }
    });
    offset = 0;
    mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        offset = 0;
        MfunPresenter.getInstance()
            .getHistory(offset, LIMIT, Transaction.EventType.TYPE_CONFIRM);

      }
    });
    // The first load shows the refresh spinner, and load-more stays off until a full first page
    // arrives.
    mSwipeLayout.setRefreshing(true);
    mLoadHelper.setSwipeToLoadEnabled(false);

    // Registering before the request ensures its reply reaches this activity.
    MfunPresenter.getInstance().addIView(this);
    MfunPresenter.getInstance().getHistory(offset, LIMIT, Transaction.EventType.TYPE_CONFIRM);

  }

  /**
   * Hides the state overlay so the list beneath shows.
   */
  private void showSuccessView() {
    stateView.setVisibility(View.GONE);
  }

  private void showErrorView() {
    // The error view shows the try-again button, which reloads from offset 0.
    stateView.setVisibility(View.VISIBLE);
    btTryAgain.setVisibility(View.VISIBLE);
    stateContent.setText(getResources().getString(R.string.mfun_no_connect));
    stateIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_network_error));
  }

  private void showEmptyView() {
    // The empty view hides the try-again button, since the request itself succeeded.
    stateView.setVisibility(View.VISIBLE);
    btTryAgain.setVisibility(View.GONE);
    stateContent.setText(getResources().getString(R.string.mfun_no_notification));
    stateIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_no_ming_record));

  }


  /**
   * This screen reacts only to onHistoryResponse; the other InnerFuncView callbacks are empty.
   */
  @Override
  public void accountExpire() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters so the presenter stops delivering history replies to a destroyed activity.
    MfunPresenter.getInstance().removeIView(this);
  }

  @Override
  public void downLoadRewardResponse(boolean success, String errorMsg,
      CashReward.DownloadRewardResp downloadRewardResp) {

  }

  @Override
  public void exchangeResponse(boolean success, String msg) {

  }

  @Override
  public void excuteTaskResponse(boolean success, String msg, Task.ExecuteTaskResp resp,
      int adsReward) {

  }

  @Override
  public void meSettingResponse(boolean success, String msg, List<MeSettingOuterClass.MeSetting> meSettings) {

  }

  @Override
  public void onAddAccumulated(double toAddAccumulated) {

  }

  @Override
  public void onHistoryResponse(boolean success, String msg, List<Transaction.MFunEvent> events) {
    // Offset 0 means the reply answers a first-page request from onCreate, refresh or retry.
    if (offset == 0) {
      mSwipeLayout.setRefreshing(false);
      if (success) {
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
    if (success) {
      // The list is cleared only for a first page, so a refresh replaces the rows and load-more
      // appends to them.
      if (offset == 0 && mData != null) {
        mData.clear();
      }
      int size = 0;
      if (events != null && events.size() > 0) {
        size = events.size();
        for (int i = 0; i < size; i++) {
          Transaction.MFunEvent event = events.get(i);
          if (event == null) {
            continue;
          }
          WalletAdapter.Bean bean = new WalletAdapter.Bean();
          // Title and status are rebuilt from their raw bytes with the platform default charset.
          bean.setType(new String(event.getTitle().toByteArray()));
          bean.setTimestamp(event.getTimestamp());
          bean.setCoinStr(event.getCoinsStr());
          bean.setResult(new String(event.getStatusBytes().toByteArray()));

          mData.add(bean);
        }
      }
      // Size counts null entries too, so offset passes them. Example: 20 events at offset 0 give
      // offset 20 with load-more on; a next page of 7 gives 27 with load-more off.
      offset += size;
      if (size < LIMIT) {
        mLoadHelper.setSwipeToLoadEnabled(false);
      } else {
        mLoadHelper.setSwipeToLoadEnabled(true);
      }
      mAdapterWarapper.notifyDataSetChanged();
    } else {
      // A failed reply keeps the old rows and shows the message; on a first page the error view
      // shows as well.
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onMfunBalanceChange(Wallet.WalletInfoResp walletInfoResp) {

  }

  @Override
  public void onNewToken(boolean success, String msg, List<Mining.MiningCoins> miningCoins) {

  }

  @Override
  public void onQrCreateResponse(boolean success, String msg) {

  }

  @Override
  public void onRakingList(boolean success, String msg, List<Mining.MiningRank> miningRanks) {

  }

  @Override
  public void onReTransactionResponse(boolean success, String msg, MfunPresenter.ReTransInfo reTransInfo) {

  }

  @Override
  public void onRequestTransSms(boolean success, String msg) {

  }

  @Override
  public void onScanQrResponse(boolean success, String msg, long verifyCode) {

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
  public void onTransferAccumulatedResponse(boolean success, String msg) {

  }

  @Override
  public void taskStatusResponse(boolean success, String s, Task.TaskStatusResp taskStatusResp) {

  }

  @Override
  public void transationColse(String msg) {

  }
}
