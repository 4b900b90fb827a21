/*
 * Loads a province and city list from a bundled raw JSON resource once, in the constructor, and
 * answers lookups against it. Gson turns the resource into Province objects, each holding its City
 * list. The lookup methods scan those lists in order, by name or by ID, and return null on an
 * empty argument or when nothing matches.
 */
package com.ixsatro.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.City;
import com.ixsatro.model.Province;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddressUtils {
	private List<Province> provinceList;

	public AddressUtils() {
		InputStream is = SytaviaAPPManager.getInstance().getContext()
				.getResources()
				.openRawResource(R.raw.zone);
		String data = StringUtils.getString(is);
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic ArrayList<Province> type, so Gson
		// builds Province objects rather than plain maps.
		Type type = new TypeToken<ArrayList<Province>>() {
		}.getType();
		provinceList = gson.fromJson(data, type);
	}

	public List<Province> getProvinceList() {
		return provinceList;
	}

	public List<City> getCityList(int position) {
		if (provinceList != null && provinceList.size() > 0) {
			// position is an index into provinceList and is not range-checked, so it must be
			// between zero and size minus one.
			return provinceList.get(position).getCity();
		}
		return null;
	}

	public Province getProvinceForName(String provinceName) {
		if(StringUtils.isEmpty(provinceName)){
			return null;
		}
		if (provinceList!=null&&provinceList.size()>0){
			for(Province province: provinceList){
				// Case-sensitive exact match; with duplicate names the first province in the list
				// wins.
				if(provinceName.equals(province.getName())){
					return province;
				}
			}
		}
		return null;
	}

	public City getCity(String provinceName,String cityName){
		if(StringUtils.isEmpty(cityName)){
			return null;
		}
		// The city is searched only inside the named province, so a same-named city elsewhere is
		// not returned.
		Province province = getProvinceForName(provinceName);
		if (province==null){
			return null;
		}
		ArrayList<City> cities = province.getCity();
		if (cities!=null&&cities.size()>0){
			for(City city : cities){
				if(cityName.equals(city.getName())){
					return city;
				}
			}
		}
		return null;
	}

	public String getCityName(String provinceID, String cityID) {
		if(StringUtils.isEmpty(provinceID)||StringUtils.isEmpty(cityID))
			return null;
		for(Province province : provinceList){
			// Matches on IDs rather than names; a province whose ID matches but lacks the city
			// lets the scan continue.
			if (provinceID.equals(province.getProvinceID())){
				List<City> cites = province.getCity();
				for(City city : cites){
					if (cityID.equals(city.getCityID())){
						return city.getName();
					}
				}
			}
		}
		return null;
	}
}
