/*
 * Performs the check-in for points. A successful call keeps the returned Response, adds the
 * account level's daily coin amount to the local charm table, and records the current time as the
 * last gift-take time for the current uid. A DUPLICATE_REQUEST reply also records that time, so
 * local state treats the check-in as taken while the request still fails.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.io.IOException;

public class CheckInPointRequest extends BaseRequest {
	
	private Response mData;

	
	@Override
	protected void doRequest() {
		try {
			retrofit2.Response<DataResponse<Response>> response = mServiceV2.checkInPoint().execute();
			if (responseNotToast(response)) {
				mData = response.body().getData();
				// The coins added come from LevelBenefitUtils for the current uid, not from
				// get_coin in the server reply.
				CharmDbHelper.getInstance(mAppContext).addCoins(LevelBenefitUtils.getInstance(mAppContext, UtilsFactory.accountUtils().getUid()).getDayCoins());
				SharedPref.setTakeGiftTime(mAppContext, UtilsFactory.accountUtils().getUid(), UtilsFactory.timestampUtils().getTime());
				success();
			}else {
				// Each link is checked for null because a failed HTTP response may carry no parsed
				// body.
				if (response != null && response.body() != null && response.body().getCode() == ExceptionStatus.DUPLICATE_REQUEST.getCode()) {
					SharedPref.setTakeGiftTime(mAppContext, UtilsFactory.accountUtils().getUid(), UtilsFactory.timestampUtils().getTime());
				}
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}
	
	
	public Response getData() {
		return mData;
	}


	public class Response{
		int get_coin;
		int total_coin;
		int continue_count;
		long next_timestamp;
		public void setContinue_count(int continue_count) {
			this.continue_count = continue_count;
		}
		public void setGet_coin(int get_coin) {
			this.get_coin = get_coin;
		}
		public void setNext_timestamp(long next_timestamp) {
			this.next_timestamp = next_timestamp;
		}
		public void setTotal_coin(int total_coin) {
			this.total_coin = total_coin;
		}
		public int getGet_coin() {
			return get_coin;
		}
		
		public int getTotal_coin() {
			return total_coin;
		}
		public int getContinue_count() {
			return continue_count;
		}
		
		public long getNext_timestamp() {
			return next_timestamp;
		}
	}
}
