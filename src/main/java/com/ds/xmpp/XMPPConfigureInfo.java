/*
 * Holds the connection settings for one XMPP session as a serializable bean: server host and port,
 * domains, login name, password and nickname, a chat identifier, a user object and two key
 * strings. It has no logic beyond getters, setters and toString, so any defaults or checks must
 * come from the code that fills it. DmXmppService.active, for one, copies the two key strings into
 * global SCRAM constants before it binds the service.
 */
package com.ds.xmpp;

import com.ds.xmpp.extend.node.XmppUser;

import java.io.Serializable;

/**
 *  Xmpp 配置
 */
public class XMPPConfigureInfo implements Serializable{

	/**
	 * Fixed serial version, so serialized instances stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 8034580741444477102L;

	private XmppUser user;

	private String xmpp_domain;//xmpp 域
	private String xmpp_server;
	/**
	 * Stays 0 until set, because it is a primitive int with no default assigned.
	 */
	private int xmpp_port;
	private String xmpp_room_domain;
	private String xmpp_live_chat_id;
	private String xmpp_password;
	private String xmpp_nick;
	private String xmpp_username;

	/**
	 * DmXmppService.active reads this and writes it to GlobleConstant.SCRAM_CLIENT_KEY before
	 * binding; the server key below goes to SCRAM_SERVER_KEY the same way.
	 */
	private String xmpp_client_key;
	private String xmpp_server_key;


	public XmppUser getUser() {
		return user;
	}

	public void setUser(XmppUser user) {
		this.user = user;
	}

	public String getXmpp_domain() {
		return xmpp_domain;
	}

	public void setXmpp_domain(String xmpp_domain) {
		this.xmpp_domain = xmpp_domain;
	}

	public String getXmpp_server() {
		return xmpp_server;
	}

	public void setXmpp_server(String xmpp_server) {
		this.xmpp_server = xmpp_server;
	}

	public int getXmpp_port() {
		return xmpp_port;
	}

	public void setXmpp_port(int xmpp_port) {
		this.xmpp_port = xmpp_port;
	}

	public String getXmpp_room_domain() {
		return xmpp_room_domain;
	}

	public void setXmpp_room_domain(String xmpp_room_domain) {
		this.xmpp_room_domain = xmpp_room_domain;
	}

	public String getXmpp_live_chat_id() {
		return xmpp_live_chat_id;
	}

	public void setXmpp_live_chat_id(String xmpp_live_chat_id) {
		this.xmpp_live_chat_id = xmpp_live_chat_id;
	}

	public String getXmpp_password() {
		return xmpp_password;
	}

	public void setXmpp_password(String xmpp_password) {
		this.xmpp_password = xmpp_password;
	}

	public String getXmpp_nick() {
		return xmpp_nick;
	}

	public void setXmpp_nick(String xmpp_nick) {
		this.xmpp_nick = xmpp_nick;
	}

	public String getXmpp_username() {
		return xmpp_username;
	}

	public void setXmpp_username(String xmpp_username) {
		this.xmpp_username = xmpp_username;
	}

	public String getXmpp_client_key() {
		return xmpp_client_key;
	}

	public void setXmpp_client_key(String xmpp_client_key) {
		this.xmpp_client_key = xmpp_client_key;
	}

	public String getXmpp_server_key() {
		return xmpp_server_key;
	}

	public void setXmpp_server_key(String xmpp_server_key) {
		this.xmpp_server_key = xmpp_server_key;
	}

	@Override
	public String toString() {
		// Includes every field, and prints the user through its own toString.
		return "XMPPConfigureInfo{" +
				"xmpp_domain='" + xmpp_domain + '\'' +
				", xmpp_server='" + xmpp_server + '\'' +
				", xmpp_port=" + xmpp_port +
				", xmpp_room_domain='" + xmpp_room_domain + '\'' +
				", xmpp_live_chat_id='" + xmpp_live_chat_id + '\'' +
				", xmpp_password='" + xmpp_password + '\'' +
				", xmpp_nick='" + xmpp_nick + '\'' +
				", xmpp_username='" + xmpp_username + '\'' +
				", user=" + user +
				", xmpp_client_key='" + xmpp_client_key + '\'' +
				", xmpp_server_key='" + xmpp_server_key + '\'' +
				'}';
	}
}
