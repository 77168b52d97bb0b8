/*
 * Builds province and city lists from the JSON text that DButil.openjson returns for
 * "province.json" and "city.json". getProvince reads an array of objects with code and name
 * fields. getCities parses city.json once per instance into cityJObj and reads the array stored
 * under the province code as a string. JSON errors are printed and produce empty or partial lists.
 * A code that is not an integer throws NumberFormatException to the caller.
 */
package com.fenlarix.ldys.widget.datapicker;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityUtils {

	private Context context;
	JSONObject cityJObj = null;

	public CityUtils(Context context, Handler handler) {
		this.context = context;
	}

	public List<ProvinceBean> getProvince() {
		List<ProvinceBean> list = new ArrayList<>();
		ProvinceBean myListItem;
		DButil dbm = new DButil();
		JSONArray arr = null;
		try {
			// If the province text does not parse, arr stays null and an empty list is returned.
			arr = new JSONArray(dbm.openjson(context, "province.json"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != arr) {
			for (int i = 0; i < arr.length(); i++) {
				myListItem = new ProvinceBean();
				try {
					// An entry that fails to parse is skipped, while the others are still added.
					JSONObject temp = (JSONObject) arr.get(i);
					myListItem.provinceCode = Integer.parseInt(temp.getString("code"));
					myListItem.provinceName = temp.getString("name");
					list.add(myListItem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public List<CityBean> getCities(int code) {
		List<CityBean> list = new ArrayList<>();
		CityBean myListItem;
		DButil dbm = new DButil();
		JSONArray arr = null;
		try {
			// The first call parses city.json, and later calls on the same instance reuse the
			// parsed object.
			if (cityJObj == null) {
				cityJObj = new JSONObject(dbm.openjson(context, "city.json"));
			}
			// A province code with no key throws JSONException, which is caught and leaves the
			// result empty.
			arr = cityJObj.getJSONArray("" + code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != arr) {
			for (int i = 0; i < arr.length(); i++) {
				myListItem = new CityBean();
				try {
					JSONObject temp = (JSONObject) arr.get(i);
					myListItem.cityCode = Integer.parseInt(temp.getString("code"));
					myListItem.cityName = temp.getString("name");
					list.add(myListItem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
