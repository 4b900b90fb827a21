/*
 * Stand-in for tigase jaxmpp (not served from Maven): where and as whom the client logs in. Only
 * the socket connection type is carried out.
 */
package tigase.jaxmpp.j2se;

import tigase.jaxmpp.core.client.BareJID;

public class ConnectionConfiguration {

    public enum ConnectionType {
        bosh,
        socket,
        websocket
    }

    private ConnectionType connectionType = ConnectionType.socket;
    private boolean useSASL = true;
    private String server;
    private int port;
    private BareJID userJID;
    private String userPassword;
    private String resource;

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public boolean isUseSASL() {
        return useSASL;
    }

    public void setUseSASL(boolean useSASL) {
        this.useSASL = useSASL;
    }

    /** The host to connect to; when unset, the domain of the user JID. */
    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /** The port to connect to; 0 means the standard 5222. */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** The user to log in as; a JID of a domain alone logs in anonymously to that domain. */
    public BareJID getUserJID() {
        return userJID;
    }

    public void setUserJID(BareJID userJID) {
        this.userJID = userJID;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /** The resource asked for at bind; null lets the server choose. */
    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
