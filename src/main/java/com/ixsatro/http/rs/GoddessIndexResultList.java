/*
 * Fixes Result's payload type to an ArrayList of GoddessPhoto entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.GoddessPhoto;

import java.util.ArrayList;

public class GoddessIndexResultList extends Result<ArrayList<GoddessPhoto>> {
}
