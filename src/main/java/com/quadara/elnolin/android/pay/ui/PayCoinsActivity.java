/*
 * Top-up screen that loads the product list, splits it by vendor into Google and Coda lists shown
 * under tabs, and starts a payment when a row is tapped. A tap creates an order on the server. The
 * reply either opens a payment web page for a result or hands the vendor product id and order
 * number to GooglePayPresenter. Request replies come as PayRequestEvent and the Google flow
 * reports through GooglePayEvent, both handled on the main thread. The loading overlay appears on
 * a tap and is hidden on failure, cancel or an unsuccessful web result.
 */
package com.quadara.elnolin.android.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.elnolin.commons.http.wallet.TopUp;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.game.HtmlActivity;
import com.quadara.elnolin.android.pay.adapter.ProductAdapter;
import com.quadara.elnolin.android.pay.event.GooglePayEvent;
import com.quadara.elnolin.android.pay.event.PayRequestEvent;
import com.quadara.elnolin.android.pay.presenter.GooglePayPresenter;
import com.quadara.elnolin.android.request.v2.CreateOrderRequest;
import com.quadara.elnolin.android.request.v2.GetProductListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayCoinsActivity extends BaseCoordinatorLayoutActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Request code for the payment web page; onActivityResult reacts only to this code.
     */
    private final int CODA_REQUEST_CODE = 1001;
    /**
     * Tab titles double as vendor names: both the tab switch and the product split match against
     * these strings.
     */
    private final String TYPE_GOOGLE = "GOOGLE";
    private final String TYPE_CODAPAY = "CODA";

    private GooglePayPresenter mPresenter;
    private ProductAdapter mAdater;
    /**
     * Products split by vendor from the last successful list reply; the adapter keeps its own
     * copy.
     */
    private List<TopUp.Product> mGoogleList = new ArrayList<>();
    private List<TopUp.Product> mCodaList = new ArrayList<>();
    /**
     * Product from the last tap; when the order reply arrives, its vendor product id is passed to
     * the presenter.
     */
    private TopUp.Product mPayProduct;
    private String mGoogleOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        ButterKnife.bind(this);
        // Hands the presenter this activity so the billing flow can be launched from it; onDestroy
        // undoes this.
        mPresenter = GooglePayPresenter.getInstance();
        mPresenter.registerActivity(this);
        initView();

        // The spinner is shown before the first request; the PRODUCT_LIST event turns it off
        // whether or not the request succeeded.
        swipeRefreshLayout.setRefreshing(true);
        requestList();
    }

    private void requestList() {
        new GetProductListRequest().run();
    }

    private void initView() {
        setTitle(R.string.tile_pay);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
        mAdater = new ProductAdapter(this);
        recycler.setAdapter(mAdater);
        // At first only the Google tab exists; updateData may add the Coda tab after the list
        // loads.
        tabLayout.addTab(tabLayout.newTab().setText(TYPE_GOOGLE));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getText().toString()) {
                    case TYPE_CODAPAY:
                        mAdater.updateData(mCodaList);
                        break;
                    case TYPE_GOOGLE:
                        mAdater.updateData(mGoogleList);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(PayCoinsActivity.this, R.color.primary));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            requestList();
        });
    }

    private void updateData() {
        // The Coda tab appears only if Coda products exist and the account level is above 3. The
        // tab-count check stops a refresh from adding it twice: at level 4 the first load goes
        // from 1 to 2 tabs, and a later refresh sees 2 and skips.
        if (mCodaList.size() > 0) {
            int lv = LevelBenefitUtils.getInstance(this,
                    UtilsFactory.accountUtils().getUid())
                    .getLevel();
            if (lv > 3 && tabLayout.getTabCount() < 2) {
                tabLayout.addTab(tabLayout.newTab().setText(TYPE_CODAPAY));
            }
        }
        // Selecting an already selected tab does not call onTabSelected, so the Google list is
        // also pushed to the adapter directly.
        tabLayout.selectTab(tabLayout.getTabAt(0));
        mAdater.updateData(mGoogleList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unregisterActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the payment web page closes the screen; any other result for that request
        // only hides the overlay so another product can be tapped.
        if (requestCode == CODA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == CODA_REQUEST_CODE) {
            loadingView.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty handler; its click listener makes the overlay clickable, so taps on it do not reach
     * the list underneath.
     */
    @OnClick(R.id.loading_view)
    public void onViewClicked() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayRequestEvent event) {
        switch (event.getType()) {
            case PayRequestEvent.EVENT_PRODUCT_LIST:
                swipeRefreshLayout.setRefreshing(false);
                // On a failed reply the old lists and rows stay.
                if (event.isSuccess()) {
                    TopUp.ProductRsp rsp = (TopUp.ProductRsp) event.getData();
                    List<TopUp.Product> products = rsp.getProducts();
                    mCodaList.clear();
                    mGoogleList.clear();
                    if (products != null && products.size() > 0) {
                        for (int i = 0, cnt = products.size(); i < cnt; i++) {
                            TopUp.Product product = products.get(i);
                            // Products whose vendor matches neither name are left out of both
                            // lists.
                            switch (product.getVendor()) {
                                case TYPE_CODAPAY:
                                    mCodaList.add(product);
                                    break;
                                case TYPE_GOOGLE:
                                    mGoogleList.add(product);
                                    break;
                            }
                        }
                    }
                    updateData();
                }

                break;
            case PayRequestEvent.EVENT_CLICK_PRODUCT:
                loadingView.setVisibility(View.VISIBLE);
                mPayProduct = (TopUp.Product) event.getData();
                CreateOrderRequest createOrder = new CreateOrderRequest();
                createOrder.setRequest(mPayProduct.getId());
                createOrder.run();

                break;
            case PayRequestEvent.EVENT_CREATE_ORDER:
                if (event.isSuccess()) {
                    TopUp.CreateOrderRsp orderRsp = (TopUp.CreateOrderRsp) event.getData();
                    // A payment URL means a web checkout, opened full screen with no title in
                    // HtmlActivity. Otherwise an order number sends the product's vendor id to
                    // Google Play.
                    if (!TextUtils.isEmpty(orderRsp.getPaymentUrl())) {
                        Intent intent = new Intent(this, HtmlActivity.class);
                        intent.setData(Uri.parse(orderRsp.getPaymentUrl()));
                        intent.putExtra("hide_title", true);
                        intent.putExtra("full_screen", true);
                        startActivityForResult(intent, CODA_REQUEST_CODE);
                    }else if (!TextUtils.isEmpty(orderRsp.getOrderNo()) && mPayProduct != null) {
                        mGoogleOrder = orderRsp.getOrderNo();
                        mPresenter.startPay(mPayProduct.getVendorProductId(), mGoogleOrder);
                    }
                } else {
                    // A failed order clears the tapped product and hides the overlay so the user
                    // can try again.
                    mPayProduct = null;
                    loadingView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GooglePayEvent event) {
        // Error and cancel hide the overlay so the user can pick again; success shows a toast and
        // closes the screen. Other GooglePayEvents are meant for the presenter and pass through
        // here unused.
        switch (event.getType()) {
            case GooglePayEvent.EVENT_RESULT_ERROR:
            case GooglePayEvent.EVENT_RESULT_CANCEL:
                loadingView.setVisibility(View.GONE);
                break;
            case GooglePayEvent.EVENT_RESULT_SUCCESS:
                UtilsFactory.tools().showToast("Order processing");
                finish();
                break;
        }
    }

}
