/*
 * Stand-in for tigase jaxmpp (not served from Maven): base of the modules, holding the client
 * context they were registered with.
 */
package tigase.jaxmpp.core.client.xmpp.modules;

import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.XmppModule;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

public abstract class AbstractModule implements XmppModule {

    protected Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /** Most modules take no stanzas of their own. */
    @Override
    public boolean process(Stanza stanza) throws JaxmppException {
        return false;
    }
}
