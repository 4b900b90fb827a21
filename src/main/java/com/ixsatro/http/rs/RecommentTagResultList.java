/*
 * Fixes Result's payload type to an ArrayList of RecommentTag entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.RecommentTag;

import java.util.ArrayList;

public class RecommentTagResultList extends Result<ArrayList<RecommentTag>> {
}
