/*
 * Lets the user create a new withdrawal order or edit an existing one. It collects bank details
 * plus an optional NPWP tax number and card image, shows the estimated payout after tax and bank
 * fee, and submits through SendWithdrawRequest or UpdateWithdrawOrderRequest. The mode comes from
 * the "type" value in the saved state or the launch intent, and mode 1 also prefills the form from
 * the order's extras. Text watchers keep the submit button's enabled state and the expected payout
 * up to date. Submitting validates the NPWP, resizes any newly picked image if needed, then calls
 * uploadData while a loading overlay blocks input and back navigation until the request fails or
 * the screen finishes.
 */
package com.quadara.elnolin.android.withdraw;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.gallery.ChatPickerActivity;
import com.quadara.elnolin.android.request.SendWithdrawRequest;
import com.quadara.elnolin.android.request.UpdateWithdrawOrderRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WidthDrawOrderActivity extends BaseActivity implements View.OnClickListener {

	// Tax brackets: {threshold, rate without valid NPWP, rate with valid NPWP}
	private static final double[][] info = {{1E09, 0.18, 0.15}, {5E08, 0.15, 0.125}, {1E08, 0.09, 0.075},
			{0.0, 0.03, 0.025}};

	private CustomEditText mEditBankName;
	private CustomEditText mEditBankNumber;
	private CustomEditText mEditBankBranches;
	private CustomEditText mEditUserName;
	private CustomEditText mEditPhoneNumber;
	private CustomEditText mEditNpwp;
	private CustomTextView mTxtRp;
	private CustomTextView mTxtCandy;
	private CustomTextView mTxtUpload;
	private CustomTextView mTxtExpected;
	private CustomButton2View mBtnSubmit;
	private ImageView mImgNpwp;
	private ImageView mImgClose;
	private View mLayoutChooseCandy;
	private View mLoading;
	private View mNpwpAcitonView;
	/**
	 * Candy balance passed in for a new order; showChoose uses it to decide how many amount
	 * options to reveal.
	 */
	private int mCandy;
	/**
	 * Step between amount options, also the default amount. The default is shown as Rp.400000
	 * because the code converts candy to rupiah at 4 per candy.
	 */
	private int BaseChooseCandy = 100000;
	/**
	 * Currently selected candy amount; checkExpected, the Rp label and both requests all read it.
	 */
	private int mCurrentCandy;
	/**
	 * True while the amount chooser is open, so onBackPressed closes the chooser instead of
	 * leaving.
	 */
	private boolean isShowChoose;
	/**
	 * True between pressing submit and a failed request, so onBackPressed ignores back presses
	 * meanwhile.
	 */
	private boolean isShowLoading;
	/**
	 * Local path of a newly picked NPWP image; if set, submit resizes it and uploads it as
	 * multipart data.
	 */
	private String mChooseNpwpPath;
	/**
	 * Multipart "image" part built from the resized picked image, or null when no new image is
	 * sent.
	 */
	private MultipartBody.Part mNpwpMedia;

	private CustomTextView[] mChooseViews;
	private int mType;//0 new,1 update
	private SendWithdrawRequest mRequest;

	private String mOrderId;
	/**
	 * Order amount as a string; initData parses it through Double, so a value like "150000.0"
	 * becomes 150000.
	 */
	private String ChooseCandy;
	private int release_status;
	private int review_status;
	private String bank_company;
	private String bank_no;
	private String bank_name;
	private String bank_phone;
	private String npwpNum;

	private String bank_branch;
	/**
	 * Address of the NPWP card image already stored for an edited order; a literal "null" string
	 * is treated as absent.
	 */
	private String npwpUrl;
	private UpdateWithdrawOrderRequest mUpdateRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_edit);
		// Saved state wins over the intent so that a recreated activity keeps its mode and order
		// data; the keys read here must match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			mType = savedInstanceState.getInt("type");
			if (mType == 0) {
				mCandy = savedInstanceState.getInt("candy");
			} else if (mType == 1) {
				mOrderId = savedInstanceState.getString("id");
				ChooseCandy = savedInstanceState.getString("choose_candy");
				release_status = savedInstanceState.getInt("release_status");
				review_status = savedInstanceState.getInt("review_status");
				bank_company = savedInstanceState.getString("bank_company");
				bank_no = savedInstanceState.getString("bank_no");
				bank_name = savedInstanceState.getString("bank_name");
				bank_phone = savedInstanceState.getString("bank_phone");
				npwpNum = savedInstanceState.getString("npwp");
				npwpUrl = savedInstanceState.getString("npwp_card", "");
				bank_branch = savedInstanceState.getString("bank_branck");
			}
		} else {
			mType = getIntent().getIntExtra("type", 0);
			if (mType == 0) {
				mCandy = getIntent().getIntExtra("candy", 0);
			} else if (mType == 1) {
				mOrderId = getIntent().getStringExtra("id");
				ChooseCandy = getIntent().getStringExtra("choose_candy");
				release_status = getIntent().getIntExtra("release_status", 0);
				review_status = getIntent().getIntExtra("review_status", 0);
				bank_company = getIntent().getStringExtra("bank_company");
				bank_no = getIntent().getStringExtra("bank_no");
				bank_name = getIntent().getStringExtra("bank_name");
				bank_phone = getIntent().getStringExtra("bank_phone");
				npwpNum = getIntent().getStringExtra("npwp");
				npwpUrl = getIntent().getStringExtra("npwp_card");

				bank_branch = getIntent().getStringExtra("bank_branck");
			}
		}

		// The extra can arrive as the text "null", which would otherwise pass the
		// TextUtils.isEmpty checks in checkShowNpwp and look like an existing image.
		if (npwpUrl != null && npwpUrl.equals("null")) {
			npwpUrl = null;
		}
		mEditBankName = findViewById(R.id.edit_bank_name);
		mEditBankBranches = findViewById(R.id.edit_bank_branches);
		mEditBankNumber = findViewById(R.id.edit_bank_account_number);
		mEditUserName = findViewById(R.id.edit_full_name);
		mEditPhoneNumber = findViewById(R.id.edit_phone_number);
		mEditNpwp = findViewById(R.id.edit_npwp);
		mTxtRp = findViewById(R.id.txt_rp);
		mTxtCandy = findViewById(R.id.txt_candy);
		mTxtUpload = findViewById(R.id.txt_npwp_upload);
		mTxtExpected = findViewById(R.id.txt_expected);
		mImgNpwp = findViewById(R.id.image_npwp);
		mImgClose = findViewById(R.id.img_close);
		mLayoutChooseCandy = findViewById(R.id.layout_choose);
		mBtnSubmit = findViewById(R.id.btn_submit);
		mLoading = findViewById(R.id.loading);
		// An empty listener makes the loading overlay consume taps so the form underneath can't be
		// used mid-request.
		mLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//  nothing
			}
		});
		// Gives the image a 16:9 shape from the screen width using integer math, e.g. 1080 / 16 =
		// 67, times 9 = 603 px.
		mImgNpwp.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x / 16 * 9;
		StateListDrawable drawable = new StateListDrawable();
		// A StateListDrawable uses the first state that matches, so pressed must come before
		// disabled, and the empty state set must come last as the fallback.
		drawable.addState(new int[]{android.R.attr.state_pressed},
				DrawableColorUtil.getRoundColorDrawable(this, R.color.primary_dark, R.dimen.padding_200dp));
		drawable.addState(new int[]{-android.R.attr.state_enabled},
				DrawableColorUtil.getRoundColorDrawable(this, R.color.grey_d7, R.dimen.padding_200dp));
		drawable.addState(new int[]{},
				DrawableColorUtil.getRoundColorDrawable(this, R.color.primary, R.dimen.padding_200dp));
		mBtnSubmit.setBackground(drawable);
		// Stays disabled until checkSubmit finds all five required fields filled.
		mBtnSubmit.setEnabled(false);

		Drawable drawable1 =
				DrawableColorUtil.getHollowRoundColorDrawable(this, R.color.grey_89, R.dimen.padding_1dp,
						R.dimen.padding_4dp,
						R.color.white);
		mEditBankName.setBackground(drawable1);
		mEditBankBranches.setBackground(drawable1);
		mEditBankNumber.setBackground(drawable1);
		mEditUserName.setBackground(drawable1);
		mEditPhoneNumber.setBackground(drawable1);
		mEditNpwp.setBackground(drawable1);
		mImgNpwp.setBackground(DrawableColorUtil.getHollowRoundColorDrawable(this, R.color.grey_89, R.dimen.padding_1dp, R.dimen.padding_4dp,
				R.color.white));
		mTxtCandy.setBackground(drawable1);
		mTxtRp.setBackground(drawable1);

		initEdit();

		mTxtCandy.setText("" + BaseChooseCandy);
		mTxtRp.setText("Rp." + BaseChooseCandy * 4);
		mCurrentCandy = BaseChooseCandy;
		mLayoutChooseCandy.setOnClickListener(this);
		mTxtCandy.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mImgClose.setOnClickListener(this);
		mTxtUpload.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

		// Only edit mode prefills; a new order starts from the default amount.
		if (mType == 1) {
			initData();
		}

	}

	/**
	 * The setText calls fire the text watchers, so checkSubmit and checkExpected run while fields
	 * fill in. The expected value is computed again at the end, once mCurrentCandy holds the
	 * order's amount.
	 */
	private void initData() {

		mEditBankName.setText(bank_company);
		mEditBankNumber.setText(bank_no);
		mEditUserName.setText(bank_name);
		mEditPhoneNumber.setText(bank_phone);

		// The amount of an existing order can't be changed, so the chooser trigger is disabled.
		mTxtCandy.setEnabled(false);
		mTxtCandy.setBackground(ContextCompat.getDrawable(this, R.drawable.halfround_grey_with_grey));

		mEditBankBranches.setText(bank_branch);
		if (!TextUtils.isEmpty(npwpNum)) {
			mEditNpwp.setText(npwpNum);
			ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE)
					.displayRoundedImage(mImgNpwp, npwpUrl);

			// With review status 3 both the upload and close controls are hidden, so the stored
			// card image can't be replaced. Otherwise only the close control is shown.
			if (review_status == 3) {
				mTxtUpload.setVisibility(View.GONE);
				mImgClose.setVisibility(View.GONE);
			} else {
				mTxtUpload.setVisibility(View.GONE);
				mImgClose.setVisibility(View.VISIBLE);
			}
		}

		// If ChooseCandy is null or not numeric the exception is swallowed, and the default amount
		// and labels stay as set in onCreate.
		try {
			mCurrentCandy = (int) Double.valueOf(ChooseCandy).doubleValue();
			mTxtCandy.setText(UtilsFactory.tools().toWithDrawCandy(mCurrentCandy));
			mTxtRp.setText("Rp." + UtilsFactory.tools().toWithDrawCandy(mCurrentCandy * 4));
			checkExpected();
		} catch (Exception e) {

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// candy is always saved, and the order fields only in edit mode, matching what onCreate
		// reads for each type.
		outState.putInt("candy", mCandy);
		outState.putInt("type", mType);
		if (mType == 1) {
			outState.putString("id", mOrderId);
			outState.putString("choose_candy", ChooseCandy);
			outState.putInt("release_status", release_status);
			outState.putInt("review_status", review_status);
			outState.putString("bank_company", bank_company);
			outState.putString("bank_no", bank_no);
			outState.putString("bank_name", bank_name);
			outState.putString("bank_phone", bank_phone);
			outState.putString("npwp", npwpNum);
			outState.putString("npwp_card", npwpUrl);
			outState.putString("bank_branck", bank_branch);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Enables submit only when bank name, account number, branch, phone and full name are all
	 * non-empty; NPWP is optional here. The isEnabled checks avoid redundant setEnabled calls on
	 * every keystroke.
	 */
	private void checkSubmit() {
		if (TextUtils.isEmpty(mEditBankName.getText())) {
			if (mBtnSubmit.isEnabled()) {
				mBtnSubmit.setEnabled(false);
			}
			return;
		}
		if (TextUtils.isEmpty(mEditBankNumber.getText())) {
			if (mBtnSubmit.isEnabled()) {
				mBtnSubmit.setEnabled(false);
			}
			return;
		}
		if (TextUtils.isEmpty(mEditBankBranches.getText())) {
			if (mBtnSubmit.isEnabled()) {
				mBtnSubmit.setEnabled(false);
			}
			return;
		}
		if (TextUtils.isEmpty(mEditPhoneNumber.getText())) {
			if (mBtnSubmit.isEnabled()) {
				mBtnSubmit.setEnabled(false);
			}
			return;
		}
		if (TextUtils.isEmpty(mEditUserName.getText())) {
			if (mBtnSubmit.isEnabled()) {
				mBtnSubmit.setEnabled(false);
			}
			return;
		}
		if (!mBtnSubmit.isEnabled()) {
			mBtnSubmit.setEnabled(true);
		}
	}

	private void initEdit() {
		TextWatcher linstener = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkSubmit();
			}
		};

		mEditUserName.addTextChangedListener(linstener);
		mEditPhoneNumber.addTextChangedListener(linstener);
		mEditBankNumber.addTextChangedListener(linstener);
		mEditBankBranches.addTextChangedListener(linstener);
		// The bank name also drives the transfer fee in calculateFee, so it refreshes the expected
		// payout as well as the submit state.
		mEditBankName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkSubmit();
				checkExpected();
			}
		});
		// NPWP isn't required for submit, but a validly formatted number lowers the tax rate, so
		// it only refreshes the expected payout.
		mEditNpwp.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkExpected();
			}
		});

	}

	/**
	 * Converts candy to rupiah at 4 per candy and subtracts tax and fee. E.g. 100000 candy gives
	 * Rp 400000, tax 400000 × 0.03 = 12000 without a valid NPWP, and fee 10000 for a non-BCA bank,
	 * so 378000 is shown. The int cast drops any fraction.
	 */
	private void checkExpected() {
		String bankName = mEditBankName.getText().toString();
		String npwp = mEditNpwp.getText().toString();
		double candy = mCurrentCandy * 4;
		double expected = candy - calculateTax(candy, npwp) - calculateFee(bankName);
		mTxtExpected.setText(getString(R.string.bank_expected,
				UtilsFactory.tools().toWithDrawCandy((int) expected)));

	}

	/**
	 * The option views are looked up and given listeners once, on first open.
	 */
	private void showChoose() {
		if (mChooseViews == null) {
			mChooseViews = new CustomTextView[]{
					findViewById(R.id.txt_choose_1),
					findViewById(R.id.txt_choose_2),
					findViewById(R.id.txt_choose_3),
					findViewById(R.id.txt_choose_4)
			};
			for (CustomTextView view : mChooseViews) {
				view.setOnClickListener(this);
			}
		}
		mLayoutChooseCandy.setVisibility(View.VISIBLE);
		int i = 0;
		int index = BaseChooseCandy;
		int max = BaseChooseCandy * 4;

		// The do-while always shows the first option, then one more for each further 100000 the
		// balance covers, up to four. E.g. mCandy 250000: show option 1 and index becomes 200000;
		// 250000 ≥ 200000, so show option 2 and index becomes 300000; the check fails and two
		// options are shown.
		do {
			mChooseViews[i].setVisibility(View.VISIBLE);
			index += BaseChooseCandy;
			i++;
		} while (mCandy >= index && index <= max);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_choose:
			case R.id.txt_choose_1:
			case R.id.txt_choose_2:
			case R.id.txt_choose_3:
			case R.id.txt_choose_4:
				// Tapping the backdrop only closes the chooser. Tapping an option copies its text
				// as the new amount; if that text doesn't parse as an integer, mCurrentCandy and
				// the Rp label keep their old values.
				if (v.getId() != R.id.layout_choose) {
					String content = ((TextView) v).getText().toString();
					mTxtCandy.setText(content);
					try {
						mCurrentCandy = Integer.valueOf(content);
						mTxtRp.setText("Rp." + mCurrentCandy * 4);
						checkExpected();
					} catch (Exception e) {

					}
				}
				mLayoutChooseCandy.setVisibility(View.GONE);
				isShowChoose = false;
				break;
			case R.id.txt_candy:
				isShowChoose = true;
				showChoose();
				break;
			case R.id.btn_submit:
				// A non-empty NPWP must match the format in checkNpwp before anything else
				// happens.
				if (!TextUtils.isEmpty(mEditNpwp.getText()) && !checkNpwp(mEditNpwp.getText().toString())) {
					UtilsFactory.tools().showToast(R.string.npwp_fromat_error);
					return;
				}
				// The overlay is shown before checkShowNpwp and hidden again if that check fails,
				// so loading is never left on after a validation error.
				isShowLoading = true;
				mLoading.setVisibility(View.VISIBLE);
				if (!checkShowNpwp()) {
					isShowLoading = false;
					mLoading.setVisibility(View.GONE);
					return;
				}
				// Resizing is asynchronous, so uploadData runs from the callback with the resized
				// bytes. Without a new image it runs at once with no media part.
				if (!TextUtils.isEmpty(mChooseNpwpPath)) {
					ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE)
							.getImageResize(mChooseNpwpPath, new ImageCreater.OnImageResizeWithWHComplete() {
								@Override
								public void onImageResizeComplete(byte[] bytes, int width, int height) {
									RequestBody requestBody = RequestBody.create(bytes);
									mNpwpMedia = MultipartBody.Part.createFormData("image", "pic.jpg", requestBody);
									uploadData();

								}
							});
				} else {
					mNpwpMedia = null;
					uploadData();
				}
				break;
			case R.id.img_back:
				finish();
				break;
			case R.id.img_close:
				// Clearing both the picked path and the stored address means that, if an NPWP
				// number remains, checkShowNpwp rejects the submit until a new image is picked.
				mImgNpwp.setImageResource(0);
				mChooseNpwpPath = null;
				npwpUrl = null;
				v.setVisibility(View.INVISIBLE);
				mTxtUpload.setVisibility(View.VISIBLE);
				break;
			case R.id.txt_npwp_upload:
				ChatPickerActivity.startImagePicker(this, 1, 0, REQUEST_CHOOSE_MEDIA,
						true, 0);
				break;
		}
	}

	/**
	 * Order matters: an open chooser is closed first; otherwise back is swallowed while a request
	 * is pending.
	 */
	@Override
	public void onBackPressed() {
		if (isShowChoose) {
			mLayoutChooseCandy.setVisibility(View.GONE);
			isShowChoose = false;
			return;
		}

		if (isShowLoading) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the callbacks registered in uploadData, since they call finish and touch the
		// views.
		if (mRequest != null) {
			mRequest.unregister(null);
		}

		if (mUpdateRequest != null) {
			mUpdateRequest.unregister(null);
		}
	}

	/**
	 * NPWP number and card image must come together: both absent passes, a number with a stored or
	 * newly picked image passes, and any other mix shows an error toast. Format is checked
	 * separately on submit.
	 */
	private boolean checkShowNpwp() {

		String npwp = mEditNpwp.getText().toString();
		if (TextUtils.isEmpty(npwp) && TextUtils.isEmpty(npwpUrl) && TextUtils.isEmpty(mChooseNpwpPath)) {
			return true;
		}

		if (!TextUtils.isEmpty(npwp) && (!TextUtils.isEmpty(npwpUrl) || !TextUtils.isEmpty(mChooseNpwpPath))) {
			return true;
		}

		UtilsFactory.tools().showToast(R.string.npwp_error);
		return false;
	}

	/**
	 * Taxes the rupiah amount progressively, from the highest bracket down. Column 1 holds the
	 * plain rates and column 2 applies when the NPWP is valid. Each bracket taxes the part above
	 * its threshold and then caps the amount at that threshold. E.g. 600,000,000 without NPWP:
	 * (6E8 − 5E8) × 0.15 = 15,000,000, then (5E8 − 1E8) × 0.09 = 36,000,000, then 1E8 × 0.03 =
	 * 3,000,000, total 54,000,000.
	 */
	private double calculateTax(double candy, String npwp) {

		int index = 1;
		if (checkNpwp(npwp)) {
			index = 2;
		}
		Log.e("npwp", "npwp : " + checkNpwp(npwp));
		double tax = 0;
		for (int i = 0, size = info.length; i < size; i++) {
			if (candy - info[i][0] > 0) {
				tax += (candy - info[i][0]) * info[i][index];
				candy -= candy - info[i][0];
			}
		}
		return tax;
	}

	/**
	 * An empty bank name is charged the 10000 fee. The fee is zero when the lowercased name
	 * contains "bca" as a whole word (e.g. "Bank BCA", but not "bcabank") or equals "Bank Central
	 * Asia" ignoring case.
	 */
	private double calculateFee(String bank) {

		if (TextUtils.isEmpty(bank)) {
			return 10000;
		}

		if (Pattern.matches("^.*\\bbca\\b.*$", bank.toLowerCase())) {
			return 0;
		}

		if (bank.toLowerCase().equals("Bank Central Asia".toLowerCase())) {
			return 0;
		}

		return 10000;
	}

	private void uploadData() {

		// Each request object is created and registered once, then reused, so a retry after onFail
		// doesn't stack callbacks.
		if (mType == 0) {

			if (mRequest == null) {
				mRequest = new SendWithdrawRequest();
				mRequest.register(new BaseRequest.Callback() {
					@Override
					public void onSuccess() {
						// A new order hands the withdrawn candy amount back to the caller with
						// RESULT_OK.
						Intent intent = new Intent();
						intent.putExtra("candy", mCurrentCandy);
						setResult(RESULT_OK, intent);
						finish();
					}

					@Override
					public void onFail() {
						isShowLoading = false;
						mLoading.setVisibility(View.GONE);
					}
				});
			}
			mRequest.setRequest(mCurrentCandy,
					mEditBankName.getText().toString(),
					mEditBankNumber.getText().toString(),
					mEditUserName.getText().toString(),
					mEditPhoneNumber.getText().toString(),
					mEditNpwp.getText().toString(), mEditBankBranches.getText().toString(),
					mNpwpMedia);
			mRequest.run();
		} else if (mType == 1) {

			if (mUpdateRequest == null) {
				mUpdateRequest = new UpdateWithdrawOrderRequest();
				mUpdateRequest.register(new BaseRequest.Callback() {
					@Override
					public void onSuccess() {
						finish();
					}

					@Override
					public void onFail() {
						isShowLoading = false;
						mLoading.setVisibility(View.GONE);
					}
				});
			}

			// Edit mode also sends the stored image address, so an unchanged card image is kept
			// without a new upload; it is null after the close control was used.
			mUpdateRequest.setRequest(mOrderId, review_status, release_status,
					mEditBankName.getText().toString(), mEditBankNumber.getText().toString(),
					mEditUserName.getText().toString(), mEditPhoneNumber.getText().toString(),
					mEditBankBranches.getText().toString(), mEditNpwp.getText().toString(),
					npwpUrl, mNpwpMedia);
			mUpdateRequest.run();
		}
	}

	private boolean checkNpwp(String npwp) {
		if (TextUtils.isEmpty(npwp)) {
			return false;
		}
		Pattern npwpPattern = Pattern.compile("^(\\d{2}\\.\\d{3}\\.\\d{3}\\.[0-9]-\\d{3}\\.\\d{3})$".trim());
		return npwpPattern.matcher(npwp).matches();
	}

	/**
	 * Request code that ties the picker started from txt_npwp_upload to its result here.
	 */
	private final int REQUEST_CHOOSE_MEDIA = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks leave the current image and path as they were.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case REQUEST_CHOOSE_MEDIA:
				if (data != null) {
					List<String> fileList =
							(List<String>) data.getSerializableExtra("have_select");
					List<String> fileSizeList =
							(List<String>) data.getSerializableExtra("select_size");
					if (fileList != null) {
						// Only the first selected path is used; it becomes the image to resize on
						// submit, and the close control replaces the upload control.
						mChooseNpwpPath = fileList.get(0);
						ImageCreater.getImageBuilder(this, ImageCreater.SIZE_MIDDLE)
								.displayRoundedImage(mImgNpwp, fileList.get(0));
						mImgClose.setVisibility(View.VISIBLE);
						mTxtUpload.setVisibility(View.GONE);
					}
				}
				break;
		}
	}

}
