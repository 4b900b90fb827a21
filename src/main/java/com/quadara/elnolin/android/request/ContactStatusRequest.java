/*
 * Compares the requested contact-sync switch with the state stored in SharedPref under
 * ContactManager.contract_sync plus the current uid. It reports success() when the two already
 * match and init is false. No server call is made here.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.manager.ContactManager;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ContactStatusRequest extends BaseRequest{

	private Request mRequest;
	private boolean init;
	public static class Request {
		int op;
		int status;
	}
	
	public void setSyncEnable(boolean open , boolean init){
		if (mRequest == null) {
			mRequest = new Request();
		}
		this.init = init;
		// Open is encoded as 1 and closed as 0, the same values the stored string is parsed into.
		mRequest.status = open? 1 :0;
	}
	
	@Override
	protected void doRequest() {
		String contractStatus = SharedPref.read(ContactManager.contract_sync + UtilsFactory.accountUtils().getUid(), mAppContext);
		// A missing or empty stored value counts as 0, that is, closed.
		int nowState = 0;
		if (!TextUtils.isEmpty(contractStatus)) {
			nowState = NumberUtils.getInt(contractStatus);
		}
		Logger.error("ContactOpen", "ContactStatusRequest doRequest nowState:" + nowState 
				+ " status:" + mRequest.status + " init:" + init);
		
		// Example: the stored value is "1" and setSyncEnable(true, false) was called, so nowState
		// 1 equals status 1 and success() runs; with init true nothing is signalled.
		if (nowState == mRequest.status && !init) {
			success();
		}
	}

}
