/*
 * A RelativeLayout that holds SingleTouchView children and deselects them when it is tapped.
 * postControl switches it into control mode, and only then does onTouchEvent consume touches.
 * Single-finger moves are added to a running total. On release every child is made non-editable,
 * and if the finger never moved, control mode ends.
 */
package com.quadara.elnolin.android.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class GroupController extends RelativeLayout {
    /**
     * Public and set from postControl; cleared only by a release with no movement.
     */
    public boolean isControl = false;
    /**
     * -1 means no previous point is recorded, so a real coordinate of exactly -1 also counts as
     * unset.
     */
    private float lastx = -1;
    private float lasty = -1;
    private float dx = 0, dy = 0;
    /**
     * Drag distance since the last release; a zero total marks the gesture as a tap.
     */
    private float totalDx = 0, totalDy = 0;

    public GroupController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void postControl() {
        isControl = true;
        this.requestFocus();
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof SingleTouchView) {
                ((SingleTouchView) v).setEditable(false);
            }
        }

    }

    /**
     * Wraps around: with three children, index 2 yields child 0. A view that is not a child has
     * index -1 and also yields child 0.
     */
    public View findNextChild(View child) {
        View v = null;
        int index = indexOfChild(child);
        if (index < getChildCount() - 1) {
            v = getChildAt(index + 1);
        } else {
            v = getChildAt((index + 1) - getChildCount());
        }
        return v;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isControl) {
            return false;
        }
        float x = event.getX(0);
        float y = event.getY(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Multi-finger moves are ignored, but the last point is kept from before them.
                if (event.getPointerCount() != 1) {
                } else {
                    // Seeding from the current point makes the first move's delta zero, not a jump
                    // from -1.
                    if (lastx == -1 || lasty == -1) {
                        lastx = x;
                        lasty = y;
                    }
                    dx = x - lastx;
                    dy = y - lasty;
                    lastx = x;
                    lasty = y;
                    totalDx += dx;
                    totalDy += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < getChildCount(); i++) {
                    View v = getChildAt(i);
                    if (v instanceof SingleTouchView) {
                        ((SingleTouchView) v).setEditable(false);
                    }
                }
                lastx = -1;
                lasty = -1;
                // Moves that cancel each other out also sum to zero and are treated as a tap.
                if (totalDx == 0 && totalDy == 0) {
                    isControl = false;
                    clearAllSelect();
                } else {
                    totalDx = 0;
                    totalDy = 0;
                }
                break;
            default:
                break;
        }
        // After a tap ends control mode this returns false, so the release is reported as
        // unhandled.
        return isControl;
    }
}
