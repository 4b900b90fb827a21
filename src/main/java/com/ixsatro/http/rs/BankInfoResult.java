/*
 * Fixes Result's payload type to one BankInfo object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.BankInfo;

public class BankInfoResult extends Result<BankInfo>{
}
