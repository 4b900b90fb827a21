/*
 * Fixes Result's payload type to an ArrayList of AdCate entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.AdCate;

import java.util.ArrayList;

public class AdCateResultList extends Result<ArrayList<AdCate>> {
}
