/*
 * Opens the chat connection for the main screen by calling connect on the shared
 * XmppConnectionManager instance.
 */
package com.ixsatro.presenter;

import android.content.Context;

import com.ixsatro.xmpp.chat.XmppConnectionManager;

public class MainActivityPresenter implements MainActivityPresenterPml {
    private Context context;

    public MainActivityPresenter(Context context) {
    }

    @Override
    public void connectXmpp() {
        XmppConnectionManager.getInstance().connect();
    }
}
