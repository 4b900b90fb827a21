/*
 * Bottom dialog that lists recharge options in a grid. The constructor places and sizes the
 * window, then initData asks the server for price options through the given Request. Only a
 * successful reply builds a PaymentAdapter and attaches it to the grid, so on failure the grid
 * stays empty. When the adapter reports a chosen option, the option goes to getPayType and the
 * dialog closes.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixsatro.R;
import com.ixsatro.adapter.PaymentAdapter;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.RechargeTypeResultList;
import com.ixsatro.model.RechargeType;

import java.util.ArrayList;

public class PayTypeDialog extends Dialog implements android.view.View.OnClickListener {


	private PaymentAdapter mPaymentAdapter;
	private Context mContext;
	private ArrayList<RechargeType> options;
	private GridView mGvPaymentMethodOption;
	private Request mRequest;
	
	public PayTypeDialog(Context context, Request pRequest) {
		super(context, R.style.MyDialogStyleBottom);
		this.mRequest = pRequest;
		this.mContext = context;
		// 设置点击外围消散
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.view_pay_type);

		// 设置窗口的位置及大小
		final Window dialogWindow = this.getWindow();
		final WindowManager m = dialogWindow.getWindowManager();
		final WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Anchors the window to the bottom edge and stretches it to the full display width.
		p.gravity = Gravity.BOTTOM;
		p.width = m.getDefaultDisplay().getWidth();
		dialogWindow.setAttributes(p);
		initData();
	}

	/**
	 * Any view that registers this dialog as its click listener just closes it.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	private void initData() {
		mGvPaymentMethodOption = (GridView)findViewById(R.id.gv_payment_method_option);
		mGvPaymentMethodOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		mRequest.loadPriceOption(new ResultCallback<RechargeTypeResultList>() {


			@Override
			public void onCallback(RechargeTypeResultList rrs) {
				if (rrs.isSuccess()) {
					options = (ArrayList<RechargeType>) rrs
							.getResult_data();
					mPaymentAdapter = new PaymentAdapter(mContext);
					
					mPaymentAdapter
							.setCallback(new PaymentAdapter.PaymentCallBack() {

								// Order matters here: getPayType receives the option while the
								// dialog is still showing, and only then is the dialog dismissed.
								@Override
								public void refreshPrice(RechargeType rc) {
									getPayType(rc);
									dismiss();
								}

								@Override
								public void submitPrice(int pPx_value) {
									
								}
							});
					mPaymentAdapter.addRechargeData(options);
					mGvPaymentMethodOption.setAdapter(mPaymentAdapter);
				}
			}
		});
	}
	
	/**
	 * Receives the option picked in the grid. The body is empty here, so the choice has an effect
	 * only in a subclass that overrides it.
	 */
	public void getPayType(RechargeType pRc){
	}

}
