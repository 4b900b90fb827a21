/*
 * Calls the activate-point endpoint synchronously and records the activation in shared preferences
 * only when response() accepts the reply.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;

import java.io.IOException;

public class ActivatePointRequest extends BaseRequest{

	@Override
	protected void doRequest() {
		try {
			if (response(mServiceV2.activatePoint().execute())) {
				SharedPref.activatePoint(mAppContext);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
