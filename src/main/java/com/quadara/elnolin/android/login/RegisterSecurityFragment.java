/*
 * Declares an empty class with no members or behaviour.
 */
package com.quadara.elnolin.android.login;

public class RegisterSecurityFragment {
}
