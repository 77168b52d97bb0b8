/*
 * Two linked wheels that pick a province and then one of its cities. The constructors load every
 * province and its cities through CityUtils into province_list and city_map. onFinishInflate fills
 * both wheels through the CitycodeUtil singleton and wires their listeners. When the province
 * wheel settles on a new entry, the city wheel is reloaded with that province's cities and reset
 * to its first item. Each settled city scroll notifies the listener through handler. The getters
 * read the current wheel positions.
 */
package com.fenlarix.ldys.widget.datapicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenlarix.ldys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityPicker extends LinearLayout {
	private Context context;
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private String city_string;
	private String city_code_string;
	private CitycodeUtil citycodeUtil;
	private int tempProvinceIndex = -1;
	private int temCityIndex = -1;
	private OnSelectingListener onSelectingListener;
	private List<ProvinceBean> province_list = new ArrayList<ProvinceBean>();
	/**
	 * Keyed by the province code as a decimal string. getaddressinfo writes the keys with "" +
	 * code and getCity_code_string reads them with String.valueOf, so both forms must stay the
	 * same.
	 */
	private HashMap<String, List<CityBean>> city_map = new HashMap<String, List<CityBean>>();

	public CityPicker(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();
	}

	private void getaddressinfo() {
		// One CityUtils instance serves every province, so its cached city.json object is parsed
		// once per load.
		CityUtils cityUtils = new CityUtils(context, null);
		province_list = cityUtils.getProvince();
		for (int i = 0; i < province_list.size(); i++) {
			city_map.put("" + province_list.get(i).provinceCode, cityUtils.getCities(province_list.get(i).provinceCode));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.neckview, this);
		citycodeUtil = CitycodeUtil.getSingleton();
		provincePicker = findViewById(R.id.province);
		cityPicker = findViewById(R.id.city);
		provincePicker.setData(citycodeUtil.getProvince(province_list));
		provincePicker.setDefault(0);
		// The city wheel starts with the cities of the first province code, which matches the
		// province wheel's default index 0.
		cityPicker.setData(citycodeUtil.getCity(city_map, citycodeUtil.getProvince_list_code().get(0)));
		cityPicker.setDefault(0);
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->" + id + "text----->" + text);
				// Skips empty text and a repeat of the province already handled in
				// tempProvinceIndex. This way the city wheel reloads only when the province
				// actually changes.
				if (text.equals("") || text == null || tempProvinceIndex == id) {
					return;
				}
				System.out.println("endselect");
				String selectedCity = cityPicker.getSelectedText();
				if (selectedCity == null || selectedCity.equals("")) {
					return;
				}
					// Loads the cities for the province code at wheel position id and moves the
					// city wheel back to its first entry.
					cityPicker.setData(citycodeUtil.getCity(city_map, citycodeUtil.getProvince_list_code().get(id)));
					cityPicker.setDefault(0);
					tempProvinceIndex = id;
					int listSize = provincePicker.getListSize();
					// Pulls the province wheel back to its last entry when the reported index is
					// past the end of the list.
					if (id > listSize) {
						provincePicker.setDefault(listSize - 1);
					}
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null) {
					return;
				}
				// city_code_string is refreshed from CitycodeUtil's city code list only when the
				// index changes. Message 1 is posted on every settled scroll, including a repeat.
				if(temCityIndex != id){
					String selectedProvince = provincePicker.getSelectedText();
					if(selectedProvince == null || selectedProvince.equals("")){
						return;
					}
					city_code_string = citycodeUtil.getCity_list_code().get(id);
					int listSize = cityPicker.getListSize();
					if (id > listSize) {
						cityPicker.setDefault(listSize -1);
					}
				}
				temCityIndex = id;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if(onSelectingListener!=null)
						onSelectingListener.selected(true);
					break;
			}

		}
	};

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	/**
	 * Recomputes the code from the live wheel positions instead of the cached value. The province
	 * index gives a provinceCode, that code's string keys city_map, and the city index picks the
	 * CityBean whose cityCode is returned. The cast holds because getCities builds an ArrayList.
	 */
	public String getCity_code_string() {
		int provinceIndex = provincePicker.getSelected();
		int provinceCode = province_list.get(provinceIndex).provinceCode;
		ArrayList<CityBean> currCitys = ((ArrayList<CityBean>) city_map.get(String.valueOf(provinceCode)));
		int cityIndex = cityPicker.getSelected();
		city_code_string = String.valueOf(currCitys.get(cityIndex).cityCode);
		return city_code_string;
	}

	public String getCity_string() {
		// Province and city text are joined with three spaces.
		city_string = provincePicker.getSelectedText() + "   " + cityPicker.getSelectedText();
		return city_string;
	}	

	public interface OnSelectingListener {

		public void selected(boolean selected);
	}
}
