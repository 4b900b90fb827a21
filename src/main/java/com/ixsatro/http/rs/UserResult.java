/*
 * Adds getUser, which returns the User payload only on a success code.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.User;

public class UserResult extends Result<User> {

	public User getUser() {
		if (isSuccess()) {
			User user = getResult_data();
			return user == null ? null : user;
		} else
			return null;
	}


}
