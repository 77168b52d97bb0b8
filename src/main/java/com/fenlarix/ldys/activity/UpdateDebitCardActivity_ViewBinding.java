/*
 * Binds the activity's annotated fields to views of the given layout, forwards clicks on four of
 * them to its onClick, and undoes both on unbind. The constructor looks up each id, casts it to
 * the field's type and stores it on the target. It keeps the four clickable views in its own
 * fields so unbind can remove their listeners. Views must be bound before the activity reads its
 * fields, and unbind may run only once.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.widget.edittext.CancelEditText;

public class UpdateDebitCardActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private UpdateDebitCardActivity target;

  private View imageBackView;
  private View bankCodeView;
  private View registrationBtnView;
  private View keyboardDismissLayoutView;

  public UpdateDebitCardActivity_ViewBinding(final UpdateDebitCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // DebouncingOnClickListener drops further debounced clicks until the main thread re-enables
    // them, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and cast in one step.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.bankAccountName = Utils.findRequiredViewAsType(source, R.id.bank_account_name, "field 'bankAccountName'", TextView.class);
    target.merDetailRow11 = Utils.findRequiredViewAsType(source, R.id.mer_detail_row11, "field 'merDetailRow11'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bank_code, "field 'bankCode' and method 'onClick'");
    target.bankCode = Utils.castView(view, R.id.bank_code, "field 'bankCode'", TextView.class);
    bankCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bankAccountNo = Utils.findRequiredViewAsType(source, R.id.bank_account_no, "field 'bankAccountNo'", CancelEditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", CancelEditText.class);
    view = Utils.findRequiredView(source, R.id.registration_btn, "field 'registrationBtn' and method 'onClick'");
    target.registrationBtn = Utils.castView(view, R.id.registration_btn, "field 'registrationBtn'", TextView.class);
    registrationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboardDismissLayout, "field 'll' and method 'onClick'");
    target.ll = Utils.castView(view, R.id.keyboardDismissLayout, "field 'll'", LinearLayout.class);
    keyboardDismissLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.support_cardbank_tv2 = Utils.findRequiredViewAsType(source, R.id.support_cardbank_tv2, "field 'support_cardbank_tv2'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateDebitCardActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields and the stored views keeps this binder from holding on to the
    // view tree.
    target.imageBack = null;
    target.textTitle = null;
    target.bankAccountName = null;
    target.merDetailRow11 = null;
    target.bankCode = null;
    target.bankAccountNo = null;
    target.phoneEt = null;
    target.registrationBtn = null;
    target.ll = null;
    target.support_cardbank_tv2 = null;

    // Listeners are removed as well, so the kept views no longer call into the activity.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    bankCodeView.setOnClickListener(null);
    bankCodeView = null;
    registrationBtnView.setOnClickListener(null);
    registrationBtnView = null;
    keyboardDismissLayoutView.setOnClickListener(null);
    keyboardDismissLayoutView = null;
  }
}
