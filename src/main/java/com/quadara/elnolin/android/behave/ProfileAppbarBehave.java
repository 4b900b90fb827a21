/*
 * Uses the base app bar behavior with the profile header view, whose layout height sets how far
 * the bar collapses on first layout.
 */
package com.quadara.elnolin.android.behave;

import android.content.Context;
import android.util.AttributeSet;

import com.quadara.elnolin.android.R;

public class ProfileAppbarBehave extends AppbarBehave {
    public ProfileAppbarBehave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getHeadLayout() {
        return R.id.profile_headview;
    }
}
