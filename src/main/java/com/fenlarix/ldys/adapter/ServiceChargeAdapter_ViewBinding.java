/*
 * Assigns the three TextViews found in the given view to fields on the ServiceChargeAdapter object
 * itself, and sets them back to null on unbind. It parallels the row holder's binding but uses the
 * adapter as the target. unbind works only once, because the cleared target reference makes a
 * second call throw.
 */
package com.fenlarix.ldys.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class ServiceChargeAdapter_ViewBinding implements Unbinder {
  private ServiceChargeAdapter target;

  public ServiceChargeAdapter_ViewBinding(ServiceChargeAdapter target, View source) {
    this.target = target;

    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.tvChargeType = Utils.findRequiredViewAsType(source, R.id.tvChargeType, "field 'tvChargeType'", TextView.class);
    target.tvReturnAmount = Utils.findRequiredViewAsType(source, R.id.tvReturnAmount, "field 'tvReturnAmount'", TextView.class);
  }

  @Override public void unbind() {
    ServiceChargeAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateTime = null;
    target.tvChargeType = null;
    target.tvReturnAmount = null;
  }
}
