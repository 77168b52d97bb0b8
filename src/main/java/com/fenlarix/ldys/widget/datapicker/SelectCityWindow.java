/*
 * A popup that declares ButterKnife-bound cancel, finish and city picker fields, with no
 * constructor or binding code of its own.
 */
package com.fenlarix.ldys.widget.datapicker;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlarix.ldys.R;

import butterknife.BindView;

public class SelectCityWindow extends PopupWindow {

	@BindView(R.id.btn_cancel)
	TextView btnCancel;
	@BindView(R.id.btn_finish)
	TextView btnFinish;
	@BindView(R.id.city_picker)
	public CityPicker citypicker;
}
