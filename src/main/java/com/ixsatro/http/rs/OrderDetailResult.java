/*
 * Fixes Result's payload type to a single OrderRecord object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.OrderRecord;

public class OrderDetailResult extends Result<OrderRecord> {

}
