/*
 * Declares callbacks for a holder of type T being attached to or detached from a window.
 */
package com.quadara.elnolin.android.base;

public interface IViewHoderInterface<T>{
    void onViewDetachedFromWindow(T holder);
    void onViewAttachedToWindow(T holder);
}
