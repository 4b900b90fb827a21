/*
 * Asks the v2 service to start a live stream with the request from setRequest, then posts an
 * EVENT_LIVE_START event. It posts a plain event when the inherited response check passes, and a
 * failed event on rejection or on an IOException.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.live.Streaming;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;

import java.io.IOException;

public class StartLiveRequest extends BaseRequest
{
	private Streaming.StartReq mRequest;

	public void setRequest(Streaming.StartReq request)
	{
		mRequest = request;
	}

	@Override
	protected void doRequest()
	{
		try
		{
			if(response(mServiceV2.startLive(mRequest).execute()))
			{
				LiveRequestEvent.Build().post(LiveRequestEvent.EVENT_LIVE_START);
			}
			else
			{
				// A rejection and a network error post the same failed event, so listeners cannot
				// tell them apart.
				LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_LIVE_START);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			LiveRequestEvent.Build().postFailed(LiveRequestEvent.EVENT_LIVE_START);
		}
	}
}
