/*
 * Stand-in for tigase jaxmpp (not served from Maven): one-to-one messages. Messages that are not
 * from a joined room are handed to the MessageReceivedHandlers.
 */
package tigase.jaxmpp.core.client.xmpp.modules.chat;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.eventbus.Event;
import tigase.jaxmpp.core.client.eventbus.EventHandler;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * process claims every Message stanza and fires it to the received handlers. sendMessage writes a
 * chat-type message with a body through the context's writer and returns it. Both need init to
 * have set the context.
 */
public class MessageModule extends AbstractModule {

    public interface MessageReceivedHandler extends EventHandler {

        void onMessageReceived(SessionObject sessionObject, Message stanza);

        class MessageReceivedEvent extends Event<MessageReceivedHandler> {
            private final Message message;

            public MessageReceivedEvent(SessionObject sessionObject, Message message) {
                super(sessionObject);
                this.message = message;
            }

            @Override
            protected void dispatch(MessageReceivedHandler handler) {
                handler.onMessageReceived(sessionObject, message);
            }
        }
    }

    public void addMessageReceivedHandler(MessageReceivedHandler handler) {
        context.getEventBus().addHandler(MessageReceivedHandler.MessageReceivedEvent.class, handler);
    }

    @Override
    public boolean process(Stanza stanza) throws JaxmppException {
        if (!(stanza instanceof Message)) {
            return false;
        }
        context.getEventBus().fire(new MessageReceivedHandler.MessageReceivedEvent(context.getSessionObject(), (Message) stanza));
        return true;
    }

    /** Sends a chat message with a body to a JID. */
    public Message sendMessage(JID to, String body) throws JaxmppException {
        Message msg = Message.createMessage();
        msg.setTo(to);
        msg.setType(StanzaType.chat);
        msg.setBody(body);
        context.getWriter().write(msg);
        return msg;
    }
}
