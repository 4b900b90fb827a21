/*
 * Adds a filter button to the nearby-people list screen and sets this fragment's layout, with the
 * list itself handled by the parent fragment. Tapping the button logs an analytics event and opens
 * NearbyPeopleFilterActivity from the host activity.
 */
package com.quadara.elnolin.android.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.findmorepeople.FindMorePeopleFragmentFragment;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

public class NearByPeopleFragment extends FindMorePeopleFragmentFragment {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated must run first, because the button is looked up in the view
        // tree that this fragment's layout provides.
        View v = view.findViewById(R.id.btn_filter_people);
        // The button gets a pressable background built from two half-circle drawables, the filter
        // background colour and yellow, so its colour changes while it is pressed.
        v.setBackground(DrawableColorUtil.getClickableDrawable(DrawableColorUtil.getHalfCircleDrawable(view.getContext(),
                R.color.filter_btn_bg), DrawableColorUtil.getHalfCircleDrawable(view.getContext(), R.color.yellow)));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_filter);
                Intent intent = new Intent(v.getContext(), NearbyPeopleFilterActivity.class);
                Activity activity = getActivity();
                // The activity is started from the host activity, not from the fragment, so the
                // result with request code 1001 goes to the host activity's onActivityResult.
                activity.startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_nearby_people_list;
    }
}
