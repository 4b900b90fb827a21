/*
 * Fixes Result's payload type to an ArrayList of OrderRecord entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.OrderRecord;

import java.util.ArrayList;

public class OrderRecordResultList extends Result<ArrayList<OrderRecord>> {
	
}
