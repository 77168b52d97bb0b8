/*
 * Fills the adapter object's own tvDevicename and serialNumber fields from the given view, and
 * sets them to null on unbind. It works like the row holder's binding but targets the adapter. A
 * second unbind throws, because the first call clears the target reference.
 */
package com.fenlarix.ldys.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class DeviceInfoAdapter_ViewBinding implements Unbinder {
  private DeviceInfoAdapter target;

  public DeviceInfoAdapter_ViewBinding(DeviceInfoAdapter target, View source) {
    this.target = target;

    target.tvDevicename = Utils.findRequiredViewAsType(source, R.id.tvDevicename, "field 'tvDevicename'", TextView.class);
    target.serialNumber = Utils.findRequiredViewAsType(source, R.id.serialNumber, "field 'serialNumber'", TextView.class);
  }

  @Override public void unbind() {
    DeviceInfoAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDevicename = null;
    target.serialNumber = null;
  }
}
