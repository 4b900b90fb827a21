package io.agora.rtc.video;

import android.view.View;

/** Stand-in for Agora's video canvas (see io.agora.rtc.RtcEngine): the view a uid is drawn in. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
