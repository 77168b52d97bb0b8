/*
 * Looks up the creation-time, charge-type and return-amount TextViews of a service-charge row and
 * assigns them to ServiceChargeAdapter.ViewHolder, then sets all three to null on unbind. Each
 * lookup throws if its id is missing, so the row layout must contain all three. A second unbind
 * throws, because the first one clears the target reference.
 */
package com.fenlarix.ldys.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class ServiceChargeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceChargeAdapter.ViewHolder target;

  public ServiceChargeAdapter$ViewHolder_ViewBinding(ServiceChargeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvCreateTime =
        Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'",
            TextView.class);
    target.tvChargeType =
        Utils.findRequiredViewAsType(source, R.id.tvChargeType, "field 'tvChargeType'",
            TextView.class);
    target.tvReturnAmount =
        Utils.findRequiredViewAsType(source, R.id.tvReturnAmount, "field 'tvReturnAmount'",
            TextView.class);
  }

  @Override public void unbind() {
    ServiceChargeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateTime = null;
    target.tvChargeType = null;
    target.tvReturnAmount = null;
  }
}
