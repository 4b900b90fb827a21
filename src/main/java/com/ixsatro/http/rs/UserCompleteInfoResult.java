package com.ixsatro.http.rs;

import com.ixsatro.model.UserCompleteInfo;

/**
 * Fixes Result's payload type to one UserCompleteInfo object.
 */
public class UserCompleteInfoResult extends Result<UserCompleteInfo>{

}
