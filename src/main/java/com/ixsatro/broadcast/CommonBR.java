/*
 * A single shared broadcast receiver listens for the "CommonBR" action. When the intent's "flag"
 * extra equals FINISH, it closes the activity it was registered from.
 */
package com.ixsatro.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CommonBR extends BroadcastReceiver {
    private static CommonBR receiver = new CommonBR();

    private CommonBR() {

    }

    public static CommonBR getInstance() {
        return receiver;
    }

    public static final String COMMONBR = "CommonBR";

    /**
     * Pass an Activity here, because onReceive casts the context it is handed back to Activity.
     */
    public void registerAction(Context cxt) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(COMMONBR);
        cxt.registerReceiver(this, intentFilter);
    }

    public static final int FINISH = 0x01;// 关闭当前activity

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals(COMMONBR)) {
                // A missing flag reads as 0, which matches no case, so nothing happens.
                int status = intent.getIntExtra("flag", 0);
                switch (status) {
                    case FINISH:
                        Activity act = (Activity) context;
                        act.finish();
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
