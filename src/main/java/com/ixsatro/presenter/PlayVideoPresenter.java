/*
 * Presenter class implementing PlayVideoPresenterPml; it declares fields for a Context and a
 * PlayVideoView, takes both in its constructor, and provides createRoom.
 */
package com.ixsatro.presenter;

import android.content.Context;

import com.ixsatro.listenter.PlayVideoView;

public class PlayVideoPresenter implements PlayVideoPresenterPml {

    private PlayVideoView playVideoView;

    private Context context;
    public PlayVideoPresenter(Context context,PlayVideoView playVideoView){

    }

    @Override
    public void createRoom() {

    }

}
