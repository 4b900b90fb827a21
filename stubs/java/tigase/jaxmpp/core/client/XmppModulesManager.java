/*
 * Stand-in for tigase jaxmpp (not served from Maven): the modules of one client, by class.
 */
package tigase.jaxmpp.core.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmppModulesManager {

    private final Context context;
    private final List<XmppModule> modules = new CopyOnWriteArrayList<XmppModule>();

    public XmppModulesManager(Context context) {
        this.context = context;
    }

    /** Registers a module and returns it; a module already registered is returned as it is. */
    public <T extends XmppModule> T register(T module) {
        if (modules.contains(module)) {
            return module;
        }
        module.init(context);
        // A room-bound module goes first so that room stanzas don't reach the plain ones.
        if (module instanceof tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule) {
            modules.add(0, module);
        } else {
            modules.add(module);
        }
        return module;
    }

    @SuppressWarnings("unchecked")
    public <T extends XmppModule> T getModule(Class<T> type) {
        for (XmppModule m : modules) {
            if (type.isInstance(m)) {
                return (T) m;
            }
        }
        return null;
    }

    public List<XmppModule> getModules() {
        return new ArrayList<XmppModule>(modules);
    }
}
