/*
 * Contract with the single createRoom operation, taking no arguments and returning nothing.
 */
package com.ixsatro.presenter;

public interface PlayVideoPresenterPml {

    void createRoom();

}
