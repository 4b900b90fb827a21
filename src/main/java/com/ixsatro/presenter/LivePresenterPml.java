/*
 * Contract for a live-room presenter that takes manager lists as XMPP Extend nodes with a
 * multi-user-chat Affiliation, a message sender as a User, and argument-free calls for its other
 * actions.
 */
package com.ixsatro.presenter;

import com.ds.xmpp.extend.node.Extend;
import com.ixsatro.model.User;

import java.util.List;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public interface LivePresenterPml {
    void payShow();
    void slideBack();
    void managerList(List<Extend> extendList, Affiliation my_affiliation);
    void refreshManagerList(List<Extend> extendList, Affiliation my_affiliation);
    void onMsg(User sender);
    void events();
}
