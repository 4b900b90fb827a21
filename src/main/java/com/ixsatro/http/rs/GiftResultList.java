/*
 * Fixes Result's payload type to a List of Gift entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.Gift;

import java.util.List;

public class GiftResultList extends Result<List<Gift>> {

}
