/*
 * Base for live-streaming screens: holds a public pager field that subclasses assign, and declares
 * close, status, player-start and preview hooks that each subclass implements.
 */
package cn.sytavia.yogrtkuplay.activity.huajiaolive;

import android.os.Bundle;

import com.ixsatro.ui.BaseActivity;
import com.ixsatro.view.MyViewPager;

public abstract class AbstractLiveActivity extends BaseActivity{
    public MyViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void close();

    public abstract int getLiveStatus();

    public abstract boolean getPlayerStart();

    public abstract void startPreview();
}
