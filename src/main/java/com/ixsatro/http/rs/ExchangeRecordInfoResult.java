/*
 * Fixes Result's payload type to an ArrayList of ExchangeRecordInfo entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.ExchangeRecordInfo;

import java.util.ArrayList;

public class ExchangeRecordInfoResult extends Result<ArrayList<ExchangeRecordInfo>>{
}
