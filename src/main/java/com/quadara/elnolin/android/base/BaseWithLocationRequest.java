/*
 * Fetches the device location before a request runs. run either skips location, waits for a
 * location callback, or fails with a prompt. onSuccess, reached directly or through the callback,
 * hands the location to onGetLocation and then runs the base request. The toast flag is static, so
 * every instance shares it.
 */
package com.quadara.elnolin.android.base;

import android.location.Location;
import android.util.Log;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LocationUtils;

public abstract class BaseWithLocationRequest extends BaseRequest implements
		LocationUtils.Callback {

	private static boolean hasShowToast = false;

	@Override
	public void unregister(BaseRequest.Callback callback) {
		super.unregister(callback);
		UtilsFactory.locationUtils().remove(this);
	}

	@Override
	public void run() {
		Log.i("Group", "start run");
		// Subclasses that return true here skip every location step.
		if (withNoLocation()) {
			BaseWithLocationRequest.super.run();
			return;
		}

		if (needLocation()) {
			// With no cached location, the request waits for this callback. If requestLocation
			// returns false, it fails at once.
			if (UtilsFactory.locationUtils().getLocation() == null) {
				if (UtilsFactory.locationUtils().requestLocation()) {
					UtilsFactory.locationUtils().addCallback(this);
				} else {
					// Because hasShowToast is never reset, the toast appears at most once per
					// process. The failure and the prompt to open location happen every time.
					if (!hasShowToast) {
						UtilsFactory.tools().showToast(
								R.string.turn_on_location_services);
						hasShowToast = true;
					}
					failure();
					UtilsFactory.locationUtils().showOpenLocation();
				}
				return;
			}
			// A cached location exists, so a new fix is requested but not awaited; the cached one
			// is used now.
			UtilsFactory.locationUtils().requestLocation();
		}
		onSuccess();
	}

	@Override
	public void onSuccess() {
		// Removes itself first, so this callback fires once per run.
		UtilsFactory.locationUtils().remove(this);
		onGetLocation(UtilsFactory.locationUtils().getLocation());
		super.run();
	}

	@Override
	public void onFailure() {
		UtilsFactory.locationUtils().remove(this);
		// If a location fix fails, an earlier cached location still lets the request proceed.
		if (UtilsFactory.locationUtils().getLocation() != null) {
			onSuccess();
		} else {
			failure();
			UtilsFactory.tools().showToast(R.string.get_location_error);
		}
	}

	public abstract void onGetLocation(Location location);

	public boolean withNoLocation() {
		return false;
	}

	public boolean needLocation() {
		return true;
	}
}
