/*
 * Base holder for rows that show a user's age, gender icon and distance and open that user's
 * profile when tapped. A single TextView carries both the age text and the gender drawable. So
 * setAge and setGender each make it visible, and clear hides it again.
 */
package com.quadara.elnolin.android.contracts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class BaseUserInfoHolder extends BaseInfoHolder  {

	protected TextView age;
	protected Context context;



	public BaseUserInfoHolder(View view) {
		super(view);
		context = view.getContext();
		age = (TextView) view.findViewById(R.id.txt_age);
		if (age != null) {
			age.setVisibility(View.GONE);
		}
	}

	@Override
	public void clear() {
		super.clear();
		age.setVisibility(View.GONE);
	}

	public void setGender(String gender) {
		// An empty gender leaves the view untouched. A null gender formatted with + "" arrives as
		// "null" and takes the last branch.
		if (!TextUtils.isEmpty(gender)) {
			age.setVisibility(View.VISIBLE);
			if (gender.equals(Gender.FEMALE.toString())) {
				age.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_user_female, 0,
						0, 0);
			} else if (gender.equals(Gender.MALE.toString())) {
				age.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_user_male, 0,
						0, 0);
			} else {
				age.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

	public void setAge(String dateString) {
		// Shown without waiting for gender, so the age text can appear before or without an icon.
		age.setVisibility(View.VISIBLE);
		int ageInt = UtilsFactory.timestampUtils().birthdateToAge(dateString);
		age.setText(context.getString(R.string.number_to_string, ageInt));
	}
	
	public void setDistance(double distance) {
        setDetail(context.getString(R.string.distance, UtilsFactory.tools().toDistanceDecimal(distance)));
    }

	@Override
	public void onHolderClick() {
		sendEnterAnalysize();
		ProfileMainActivity.start(context, getId());
	}
	
	public void sendEnterAnalysize() {
	}


}
