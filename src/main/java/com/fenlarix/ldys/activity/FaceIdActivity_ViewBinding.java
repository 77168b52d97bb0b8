/*
 * Fills FaceIdActivity's four view fields from the inflated layout by id and clears them again in
 * unbind. Each lookup is required, so a missing id fails at construction. No click handlers are
 * bound here, because FaceIdActivity sets its own back listener.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class FaceIdActivity_ViewBinding implements Unbinder {
  private FaceIdActivity target;

  public FaceIdActivity_ViewBinding(FaceIdActivity target, View source) {
    this.target = target;

    target.user_info_ll = Utils.findRequiredViewAsType(source, R.id.user_info_ll, "field 'user_info_ll'", LinearLayout.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.faceIdSwitch = Utils.findRequiredViewAsType(source, R.id.face_id_switch, "field 's'", Switch.class);
  }

  @Override
  public void unbind() {
    FaceIdActivity target = this.target;
    // Unbinding a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_info_ll = null;
    target.imageBack = null;
    target.textTitle = null;
    target.faceIdSwitch = null;
  }
}
