/*
 * Edit screen for the signed-in user's name, bio, birthday and gender, prefilled from the cached
 * full profile. onCreate wires the views and listeners and then calls setView, which fills the
 * fields and disables the Done button last. Each edit re-enables Done, and the name and bio
 * watchers disable it again below 3 trimmed characters. Tapping Done validates the name, builds a
 * profile request and runs an UpdateProfileRequest whose callback shows a toast. On success it
 * finishes the activity after a delay; on failure it restores the Done label. Loading state is
 * shown by swapping the Done label for a spinner.
 */
package com.quadara.elnolin.android.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseInputActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.manager.YogrterManager;
import com.quadara.elnolin.android.request.v2.UpdateProfileRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomBirthDateDatePicker;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.Calendar;

public class ProfileUpdateActivity extends BaseInputActivity implements View.OnClickListener {
	/**
	 * This static field hides Activity.RESULT_OK and holds 101 instead of the platform value of
	 * -1.
	 */
	public static int RESULT_OK = 101;
	private EditText name;
	private CustomEditText mLayout;
	private View mNameLayout;
	private TextView femaleIcon;
	private TextView maleIcon;
	private String newBirthDate;
	private EditText mEditAbout;
	private EditText mEditHometown;
	private EditText mEditCounty;
	private LinearLayout mContentInterestLayout;
	private Drawable[] mInterestInteger;
	private int mDayOfMonth;
	private int mMonth;
	private int mYear;
	private TextView birthDateText;
	private View mAddInterestBtn;
	private CustomBirthDateDatePicker mDatePicker;
	private UpdateProfileRequest mUpdateProfile;
	private String mNewName;
	
	private String mNewAbout;
	
	private InputFilter aboutMeMaxLengthFilter;
	private int ABOUT_ME_MAX_ENTER;
	private int ABOUT_ME_MAX_CHAR;
    String oldPassword;

