/*
 * Connects AuthenticationActivity's fields to views in a given root view and routes clicks on
 * imageBack, openBankName, tipinfoTv, nextBtn and ll to its onClick. Each of those five views is
 * also kept in a field so that unbind can remove its listener. After unbind nulls the activity
 * fields, a second call throws.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.widget.edittext.CancelEditText;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AuthenticationActivity target;

  /**
   * The five fields below hold the views given click listeners, so that unbind can detach them.
   */
  private View view2131689860;

  private View view2131689713;

  private View view2131689715;

  private View view2131689716;

  private View view2131689693;

  /**
   * For each clickable view, the view is found, cast into the activity field, stored, and given a
   * DebouncingOnClickListener that ignores rapid repeat clicks before forwarding to onClick.
   */
  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with an exception that names the field, rather than
    // leaving it null.
    view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
    view2131689860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener and are not kept in this class.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.merDetailRow11LableName = Utils.findRequiredViewAsType(source, R.id.merDetailRow11LableName, "field 'merDetailRow11LableName'", TextView.class);
    target.legalPersonName = Utils.findRequiredViewAsType(source, R.id.legalPersonName, "field 'legalPersonName'", EditText.class);
    target.legalPersonID = Utils.findRequiredViewAsType(source, R.id.legalPersonID, "field 'legalPersonID'", CancelEditText.class);
    view = Utils.findRequiredView(source, R.id.openBankName, "field 'openBankName' and method 'onClick'");
    target.openBankName = Utils.castView(view, R.id.openBankName, "field 'openBankName'", TextView.class);
    view2131689713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.merDetailRow12LableName = Utils.findRequiredViewAsType(source, R.id.merDetailRow12LableName, "field 'merDetailRow12LableName'", TextView.class);
    target.bankNumber = Utils.findRequiredViewAsType(source, R.id.bankNumber, "field 'bankNumber'", CancelEditText.class);
    view = Utils.findRequiredView(source, R.id.tipinfoTv, "field 'tipinfoTv' and method 'onClick'");
    target.tipinfoTv = Utils.castView(view, R.id.tipinfoTv, "field 'tipinfoTv'", TextView.class);
    view2131689715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", TextView.class);
    view2131689716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.support_cardbank_tv = Utils.findRequiredViewAsType(source, R.id.support_cardbank_tv, "field 'support_cardbank_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll, "field 'll' and method 'onClick'");
    target.ll = Utils.castView(view, R.id.ll, "field 'll'", LinearLayout.class);
    view2131689693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthenticationActivity target = this.target;
    // Guards against a second unbind, since this.target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;
    target.merDetailRow11LableName = null;
    target.legalPersonName = null;
    target.legalPersonID = null;
    target.openBankName = null;
    target.merDetailRow12LableName = null;
    target.bankNumber = null;
    target.tipinfoTv = null;
    target.nextBtn = null;
    target.support_cardbank_tv = null;
    target.ll = null;

    // Removing the listeners stops the views from holding lambdas that refer to the activity after
    // unbind.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689713.setOnClickListener(null);
    view2131689713 = null;
    view2131689715.setOnClickListener(null);
    view2131689715 = null;
    view2131689716.setOnClickListener(null);
    view2131689716 = null;
    view2131689693.setOnClickListener(null);
    view2131689693 = null;
  }
}
