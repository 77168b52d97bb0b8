/*
 * Binds HSignatureActivity's view fields to views found under a given root view, and sends taps on
 * three of them to the activity's onClick. The constructor looks up each view by resource id and
 * casts it to its field's type. It keeps the clickable views in its own fields so that unbind can
 * later clear the activity's fields and remove those listeners; unbind may run only once per
 * binding.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class HSignatureActivity_ViewBinding implements Unbinder {
  private HSignatureActivity target;

  /**
   * Keeps the back-button view so unbind can still reach it after the activity's imageBack field
   * has been cleared.
   */
  private View view2131689860;

  private View view2131689777;

  private View view2131689778;

  public HSignatureActivity_ViewBinding(final HSignatureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the message names the
    // field, so a layout mismatch fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
    view2131689860 = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.signatureLl = Utils.findRequiredViewAsType(source, R.id.signature_ll, "field 'signatureLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", TextView.class);
    view2131689777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    view2131689778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.operationLl = Utils.findRequiredViewAsType(source, R.id.operation_ll, "field 'operationLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HSignatureActivity target = this.target;
    // A second unbind is rejected. Target is copied to a local so this.target can be cleared
    // before the activity's fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;
    target.ivPic = null;
    target.signatureLl = null;
    target.ivClear = null;
    target.tvConfirm = null;
    target.operationLl = null;

    // Listeners are removed through the saved views because the activity's own fields were nulled
    // just above.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689777.setOnClickListener(null);
    view2131689777 = null;
    view2131689778.setOnClickListener(null);
    view2131689778 = null;
  }
}
