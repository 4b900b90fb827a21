/*
 * Sends an SMS verification request through the v2 service on the calling thread and reports the
 * outcome through the inherited success or failure callbacks. setRequest supplies the request body
 * and should run before doRequest.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.sms.Sms;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class SmsSendRequest extends BaseRequest
{
	private Sms.SendReq mRequest;

	public void setRequest(Sms.SendReq request)
	{
		mRequest = request;
	}

	@Override
	protected void doRequest()
	{
		Call<DataResponse<Sms.SendRsp>> call = mServiceV2.sendSMSVerification(mRequest);
		try
		{
			Response<DataResponse<Sms.SendRsp>> response = call.execute();
			// Any status other than 200 fails without reading the body. A 200 body is kept in
			// mResponse and passed to responseNToast, whose result picks success or failure.
			if(response.code() == 200)
			{
				mResponse = response.body();
				if(responseNToast(mResponse))
				{
					success();
				}
				else
				{
					failure();
				}
			}
			else
			{
				failure();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			failure();
		}
	}
}
