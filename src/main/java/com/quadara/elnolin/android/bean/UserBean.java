/*
 * Subclass of Profile.Extend that adds nothing, giving that type a name in this package.
 */
package com.quadara.elnolin.android.bean;

import co.elnolin.commons.http.account.Profile;

public class UserBean extends Profile.Extend{
}
