/*
 * Fixes Result's payload type to an ArrayList of RechargeType entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.RechargeType;

import java.util.ArrayList;

public class RechargeTypeResultList extends Result<ArrayList<RechargeType>> {
}
