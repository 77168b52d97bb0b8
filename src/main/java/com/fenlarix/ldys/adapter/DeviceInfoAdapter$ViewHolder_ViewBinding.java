/*
 * Looks up the name and serial-number TextViews of a device list row in the given row view and
 * stores them in the matching fields of DeviceInfoAdapter.ViewHolder. unbind sets those fields
 * back to null. The target reference also marks whether the binding is still live, so unbind
 * succeeds only once.
 */
package com.fenlarix.ldys.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class DeviceInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceInfoAdapter.ViewHolder target;

  public DeviceInfoAdapter$ViewHolder_ViewBinding(DeviceInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row view, and its message uses
    // the quoted field description, so item_device_info must contain both ids.
    target.tvDevicename =
        Utils.findRequiredViewAsType(source, R.id.tvDevicename, "field 'tvDevicename'",
            TextView.class);
    target.serialNumber =
        Utils.findRequiredViewAsType(source, R.id.serialNumber, "field 'serialNumber'",
            TextView.class);
  }

  @Override public void unbind() {
    DeviceInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevicename = null;
    target.serialNumber = null;
  }
}
