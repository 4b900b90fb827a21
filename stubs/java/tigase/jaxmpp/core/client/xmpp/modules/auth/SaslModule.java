/*
 * Stand-in for tigase jaxmpp (not served from Maven): the SASL exchange of the login (RFC 6120,
 * section 6). Mechanisms, in this order of choice among those the server offers:
 * - SCRAM-SHA-1 (RFC 5802) for a named user, with the ClientKey/ServerKey from GlobleConstant when
 *   both are set, else with keys derived from the password;
 * - PLAIN (RFC 4616) for a named user with a password;
 * - ANONYMOUS (RFC 4505) when no user name is set.
 * The client (tigase.jaxmpp.j2se.Jaxmpp) puts the elements this module builds on the stream.
 */
package tigase.jaxmpp.core.client.xmpp.modules.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.GlobleConstant;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.AbstractModule;

public class SaslModule extends AbstractModule {

    public static final String XMLNS = "urn:ietf:params:xml:ns:xmpp-sasl";

    /** The failure conditions of RFC 6120, section 6.5. */
    public enum SaslError {
        aborted,
        account_disabled,
        credentials_expired,
        encryption_required,
        incorrect_encoding,
        invalid_authzid,
        invalid_mechanism,
        malformed_request,
        mechanism_too_weak,
        not_authorized,
        temporary_auth_failure;

        public static SaslError fromElementName(String name) {
            if (name == null) {
                return not_authorized;
            }
            try {
                return valueOf(name.replace('-', '_'));
            } catch (IllegalArgumentException e) {
                return not_authorized;
            }
        }
    }

    private String mechanism;
    private String clientFirstBare;
    private String cnonce;
    private byte[] serverSignature;

    /** The mechanisms the server offers in its stream features. */
    public static List<String> getOfferedMechanisms(Element features) throws XMLException {
        List<String> result = new ArrayList<String>();
        Element mechs = features.getChildrenNS("mechanisms", XMLNS);
        if (mechs != null) {
            for (Element m : mechs.getChildren("mechanism")) {
                if (m.getValue() != null) {
                    result.add(m.getValue().trim());
                }
            }
        }
        return result;
    }

    public String getMechanism() {
        return mechanism;
    }

    /** Chooses a mechanism and builds the auth element; throws when none fits this user. */
    public Element createAuth(List<String> offered) throws JaxmppException {
        SessionObject session = context.getSessionObject();
        BareJID user = session.getUserBareJid();
        String password = session.getProperty(SessionObject.PASSWORD);
        String username = user == null ? null : user.getLocalpart();
        serverSignature = null;
        Element auth = new DefaultElement("auth", null, XMLNS);
        if (username == null) {
            if (!offered.contains("ANONYMOUS")) {
                throw new JaxmppException("Server offers no ANONYMOUS login");
            }
            mechanism = "ANONYMOUS";
        } else if (offered.contains("SCRAM-SHA-1") && (hasPresetKeys() || password != null)) {
            mechanism = "SCRAM-SHA-1";
            byte[] nonce = new byte[18];
            new SecureRandom().nextBytes(nonce);
            cnonce = Base64.getEncoder().encodeToString(nonce);
            clientFirstBare = "n=" + saslName(username) + ",r=" + cnonce;
            auth.setValue(b64("n,," + clientFirstBare));
        } else if (offered.contains("PLAIN") && password != null) {
            mechanism = "PLAIN";
            auth.setValue(b64("\0" + username + "\0" + password));
        } else {
            throw new JaxmppException("No usable SASL mechanism among " + offered);
        }
        auth.setAttribute("mechanism", mechanism);
        return auth;
    }

    /** The response to a server challenge (SCRAM's server-first message). */
    public Element createResponse(Element challenge) throws JaxmppException {
        if (!"SCRAM-SHA-1".equals(mechanism)) {
            // PLAIN and ANONYMOUS have no challenges: answer empty, the server will fail us.
            return new DefaultElement("response", null, XMLNS);
        }
        String serverFirst = unb64(challenge.getValue());
        String nonce = attr(serverFirst, 'r');
        String salt = attr(serverFirst, 's');
        String iter = attr(serverFirst, 'i');
        if (nonce == null || !nonce.startsWith(cnonce) || salt == null || iter == null) {
            throw new JaxmppException("Bad SCRAM challenge");
        }
        try {
            byte[] clientKey;
            byte[] serverKey;
            if (hasPresetKeys()) {
                clientKey = Base64.getDecoder().decode(GlobleConstant.SCRAM_CLIENT_KEY.trim());
                serverKey = Base64.getDecoder().decode(GlobleConstant.SCRAM_SERVER_KEY.trim());
            } else {
                String password = context.getSessionObject().getProperty(SessionObject.PASSWORD);
                PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt),
                        Integer.parseInt(iter), 160);
                byte[] salted = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
                clientKey = hmac(salted, "Client Key");
                serverKey = hmac(salted, "Server Key");
            }
            String clientFinalNoProof = "c=biws,r=" + nonce;
            String authMessage = clientFirstBare + "," + serverFirst + "," + clientFinalNoProof;
            byte[] storedKey = MessageDigest.getInstance("SHA-1").digest(clientKey);
            byte[] clientSignature = hmac(storedKey, authMessage);
            byte[] proof = new byte[clientKey.length];
            for (int i = 0; i < proof.length; i++) {
                proof[i] = (byte) (clientKey[i] ^ clientSignature[i % clientSignature.length]);
            }
            serverSignature = hmac(serverKey, authMessage);
            Element response = new DefaultElement("response", null, XMLNS);
            response.setValue(b64(clientFinalNoProof + ",p=" + Base64.getEncoder().encodeToString(proof)));
            return response;
        } catch (JaxmppException e) {
            throw e;
        } catch (Exception e) {
            throw new JaxmppException("SCRAM failed: " + e.getMessage(), e);
        }
    }

    /** Checks the server's final message of SCRAM; the other mechanisms have nothing to check. */
    public void verifySuccess(Element success) throws JaxmppException {
        if (!"SCRAM-SHA-1".equals(mechanism)) {
            return;
        }
        String v = attr(unb64(success.getValue()), 'v');
        if (v == null || serverSignature == null
                || !MessageDigest.isEqual(serverSignature, Base64.getDecoder().decode(v))) {
            throw new JaxmppException("Server signature does not match");
        }
    }

    /** The condition of a SASL failure element. */
    public static SaslError getError(Element failure) throws XMLException {
        for (Element c : failure.getChildren()) {
            if (!"text".equals(c.getName())) {
                return SaslError.fromElementName(c.getName());
            }
        }
        return SaslError.not_authorized;
    }

    private static boolean hasPresetKeys() {
        return GlobleConstant.SCRAM_CLIENT_KEY != null && !GlobleConstant.SCRAM_CLIENT_KEY.trim().isEmpty()
                && GlobleConstant.SCRAM_SERVER_KEY != null && !GlobleConstant.SCRAM_SERVER_KEY.trim().isEmpty();
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String saslName(String name) {
        return name.replace("=", "=3D").replace(",", "=2C");
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String unb64(String s) throws JaxmppException {
        if (s == null || s.trim().isEmpty() || "=".equals(s.trim())) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new JaxmppException("Bad base64 in SASL data");
        }
    }

    /** The value of "k=value" in a SCRAM message; null when absent. */
    private static String attr(String message, char key) {
        for (String part : message.split(",")) {
            if (part.length() > 1 && part.charAt(0) == key && part.charAt(1) == '=') {
                return part.substring(2);
            }
        }
        return null;
    }
}
