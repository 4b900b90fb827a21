/*
 * Shows the wallet: coupon count and money balance, refreshed from the server each time the screen
 * resumes, with buttons that open the exchange screen or the withdrawal screen. getUserDetailInfo
 * stores the whole-number part of the balance in mMoney, and the withdrawal button passes that
 * value to MyTiXianActivity as its upper limit. A tap before the first response therefore passes
 * the default 0.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.dialog.RedPaperDialogFragment;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.CustomerServiceDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyWalletActivity extends BaseActivity{
	private ImageView iv_back;//返回
	private Button btn_recharge_wallet;//兑换为麻辣豆
	private Button btn_recharge_get_money;//提现
	private User mLoginUser;
	private TextView mCoinTv;
	private TextView mTicketTv;
	/**
	 * Whole-number balance from the last successful load; it stays 0 until then.
	 */
	private long mMoney;
	private TextView mRightTitleTv;
	private TextView txv_phone;

	public static void actives(Context context) {
		context.startActivity(new Intent(context,MyWalletActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initView();
	}
	
	private void initView(){
		iv_back = (ImageView)findViewById(R.id.iv_back);//返回键
		this.btn_recharge_wallet = (Button)findViewById(R.id.btn_recharge_wallet);//兑换为麻辣豆
		this.btn_recharge_get_money = (Button)findViewById(R.id.btn_recharge_get_money);//提现
		
		btn_recharge_wallet.setOnClickListener(this);
		btn_recharge_get_money.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		mCoinTv = (TextView) findViewById(R.id.tv_mi_coin);
		mTicketTv = (TextView) findViewById(R.id.tv_mi_ticket);
		
		// With no cached user, getUserDetailInfo returns early on every resume and the balances
		// never load.
		mLoginUser = Controller.getInstance(mContext).getUser();
		if(mLoginUser == null){
			return;
		}
	}



	protected void onResume() {
		super.onResume();
		getUserDetailInfo();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(btn_recharge_wallet == v){
			MoneyExchangeActivity.active(this);
		}else if(btn_recharge_get_money == v){
			// The limit travels through MyTiXianActivity's static field rather than an intent
			// extra.
			MyTiXianActivity.actives(mContext,mMoney);
  	}else if(txv_phone == v){
			CustomerServiceDialog customerServiceDialog= new CustomerServiceDialog(mContext, "4000-000000");
			customerServiceDialog.show();
		}else if(mRightTitleTv == v){
			PaperRecorderActivity.actives(mContext); 
		}else if(iv_back == v){
			finish();
		}
	}
	
	public void showDialog(){
		RedPaperDialogFragment dialog = new RedPaperDialogFragment();
		// Hands the dialog the last loaded whole-number balance.
		dialog.setTotalMoneyMoney(mMoney);
		dialog.show(getFragmentManager(), "redPaper");
	}
	 
    protected void getUserDetailInfo() {
        if (mLoginUser == null) {
            return;
        }
        String userId = mLoginUser.getUid();
        mRequest.loadDetailInfo(userId, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult result) {
                if (result.isSuccess()) {
                    User user = result.getResult_data();
                    if (user == null) {
                        return;
                    }
                    // Caches the fresh user in Controller, which MyTiXianActivity reads in its own
                    // initView.
                    Controller.getInstance(mContext).setUser(user);
                    user.getCoin();
                    String coupon = user.getCoupon();
                    String money = user.getMoney();
                    
                    mCoinTv.setText(StringUtils.splitDecimalToInt(coupon));
                    // The display uses two decimals, while mMoney keeps the whole-number form.
                    String realMoney = calculateProfit( Double.parseDouble(money));
                    mTicketTv.setText(realMoney);
                    
                    String money1 = StringUtils.splitDecimalToInt(money);
                	mMoney = Long.parseLong(money1);
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext),Toast.LENGTH_LONG);
                }
            }
        });
    }
    
    public static String calculateProfit(double number){
    	  
    	   // Formats to four decimals in Locale.US, then cuts to two. For example, 3.14159 gives
    	   // 3.1416 and then 3.14, while a value below one such as 0.25 gives .2500, becomes
    	   // 0.2500 and ends as 0.25.
    	   DecimalFormat df = new DecimalFormat("#.0000", DecimalFormatSymbols.getInstance(Locale.US));  
    	   
    	   String result = df.format(number);
    	   if(".".equals(result.substring(0, 1))){
    		   result = "0"+result;
    	   }
    	   int firstPoint = firstIndexOf(result, ".");
    	   return result.substring(0, firstPoint + 3);
    	} 
    
    
	// 获取对应的字符串出现的第一个索引位置
	public static int firstIndexOf(String all, String compare) {
		// Returns the first start index where every character of compare matches, or -1 when none
		// does; calculateProfit depends on the point being found in its four-decimal string.
		int j;
		// 在all字符串中检索目标字符串
		for (int i = 0; i < all.length() - compare.length(); i++) {
			// 在内层循环中依次比较每个字符。
			for (j = 0; j < compare.length(); j++) {
				// 如果有一个字符不匹配，就退出内层循环。
				if (all.charAt(i + j) != compare.charAt(j))
					break;
			}
			// 如果j等于字符串的长度，则意味着所有的字符都匹配。
			if (j == compare.length()) {
				return i;
			}
		}
		return -1;
	}
}
