/*
 * Contract to supply Views, start and stop looping through them, and set the loop interval.
 */
package com.ixsatro.loopviewpager;

import android.view.View;

import java.util.List;

public interface LoopViewPagerPresenter {
     void setData(List<View> list);
     void startLoop();
     void stopLoop();
     void setLoopTime(long loopTime);
}
