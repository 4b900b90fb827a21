package com.ixsatro.http.rs;

import com.ixsatro.model.WXPayInfo;

/**
 * Fixes Result's payload type to one WXPayInfo object.
 */
public class WxPayInfoResult extends Result<WXPayInfo>{
}