    /**
     * On success the spinner stays up for 2000 ms while the toast shows, and then the activity
     * closes. On failure the Done label comes back so the user can retry.
     */
    private BaseRequest.Callback updateCallback = new BaseRequest.Callback() {

        @Override
        public void onSuccess() {
            UtilsFactory.tools().showToast(R.string.update_profile);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    hintLoading();
                    finish();
                }
            }, 2000);
        }

        @Override
        public void onFail() {
            hintLoading();
            UtilsFactory.tools().showToast(R.string.something_wrong);
        }
    };

	private View mEditDone;
	private TextView mEditDoneText;
	private View mWaitView;
	/**
	 * Only the label is hidden, so the Done container keeps its place in the title bar.
	 */
	private void showLoading(){
		mEditDoneText.setVisibility(View.INVISIBLE);
		mWaitView.setVisibility(View.VISIBLE);
	}
	private void hintLoading(){
		mEditDoneText.setVisibility(View.VISIBLE);
		mWaitView.setVisibility(View.INVISIBLE);
	}
	@Override
	public void showView(){
		mEditDone.setVisibility(View.VISIBLE);
	}

	private TextView mTxtAboutNum, mTxtNameNum;
	private View maleTag, femaleTag;
	
	private boolean isChangeNid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_edit_profile);
		// Without a signed-in user id, nothing is set up and the screen closes at once.
		if (TextUtils.isEmpty(getMyUserId())) {
			finish();
			return;
		}

		ABOUT_ME_MAX_ENTER = getResources().getInteger(R.integer.aboutme_max_enter);
		ABOUT_ME_MAX_CHAR = getResources().getInteger(R.integer.max_about_me_words);
		setTitle(R.string.edit_profile);
		
		mEditDone = findViewById(R.id.title_editdone_linear);
		mEditDoneText = (TextView)findViewById(R.id.title_editdone);
		mEditDone.setOnClickListener(this);	
		
		findViewById(R.id.set_theme).setVisibility(View.GONE);
		mWaitView = findViewById(R.id.waitver_loading);

		mNameLayout = findViewById(R.id.layout_profile_update_name);
		mEditHometown = (EditText) findViewById(R.id.edit_profile_hometown);
		mEditCounty = (EditText) findViewById(R.id.edit_profile_county);
		mTxtAboutNum = (CustomTextView) findViewById(R.id.txt_about_number);
		mTxtNameNum = (CustomTextView) findViewById(R.id.txt_name_number);
		View mBirthDayLayout = findViewById(R.id.profile_update_birthday);
		birthDateText = (TextView)findViewById(R.id.profile_update_birthday_text);
		initName();
		initAbout();
		initPhoneNumber();
		mContentInterestLayout = (LinearLayout) findViewById(R.id.layout_interest_content);
		mAddInterestBtn = findViewById(R.id.interest_add);
		mBirthDayLayout.setOnClickListener(this);
		findViewById(R.id.gender_male).setOnClickListener(this);
		findViewById(R.id.gender_female).setOnClickListener(this);
		maleIcon = (TextView) findViewById(R.id.gender_male_icon);
		femaleIcon = (TextView) findViewById(R.id.gender_female_icon);
		maleTag = findViewById(R.id.gender_male_tag);
		femaleTag = findViewById(R.id.gender_female_tag);

		// Country and city are each limited to 20 characters.
		setTag(mEditCounty, R.string.country, 20);
		setTag(mEditHometown, R.string.city, 20);
		
		// A picked date is kept as day, 0-based month and year, and shown as text such as "12
		// March 1990". Picking a date counts as an edit.
		mDatePicker = new CustomBirthDateDatePicker(this, new CustomBirthDateDatePicker.Callback() {
			@Override
			public void onDateSelected(int day, int month, int year) {
				mDayOfMonth = day;
				mMonth = month;
				mYear = year;
				Calendar cl = Calendar.getInstance();
				cl.set(mYear, mMonth, mDayOfMonth);
				birthDateText.setText(mDayOfMonth + " " +getMonth(mMonth) + " " + mYear);
				
				mEditDone.setEnabled(true);
				mEditDoneText.setEnabled(true);
			}
		});

		// If no cached profile exists, setView is skipped and the fields stay empty.
		Profile.Extend user = YogrterManager.getInstance().getFullUser(UtilsFactory.accountUtils().getUid());
		if( user != null ) {
			setView(user);
		}
	}
	private void initPhoneNumber() {
		TextView countryCodeTextView = (TextView) findViewById(R.id.country_code);
		TextView phoneNumberTextView = (TextView) findViewById(R.id.edit_profile_phoneNumber);
		String countryCode = UtilsFactory.accountUtils().getCountryCode();
		String phoneNum = UtilsFactory.accountUtils().getPhoneNum();
		// The number is shown only when both the country code and the number are present;
		// otherwise both views are blanked.
		if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(countryCode)) {
			countryCodeTextView.setText(countryCode);
			phoneNumberTextView.setText(phoneNum);
		}else {
			countryCodeTextView.setText("  ");
			phoneNumberTextView.setText("");
		}
		
	}

	public void initAbout(){	
		mEditAbout = (EditText) findViewById(R.id.edit_profile_about);
		mEditAbout.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The rule uses the trimmed text: 3 or more characters enable Done, fewer disable
				// it. The counter also shows the trimmed length, so "  abc " shows 3/250.
				String str = s.toString().trim();
				if(str.length() >= 3){
					if (!TextUtils.isEmpty(mAbout) && mAbout.equals(s.toString().trim())) {
						mEditDone.setEnabled(true);
						mEditDoneText.setEnabled(true);
					}else {
						mEditDone.setEnabled(true);
						mEditDoneText.setEnabled(true);
					}
				}else {
					mEditDone.setEnabled(false);
					mEditDoneText.setEnabled(false);
				}
				mTxtAboutNum.setText(""+str.length() + "/" + 250);
			}
		});
		
		// Hard limit of 250 characters, matching the counter's denominator.
		mEditAbout.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
		mEditAbout.clearFocus();
	}
	
	public void initName(){	
		name = (EditText) findViewById(R.id.edit_profile_name);
		name.setHint(R.string.name);
		name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the bio field, with a 20-character limit and counter.
				String str = s.toString().trim();
				if(str.length() >= 3){
					if (!TextUtils.isEmpty(mName) && mName.equals(s.toString().trim())) {
						mEditDone.setEnabled(true);
						mEditDoneText.setEnabled(true);
					}else {
						mEditDone.setEnabled(true);
						mEditDoneText.setEnabled(true);
					}
				}else {
					mEditDone.setEnabled(false);
					mEditDoneText.setEnabled(false);
				}
				mTxtNameNum.setText(""+str.length() + "/" + 20);
			}
		});
		name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		name.clearFocus();
	}
	
	/**
	 * Sets the hint, caps the input at maxWord characters and widths, and enables Done on any
	 * change.
	 */
	private void setTag(EditText et, int hint, int maxWord) {
		et.setHint(hint);
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWord)});
		et.setMaxEms(maxWord);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mEditDone.setEnabled(true);
				mEditDoneText.setEnabled(true);
			}
		});
		et.clearFocus();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the callback so a request that finishes after destruction does not toast or
		// call finish on this activity.
		if (mUpdateProfile != null) {
			mUpdateProfile.unregister(updateCallback );
		}
		getLoaderManager().destroyLoader(0);
		super.onDestroy();
	}


	private void addIntersViews(String[] interests) {
		int length = interests != null ? interests.length : 0;
		if (length < 5) {
			if (length <= 0) {	
				mContentInterestLayout.setVisibility(View.GONE);
			} else {
				mContentInterestLayout.setVisibility(View.VISIBLE);
			}
		}
		mContentInterestLayout.removeAllViews();
		for (int i = 0; i < length; i++) {
			String interest = interests[i];
			View currentInterestLayout = LayoutInflater.from(this).inflate(R.layout.layout_profite_interest, mContentInterestLayout, false);
			currentInterestLayout.findViewById(R.id.interest_del).setTag(currentInterestLayout);
			currentInterestLayout.findViewById(R.id.interest_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = (String) ((View)v.getTag()).getTag();
					mEditDone.setEnabled(true);
					mEditDoneText.setEnabled(true);
				}
			});
			TextView currentInterest = (TextView) currentInterestLayout.findViewById(R.id.interest_content);
			// Backgrounds cycle through five drawables by index, so the sixth interest reuses the
			// first one's background.
			currentInterestLayout.findViewById(R.id.text_layout).setBackground(mInterestInteger[i % 5]);
			currentInterestLayout.setTag(interest);
			currentInterest.setText(interest);
			mContentInterestLayout.addView(currentInterestLayout);
		}
	}

	private String mAbout;
	private String mName;
	/**
	 * The stored name and bio are kept in mName and mAbout for the watchers' comparisons. Setting
	 * the name and bio text fires their watchers, which enable Done.
	 */
	private void setView(Profile.Extend user){
        oldPassword = SharedPref.read("password",this);
		mName = user.getName();
		mAbout = user.getBio();
		setInputText(mNameLayout, user.getName());
		mEditAbout.setText(user.getBio());
		if(user.getGender() == Gender.FEMALE ){
			femaleIcon.setSelected(true);
			maleTag.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_bg));
			femaleTag.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
		}else if( user.getGender() == Gender.MALE ){
			maleIcon.setSelected(true);
			femaleTag.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_bg));
			maleTag.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_male));
		}

		// birthday is stored as day/month/year
		if (user.getBirthday() != null) {
			// For "12/3/1990", the year is 1990, the month becomes index 2 and the day is 12.
			// Without a birthday the fields keep their previous values, which are 0 on first load.
			String[] dates = user.getBirthday().split("/");
			mYear = NumberUtils.getInt(dates[2]);
			mMonth = NumberUtils.getInt(dates[1]) - 1;
			mDayOfMonth = NumberUtils.getInt(dates[0]);
		}

		String month = getMonth(mMonth);
		birthDateText.setText(mDayOfMonth+" " +month + " "
					+ mYear);
		
		// This must come after the setText calls above, so a freshly loaded profile starts with
		// Done disabled until the user changes something.
		mEditDone.setEnabled(false);
		mEditDoneText.setEnabled(false);
	}

	/**
	 * Returns the text cut just before the line break that would exceed the allowed count; text
	 * with fewer breaks, or empty text, is returned unchanged. For example, with a limit of 1,
	 * "a\nb\nc" becomes "a\nb".
	 */
	private String filterEnter(String text, int ABOUT_ME_MAX_ENTER2) {
		if(!TextUtils.isEmpty(text)){
			char[] arrayChar = text.toCharArray();
			int line = 0;
			for (int i = 0; i < arrayChar.length; i++) {
				char charValue = arrayChar[i];
				if (charValue == '\n' || charValue == '\r') {
					line++;
				}
				if(line == ABOUT_ME_MAX_ENTER2 + 1){
					return text.substring(0, i);
				}
			}
		}
		return text;
	}

	/**
	 * The cursor is moved to the end of the name. The view argument is not used.
	 */
	private void setInputText(View v, String text) {
		name.setText(text);
		name.setSelection(name.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_editdone_linear:
			hideInputMethod();
			UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_edit_profile_button);
			// The minimum-length check and the name that is sent both use the trimmed input.
			String inputName = name.getText().toString();
			
			if (TextUtils.isEmpty(inputName.trim())) {
				UtilsFactory.tools().showToast(R.string.please_fill_mandatory_fields);
				return;
			}
			
			// The minimum comes from a resource integer and is also passed into the error message.
			if (inputName.trim().length() < getResources().getInteger(R.integer.display_name_input_min)) {
				UtilsFactory.tools().showToast(
                        getString(R.string.displayname_min_char_error, getResources().getInteger(R.integer.display_name_input_min))
                );
				return;
			}
			
			Profile.ExtendReq request = new Profile.ExtendReq();
			
			request.setName(inputName.trim());
			mNewName = inputName.trim();
			request.setBio(mEditAbout.getText().toString());
			// Written back as day/month/year with a 1-based month, the same format setView parses.
			// Month index 2 gives "12/3/1990". With no date stored or picked (year 0) none is sent,
			// so the profile keeps its own.
			newBirthDate = mYear > 0 ? mDayOfMonth + "/" + (mMonth+1) + "/" + mYear : null;
			request.setBirthday(newBirthDate);
			// Female wins if it is selected, then male; if neither is selected, gender is sent as
			// null.
			request.setGender(femaleIcon.isSelected() ? Gender.FEMALE : maleIcon.isSelected() ? Gender.MALE : null);
			// Any earlier request is detached before a new one is created, so repeated taps leave
			// only the latest request able to call back.
			if (mUpdateProfile != null) {
				mUpdateProfile.unregister(updateCallback);
			}
			mUpdateProfile = new UpdateProfileRequest();
			mUpdateProfile.setRequest(request);
			mUpdateProfile.register(updateCallback);
			mUpdateProfile.run();
			showLoading();
			break;
		case R.id.profile_update_birthday:
			// The dialog opens at the current values, which are the stored birthday or the last
			// pick.
			mDatePicker.showDialog(mDayOfMonth, mMonth, mYear);
			break;
		case R.id.gender_female:				
		case R.id.gender_male:
			// Both options are reset first, then only the tapped one is selected and coloured, so
			// exactly one gender is selected after a tap.
			mEditDone.setEnabled(true);
			mEditDoneText.setEnabled(true);
			maleIcon.setSelected(false);
			femaleIcon.setSelected(false);
			maleTag.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_bg));
			femaleTag.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_bg));
			if (v.getId() == R.id.gender_female) {
				femaleIcon.setSelected(true);
				femaleTag.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
			} else {
				maleIcon.setSelected(true);
				maleTag.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_male));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_edit_profile_screen);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Maps a 0-based month index to its English name; any index outside 0 to 11 gives "January".
	 */
	private String getMonth(int monthIndex) {
		String month;
		switch (monthIndex) {
		case 0:
			month = "January";
			break;
		case 1:
			month = "February";
			break;
		case 2:
			month = "March";
			break;
		case 3:
			month = "April";
			break;
		case 4:
			month = "May";
			break;
		case 5:
			month = "June";
			break;
		case 6:
			month = "July";
			break;
		case 7:
			month = "August";
			break;
		case 8:
			month = "September";
			break;
		case 9:
			month = "October";
			break;
		case 10:
			month = "November";
			break;
		case 11:
			month = "December";
			break;
		default:
			month = "January";
			break;
		}
		return month;
	}

	@Override
	public int getContentView() {
		return R.layout.activity_profile_update;
	}

	@Override
	public void hideView() {
	}
}
