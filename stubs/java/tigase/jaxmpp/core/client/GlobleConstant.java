/*
 * Stand-in for tigase jaxmpp (not served from Maven). This app's build of the library has these two
 * global settings: the SCRAM ClientKey and ServerKey (RFC 5802, base64) of the user that logs in,
 * handed out by the app's server in place of the password. When both are set, SaslModule uses
 * SCRAM-SHA-1 with them. They hold nothing until the app sets them (DmXmppService.active).
 */
package tigase.jaxmpp.core.client;

public class GlobleConstant {

    public static String SCRAM_CLIENT_KEY;

    public static String SCRAM_SERVER_KEY;
}
