/*
 * Centered dialog that shows a 3, 2, 1 countdown image and then closes itself. A Timer task fires
 * every second after a one-second delay and posts its work to the UI thread. The first three ticks
 * show the images and the fourth tick dismisses the dialog, whose dismiss cancels the timer first.
 */
package com.ixsatro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.ixsatro.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends Dialog {

    private Context mContext;
    private Timer timer = new Timer();
    private ImageView imgv_count;
    /**
     * Starts at 3 and drops by one each tick; reaching 0 leads to dismissal on the next tick.
     */
    private int countTime = 3;

    public CountdownDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        createView();
        // Field initializers run before the constructor body, so taskGift already exists here.
        timer.schedule(taskGift, 1000, 1000);
    }

    @Override
    public void dismiss() {
        // Cancelling first stops any further ticks after closing; exceptions thrown while closing
        // are ignored.
        timer.cancel();
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    TimerTask taskGift = new TimerTask() {
        @Override
        public void run() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (countTime > 0) {
                        if (countTime == 3) {
                            imgv_count.setImageResource(R.drawable.live_count_3);

                        } else if (countTime == 2) {
                            imgv_count.setImageResource(R.drawable.live_count_2);
                        } else if (countTime == 1) {
                            imgv_count.setImageResource(R.drawable.live_count_1);
                        }
                        countTime--;
                    } else {
                        CountdownDialog.this.dismiss();
                    }
                }
            });
        }
    };

    private void createView() {
        setContentView(R.layout.dialog_countdown);

        imgv_count = (ImageView) findViewById(R.id.imgv_count);

        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

}
