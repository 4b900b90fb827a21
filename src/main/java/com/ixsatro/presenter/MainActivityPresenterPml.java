/*
 * Contract for a presenter that opens the XMPP connection.
 */
package com.ixsatro.presenter;

public interface MainActivityPresenterPml {

    public void connectXmpp();
}
