/*
 * Shows a bottom-anchored popup holding a seek bar, which hides itself after five seconds without
 * touches. showMoreMenu builds the window lazily through initWindow, presets the bar from a ratio,
 * arms a delayed message with code 1 and shows the popup. handleMessage dismisses the popup when
 * that message arrives. The FairView in the layout stops the timer when a touch starts and rearms
 * it when the touch ends, so the popup stays open during a drag. Seek bar movement is forwarded to
 * whichever FairPopupListerner is current.
 */
package com.qihoo.livecloudrefactor.fairseekbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.qihoo.livecloudrefactor.R;
import com.qihoo.livecloudrefactor.utils.WeakHandler;

public class FairPopupWindow implements View.OnClickListener, WeakHandler.IHandler{
    private PopupWindow mPopupWindow;
    private View popupView = null;

    private DiscreteSeekBar discreteSeekBar;

    private FairView fairView;

    private ImageView imageRight, imageClose;
    private Activity mContext;
    /**
     * Delivers delayed messages back to handleMessage; code 1 is the only one used here and means
     * auto-dismiss.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private FairPopupListerner fairPopupListerner;

    public void setFairPopupListerner(FairPopupListerner listener){
        fairPopupListerner = listener;
    }

    /**
     * fingListener receives every progress change as the raw bar value, and flingStop receives the
     * bar's progress when the thumb is released.
     */
    public interface FairPopupListerner{
        void onClick(int which, int position);
        void fingListener(float process);
        void flingStop(float process);
    }

    public void showMoreMenu(Activity context, float ratio, FairPopupListerner listerner) {
        // Replaces any earlier listener, so the seek bar callbacks registered once in initWindow
        // reach the newest caller.
        fairPopupListerner = listerner;

        if (mPopupWindow == null) {
            initWindow(context);
        }
        mContext = context;

        if (discreteSeekBar != null) {
            // Scales the ratio by 1000, so 0.25 becomes progress 250; if the ratio fails the range
            // check, the bar keeps its current progress.
            float process = ratio * 1000;
            if (ratio <= 1000.0f && ratio >= 0.0f) {
                discreteSeekBar.setProgress((int) process);
            }
        }

        // auto-dismiss after 5 seconds
        mHandler.removeMessages(1);
        // Removing any pending message first makes each call restart the full five seconds, so an
        // older timer cannot close the popup early.
        mHandler.sendEmptyMessageDelayed(1, 5000);
        mPopupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Runs only while mPopupWindow is null, so the inflated view and window are reused by later
     * shows.
     */
    private void initWindow(Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.failpopupwindow, null);

        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.chatAnimation);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(dw);


        fairView = (FairView) popupView.findViewById(R.id.fairpopup_view);
        fairView.setFairListener(new FairListener() {
            @Override
            public void fairDown() {
                // A touch started inside the popup, so the pending auto-dismiss is cancelled.
                mHandler.removeMessages(1);
            }

            @Override
            public void fairUp() {
                // The touch ended, so a fresh five-second countdown starts.
                mHandler.sendEmptyMessageDelayed(1, 5000);
            }
        });



        // 设置监听器
        discreteSeekBar = (DiscreteSeekBar) popupView.findViewById(R.id.fairpopup_seekbar);
        discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Reads the field at call time, so a listener passed to a later showMoreMenu is
                // used.
                if (fairPopupListerner != null) {
                    fairPopupListerner.fingListener(value);
                }
            }


            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                if (fairPopupListerner != null) {
                    fairPopupListerner.flingStop(seekBar.getProgress());
                }
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Dims or restores the host activity window; mContext is set only by showMoreMenu, so call
     * this after it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    public void popupCancle() {
        if(null != mPopupWindow && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    public boolean isShow(){
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message code 1 acts, and only while the popup is still showing, so a timer firing
        // after a manual close does nothing.
        if (msg.what == 1 && mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
