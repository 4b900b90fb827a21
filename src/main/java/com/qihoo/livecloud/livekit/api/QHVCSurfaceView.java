/*
 * GLSurfaceView subclass with only the Context-plus-AttributeSet constructor, the one layout
 * inflation uses.
 */
package com.qihoo.livecloud.livekit.api;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class QHVCSurfaceView extends GLSurfaceView {
    public QHVCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
