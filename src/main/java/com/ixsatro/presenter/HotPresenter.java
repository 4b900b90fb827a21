/*
 * Implements the hot-list presenter contract; each method body is empty, so calls have no effect.
 */
package com.ixsatro.presenter;

import com.ixsatro.listenter.HotView;

public class HotPresenter implements HotPresenterPml {

    private HotView hotView;

    public HotPresenter(HotView hotView){
    }

    @Override
    public void loadLiveList() {

    }

    @Override
    public void getVideoList() {
        
    }

    @Override
    public void getAdList(String type, int pageIndex, int last_id) {

    }
}
