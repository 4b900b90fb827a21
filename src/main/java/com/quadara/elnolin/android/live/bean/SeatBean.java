/*
 * Ties one seat number and its LiveUser to the views that draw that seat, and keeps at most one
 * SurfaceView attached to the seat's parent layout. addSurface swaps a new surface in by first
 * calling removeSurface.
 */
package com.quadara.elnolin.android.live.bean;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SeatBean {

    int seartNum;
    LiveUser user;

    ImageView imageAvatar;
    ImageView imageAction;
    RelativeLayout layoutParent;
    SurfaceView surfaceView;

    public void setImageAction(ImageView imageAction) {
        this.imageAction = imageAction;
    }

    public void setImageAvatar(ImageView imageAvatar) {
        this.imageAvatar = imageAvatar;
    }

    public void setLayoutParent(RelativeLayout layoutParent) {
        this.layoutParent = layoutParent;
    }

    public void setSeartNum(int seartNum) {
        this.seartNum = seartNum;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public int getSeartNum() {
        return seartNum;
    }

    public LiveUser getUser() {
        return user;
    }

    public ImageView getImageAvatar() {
        return imageAvatar;
    }

    public ImageView getImageAction() {
        return imageAction;
    }

    public RelativeLayout getLayoutParent() {
        return layoutParent;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Detaches the current surface from the parent when a parent is set and forgets it in both
     * cases; with no parent the surface is only forgotten.
     */
    public void removeSurface(){
        if (surfaceView != null){
            if (layoutParent != null){
                layoutParent.removeView(surfaceView);
            }
            surfaceView = null;
        }
    }

    public void addSurface(SurfaceView view){
        // The old surface is removed first even if the new one cannot be added, so with a null
        // parent or a null view the seat ends up with no surface.
        removeSurface();
        if(layoutParent != null && view != null){
            layoutParent.addView(view);
            surfaceView =  view;
        }
    }
}
