/*
 * Contract for a chat presenter that sends text and fetches a user's info by id.
 */
package com.ixsatro.presenter;

public interface ChatPresenterPml {
    void sendText(String text);
    void getUserInfo(String userId);
}
