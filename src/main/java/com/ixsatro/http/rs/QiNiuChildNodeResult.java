/*
 * Holds one QiNiuToken in up_token, with a plain getter and setter.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.QiNiuToken;

public class QiNiuChildNodeResult {

	private QiNiuToken up_token;

	public QiNiuToken getUp_token() {
		return up_token;
	}

	public void setUp_token(QiNiuToken up_token) {
		this.up_token = up_token;
	}

}
