/*
 * Public-field holder for a phone contact: name, phone number, photo URI, a liked flag, a user id
 * and an elnolinName.
 */
package com.quadara.elnolin.android.bean;

public class ContactUser {
	public String contactName;
	public String userId;
	public String photoUri;
	public boolean liked;
	public String phoneNumber;
	public String elnolinName;
}
