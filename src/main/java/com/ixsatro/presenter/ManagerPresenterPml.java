/*
 * Contract for a presenter that handles back navigation and builds a manager list from Extend
 * nodes and a MUC Affiliation.
 */
package com.ixsatro.presenter;

import com.ds.xmpp.extend.node.Extend;

import java.util.List;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public interface ManagerPresenterPml {
    void slideBack();
    void initMagegerList(List<Extend> extendList, Affiliation affiliation);
}
