/*
 * Fixes Result's payload type to a List of ActiveInfo entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.ActiveInfo;

import java.util.List;

public class ActiveInfoResultList extends Result<List<ActiveInfo>> {
}
