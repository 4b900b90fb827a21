/*
 * Fixes Result's payload type to one NoticeStatus object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.NoticeStatus;

public class GetNoticeResult extends Result<NoticeStatus> {

}
