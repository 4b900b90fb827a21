/*
 * Static factories that build a focusable, wrap-content popup from a layout resource and an
 * animation style; the class adds nothing beyond these factories. The dimming variant also fades
 * the host Activity's window to half opacity as soon as the popup is built, and restores full
 * opacity when it is dismissed.
 */
package com.ixsatro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomerPopWindow extends PopupWindow {

    public static PopupWindow makePopupWindowLayout(Context cx, int res, int anim){

        LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(res, null);

        PopupWindow popupWindow = new PopupWindow(cx);
        popupWindow.setAnimationStyle(anim);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        return popupWindow;
    }

    public static PopupWindow makePopupWindowLayout(Context cx, int res, int anim, boolean dim){
        if(dim){
            LayoutInflater inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(res, null);

            PopupWindow popupWindow = new PopupWindow(cx);
            popupWindow.setAnimationStyle(anim);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(contentView);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            // Replaces the BitmapDrawable set just above with a fully transparent color.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // cx must be an Activity here, because its window is the one that gets dimmed.
            final Activity cxAct = (Activity) cx;
            // Dims when the popup is created, before the caller shows it; the dismiss listener
            // below undoes this.
            backgroundAlpha(cxAct, 0.5f);
            popupWindow.setOnDismissListener(new OnDismissListener() {


                @Override
                public void onDismiss() {
                    backgroundAlpha(cxAct, 1f);
                }
            });
            return popupWindow;

        }else{
            // Without dimming, this delegates to the plain factory, which builds the same popup.
            return makePopupWindowLayout(cx, res, anim);

        }
    }

    /**
     * Sets the window's alpha attribute (0.5 to fade, 1 to restore) and applies it with
     * setAttributes; FLAG_DIM_BEHIND is added on both calls.
     */
    static void backgroundAlpha(Activity cx, float a) {
        final Activity cxAct = cx;
        WindowManager.LayoutParams lp = cxAct.getWindow().getAttributes();
        lp.alpha = a;
        cxAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        cxAct.getWindow().setAttributes(lp);
    }
}
