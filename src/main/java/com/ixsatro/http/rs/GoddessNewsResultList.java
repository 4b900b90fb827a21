/*
 * Fixes Result's payload type to an ArrayList of GoddessStory entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.GoddessStory;

import java.util.ArrayList;

public class GoddessNewsResultList extends Result<ArrayList<GoddessStory>> {
}
