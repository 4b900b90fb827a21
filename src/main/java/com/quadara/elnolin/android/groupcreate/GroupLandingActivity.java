/*
 * Shows a landing screen whose create button opens GroupCreateActivity and then finishes itself,
 * so going back does not return here. When created it also starts a GetGroupTagsRequest with no
 * callback, and onDestroy unregisters and drops it.
 */
package com.quadara.elnolin.android.groupcreate;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.request.GetGroupTagsRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

public class GroupLandingActivity extends BaseActivity {
    private GetGroupTagsRequest getGroupTagsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_landing);
        RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.create_container) ;
        // Pressed drawable is added before the wildcard, since StateListDrawable uses the first
        // matching state.
        StateListDrawable drawable2 = new StateListDrawable();
        Drawable pressed2 = DrawableColorUtil.getHalfCircleDrawable(this,R.color.blue_dark);
        Drawable none2 = DrawableColorUtil.getHalfCircleDrawable(this,R.color.blue);
        drawable2.addState(new int[]{android.R.attr.state_pressed}, pressed2);
        drawable2.addState(StateSet.WILD_CARD, none2);
        mLayout.setBackground(drawable2);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_create_from_landing);
                Intent intent = new Intent(GroupLandingActivity.this,GroupCreateActivity.class);
                startActivity(intent);
                GroupLandingActivity.this.finish();
            }
        });

        // The field is null on every fresh creation, so one request starts each time this screen
        // is created.
        if (getGroupTagsRequest == null) {
            getGroupTagsRequest = new GetGroupTagsRequest();
            getGroupTagsRequest.register(null);
            getGroupTagsRequest.run();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with null, matching the null passed to register, then clears the field.
        getGroupTagsRequest.unregister(null);
        getGroupTagsRequest = null;
    }

}
