/*
 * Login event that carries a single event-code constant and is created through a static factory.
 */
package com.quadara.elnolin.android.login.event;

import com.quadara.elnolin.android.base.BaseEvent;

public class LoginEvent extends BaseEvent {
	public static final int EVENT_FACEBOOK_LOGIN = 0;

	public static LoginEvent Build() {
		return new LoginEvent();
	}
}
