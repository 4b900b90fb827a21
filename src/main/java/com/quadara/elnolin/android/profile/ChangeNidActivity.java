/*
 * Screen where the signed-in user changes their nid. The input takes at most 20 ASCII letters or
 * digits, a counter shows the current length, and the done button is enabled only when the text
 * reaches a minimum from resources and differs, ignoring case, from the current nid. Tapping done
 * asks for confirmation and then runs UpdateNidRequest. On success it updates the cached profile,
 * records the change in SharedPref and returns RESULT_OK with extra nid set to "1". A failure with
 * the change-limit error code also records the change and closes the screen.
 */
package com.quadara.elnolin.android.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.request.UpdateNidRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ChangeNidActivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener{

	private EditText mInputEdit;
	private TextView mBtnDone;
	private View mLoading;
	private String mUid;
	private String mNid;
	/**
	 * Minimum nid length, read from an integer resource in onCreate; it is zero until then.
	 */
	private int NID_MIN ;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// onCreate reloads both values from account utils, not from this bundle.
		outState.putString("uid", mUid);
		outState.putString("nid", mNid);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changenid);
		setTitle(R.string.change_elnolin_id);
		
		NID_MIN = getResources().getInteger(R.integer.yogrtid_min);
		mUid = UtilsFactory.accountUtils().getUid();
		mNid = UtilsFactory.accountUtils().getNid();
		mBtnDone = (TextView) findViewById(R.id.nid_done);
		mBtnDone.setOnClickListener(this);
		mBtnDone.setEnabled(false);
		mBtnDone.setTextColor(ContextCompat.getColor(this, R.color.grey_89));
		mInputEdit = (EditText) findViewById(R.id.input);
		// The length cap and the letter-or-digit filter apply together; the counter uses the same
		// limit of 20.
		mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),newLineFilter});
		mInputEdit.setMaxEms(20);
		final TextView inputLimit = (TextView) findViewById(R.id.input_limit);
		// A null nid counts as length 0 for both the counter and the cursor position.
		final int nowLength = (mNid == null ? 0 : mNid.length());
		inputLimit.setText(getString(R.string.slider_format, nowLength, 20));
		
		mInputEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				final String newNid = mInputEdit.getText().toString();
				// Example: with a minimum of 6 and a current nid of Abc123, typing abc123 keeps
				// done disabled because the comparison ignores case.
				final int nidLength  = newNid.length();
				inputLimit.setText(getString(R.string.slider_format, nidLength,20));
				// Only allow submitting a long enough id that differs from the current one
				if(nidLength >= NID_MIN && (mNid == null || !mNid.equalsIgnoreCase(newNid))){
					mBtnDone.setEnabled(true);
					mBtnDone.setTextColor(ContextCompat.getColor(ChangeNidActivity.this, R.color.primary));
				} else {
					mBtnDone.setEnabled(false);
					mBtnDone.setTextColor(ContextCompat.getColor(ChangeNidActivity.this, R.color.grey_89));
				} 
			}
		});

		try {
			// The watcher is already attached, so setting the text updates the counter. If a
			// stored nid has characters the filter rejects, the field stays empty and
			// setSelection(nowLength) throws, which the catch swallows.
			mInputEdit.setText(mNid);
			mInputEdit.setSelection(nowLength);
		} catch (Exception e){}
		mLoading = findViewById(R.id.nid_loading);
	}
	
	private void showLoading(){
		mBtnDone.setVisibility(View.INVISIBLE);
		mLoading.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading(){
		mBtnDone.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nid_done:
			// The text is captured at tap time, so edits made while the confirmation is open are
			// not sent.
			final String nid = mInputEdit.getText().toString();
			DialogTools.showConfirmDialog(this, R.string.confirm_change_nid, R.string.yes, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener() {
				
				@Override
				public void onConfirm(ConformDialogFragment dialog) {
					dialog.dismissAllowingStateLoss();
					showLoading();
					hideInputMethod();
					final UpdateNidRequest request = new UpdateNidRequest();
					request.setNid(nid);
					request.register(new BaseRequest.Callback() {
						
						@Override
						public void onSuccess(){
							hideLoading();
							// The callback unregisters itself once handled, on both success and
							// failure.
							request.unregister(this);
							
							updateProfile(nid);
							SharedPref.setChangeNid(ChangeNidActivity.this, mUid);
							Intent data = new Intent();
							data.putExtra("nid", "1");
							setResult(RESULT_OK, data);
							finish();
						}
						
						@Override
						public void onFail() {
							hideLoading();
							request.unregister(this);
							// On any other error the screen stays open and the button is visible
							// again, so the user can retry.
							if(request.getErrorCode() == ExceptionStatus.CHANGE_NID_LIMIT.getCode()){
								SharedPref.setChangeNid(ChangeNidActivity.this, mUid);
								finish();
							}
						}
					});
					request.run();
					
					// Block repeated taps for a short moment
					mBtnDone.setEnabled(false);
					mBtnDone.setTextColor(ContextCompat.getColor(ChangeNidActivity.this, R.color.grey_89));
					// After 1000 ms done is re-enabled and coloured, whatever the text is and
					// whether or not the request has finished.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mBtnDone.setEnabled(true);
							mBtnDone.setTextColor(ContextCompat.getColor(ChangeNidActivity.this, R.color.primary));
						}
					}, 1000);
				}
			});
			break;
		}
	}

	// Rejects any input that contains characters other than ASCII letters and digits
	InputFilter newLineFilter = new InputFilter(){
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
				int dstart, int dend) {
			// Example: pasting "ab c" hits the space, and the whole pasted chunk is dropped, not
			// just the space.
			for(int i = start; i < end; i ++){
				final char character = source.charAt(i);
				if(!checkIsNumberAndDigit(character)){
					return "";
				}
			}
			// Returning source unchanged accepts the chunk as typed.
			return source;
		}
	};
	
	private void updateProfile(String nid){
		// Database and cache errors are swallowed, so a successful change still sets the result
		// and finishes.
		try {
			final PeopleDBHelper peopleDBHelper = PeopleDBHelper.getInstance(this);
			// If no stored profile exists for the current user, the cache is left as it is.
			Profile.Extend extend = peopleDBHelper.queryByUid(getMyUserIdNotNull());
			if(extend != null){
				extend.setNid(nid);
				PeopleCache.getInstance(this).put(getMyUserIdNotNull(), extend);
			}
		} catch (Exception e){}
	}

	public boolean checkIsNumberAndDigit(char c) {		
		 // Only the plain ASCII ranges pass, so accented or other Unicode letters and digits are
		 // rejected.
		 if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')  
		 || ( c >= '0' && c <= '9')) 
		 return true;
		return false;
	}

	@Override
	public int getHeadLayout() {
		return R.layout.view_changenid_head;
	}
}
