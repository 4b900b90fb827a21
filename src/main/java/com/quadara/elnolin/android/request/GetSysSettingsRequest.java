/*
 * Fetches the system settings and, on a good reply, stores the returned setting with
 * SysSetting.setLastSysSetting before reporting success; a bad reply or an IOException reports
 * failure and leaves the stored setting unchanged.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.Sys;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.utils.SysSetting;

import java.io.IOException;

import retrofit2.Response;

public class GetSysSettingsRequest extends BaseRequest {

	@Override
	protected void doRequest() {
		try {
			Response<DataResponse<Sys.SettingRsp>> response = mServiceV2.getSetting().execute();
			if (response(response)) {
				Sys.SettingRsp result = response.body().getData();
				SysSetting.setLastSysSetting(mAppContext, result.getSetting());
				success();
			} else {
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}
}
