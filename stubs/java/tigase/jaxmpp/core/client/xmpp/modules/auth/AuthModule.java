/*
 * Stand-in for tigase jaxmpp (not served from Maven): tells the app how the login's authentication
 * ended. The SASL exchange itself is Smack's (tigase.jaxmpp.j2se.Jaxmpp).
 */
package tigase.jaxmpp.core.client.xmpp.modules.auth;

import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;

/**
 * Registers the auth success and failure handlers on the context's event bus and fires those
 * events with the session object. It runs no SASL exchange and takes no stanzas, and init must set
 * the context first.
 */
public class AuthModule extends AbstractModule {

    public interface AuthSuccessHandler extends EventHandler {

        void onAuthSuccess(SessionObject sessionObject) throws JaxmppException;

        class AuthSuccessEvent extends Event<AuthSuccessHandler> {
            public AuthSuccessEvent(SessionObject sessionObject) {
                super(sessionObject);
            }

            @Override
            protected void dispatch(AuthSuccessHandler handler) throws JaxmppException {
                handler.onAuthSuccess(sessionObject);
            }
        }
    }

    public interface AuthFailedHandler extends EventHandler {

        void onAuthFailed(SessionObject sessionObject, SaslModule.SaslError error) throws JaxmppException;

        class AuthFailedEvent extends Event<AuthFailedHandler> {
            private final SaslModule.SaslError error;

            public AuthFailedEvent(SessionObject sessionObject, SaslModule.SaslError error) {
                super(sessionObject);
                this.error = error;
            }

            @Override
            protected void dispatch(AuthFailedHandler handler) throws JaxmppException {
                handler.onAuthFailed(sessionObject, error);
            }
        }
    }

    public void addAuthSuccessHandler(AuthSuccessHandler handler) {
        context.getEventBus().addHandler(AuthSuccessHandler.AuthSuccessEvent.class, handler);
    }

    public void addAuthFailedHandler(AuthFailedHandler handler) {
        context.getEventBus().addHandler(AuthFailedHandler.AuthFailedEvent.class, handler);
    }

    public void fireAuthSuccess() {
        context.getEventBus().fire(new AuthSuccessHandler.AuthSuccessEvent(context.getSessionObject()));
    }

    public void fireAuthFailed(SaslModule.SaslError error) {
        context.getEventBus().fire(new AuthFailedHandler.AuthFailedEvent(context.getSessionObject(), error));
    }
}
