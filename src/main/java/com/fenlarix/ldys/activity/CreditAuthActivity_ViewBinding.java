/*
 * Binds CreditAuthActivity's annotated view fields to its layout and sends taps on the back image,
 * the submit button and the right title to the activity's single onClick, which switches on the
 * view id; unbind reverses every step.
 */
package com.fenlarix.ldys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class CreditAuthActivity_ViewBinding implements Unbinder {
  private CreditAuthActivity target;

  /**
   * Only the three clickable views are kept, so unbind can remove their listeners.
   */
  private View view2131689860;

  private View view2131689766;

  private View view2131689862;

  @UiThread
  public CreditAuthActivity_ViewBinding(final CreditAuthActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the field name in its message when the layout has no such id,
    // and castView throws the same way when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view2131689860 = view;
    // Each listener is debounced: repeat taps are dropped until the current click has been
    // handled, so a burst of taps on submit yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // Fields without a click handler are looked up and cast in a single call.
    target.card_name = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'card_name'", TextView.class);
    target.legalPersonID = Utils.findRequiredViewAsType(source, R.id.legalPersonID, "field 'legalPersonID'", TextView.class);
    target.creditCard_number = Utils.findRequiredViewAsType(source, R.id.creditCard_number, "field 'creditCard_number'", TextView.class);
    target.card_Phone_num = Utils.findRequiredViewAsType(source, R.id.card_Phone_num, "field 'card_Phone_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subInfo_btn, "field 'subInfo_btn' and method 'onClick'");
    target.subInfo_btn = Utils.castView(view, R.id.subInfo_btn, "field 'subInfo_btn'", TextView.class);
    view2131689766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_title, "field 'right_title' and method 'onClick'");
    target.right_title = Utils.castView(view, R.id.right_title, "field 'right_title'", TextView.class);
    view2131689862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditAuthActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind.
    target.imageBack = null;
    target.textTitle = null;
    target.card_name = null;
    target.legalPersonID = null;
    target.creditCard_number = null;
    target.card_Phone_num = null;
    target.subInfo_btn = null;
    target.right_title = null;

    // Listeners are removed through the saved view fields, because the activity's own fields have
    // already been set to null.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689766.setOnClickListener(null);
    view2131689766 = null;
    view2131689862.setOnClickListener(null);
    view2131689862 = null;
  }
}
