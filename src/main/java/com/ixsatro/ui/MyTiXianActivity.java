/*
 * Runs the withdrawal screen. It shows the user's coupon count and money balance, which are
 * refreshed from the server on every resume. It checks an amount typed into the input against the
 * static upper limit totalMoney. A valid amount starts a chain of server calls: checkPhone reloads
 * the user and requires a mobile number, then checkAlipay loads the bound account and fills
 * mPaperInfo before handing it to CheckPaperInfoAcitivty. Either check can instead send the user
 * to PhoneNumActivity or BindAlipayActivity, and each branch that opens another screen also
 * finishes this one.
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.dialog.RedPaperDialogFragment;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.BankInfoResult;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.BankInfo;
import com.ixsatro.model.PaperInfo;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.CustomerServiceDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyTiXianActivity extends BaseActivity{
	private ImageView iv_back;//返回
	private Button btn_recharge_wallet;//提现
	private Button btn_recharge_get_money;
	private EditText edt_amont;//请输入领取金额
	private TextView tv_recharge_record;//兑现记录
	
	private User mLoginUser;
	private TextView mCoinTv;
	private TextView mTicketTv;
	/**
	 * Holds the whole-number balance loaded in getUserDetailInfo until a submit replaces it with
	 * the parsed entered amount; checkAlipay and showDialog read whichever value is current.
	 */
	private long mMoney;
	/**
	 * Static, so one limit is shared by every instance and survives activity recreation while the
	 * process lives; actives or setTotalMoneyMoney writes it, and the saved-instance bundle backs
	 * it up.
	 */
	private static Long totalMoney;
	/**
	 * Filled step by step: checkPhone sets the mobile, then checkAlipay sets account, name,
	 * amounts and balance.
	 */
	private PaperInfo mPaperInfo = new PaperInfo();

	private TextView mRightTitleTv;
	private TextView txv_phone;
	private LinearLayout ll;
	private InputMethodManager imm = null;
	/**
	 * Allowed characters for isNumber; only ASCII digits, so signs, decimal points and spaces are
	 * rejected.
	 */
	private String nums = "0123456789";
	/**
	 * Stores the limit in the static field right after asking to start the screen; onCreate and
	 * onClick read it from there.
	 */
	public static void actives(Context context,Long money) {
		context.startActivity(new Intent(context,MyTiXianActivity.class));
		totalMoney  = money;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tixiang);
		// Restores the limit only when the static field is empty, such as after the process was
		// recreated; a live value from actives takes precedence over the bundle.
		if (totalMoney == null && savedInstanceState != null && savedInstanceState.containsKey("totalMoney")) {
			totalMoney = savedInstanceState.getLong("totalMoney");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when set, because putLong takes a primitive and unboxing a null Long would
		// throw.
		if (totalMoney != null) {
			outState.putLong("totalMoney", totalMoney);
		}
	}
	
	private void initView(){
		edt_amont = (EditText)findViewById(R.id.edt_amont);//输入金额
		iv_back = (ImageView)findViewById(R.id.iv_back);//返回键
		this.btn_recharge_wallet = (Button)findViewById(R.id.btn_recharge_wallet);//提现
		this.btn_recharge_get_money = (Button)findViewById(R.id.btn_recharge_get_money);
		
		btn_recharge_wallet.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		tv_recharge_record = (TextView)findViewById(R.id.tv_recharge_record);//兑现记录
		tv_recharge_record.setOnClickListener(this);
		mCoinTv = (TextView) findViewById(R.id.tv_mi_coin);
		mTicketTv = (TextView) findViewById(R.id.tv_mi_ticket);
		ll = (LinearLayout)findViewById(R.id.ll);
		ll.setOnClickListener(this);
		
		// Without a cached user, getUserDetailInfo returns early and the balances are never
		// loaded.
		mLoginUser = Controller.getInstance(mContext).getUser();
		if(mLoginUser == null){
			return;
		}
	}



	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate updates the balances each time the screen comes
		// back to the foreground.
		getUserDetailInfo();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Checks run in this order: digits only, fits in a long, multiple of 50, then positive and
		// within totalMoney. For example, 120 fails because 120 % 50 is 20, while 150 with a limit
		// of 200 passes on to checkPhone.
		if(btn_recharge_wallet == v){
			String money = edt_amont.getText().toString().trim();
			if (!StringUtils.isEmpty(money)) {
				if(!isNumber(money)){
					ToastUtil.showToast(mContext, "不能输入特殊字符", Toast.LENGTH_LONG);
					return;
				}
				try {
					// Parsing replaces the server balance held in mMoney; a digit string too long
					// for a long throws and is reported as over the limit.
					mMoney = Long.parseLong(money);
				} catch (NumberFormatException e) {
					ToastUtil.showToast(mContext, "领取的金额超限", Toast.LENGTH_LONG);
					return;
				}
				 if(mMoney%50 != 0){
						ToastUtil.showToast(mContext, "单次提现金额必须为50元的整数倍", Toast.LENGTH_LONG);
						return;
				  }
				// Zero passes the multiple-of-50 test, so it is caught here and falls through to
				// the zero-amount toast below.
				if(mMoney > 0){
					if(mMoney>totalMoney){
						ToastUtil.showToast(mContext, "领取的金额超限", Toast.LENGTH_LONG);
					}else{
						checkPhone();
					}
						return;
				}
			}
			
		
			// Reached for an empty input or for an amount of zero.
			ToastUtil.showToast(mContext, "领取金额不能为0", Toast.LENGTH_LONG);
			
		}else if(btn_recharge_get_money == v){
			showDialog();
		}else if(txv_phone == v){
			CustomerServiceDialog customerServiceDialog= new CustomerServiceDialog(mContext, "4000-000000");
			customerServiceDialog.show();
		}else if(mRightTitleTv == v){
			PaperRecorderActivity.actives(mContext); 
		}else if(iv_back == v){
			finish();
		}else if(tv_recharge_record ==v){
			PaperRecorderActivity.actives(mContext);
		}else if(ll == v){
			// The input method service is looked up once and reused on later taps of the
			// background layout to hide the keyboard.
			if (imm == null) {
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			}
			imm.hideSoftInputFromWindow(edt_amont.getWindowToken(), 0);
		}
	}
	
	/**
	 * Returns true only when every character is one of nums; an empty string yields true, but
	 * onClick rules that case out before calling it.
	 */
	private boolean isNumber(String cardNo){
		for(int i=0;i<cardNo.length();i++){//循环遍历字符串  
			if(!nums.contains(cardNo.substring(i, i + 1))){//用substring把字符串的每一位截取出来用0~9的数字比较  
				return false;

			}
		}
		return true;
	}
	
	/**
	 * Writes the shared static limit, so it affects every instance of this screen.
	 */
	public void setTotalMoneyMoney(long totalMoneyMoney) {
		totalMoney = totalMoneyMoney;
	}
	
	public void showDialog(){
		RedPaperDialogFragment dialog = new RedPaperDialogFragment();
		// Passes the current mMoney, which is the server balance unless a submit has already
		// replaced it.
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
                // On success the fresh user replaces the one held by Controller before the views
                // are filled.
                if (result.isSuccess()) {
                    User user = result.getResult_data();
                    if (user == null) {
                        return;
                    }
                    Controller.getInstance(mContext).setUser(user);
                    user.getCoin();
                    String coupon = user.getCoupon();
                    String money = user.getMoney();
                    
                    mCoinTv.setText(StringUtils.splitDecimalToInt(coupon));
                    // The balance is shown to two decimals via calculateProfit, while mMoney takes
                    // the whole-number form from splitDecimalToInt.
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
    	  
    	   // Formats to exactly four decimals with a '.' separator regardless of device locale,
    	   // then cuts to two. For example, 12.345678 becomes 12.3457 and then 12.34, while 0.5
    	   // becomes .5000, gains a leading zero as 0.5000, and ends as 0.50.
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
		// Tries each start index in turn and compares compare character by character; j reaching
		// compare.length() means a full match, and -1 is returned when no start index matches.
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
	private void checkPhone(){
		// Fetches the user again, so the mobile check uses server data rather than the cached
		// mLoginUser.
		mRequest.loadDetailInfo(mLoginUser.getUid(), new ResultCallback<UserResult>(){
			@Override
			public void onCallback(UserResult userResult) {
				if (userResult.isSuccess()) {
					User user = userResult.getResult_data();
					if (user == null) {
						return;
					}
					if (StringUtils.isEmpty(user.getMobile())) {
						// Sends the user to bind a phone with request value 10 and closes this
						// screen, dropping the entered amount.
						PhoneNumActivity.actives(mContext, 10);
						finish();
					} else {
						// The refreshed user is kept because checkAlipay reads its coupon count to
						// work out the balance.
						mLoginUser = user;
						mPaperInfo.mobile = user.getMobile();
						checkAlipay();
					}
				} else {
					ToastUtil.showToast(mContext, userResult.getMsg(mContext),Toast.LENGTH_LONG);
				}
			}
		});
	}
	private void checkAlipay(){
		mRequest.getBankInfo(new ResultCallback<BankInfoResult>() {
			@Override
			public void onCallback(BankInfoResult bankResult) {
				if (bankResult.isSuccess()) {
					BankInfo info = bankResult.getResult_data();
					// An empty card number means no payout account is bound, so the user is
					// redirected to bind one and this screen closes.
					if (StringUtils.isEmpty(info.card_number)) {
						BindAlipayActivity.activies(mContext);
						finish();
					} else {
						mPaperInfo.account = info.card_number;
						mPaperInfo.name = info.card_holder;
						
						// The count is the amount divided by the server ratio, cut to a whole
						// number: 100 with a ratio of 0.5 gives 200.
						float cash_ratio = Float.parseFloat(info.cash_ratio);
						long chaopiaoCount = (long) (mMoney / cash_ratio);
						mPaperInfo.chaopiao = "" + chaopiaoCount;
						mPaperInfo.money = "" + mMoney;
						
						String coupon = StringUtils.splitDecimalToInt(mLoginUser.getCoupon());
						// The balance is the coupon count minus the count being spent; for
						// example, 500 coupons minus 200 leaves 300.
						mPaperInfo.balance = "" + (Long.parseLong(coupon) - chaopiaoCount);
						
						// mContext is cast to Activity so the next screen can be started with
						// request value 10; this screen then finishes.
						CheckPaperInfoAcitivty.activies(((Activity) mContext), mPaperInfo, 10);
						finish();
					}
				} else {
					ToastUtil.showToast(mContext, bankResult.getMsg(mContext),Toast.LENGTH_LONG);
				}
			}
		});
	}
}
