/*
 * Wires AccountInfoActivity's annotated fields and click handler to views found in the given
 * source view, and undoes the wiring on unbind. The constructor looks up each required view and
 * assigns it into the activity's package-visible fields. It also attaches a debouncing click
 * listener to imageBack that forwards to onClick. unbind clears those fields and the listener, and
 * can succeed only once.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and its null check makes a second unbind throw.
   */
  private AccountInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View imageBackView;

  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a renamed or
    // removed view fails at binding time.
    view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap on
    // back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a handler are only looked up and cast to TextView; a view of another type
    // fails here.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.customNum = Utils.findRequiredViewAsType(source, R.id.custom_num, "field 'customNum'", TextView.class);
    target.customName = Utils.findRequiredViewAsType(source, R.id.custom_name, "field 'customName'", TextView.class);
    target.accountStatus = Utils.findRequiredViewAsType(source, R.id.account_status, "field 'accountStatus'", TextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", TextView.class);
    target.contactNum = Utils.findRequiredViewAsType(source, R.id.contact_num, "field 'contactNum'", TextView.class);
    target.tvDebitcardFee1 = Utils.findRequiredViewAsType(source, R.id.tv_debitcard_fee1, "field 'tvDebitcardFee1'", TextView.class);
    target.tvDebitcardFee2 = Utils.findRequiredViewAsType(source, R.id.tv_debitcard_fee2, "field 'tvDebitcardFee2'", TextView.class);
    target.tvDebitcardMax = Utils.findRequiredViewAsType(source, R.id.tv_debitcard_max, "field 'tvDebitcardMax'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is rejected by the check above.
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;
    target.customNum = null;
    target.customName = null;
    target.accountStatus = null;
    target.contact = null;
    target.contactNum = null;
    target.tvDebitcardFee1 = null;
    target.tvDebitcardFee2 = null;
    target.tvDebitcardMax = null;

    // Detaching the listener drops its reference to the activity, which the listener holds through
    // the final target.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
