/*
 * Runs the withdraw check synchronously, mapping an accepted reply to success() and a rejected
 * reply or I/O error to failure().
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

public class CheckWithDrawRequest extends BaseRequest{


	@Override
	protected void doRequest() {
		try {
			if (response(mServiceV2.checkWithDraw().execute())){
				success();
			}else {
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}
}
