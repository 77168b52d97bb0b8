/*
 * Links MineActivity's views: the constructor fills imageBack and textTitle and routes four
 * buttons to target.onClick, and unbind undoes all of it. The four view fields are kept only so
 * that unbind can detach their listeners.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  private View settleManageView;
  private View deviceInfoView;
  private View accountManageView;
  private View serviceChargeView;

  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type, and the quoted
    // text names the field in that error.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    // A single listener serves all four buttons; it passes on the clicked view so onClick receives
    // which button it was, and DebouncingOnClickListener drops rapid repeat clicks.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    settleManageView = Utils.findRequiredView(source, R.id.btn_settleManage, "method 'onClick'");
    settleManageView.setOnClickListener(listener);
    deviceInfoView = Utils.findRequiredView(source, R.id.btn_deviceInfo, "method 'onClick'");
    deviceInfoView.setOnClickListener(listener);
    accountManageView = Utils.findRequiredView(source, R.id.btn_accountManage, "method 'onClick'");
    accountManageView.setOnClickListener(listener);
    serviceChargeView = Utils.findRequiredView(source, R.id.btn_serviceCharge, "method 'onClick'");
    serviceChargeView.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;

    // Clearing the listeners stops the views from holding a listener that refers to the activity.
    settleManageView.setOnClickListener(null);
    settleManageView = null;
    deviceInfoView.setOnClickListener(null);
    deviceInfoView = null;
    accountManageView.setOnClickListener(null);
    accountManageView = null;
    serviceChargeView.setOnClickListener(null);
    serviceChargeView = null;
  }
}
