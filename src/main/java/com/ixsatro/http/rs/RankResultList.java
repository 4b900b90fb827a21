/*
 * Fixes Result's payload type to a List of User records.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.User;

import java.util.List;

public class RankResultList extends Result<List<User>> {

}
