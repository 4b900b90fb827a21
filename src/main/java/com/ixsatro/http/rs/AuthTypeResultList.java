/*
 * Fixes Result's payload type to a List of AuthType entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.AuthType;

import java.util.List;

public class AuthTypeResultList extends Result<List<AuthType>> {
}
