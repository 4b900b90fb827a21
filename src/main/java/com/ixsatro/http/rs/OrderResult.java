/*
 * Fixes Result's payload type to one PayOrder object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.PayOrder;

public class OrderResult extends Result<PayOrder>{
	
}
