package com.ixsatro.ui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.adapter.PaymentAdapter;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.OrderResult;
import com.ixsatro.http.rs.RechargeTypeResultList;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.http.rs.WxPayInfoResult;
import com.ixsatro.model.PayOrder;
import com.ixsatro.model.PayPriceOption;
import com.ixsatro.model.RechargeType;
import com.ixsatro.model.User;
import com.ixsatro.model.WXPayInfo;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值: buys coins with WeChat Pay. The price options of the WeChat payment type come from
 * /order/get_price_option; the chosen one becomes an order (/order/create_order), whose WeChat pay
 * order (/order/get_weixin_order_info) is handed to WeChat. wxapi.WXPayEntryActivity, the screen
 * WeChat returns to, is this screen under the name WeChat expects.
 */
public class RechargeActivity extends BaseActivity implements PaymentAdapter.PaymentCallBack {

	/**
	 * identifier of the WeChat payment type among the types of /order/get_price_option.
	 */
	private static final String PAY_TYPE_WEIXIN = "weixin";

	private TextView mCoinTv;
	private GridView mGvPriceOption;
	private PaymentAdapter mAdapter;
	private List<PayPriceOption> mPriceOptions = new ArrayList<PayPriceOption>();
	private User mLoginUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
		loadPriceOption();
	}

	private void initView() {
		setBarTitle("充值");
		setBackClick();
		mCoinTv = (TextView) findViewById(R.id.tv_mi_coin);
		mGvPriceOption = (GridView) findViewById(R.id.gv_price_option);
		mAdapter = new PaymentAdapter(mContext);
		mAdapter.setCallback(this);
		mAdapter.addPriceData(mPriceOptions);
		mGvPriceOption.setAdapter(mAdapter);
		mLoginUser = Controller.getInstance(mContext).getUser();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUserDetailInfo();
	}

	/**
	 * Shows the coins of the logged-in user; without one the balance stays as laid out.
	 */
	private void getUserDetailInfo() {
		if (mLoginUser == null) {
			return;
		}
		mRequest.loadDetailInfo(mLoginUser.getUid(), new ResultCallback<UserResult>() {
			@Override
			public void onCallback(UserResult result) {
				if (result.isSuccess()) {
					User user = result.getResult_data();
					if (user == null) {
						return;
					}
					Controller.getInstance(mContext).setUser(user);
					mCoinTv.setText(StringUtils.splitDecimalToInt(user.getCoin()));
				} else {
					ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
				}
			}
		});
	}

	/**
	 * Only the price options of the WeChat type are shown; the first one starts selected.
	 */
	private void loadPriceOption() {
		showWaitDialog();
		mRequest.loadPriceOption(new ResultCallback<RechargeTypeResultList>() {
			@Override
			public void onCallback(RechargeTypeResultList result) {
				hideWaitDialog();
				if (result.isSuccess()) {
					ArrayList<RechargeType> list = result.getResult_data();
					mPriceOptions.clear();
					if (list != null) {
						for (RechargeType type : list) {
							if (type != null && PAY_TYPE_WEIXIN.equals(type.getIdentifier())
									&& type.getItems() != null) {
								mPriceOptions.addAll(type.getItems());
							}
						}
					}
					mAdapter.setPriceDefaultSelectedView(0);
					mAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
				}
			}
		});
	}

	@Override
	public void refreshPrice(RechargeType type) {
		// Only price options are listed here, never payment types.
	}

	/**
	 * The pay button of a price option: makes the order, then fetches its WeChat pay order.
	 */
	@Override
	public void submitPrice(int position) {
		PayPriceOption option = mPriceOptions.get(position);
		showWaitDialog();
		mRequest.createOrder(option.getId(), new ResultCallback<OrderResult>() {
			@Override
			public void onCallback(OrderResult result) {
				if (result.isSuccess() && !result.isEmpty()) {
					PayOrder order = result.getResult_data();
					loadWeixinOrderInfo(order.getOrder_no());
				} else {
					hideWaitDialog();
					ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
				}
			}
		});
	}

	private void loadWeixinOrderInfo(String orderNo) {
		mRequest.loadWeixinOrderInfo(orderNo, new ResultCallback<WxPayInfoResult>() {
			@Override
			public void onCallback(WxPayInfoResult result) {
				hideWaitDialog();
				if (result.isSuccess() && !result.isEmpty()) {
					startWeixinPay(result.getResult_data());
				} else {
					ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
				}
			}
		});
	}

	/**
	 * Hands the pay order to WeChat. WeChat (its app and open SDK) is not part of this build:
	 * this stand-in answers at once that the order was not paid.
	 */
	protected void startWeixinPay(WXPayInfo info) {
		onPayResult(false);
	}

	/**
	 * WeChat's answer: a paid order reloads the coins and tells the opener RESULT_OK; an unpaid
	 * one leaves the screen as it is.
	 */
	protected void onPayResult(boolean isPaid) {
		if (isPaid) {
			ToastUtil.showToast(mContext, "充值成功", Toast.LENGTH_SHORT);
			setResult(RESULT_OK);
			getUserDetailInfo();
		} else {
			ToastUtil.showToast(mContext, "支付未完成", Toast.LENGTH_SHORT);
		}
	}
}
