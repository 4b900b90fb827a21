/*
 * Layout container that reports the start and end of each touch gesture on it to a FairListener
 * without consuming any events.
 */
package com.qihoo.livecloudrefactor.fairseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FairView extends RelativeLayout {
    /**
     * Becomes true once fairDown has been reported for the current gesture, so a later MOVE does
     * not report it again.
     */
    private boolean isStop = false;
    private FairListener fairListener = null;
    public FairView(Context context) {
        super(context);
    }

    public FairView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FairView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FairView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setFairListener(FairListener listener){
        fairListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                isStop = true;
                if(fairListener != null){
                    fairListener.fairDown();
                }
                break;
            // A cancelled gesture ends the same way as a lift, so the listener also gets fairUp
            // when the gesture is taken away.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(fairListener != null){
                    fairListener.fairUp();
                    isStop = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no recorded down, such as one arriving after the flag was reset,
                // still reports fairDown once.
                if(!isStop){
                    isStop = true;
                    if(fairListener != null){
                        fairListener.fairDown();
                    }
                }
                break;
        }
        // Every event continues to the normal dispatch, so child views still receive it.
        return super.dispatchTouchEvent(ev);
    }
}
