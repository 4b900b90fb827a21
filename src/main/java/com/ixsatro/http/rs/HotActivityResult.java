/*
 * Fixes Result's payload type to the three-list HotActivityChildNodeResultList holder.
 */
package com.ixsatro.http.rs;

public class HotActivityResult extends Result<HotActivityChildNodeResultList> {

}
