/*
 * Stops the current live stream through the v2 service, whose stop call takes no request body, and
 * posts an EVENT_LIVE_STOP event. On success the event carries the server's StopRsp; otherwise a
 * failed event is posted for a rejected response or an IOException.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.live.Streaming;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;

import java.io.IOException;

import retrofit2.Response;

public class StopLiveRequest extends BaseRequest
{
	@Override
	protected void doRequest()
	{
		try
		{
			Response<DataResponse<Streaming.StopRsp>> response = mServiceV2.stopLive().execute();
			if(response(response))
			{
				// The body is read only after the inherited response check passes, and its StopRsp
				// payload goes along with the event.
				DataResponse<Streaming.StopRsp> data = response.body();
				Streaming.StopRsp rsp = data.getData();
				LiveRequestEvent.Build().post(LiveRequestEvent.EVENT_LIVE_STOP, rsp);
			}
			else
			{
				LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_LIVE_STOP);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_LIVE_STOP);
		}
	}
}
