package com.fenlarix.ldys.widget.datapicker;

import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

/**
 * Declares only the bound fields. This class does no inflation and sets no listeners.
 */
public class SelectCityWindow extends PopupWindow {

	@BindView
	TextView btnCancel;
	@BindView
	TextView btnFinish;
	@BindView
	public CityPicker citypicker;
}
