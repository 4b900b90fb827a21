/*
 * Keeps the last wallet balance for the whole process: the single instance registers on the
 * default EventBus when first built, requestWallet starts a GetWalletRequest, and onEvent caches a
 * successful type 0 reply on the main thread. getWallet returns null until one arrives.
 */
package com.quadara.elnolin.android.wallet.presenter;

import co.elnolin.commons.http.wallet.Wallet;

import com.quadara.elnolin.android.request.event.WalletRequestEvent;
import com.quadara.elnolin.android.request.v2.GetWalletRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletPresenter {
  private Wallet.BalanceRsp mWalletInfo;

  private MyWalletPresenter() {
    EventBus.getDefault().register(this);
  }

  private static MyWalletPresenter mInstance;

  public static MyWalletPresenter getInstance() {
    if (mInstance == null) {
      synchronized (MyWalletPresenter.class) {
        if (mInstance == null) {
          mInstance = new MyWalletPresenter();
        }
      }
    }
    return mInstance;
  }

  public void requestWallet() {
    new GetWalletRequest().run();
  }

  public Wallet.BalanceRsp getWallet(){
    return mWalletInfo;
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(WalletRequestEvent event) {
    // Failed or other-type events leave the earlier balance in place.
    if (event.getType() == 0) {
      if (event.isSuccess()) {
        mWalletInfo = (Wallet.BalanceRsp) event.getData();
      }
    }
  }
}
