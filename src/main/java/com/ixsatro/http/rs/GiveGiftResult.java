/*
 * Fixes Result's payload type to one GiveGift object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.GiveGift;

public class GiveGiftResult extends Result<GiveGift>{

}
