/*
 * Fixes Result's payload type to an ArrayList of ExchangeInfo entries.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.ExchangeInfo;

import java.util.ArrayList;

public class ExchangeInfoResult extends Result<ArrayList<ExchangeInfo>>{

}
