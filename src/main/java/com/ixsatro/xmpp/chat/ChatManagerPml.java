/*
 * Contract for sending chat text in three variants: plain, unsaved, and pass.
 */
package com.ixsatro.xmpp.chat;

public interface ChatManagerPml {

    void sendText(String text);

    void sendTextNoSave(String text);

    void sendPassText(String text);
}
