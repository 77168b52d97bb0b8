/*
 * Finds the city picker and the cancel and finish buttons in the source view and stores them in
 * the window's fields; unbind clears those fields again.
 */
package com.fenlarix.ldys.widget.datapicker;

import android.view.View;
import android.widget.TextView;

import com.fenlarix.ldys.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * SelectCityWindow辅助类
 *
 */
public class SelectCityWindow_ViewBinding implements Unbinder {
  private SelectCityWindow target;

  public SelectCityWindow_ViewBinding(SelectCityWindow target, View source) {
    this.target = target;

    // Each lookup throws an error that names the field if the id is absent or the view has another
    // type.
    target.citypicker = Utils.findRequiredViewAsType(source, R.id.city_picker, "field 'citypicker'", CityPicker.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectCityWindow target = this.target;
    if (target == null) {
      return;
    }
    // Clearing the target first makes any later unbind call return at once.
    this.target = null;

    target.citypicker = null;
    target.btnCancel = null;
    target.btnFinish = null;
  }
}
