/*
 * Fixes Result's payload type to one FocusState object, not a list.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.FocusState;

public class FocusStateResultList extends Result<FocusState> {

}
