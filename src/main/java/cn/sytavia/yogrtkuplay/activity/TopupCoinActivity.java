/*
 * Shows a coin top-up screen where the user picks a price package and pays for it through one of
 * several payment channels. On creation it loads price options from the server and routes each
 * entry, by its type identifier, into a per-channel list. It then fills a tabbed pager of lists
 * and hands the Google SKUs to the shared GooglePayPresenter for verification. Tapping a row's
 * price creates a server order, then starts the matching flow: a Google purchase through the
 * presenter, LanreVanActivity, or a web screen opened through the app callback. Activity results
 * are forwarded to the presenter. The activity registers with the presenter in onCreate, and in
 * onDestroy it cancels pending requests and unregisters.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.R;
import cn.sytavia.yogrtkuplay.googlePay.GooglePayContract;
import cn.sytavia.yogrtkuplay.googlePay.GooglePayPresenter;
import cn.sytavia.yogrtkuplay.util.ToastUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.quadara.elnolin.android.widget.SelectorImageView;
import cn.sytavia.yogrtkuplay.view.ToastDialog;

import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;
import com.fennotec.tools.IabHelper;
import com.fennotec.tools.IabResult;
import com.fennotec.tools.Inventory;
import com.fennotec.tools.Purchase;
import com.ixsatro.Controller;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.ElnolinCallback;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.OrderResult;
import com.ixsatro.http.rs.RechargeTypeResultList;
import com.ixsatro.model.PayOrder;
import com.ixsatro.model.PayPriceOption;
import com.ixsatro.model.RechargeType;
import com.ixsatro.tools.GPreferencesUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.ToastUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopupCoinActivity extends AppCompatActivity implements View.OnClickListener, GooglePayContract.IView {
    /**
     * Type codes given to each RecyclerViewAdapter; the row click handler compares against them to
     * choose which order flow runs.
     */
    private static final int REQUEST_PAYTYPE_GOOGLE = 0;
    private static final int REQUEST_PAYTYPE_LANREVAN = 1;
    private static final int REQUEST_PAYTYPE_CODAPAY = 2;
    /**
     * Compared with RechargeType.getIdentifier() in getDataList to route each server entry into
     * its channel list.
     */
    private static final String PAY_YPE_GOOGLE = "google_pay";
    private static final String PAY_YPE_LANREVAN = "lanrevan";
    private static final String PAY_YPE_CODAPAY = "codapay";
    /**
     * Under STARTPAY_REQUEST, onActivityResult reacts only to PAY_SUCCESS and PAY_FAIL_DEFAULT,
     * showing a toast for each.
     */
    public static final int PAY_FAIL_DEFAULT = 999;
    public static final int PAY_FAIL = 431;
    public static final int PAY_SUCCESS = 456;
    public static final int STARTPAY_REQUEST = 123;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private GooglePayPresenter mPresenter;
    private List<String> mSkus;
    private SelectorImageView ivTitleRight;
    private SelectorImageView ivBack;
    /**
     * Order from the most recent successful createOrder in the Google and LanreVan branches; each
     * later success overwrites it.
     */
    public PayOrder mOrder;
    private RecyclerViewAdapter mGooglePayAdapter;
    private RecyclerViewAdapter mLanreVanAdapter;
    private RecyclerViewAdapter mCodaPayAdapter;
    private SwipeRecyclerView mRecyclerView;
    private SwipeRecyclerView mRecyclerView1;
    public Request mRequest;
    /**
     * Set on every tap and read again when the Google order returns, so a second tap before the
     * reply changes which apple id is bought.
     */
    private PayPriceOption mPayPriceOption;
    /**
     * The activity is passed to payProduct through this weak reference; get() returns null once
     * the activity has been collected.
     */
    Reference<TopupCoinActivity> reference = new WeakReference(this);
    private TextView tvYb;
    /**
     * Payment id of the codapay entry, sent with createOrder2; it stays null until the price list
     * has loaded with such an entry.
     */
    private String codapayId;
    private ElnolinCallback mElnolin;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TopupCoinActivity", "onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_topup_coin);
        // Request is tagged with the class's simple name, and onDestroy cancels pending calls
        // through this same object.
        mRequest = Request.getRequest(this, getClass().getSimpleName());
        mElnolin = SytaviaAPPManager.getInstance().getCallback();

        mTabLayout = (TabLayout) findViewById(com.ixsatro.R.id.tablayout);
        mViewPager = (ViewPager) findViewById(com.ixsatro.R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tabs take their count and
        // titles from it.
        mViewPager.setAdapter(new PayPagerAdapter());
        // Shared presenter instance. addView makes this activity receive onInitResult, onPayResult
        // and the other view callbacks, and it is paired with removeView in onDestroy.
        mPresenter = GooglePayPresenter.getInstall();
        mPresenter.addView(this);
        ivTitleRight = (SelectorImageView) findViewById(com.ixsatro.R.id.ivTitleRight);
        ivBack = (SelectorImageView) findViewById(com.ixsatro.R.id.ivBack);
        ivTitleRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        // Starts the asynchronous price load; its callback fills the adapters that instantiateItem
        // creates for each page.
        getDataList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending server requests are cancelled before the presenter drops this view.
        mRequest.cancel();
        mPresenter.removeView(this);
    }

    /**
     * Coins per price unit, used when an option has no name; it is replaced by the first list
     * entry's ratio. With 0.05 and price 20000, a row shows (int)(0.05*20000) = 1000 coins.
     */
    private double ratio = 0.05;

    private void getDataList() {
        mRequest.loadPriceOption(new ResultCallback<RechargeTypeResultList>() {
            @Override
            public void onCallback(RechargeTypeResultList result) {
                // On failure nothing happens: the refresh spinners keep running and the lists stay
                // empty.
                if (result.isSuccess()) {
                    ArrayList<RechargeType> list = (ArrayList<RechargeType>) result.getResult_data();
                    if (list != null && list.size() > 0) {
                        // Null entries and unknown identifiers are skipped; a later entry with the
                        // same identifier replaces an earlier one's items.
                        for (RechargeType r : list) {
                            if (r != null) {
                                if (PAY_YPE_GOOGLE.equals(r.getIdentifier())) {
                                    // Replaces the field's list reference outright; if the items
                                    // are null, the matching adapter is not filled below.
                                    goolgePayDatas = r.getItems();
                                } else if (PAY_YPE_LANREVAN.equals(r.getIdentifier())) {
                                    lanreVanDatas = r.getItems();
                                } else if (PAY_YPE_CODAPAY.equals(r.getIdentifier())) {
                                    codaPayDatas = r.getItems();
                                    codapayId = r.getPayment_id();
                                }
                            }
                        }
                    }
                    // The ratio comes from the first entry whatever its type; parseDouble throws
                    // on null or non-numeric text.
                    if (list != null && list.size() > 0) {
                        RechargeType re = list.get(0);
                        ratio = Double.parseDouble(re.getRatio());
                    }
                    //关闭分页器滚动动画
                    if (mRecyclerView != null) {
                        mRecyclerView.setRefreshing(false);
                        mRecyclerView.setRefreshEnable(false);
                    }
                    if (mRecyclerView1 != null) {
                        mRecyclerView1.setRefreshing(false);
                        mRecyclerView1.setRefreshEnable(false);
                    }

                    // goolgePayDatas starts as an empty list, so with no Google entry the adapter
                    // is cleared and an empty SKU list is verified.
                    if (goolgePayDatas != null) {
                        mGooglePayAdapter.addData(goolgePayDatas);
                        mGooglePayAdapter.notifyDataSetChanged();
                        // SKUs are rebuilt from the apple ids in display order;
                        // mGotInventoryListener later walks this same list.
                        mSkus = new ArrayList<>();
                        for (PayPriceOption re1 : goolgePayDatas) {
                            mSkus.add(re1.getApple_id());
                        }
                        mPresenter.verificationProduct(mSkus);
                    }
                    // Codapay rows are filled only at callback level 4 or above, the same
                    // threshold at which getCount adds the second page.
                    if (codaPayDatas != null && SytaviaAPPManager.getInstance().getCallback().getLevel() >= 4) {
                        mCodaPayAdapter.addData(codaPayDatas);
                        mCodaPayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivTitleRight) {
            startActivity(new Intent(this, TopupHistoryActivity.class));
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tubing", "onActivityResult: ");
        // Only STARTPAY_REQUEST and 1000 are handled here, but every result, including the request
        // code used for the Google purchase, is still forwarded to the presenter afterwards.
        if (requestCode == STARTPAY_REQUEST) {
            if (resultCode == PAY_SUCCESS) {
                Log.e("tubing", "onActivityResult:PAY_SUCCESS== 456");
                ToastUtils.show("Pay Success", TopupCoinActivity.this);
            } else if (resultCode == PAY_FAIL_DEFAULT) {
                Log.e("tubing", "onActivityResult:PAY_FAIL_DEFAULT== 999");
                ToastUtils.show("Pay failed", TopupCoinActivity.this);
            }
        } else if (requestCode == 1000) {
            // returning from the Codapay web screen
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK closes the screen; any other result leaves the list open for
                // another attempt.
                finish();
            }
        }
        //GooglePay回调
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs the outcome of consuming a purchase through the app callback; the UI does not
     * change either way.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                SytaviaAPPManager.getInstance().getCallback().sendLog("googlePay", "OnConsumeFinishedListener success");
            } else {
                SytaviaAPPManager.getInstance().getCallback()
                        .sendLog("googlePay", "OnConsumeFinishedListener error : " + result.getMessage());
            }
        }
    };

    @Override
    public void onInitResult(boolean isSuccess) {
        // Only failure is reported; a successful init shows nothing.
        if (!isSuccess) {
            Toast.makeText(this, "googlePay init error,please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, Purchase info) {
        // A failed payment leaves the screen open with no message from here.
        if (isSuccess) {
            finish();
        }
    }

    @Override
    public void onQueryInventoryResult(boolean isUnConsume, List<Purchase> purchases) {

    }

    @Override
    public void onConsumeResult(List<Purchase> orderInfo) {
    }

    @Override
    public void onStartPay(GooglePayPresenter.OrderBean orderInfo) {
    }

    /**
     * getDataList replaces these wholesale rather than appending, so each load fully swaps a
     * channel's options.
     */
    private List<PayPriceOption> goolgePayDatas = new ArrayList<>();
    private List<PayPriceOption> lanreVanDatas = new ArrayList<>();
    private List<PayPriceOption> codaPayDatas = new ArrayList<>();

    /**
     * Page 0 holds the Google list and page 1 the codapay list; the page count depends on the
     * callback level.
     */
    private class PayPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the codapay title.
            if (position == 0) {
                return getResources().getString(com.ixsatro.R.string.pay_type_google);
            } else {
                return getResources().getString(com.ixsatro.R.string.pay_type_codapay);
            }
        }

        @Override
        public int getCount() {
            // The level is read on each call rather than cached.
            if (SytaviaAPPManager.getInstance().getCallback().getLevel() >= 4) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its inflated view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; it is attached explicitly with container.addView below.
            View view = getLayoutInflater().inflate(com.ixsatro.R.layout.live_viewpager, null, false);
            Log.e("tubing", "instantiateItem: ");
            if (position == 0) {
                // Each instantiation builds a fresh list view and adapter and stores them in the
                // fields that getDataList fills.
                mRecyclerView = (SwipeRecyclerView) view.findViewById(com.ixsatro.R.id.viewpager_recyclerView);
                mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(container.getContext()));
                // Orientation 1 is DividerItemDecoration.VERTICAL, matching the vertical
                // LinearLayoutManager.
                mRecyclerView.getRecyclerView().addItemDecoration(
                        new DividerItemDecoration(container.getContext(), 1));
                mRecyclerView.setLoadMoreEnable(false);
                // The spinner stays on until the price-list callback turns it off.
                mRecyclerView.setRefreshing(true);
                mRecyclerView.getSwipeRefreshLayout().setColorSchemeResources(com.ixsatro.R.color.primary);
                // The type code decides which order flow a tapped row in this list runs.
                mGooglePayAdapter = new RecyclerViewAdapter(REQUEST_PAYTYPE_GOOGLE);
                mRecyclerView.setAdapter(mGooglePayAdapter);
            } else if (position == 1) {
                mRecyclerView1 = (SwipeRecyclerView) view.findViewById(com.ixsatro.R.id.viewpager_recyclerView);
                mRecyclerView1.getRecyclerView().setLayoutManager(new LinearLayoutManager(container.getContext()));
                mRecyclerView1.getRecyclerView().addItemDecoration(
                        new DividerItemDecoration(container.getContext(), 1));
                mRecyclerView1.setLoadMoreEnable(false);
                mRecyclerView1.setRefreshing(true);
                mRecyclerView1.getSwipeRefreshLayout().setColorSchemeResources(com.ixsatro.R.color.primary);
                mCodaPayAdapter = new RecyclerViewAdapter(REQUEST_PAYTYPE_CODAPAY);
                mRecyclerView1.setAdapter(mCodaPayAdapter);
            }
            Log.e("tubing", "instantiateItem:1 ");
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * One instance per payment channel. Rows show a coin amount and a price, and tapping the price
     * starts order creation for that channel.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
        private int type = 0;
        private List<PayPriceOption> datas = new ArrayList<>();

        public RecyclerViewAdapter(int type) {
            this.type = type;
        }

        /**
         * Copies the given items into the adapter's own list after clearing it; callers must
         * notify afterwards, as getDataList does.
         */
        public void addData(List<PayPriceOption> list) {
            datas.clear();
            datas.addAll(list);
        }

        @Override
        public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching; RecyclerView attaches the row itself.
            return new MyViewHolder(LayoutInflater.from(TopupCoinActivity.this).
                    inflate(R.layout.live_item_topup_coin, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final PayPriceOption option = datas.get(position);
            // The price arrives as text and is parsed on every bind; text that is not a number
            // throws NumberFormatException.
            final double price = Double.parseDouble(option.getPrice());
            String name;
            // A non-empty server name wins; otherwise coins are derived, e.g. ratio 0.05 and price
            // 50000 give "2500" followed by the coins string.
            if (!TextUtils.isEmpty(name = option.getName())) {
                holder.tvCoins.setText(name);
            } else
                holder.tvCoins.setText((int) (ratio * price) + getResources().getString(com.ixsatro.R.string.coins));
            // The price is truncated to an int for display, so "15000.9" shows as 15000.
            holder.tvRP.setText(getResources().getString(com.ixsatro.R.string.rp) + (int) price);
            // Only the price view is clickable; each bind installs a new listener capturing this
            // row's option and price.
            holder.tvRP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPayPriceOption = option;
                    if (type == REQUEST_PAYTYPE_GOOGLE) {
                        final ToastDialog dialog;
                        (dialog = new ToastDialog(TopupCoinActivity.this).setMsg("Create Order...")).show();
                        SytaviaAPPManager.getInstance().getCallback().sendLog("googlePay", "start create order");
                        mRequest.createOrder(option.getId(), new ResultCallback<OrderResult>() {
                            @Override
                            public void onCallback(OrderResult result) {
                                dialog.dismiss();
                                if (result.isSuccess()) {
                                    ElnolinCallback callback = SytaviaAPPManager.getInstance().getCallback();
                                    callback.sendLog("googlePay", "create order success");
                                    mOrder = result.getResult_data();
                                    mOrder.setOrder_desc(getString(com.ixsatro.R.string.pay_price_desc, option.getPrice(), option.getProduct_desc()));
                                    // The order number, converted to a string, travels to the
                                    // presenter as the purchase's extra data.
                                    String orderInfo = "" + mOrder.getOrder_no();
                                    callback.sendLog("googlePay", "apple_id : " + mPayPriceOption.getApple_id() + " ,extraData :" + orderInfo);
                                    // 10001 is the request code handed to the presenter, whose
                                    // result returns through onActivityResult and
                                    // handleActivityResult.
                                    mPresenter.payProduct(reference.get(), mPayPriceOption.getApple_id(), 10001, orderInfo);
                                } else {
                                    // Network errors get a localized message; any other failure
                                    // gets a fixed English text.
                                    if (result.isNetworkErr()) {
                                        ToastUtil.showToast(TopupCoinActivity.this, com.ixsatro.R.string.not_active_network, 1);
                                    } else {
                                        ToastUtil.showToast(TopupCoinActivity.this, "Failed to generate the order", 1);
                                    }
                                }
                            }
                        });
                    } else if (type == REQUEST_PAYTYPE_LANREVAN) {
                        final ToastDialog dialog;
                        (dialog = new ToastDialog(TopupCoinActivity.this).setMsg("Create Order...")).show();
                        mRequest.createOrder(option.getId(), new ResultCallback<OrderResult>() {
                            @Override
                            public void onCallback(OrderResult result) {
                                Log.e("tubing", "create blue pay order : success ");
                                dialog.dismiss();
                                if (result.isSuccess()) {
                                    mOrder = result.getResult_data();
                                    mOrder.setOrder_desc(getString(com.ixsatro.R.string.pay_price_desc, option.getPrice(), option.getProduct_desc()));
                                    String app_user_id;
                                    //传登陆后的YogrtID
                                    app_user_id = Controller.getInstance(TopupCoinActivity.this).getUser().getUid();
                                    Intent intent = new Intent(TopupCoinActivity.this, LanreVanActivity.class);
                                    intent.putExtra("orderInfo", mOrder);
                                    intent.putExtra("appuserid", app_user_id);
                                    intent.putExtra("screentype", 1);
                                    intent.putExtra("payNum", (int) price);
                                    // Started without a request code, so its outcome never reaches
                                    // onActivityResult here.
                                    startActivity(intent);
                                } else {
                                    if (result.isNetworkErr()) {
                                        ToastUtil.showToast(TopupCoinActivity.this, com.ixsatro.R.string.not_active_network, 1);
                                    } else {
                                        ToastUtil.showToast(TopupCoinActivity.this, "Failed to generate the order", 1);
                                    }
                                }
                            }
                        });
                    } else if (type == REQUEST_PAYTYPE_CODAPAY) {
                        final ToastDialog dialog;
                        (dialog = new ToastDialog(TopupCoinActivity.this).setMsg("Create Order...")).show();
                        // Uses createOrder2 with the codapay payment id; on failure the dialog is
                        // dismissed and nothing else is shown.
                        mRequest.createOrder2(option.getId(), codapayId, false, new ResultCallback<OrderResult>() {
                            @Override
                            public void onCallback(OrderResult result) {
                                dialog.dismiss();
                                if (result.isSuccess()) {
                                    // Request code 1000 matches the onActivityResult branch that
                                    // closes this screen on RESULT_OK.
                                    SytaviaAPPManager.getInstance().getCallback().OpenWebScreen(TopupCoinActivity.this, 1000, result.getResult_data().getCodapay_redirect());
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // datas is created at construction and only cleared or refilled, so the count is
            // simply its size.
            return datas == null ? 0 : datas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvCoins, tvRP;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvCoins = (TextView) itemView.findViewById(R.id.tvCoins);
                tvRP = (TextView) itemView.findViewById(R.id.tvRP);
            }

        }
    }

    //    谷歌支付的回调
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // On failure it logs and returns with the screen still open. On success it stores the
            // purchase's original JSON and signature, joined by a comma, under the "notif_error"
            // preference and then closes the screen.
            ElnolinCallback callback = SytaviaAPPManager.getInstance().getCallback();
            callback.sendLog("googlePay", "onIabPurchaseFinished");
            if (result.isFailure()) {
                SytaviaAPPManager.getInstance().getCallback().sendLog("googlePay", "Error purchasing: " + result);
                return;
            }
            SytaviaAPPManager.getInstance().getCallback().sendLog("googlePay", "Purchase successful.");
            LogUtils.d("Purchase successful.");
            String gp = purchase.getOriginalJson() + "," + purchase.getSignature();
            SytaviaAPPManager.getInstance().getCallback().sendLog("googlePay", "gp : " + gp);
            GPreferencesUtils.putString(TopupCoinActivity.this, "notif_error", purchase.getOriginalJson() + "," + purchase.getSignature());
            finish();
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On a successful query it walks mSkus in order and stops at the first SKU with an
            // owned purchase that passes verifyDeveloperPayload; otherwise it only logs.
            Log.e("tubing", "onQueryInventoryFinished: ");
            if (result.isFailure()) {
                return;
            }
            LogUtils.d("Query inventory was successful.");
            if (mSkus != null && mSkus.size() > 0) {
                for (int i = 0; i < mSkus.size(); i++) {
                    // inventory.getPurchase returns null for a SKU with no owned purchase, so
                    // those SKUs are passed over.
                    Purchase purchase = null;
                    if ((purchase = inventory.getPurchase(mSkus.get(i))) != null
                            && verifyDeveloperPayload(purchase)) {
                        return;
                    }
                }
            }
            LogUtils.d("Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Called from mGotInventoryListener for each SKU that has an owned purchase in the inventory.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        // the developer payload is read but not checked
        p.getDeveloperPayload();

        // always true
        return true;
    }
}
