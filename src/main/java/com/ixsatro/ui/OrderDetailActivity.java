/*
 * Shows one recharge order. The order id arrives through an intent extra set by actives, and
 * onCreate binds the views before initData loads the order from the server behind a wait dialog.
 * The response fills each row with an HTML label in grey and a value in dark grey, maps the
 * numeric status to text, and formats the payment time as yyyy-MM-dd HH:mm:ss.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.R;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.OrderDetailResult;
import com.ixsatro.model.OrderRecord;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

public class OrderDetailActivity extends BaseActivity {


	private TextView mStatuTv;
	private TextView mYbCountTv;
	private TextView mOrderNumberTv;
	private TextView mOrderMoneyTv;
	private TextView mGoodInfoTv;
	private TextView mPlayWayTv;
	private TextView mPlayResultTv;
	private TextView mPlayTimeTv;
	/**
	 * Key shared by actives and onCreate; both must use it for the id to arrive.
	 */
	private static final String EXTRA_ORDER_ID = "order_id";
	private String orderId;
	public static void actives(Context context, String orderId) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		context.startActivity(intent);
	}
	private TextView tv_right_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Null when the screen is started without the extra; the id is passed to loadOrderDetail
		// as it is.
		orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
		initView();
		initData();
	}

	private void initView() {
		setBarTitle("充值详情");
		setBackClick();
		tv_right_title = (TextView) findViewById(R.id.tv_right_title);
		// The shared title bar's right-hand action has no use on this screen, so it is hidden.
		tv_right_title.setVisibility(View.GONE);

		mStatuTv = (TextView) findViewById(R.id.tv_statu);
		mYbCountTv = (TextView) findViewById(R.id.tv_yb_count);
		mOrderNumberTv = (TextView) findViewById(R.id.tv_order_number);
		mOrderMoneyTv = (TextView) findViewById(R.id.tv_order_money);
		mGoodInfoTv = (TextView) findViewById(R.id.tv_good_info);
		mPlayWayTv = (TextView) findViewById(R.id.tv_play_way);
		mPlayResultTv = (TextView) findViewById(R.id.tv_play_result);
		mPlayTimeTv = (TextView) findViewById(R.id.tv_play_time);
	}

	private void initData(){
		showWaitDialog();
		mRequest.loadOrderDetail(orderId, new ResultCallback<OrderDetailResult>(){
			@Override
			public void onCallback(OrderDetailResult result){
				// The wait dialog is dismissed before the result is checked, so it also closes on
				// failure.
				hideWaitDialog();
				if(result.isSuccess()){
					OrderRecord data  = result.getResult_data();
					int statu = StringUtils.toInt(data.getStatus());
					// Status 1 reads as recharge succeeded, 2 as awaiting confirmation, and any
					// other value as unpaid.
					String statuStr = statu==1?"充值成功":statu==2?"待确认":"未支付";
					mStatuTv.setText(statuStr);
					
					String mbNumberStr = data.getGet_number();
					// A missing bean count is shown as 0 in the mb_count string resource.
					mYbCountTv.setText(getString(R.string.mb_count, TextUtils.isEmpty(mbNumberStr) ? "0" : mbNumberStr));
					
					mOrderNumberTv.setText(Html.fromHtml("<font color='#B4B4B4'>订单编号</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='#323232'>"+ data.getOrder_no() +"</font>"));
					mOrderMoneyTv.setText(Html.fromHtml("<font color='#B4B4B4'>订单金额</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='#323232'>"+ data.getOrder_amount() +"元</font>"));

					String giFtNumberStr = data.getAdditional_yb();
					double giftNumber = 0;
					if (!TextUtils.isEmpty(giFtNumberStr)) {
						giftNumber = Double.parseDouble(giFtNumberStr);
					}
					double mbNumber = 0;
					if (!TextUtils.isEmpty(mbNumberStr)) {
						mbNumber = Double.parseDouble(mbNumberStr);
					}

					mGoodInfoTv.setText(Html.fromHtml("<font color='#B4B4B4'>商品信息</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='#323232'>"+ data.getOrder_amount() +"元购买"+ mbNumberStr +"麻辣豆</font>"));
					mPlayWayTv.setText(Html.fromHtml("<font color='#B4B4B4'>支付方式</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='#323232'>"+ (TextUtils.isEmpty(data.getPayment_type())?"":data.getPayment_type()) +"</font>"));
					// Reuses the status number through palyResult, whose text differs from the
					// header only for status 1.
					mPlayResultTv.setText(Html.fromHtml("<font color='#B4B4B4'>支付结果</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='#323232'>"+ palyResult(StringUtils.toInt(data.getStatus())) +"</font>"));
					// The payment time string is turned into a long by StringUtils.toLong and then
					// formatted by DateUtil.
					mPlayTimeTv.setText(Html.fromHtml("<font color='#B4B4B4'>订单时间</font>&nbsp;&nbsp;&nbsp;&nbsp;<font color='#323232'>"+ DateUtil.formatDate(StringUtils.toLong(data.getPayment_time()), "yyyy-MM-dd HH:mm:ss") +"</font>"));

				}else{
					ToastUtil.showToast(mContext, result.getMsg(mContext),Toast.LENGTH_LONG);
				}
			}
		});
	}

	/**
	 * Maps status codes the same way the header does: 1 is payment complete, 2 is awaiting
	 * confirmation, and anything else is unpaid.
	 */
	private String palyResult(int status) {
		if (status == 1) {
			return "支付完成";
		} else if (status == 2) {
			return "待确认";
		} else {
			return "未支付";
		}
	}
}
