/*
 * Holds a message type and a length as two public ints.
 */
package com.quadara.elnolin.commons.yogrtpush.factory;

public class Head {

	public int type;

	public int len;

	public Head(int type, int len) {
		this.type = type;
		this.len = len;
	}

}
