/*
 * Carries a QiNiuToken directly as payload, not wrapped in QiNiuChildNodeResult.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.QiNiuToken;

public class QiNiuResult extends Result<QiNiuToken> {
}
