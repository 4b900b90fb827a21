/*
 * Fixes Result's payload type to an ArrayList of User records.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.User;

import java.util.ArrayList;

public class CloudVideoResultList extends Result<ArrayList<User>> {
}
