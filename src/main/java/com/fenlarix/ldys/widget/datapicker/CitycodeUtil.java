/*
 * getProvince and getCity each replace their code list with a new one that runs parallel to the
 * returned names: names[i] belongs to codes[i] from the matching getter. The singleton holds these
 * lists between calls, so read the codes after the build call they belong to.
 */
package com.fenlarix.ldys.widget.datapicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns province and city beans into the name lists the wheels show, keeping the codes of the
 * last lists built in the same order.
 */
public class CitycodeUtil {
	private static CitycodeUtil model;
	private List<String> province_list_code = new ArrayList<String>();
	private List<String> city_list_code = new ArrayList<String>();

	public static CitycodeUtil getSingleton() {
		if (model == null) {
			model = new CitycodeUtil();
		}
		return model;
	}

	public ArrayList<String> getProvince(List<ProvinceBean> provinces) {
		ArrayList<String> names = new ArrayList<String>();
		// A new list rather than clear(), so a list already handed out by getProvince_list_code
		// keeps the older codes.
		province_list_code = new ArrayList<String>();
		for (ProvinceBean province : provinces) {
			names.add(province.provinceName);
			// Prefixing "" turns the code into a String whatever its field type.
			province_list_code.add("" + province.provinceCode);
		}
		return names;
	}

	public ArrayList<String> getCity(HashMap<String, List<CityBean>> cityHashMap, String provinceCode) {
		ArrayList<String> names = new ArrayList<String>();
		city_list_code = new ArrayList<String>();
		// A province code that is missing from the map gives empty names and an empty code list.
		List<CityBean> cities = cityHashMap.get(provinceCode);
		if (cities != null) {
			for (CityBean city : cities) {
				names.add(city.cityName);
				city_list_code.add("" + city.cityCode);
			}
		}
		return names;
	}

	public List<String> getProvince_list_code() {
		return province_list_code;
	}

	public List<String> getCity_list_code() {
		return city_list_code;
	}
}
