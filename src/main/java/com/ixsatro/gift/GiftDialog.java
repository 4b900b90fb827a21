/*
 * Bottom dialog where the user picks a gift from a grid gallery and sends it, with coupon and coin
 * balances shown. setData builds the gallery and calls refreshData, which trims decimals and then
 * reloads user details from the server to update the coin text. A send click needs a selected
 * gift, works out whether it continues a combo, and passes it to onSendGift for subclasses;
 * recharge closes the dialog and opens the pay screen.
 */
package com.ixsatro.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.adapter.GiftAdapter;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.Gift;
import com.ixsatro.model.User;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.ui.BaseActivity;
import com.ixsatro.view.GridViewGallery;
import com.ixsatro.wxapi.WXPayEntryActivity;

import java.util.List;

public class GiftDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

	private GridViewGallery mGallery;

	private TextView mijuanTv;
	private RelativeLayout rl_main;
	private TextView miCoinTv;
	private TextView mRechargeTv;
	private TextView mSendGiftTv;
	private int offset = 6;
	/**
	 * Empty at first, so the first send can never count as a combo.
	 */
	private String mCurrentGiftId = "";
	private boolean hitCombo;
	/**
	 * Time of the last send click in ms, used for the combo window.
	 */
	private long mCurrentTime;

	private Gift mGift;

	private User mLoginUser;

	private BaseActivity mContext;
	private GridView mGridView;

	private int height = 0;

	private GiftAdapter mAdapter;
	private Request mRequest;

	public GiftDialog(BaseActivity context, Request request) {
		super(context, R.style.MyDialogStyleBottom_Gift);
		mContext = context;
		mRequest = request;
		initView();
		Window window = getWindow();
		WindowManager wm = window.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();
		// E.g. a 2000 px tall screen gives an 800 px dialog; the value is kept for getHeight.
		p.height = (int) (d.getHeight() / 2.5); // 高度设置为屏幕的1/2.5
		height = p.height;
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
		setOnShowListener(this);
		setOnDismissListener(this);
	}

	public int getHeight() {
		return height;
	}

	private View mRootView;

	private LinearLayout mLayout;

	private void initView() {
		mRootView = getLayoutInflater().inflate(R.layout.dialog_gift, null);
		// 230 of 255 leaves the background slightly see-through.
		mRootView.getBackground().setAlpha(230);
		setContentView(mRootView);
		mSendGiftTv = (TextView) mRootView.findViewById(R.id.btn_send_gift);
		mRechargeTv = (TextView) mRootView.findViewById(R.id.tv_recharge);
		mijuanTv = (TextView) mRootView.findViewById(R.id.tv_mijuan);
		miCoinTv = (TextView) mRootView.findViewById(R.id.tv_mi_coin);
		rl_main = (RelativeLayout) mRootView.findViewById(R.id.rl_main);
		// Read once here; getUserDetailInfo uses this user's uid on every refresh.
		mLoginUser = Controller.getInstance(mContext).getUser();
		mSendGiftTv.setOnClickListener(this);
		mRechargeTv.setOnClickListener(this);
	}

	public void setData(List<Gift> gifts) {
		// A null or empty list leaves the dialog without a gallery and balances untouched.
		if (gifts == null || gifts.isEmpty()) {
			return;
		}
		User user = Controller.getInstance(mContext).getUser();
		String coupon = user.getCoupon();
		String coin = user.getCoin();
		refreshData(coin, coupon);
		// Selecting a gift marks the send button selected and sets mGift, which onClick requires.
		mGallery = new GridViewGallery(getContext(), gifts) {
			@Override
			public void onGiftSendBtnStyle() {
				mSendGiftTv.setSelected(true);
			}

			@Override
			public void reSetSendBtnStyle() {
				mSendGiftTv.setSelected(false);
			}

			@Override
			public void getGift(Gift gift) {
				mGift = gift;
			}
		};
		mSendGiftTv.setSelected(false);
		mLayout = (LinearLayout) findViewById(R.id.ll_gallery);
		// Each call adds another gallery view to the container.
		mLayout.addView(mGallery);
	}

	public void refreshData(String coin, String coupon) {
		// The coupon is stored on the user before the null check, so a null coupon is saved too.
		Controller.getInstance(mContext).getUser().setCoupon(coupon);
		if (coupon == null || coin == null) {
			return;
		}
		// Drops the decimal part, e.g. "12.50" becomes "12"; a value starting with "." is kept as
		// it is.
		if (coupon.lastIndexOf(".") > 0) {
			coupon = coupon.substring(0, coupon.lastIndexOf("."));
		}
		if (coin.lastIndexOf(".") > 0) {
			coin = coin.substring(0, coin.lastIndexOf("."));
		}
		mijuanTv.setText(coupon);
		miCoinTv.setText(coin + "豆");
		// Every refresh triggers a server reload, whose result replaces the stored user and the
		// coin text.
		getUserDetailInfo();
	}

	protected void getUserDetailInfo() {
		String mid = mLoginUser.getUid();
		mRequest.loadDetailInfo(mid,
				new ResultCallback<UserResult>() {
					@Override
					public void onCallback(UserResult rs) {
						if (rs.isSuccess()) {
							User user = rs.getResult_data();
							if (user == null) {
								return;
							}
							Controller.getInstance(mContext).setUser(user);
							String coin = user.getCoin();
							miCoinTv.setText(
									StringUtils.splitDecimalToInt(coin) + "豆");
						} else {
							ToastUtil.showToast(mContext,
									rs.getMsg(mContext), Toast.LENGTH_LONG);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v == mRechargeTv) {
			dismiss();
			WXPayEntryActivity.active(mContext);
		} else if (v == mSendGiftTv) {// 立即送出
			// Disabled once the checks below pass. The same view is passed to
			// onSendGift.
			if (!mSendGiftTv.isSelected()) {
				return;
			}
			if (mGift == null) {
				return;
			}
			mSendGiftTv.setEnabled(false);
			String gid = mGift.getGid();
			// A combo needs continuity "1" and a click within continuity_max_time seconds of the
			// last one; with 5, clicks at 0 and 3000 ms combo, at 0 and 6000 ms do not.
			// mCurrentTime is updated in both branches.
			if ("1".equals(mGift.getContinuity())
					&& System.currentTimeMillis() - mCurrentTime < Integer
							.valueOf(StringUtils.toInt(mGift
									.getContinuity_max_time())) * 1000) {
				LogUtils.e("aa", "" + (System.currentTimeMillis() - mCurrentTime));
				mCurrentTime = System.currentTimeMillis();
				hitCombo = true;
			} else {
				hitCombo = false;
				mCurrentTime = System.currentTimeMillis();
			}
			// Switching to a different gift always resets the combo.
			if (!mCurrentGiftId.equals(gid)) {
				mCurrentGiftId = gid;
				hitCombo = false;
			}
			onSendGift(gid, mGift, hitCombo, mSendGiftTv);
			// Gifts of show type "3" close the dialog after sending.
			if (mGift.getShow_type().equals("3")) {
				dismiss();
			}

		}

	}

	/**
	 * Empty here; subclasses override it to perform the actual send.
	 */
	protected void onSendGift(String giftID, Gift gift, boolean hitCombo,
			TextView view) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}
}
