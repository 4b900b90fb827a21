package com.ixsatro.http.rs;

import com.ixsatro.model.Tag;

import java.util.ArrayList;

/**
 * Fixes Result's payload type to an ArrayList of Tag entries.
 */
public class TagResultList extends Result<ArrayList<Tag>> {
}
