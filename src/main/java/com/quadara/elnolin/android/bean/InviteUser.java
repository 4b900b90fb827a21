/*
 * Public-field holder for a contact to invite: name, contact id, photo URI, phone number and a
 * liked flag.
 */
package com.quadara.elnolin.android.bean;

public class InviteUser {
	public String contactName;
	public String contactid;
	public String photoUri;
	public boolean liked;
	public String phoneNumber;
}
