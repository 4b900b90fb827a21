/*
 * Two enums that label challenge kinds and challenge states. The class itself adds nothing to
 * Base.
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;

import com.quadara.elnolin.android.base.Base;

public class ChallengeUtils extends Base{


    public enum ChallengeType {
        MATCH7_YES_NO(100),
        MATCH7_CHOOSE_ONE(101),
        MY_5_SECRETS(102),
        HAVE_YOU_EVER(103);

        ChallengeType(int value) {
        }
    }
    public enum ChallengeState {
        STARTED, DECLINED, FINISHED
    }

    public ChallengeUtils(Context ctx) {
        super(ctx);
    }
}
