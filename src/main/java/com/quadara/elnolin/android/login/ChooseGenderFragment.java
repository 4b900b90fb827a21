/*
 * Shows two tappable gender images and, on a tap, hands the matching Gender to the hosting
 * RegisterActivity through toNext. Taps are dropped when the fragment has no activity or when its
 * host is some other activity.
 */
package com.quadara.elnolin.android.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;

public class ChooseGenderFragment extends BaseFragment implements View.OnClickListener{


	public ChooseGenderFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choose_gender, container, false);
		// Both images start on the same neutral circle background, so neither looks preselected.
		view.findViewById(R.id.image_male).setBackgroundResource(R.drawable.circle_grey_solid_white);
		view.findViewById(R.id.image_female).setBackgroundResource(R.drawable.circle_grey_solid_white);
		view.findViewById(R.id.image_male).setOnClickListener(this);
		view.findViewById(R.id.image_female).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		FragmentActivity activity = getActivity();
		// getActivity returns null once the fragment is detached, so a late tap is ignored instead
		// of failing the cast below.
		if(activity == null){
			return;
		}
		if(!(activity instanceof RegisterActivity)){
			return;
		}
		final RegisterActivity registerActivity = (RegisterActivity) activity;
		// Only the two image ids registered in onCreateView reach this switch; any other id falls
		// through with no action.
		switch (v.getId()){
			case R.id.image_male:
				registerActivity.toNext(Gender.MALE);
				break;
			case R.id.image_female:
				registerActivity.toNext(Gender.FEMALE);
				break;
		}
	}
}
