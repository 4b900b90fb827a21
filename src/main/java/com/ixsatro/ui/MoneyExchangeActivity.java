/*
 * Lets the logged-in user trade one balance for another by picking an option from a grid loaded
 * from the server. onCreate binds the views first. initData then starts two asynchronous requests:
 * getUserDetailInfo fetches the user record and stores the integer balance in countMoney, and
 * getItemList fills the grid with ExchangeInfo options. Tapping an option opens a confirmation
 * dialog that compares countMoney with the option's name and, if the balance is enough, calls
 * UpdateDoexchange. On success, UpdateDoexchange runs getUserDetailInfo again so the balance text
 * and countMoney stay current. Every click that onClick handles is gated on the agreement
 * checkbox.
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.adapter.ExchangeAdapter;
import com.ixsatro.config.Constants;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.ExchangeInfoResult;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.ExchangeInfo;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.CustomerServiceDialog;

import java.util.ArrayList;

public class MoneyExchangeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackImg;
    private ArrayList<ExchangeInfo> options;
    private GridView mGridViewPriceOption;
    private User mLoginUser;
    private TextView mCoinTv;
    /**
     * Balance used for the exchange check. It stays 0 until the user-detail request succeeds, so
     * until then any option with a positive amount is refused.
     */
    private int countMoney = 0;
    private ExchangeAdapter mPriceAdapter;

    private TextView tv_recharge_record;
    private TextView tv_custom_service;
    private CheckBox check_rechange;
    private TextView tv_exchange;
    private ImageView iv_check;

    /**
     * Static launcher that passes no extras, so the screen loads everything it shows by itself.
     */
    public static void active(Activity act) {
        Intent intent = new Intent(act, MoneyExchangeActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_exchange);
        initView();
        initData();
    }

    private void initView() {
        setBackClick();

        mBackImg = (ImageView) findViewById(R.id.iv_back);
        mBackImg.setOnClickListener(this);

        tv_custom_service = (TextView) findViewById(R.id.tv_custom_service);
        tv_custom_service.setOnClickListener(this);

        check_rechange = (CheckBox) findViewById(R.id.check_rechange);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        tv_exchange.setText("《麻辣直播用户兑换协议》");
        tv_exchange.setOnClickListener(this);
        // Because the box starts ticked, clicks get past the gate in onClick until the user
        // unticks it.
        check_rechange.setChecked(true);// 默认勾选该框

        mGridViewPriceOption = (GridView) findViewById(R.id.gv_price_option);
        // mLoginUser is read once here and must be set before initData runs, because
        // getUserDetailInfo takes its uid; onCreate keeps that order.
        mLoginUser = Controller.getInstance(mContext).getUser();
        mCoinTv = (TextView) findViewById(R.id.tv_pay_yb_balance);
        tv_recharge_record = (TextView) findViewById(R.id.tv_recharge_record);
        tv_recharge_record.setOnClickListener(this);
    }

    public void onClick(View v) {
        super.onClick(v);
        // Every click stops here while the agreement box is unticked, including the record link,
        // the agreement link and customer service; the ImageView switches to the unchecked picture
        // and a toast asks the user to tick the box.
        if (!check_rechange.isChecked()) {
            iv_check.setImageResource(R.drawable.unchecked);
            ToastUtil.showToast(mContext, "请先勾选协议", Toast.LENGTH_LONG);
            return;
        }

        if (v == tv_recharge_record) {
            MoneyExchangeRecordActivity.actives(mContext);
        } else if (v == tv_exchange) {
            Intent intent = new Intent(mContext, ForumActivity.class);
            intent.putExtra("url", Constants.WAP_HOST + "/notices/other?n=mlzbyhdhxy");
            intent.putExtra("title", "兑换协议");
            startActivity(intent);
        } else if (v == tv_custom_service) {
            CustomerServiceDialog cdialog = new CustomerServiceDialog(this, "4000-000000");
            cdialog.show();
        }
    }

    private void initData() {
        getUserDetailInfo();
        final View tipView = findViewById(R.id.ll_tip_view);
        tipView.findViewById(R.id.progressBar1);
        TextView bar_tv = (TextView) tipView.findViewById(R.id.tv_tip);
        // Options arrive asynchronously. On a failed load the grid stays empty and the tip view
        // stays visible, because only the success branch hides it.
        mRequest.getItemList(new ResultCallback<ExchangeInfoResult>() {

            @Override
            public void onCallback(ExchangeInfoResult result) {
                if (result.isSuccess()) {
                    tipView.setVisibility(View.GONE);
                    // The result is cast to ArrayList and kept in options, which the dialog below
                    // indexes by the position the adapter reports.
                    options = (ArrayList<ExchangeInfo>) result.getResult_data();
                    mPriceAdapter = new ExchangeAdapter(mContext, options);
                    mPriceAdapter.setCallback(new ExchangeAdapter.PaymentCallBack() {

                        @Override
                        public void submitPrice(final int rType) {
                            // The dialog text takes both sides of the trade from the chosen
                            // option: getName is the amount spent and getPrice the amount
                            // received. The button labelled 确定 is attached through
                            // setCancelListener and is the one that runs the exchange; the
                            // listener of the 取消 button has an empty body.
                            Dialog dialog = new YSXDialogFragment.Builder(mContext)
                                    .setContent("确认花费" + options.get(rType).getName() + "麻辣星兑换" + options.get(rType).getPrice() + "麻辣豆吗？")
                                    .setConfirmStr("取消").setConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    }).setCancelStr("确定").setCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The balance is compared with the option's name (the
                                            // amount spent), parsed by Integer.valueOf. A non-integer
                                            // name string throws NumberFormatException here.
                                            if (countMoney < Integer.valueOf(options.get(rType).getName())) {
                                                ToastUtil.showToast(mContext, "兑换失败，所需麻辣星不足，多直播可以获得更过麻辣星哦~", Toast.LENGTH_LONG);
                                            } else {
                                                // With countMoney 50, an option named "30" reaches
                                                // this line and sends "30" as the exchange type,
                                                // while one named "100" gives 50 < 100 and takes the
                                                // shortage toast instead.
                                                UpdateDoexchange(options.get(rType).getName());
                                            }
                                        }
                                    }).create()
                                    .createDialog(mContext, null, false);
                            // Returning true for KEYCODE_BACK consumes the back key, so back
                            // cannot close the dialog and the user has to pick a button; every
                            // other key gets default handling.
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });
                    // A new adapter is built and attached on each successful load, so the grid has
                    // no adapter before the first success.
                    mGridViewPriceOption.setAdapter(mPriceAdapter);
                    mPriceAdapter.notifyDataSetChanged();
                }
            }
        });
        // The tip is shown right after the request is queued and hidden only by the success
        // callback.
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the current user record, stores it back into Controller as the logged-in user, and
     * derives both the displayed balance and countMoney from its coupon field.
     */
    protected void getUserDetailInfo() {
        String uid = mLoginUser.getUid();
        mRequest.loadDetailInfo(uid, new ResultCallback<UserResult>() {

            @Override
            public void onCallback(UserResult result) {
                if (result.isSuccess()) {
                    User user = result.getResult_data();
                    // A successful result with no user leaves the cached user, the balance text
                    // and countMoney unchanged.
                    if (user == null) {
                        return;
                    }
                    Controller.getInstance(mContext).setUser(user);
                    user.getCoin();
                    String coupon = user.getCoupon();
                    // Integer.valueOf needs the splitDecimalToInt text to be a plain integer
                    // string, or a NumberFormatException is thrown inside the callback; the same
                    // text is shown in mCoinTv.
                    countMoney = Integer.valueOf(StringUtils.splitDecimalToInt(user.getCoupon()));
                    mCoinTv.setText(StringUtils.splitDecimalToInt(coupon));
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Sends the chosen option's name as the exchange type; this is the same string the dialog
     * compared with countMoney. On success the user record is fetched again so the new balance
     * replaces the old one. On failure the server message is shown and nothing is refreshed.
     */
    protected void UpdateDoexchange(String type) {
        mRequest.updateDoExchange(type, new ResultCallback<SimpleResult>() {

            @Override
            public void onCallback(SimpleResult result) {
                if (result.isSuccess()) {
                    ToastUtil.showToast(mContext, "兑换成功！", Toast.LENGTH_LONG);
                    getUserDetailInfo();
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
