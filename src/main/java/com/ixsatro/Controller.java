package com.ixsatro;

import android.content.Context;
import android.text.TextUtils;

import com.ixsatro.model.City;
import com.ixsatro.model.Province;
import com.ixsatro.model.User;
import com.ixsatro.tools.AddressUtils;

/**
 * Holds the signed-in KuPlay user in memory for the screens and requests. The first read takes
 * the user that SytaviaAPPManager saved; with no saved uid there is no user (null).
 */
public class Controller {

	private static Controller sController;

	private User mUser;

	private AddressUtils mAddressUtils;

	private Controller(Context context) {
	}

	public static Controller getInstance(Context context) {
		synchronized (Controller.class) {
			if (sController == null) {
				sController = new Controller(context);
			}
			return sController;
		}
	}

	public User getUser() {
		if (mUser == null) {
			User user = SytaviaAPPManager.getInstance().getUser();
			if (user != null && !TextUtils.isEmpty(user.getUid())) {
				mUser = user;
			}
		}
		return mUser;
	}

	public void setUser(User user) {
		mUser = user;
	}

	/**
	 * Province and city names of the user's province and city ids, as "ProvinceCity"; an id that
	 * is not in the zone list adds nothing.
	 */
	public String getUserArea(User user) {
		if (user == null) {
			return "";
		}
		if (mAddressUtils == null) {
			mAddressUtils = new AddressUtils();
		}
		StringBuilder area = new StringBuilder();
		if (mAddressUtils.getProvinceList() != null && !TextUtils.isEmpty(user.getProvince())) {
			for (Province province : mAddressUtils.getProvinceList()) {
				if (user.getProvince().equals(province.getProvinceID())) {
					area.append(province.getName());
					if (province.getCity() != null && !TextUtils.isEmpty(user.getCity())) {
						for (City city : province.getCity()) {
							if (user.getCity().equals(city.getCityID())) {
								area.append(city.getName());
								break;
							}
						}
					}
					break;
				}
			}
		}
		return area.toString();
	}
}
