/*
 * Binds SettleManagerActivity's views to its fields by ID. Clicks on both the back image and the
 * change icon go to the same onClick(View), which tells them apart by view ID. The two clickable
 * views are kept in their own fields so that unbind can detach their listeners after nulling every
 * bound field.
 */
package com.fenlarix.ldys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class SettleManagerActivity_ViewBinding implements Unbinder {
  private SettleManagerActivity target;

  private View imageBackView;

  private View merChangeView;

  @UiThread
  public SettleManagerActivity_ViewBinding(final SettleManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error quoting the field, and the method if any, when
    // source lacks the ID. The layout must therefore contain every view bound here.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // The debouncing listener passes the clicked view on, so onClick can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.bankImg = Utils.findRequiredViewAsType(source, R.id.bank_img, "field 'bankImg'", ImageView.class);
    target.bankCode = Utils.findRequiredViewAsType(source, R.id.bank_code, "field 'bankCode'", TextView.class);
    target.bankAccountName = Utils.findRequiredViewAsType(source, R.id.bank_account_name, "field 'bankAccountName'", TextView.class);
    target.merDetailRow112 = Utils.findRequiredViewAsType(source, R.id.mer_detail_row_1_1_2, "field 'merDetailRow112'", RelativeLayout.class);
    target.merDetailRow11 = Utils.findRequiredViewAsType(source, R.id.mer_detail_row_1_1, "field 'merDetailRow11'", RelativeLayout.class);
    target.bankAccountNo = Utils.findRequiredViewAsType(source, R.id.bank_account_no, "field 'bankAccountNo'", TextView.class);
    // Follows the same pattern as the back image: find the view, cast it, keep it for unbind, and
    // attach a listener that calls onClick.
    view = Utils.findRequiredView(source, R.id.mer_change_tv, "field 'merChangeTv' and method 'onClick'");
    target.merChangeTv = Utils.castView(view, R.id.mer_change_tv, "field 'merChangeTv'", ImageView.class);
    merChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tipinfoTv = Utils.findRequiredViewAsType(source, R.id.tipInfo_text, "field 'tipinfoTv'", TextView.class);
    target.debitcardLl = Utils.findRequiredViewAsType(source, R.id.debitcard_ll, "field 'debitcardLl'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SettleManagerActivity target = this.target;
    // Guards against a second unbind, which would otherwise use the target that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;
    target.bankImg = null;
    target.bankCode = null;
    target.bankAccountName = null;
    target.merDetailRow112 = null;
    target.merDetailRow11 = null;
    target.bankAccountNo = null;
    target.merChangeTv = null;
    target.tipinfoTv = null;
    target.debitcardLl = null;

    // Listeners are detached so the views no longer hold callbacks that reference the activity.
    imageBackView.setOnClickListener(null);
    imageBackView = null;

    merChangeView.setOnClickListener(null);
    merChangeView = null;
  }
}
