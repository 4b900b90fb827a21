/*
 * Builds outgoing XMPP chat stanzas from the logged-in user held by the app manager and the XMPP
 * domain saved in preferences. createMessage addresses a chat peer and attaches a receipt request
 * plus an extend element carrying the sender's profile and the message type. createReceipt builds
 * the acknowledgement for a received message id. Both return null if anything throws, so callers
 * must check the result.
 */
package com.ixsatro.xmpp.chat;

import android.text.TextUtils;

import com.ds.xmpp.lib.ExtendElement;
import com.ixsatro.TbChatList;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.User;
import com.ixsatro.tools.GPreferencesUtils;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class MessageManager {

    public static Message createMessage(TbChatList chat, String msgType) {
        try {
            SytaviaAPPManager instance = SytaviaAPPManager.getInstance();
            User user = instance.getUser();

            //获取用户等级
            String user_level_sign = user.getUser_level_sign();
            // Rank is the level sign with its first two characters dropped, so a sign of ab12
            // gives 12. An empty or null sign gives 1, and a one-character sign makes substring
            // throw, which ends in a null return.
            String rank = !TextUtils.isEmpty(user_level_sign) ? user_level_sign.substring(2, user_level_sign.length())
                    : "1";
            //extend
            Element extend = new ExtendElement("extend");
            extend.addChild(new ExtendElement("device"));
            Element userElement = new ExtendElement("user");
            userElement.addChild(new ExtendElement("uid", user.getUid()));
            userElement.addChild(new ExtendElement("nick", user.getNick()));
            userElement.addChild(new ExtendElement("headimg", user.getHead_image_url()));
            userElement.addChild(new ExtendElement("sex", user.getSex()));
            userElement.addChild(new ExtendElement("rank", rank));
            userElement.addChild(new ExtendElement("status", user.getVerified_anchor()));
            extend.addChild(userElement);
            Element msg = new ExtendElement("msg");
            msg.setAttribute("type", msgType);
            extend.addChild(msg);

            Element request = new ExtendElement("request");
            request.setAttribute("xmlns", "urn:xmpp:receipts");

            // An unsaved domain falls back to the empty string, which leaves the recipient JID
            // ending in @.
            String xmpp_domain = GPreferencesUtils.getString(instance.getContext(), "Xmpp_domain", "");
            Message message = Message.createMessage();
            message.setExtend(request);
            message.setType(StanzaType.chat);

            message.setTo(JID.jidInstance(chat.getYourid() + "@" + xmpp_domain));
            message.setExtend(extend);
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Acknowledges the message whose id is given; the to attribute is set to the bare domain
     * rather than to a user JID.
     */
    public static Message createReceipt(String id) {
        try {
            SytaviaAPPManager instance = SytaviaAPPManager.getInstance();
            String xmpp_domain = GPreferencesUtils.getString(instance.getContext(), "Xmpp_domain", "");
            Element received = new ExtendElement("received");
            received.setAttribute("xmlns", "urn:xmpp:receipts");
            received.setAttribute("id", id);
            Message message = Message.createMessage();
            message.setAttribute("to", xmpp_domain);
            message.setType(StanzaType.chat);
            message.setExtend(received);
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
