/*
 * Contract for the invite screen: a presenter that only tracks attached views.
 */
package com.quadara.elnolin.android.point.controller;

public class PointInviteController {
    public interface IView {

    }
    public interface Presenter {
        void addView(IView iView);
        void removeView(IView iView);
    }
}
