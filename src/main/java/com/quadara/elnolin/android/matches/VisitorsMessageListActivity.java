/*
 * Hosts VisitorsMessageFragment under a greetings title and wires a header area whose tap shows a
 * non-friends hint and sends an analytics event.
 */
package com.quadara.elnolin.android.matches;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class VisitorsMessageListActivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener {
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.nearby_greetings);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.coordinatorlayout_container,new VisitorsMessageFragment());
		// commitAllowingStateLoss commits even if the activity state was already saved, without
		// throwing.
		transaction.commitAllowingStateLoss();
		// image_content and click_content are looked up right after super.onCreate, so they must
		// already be in the content view by then.
		imageView = (ImageView)findViewById(R.id.image_content);
		imageView.setImageResource(R.mipmap.icon_tooltip_white);
		(findViewById(R.id.click_content)).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		UtilsFactory.tools().showToast(R.string.non_friends_hint);
		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_greeting_toast);
	}

	@Override
	public int getHeadLayout() {
		return R.layout.layout_image;
	}
}
