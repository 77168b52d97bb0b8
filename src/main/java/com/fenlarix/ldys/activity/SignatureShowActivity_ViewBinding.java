/*
 * Fills the activity's image and title fields from the source view by resource ID, checking each
 * against its widget type, and nulls them again on unbind.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class SignatureShowActivity_ViewBinding implements Unbinder {
  private SignatureShowActivity target;

  public SignatureShowActivity_ViewBinding(SignatureShowActivity target, View source) {
    this.target = target;

    target.signature_imageview = Utils.findRequiredViewAsType(source, R.id.signature_iamgeview, "field 'signature_imageview'", ImageView.class);
    target.signature_title = Utils.findRequiredViewAsType(source, R.id.signature_title, "field 'signature_title'", TextView.class);
  }

  @Override
  public void unbind() {
    SignatureShowActivity target = this.target;
    // A second unbind call throws here, since the line below leaves target null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signature_imageview = null;
    target.signature_title = null;
  }
}
