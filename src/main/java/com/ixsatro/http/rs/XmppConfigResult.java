package com.ixsatro.http.rs;

import com.ds.xmpp.XMPPConfigureInfo;

/**
 * Fixes Result's payload type to one XMPPConfigureInfo object.
 */
public class XmppConfigResult extends Result<XMPPConfigureInfo> {
}
